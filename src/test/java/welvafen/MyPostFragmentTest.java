package welvafen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Listing one's own posts and editing one. */
public class MyPostFragmentTest extends AppTest {

    static EditPost editSecondPost(String mobile, String password, String title) {
        MainActivity main = login(mobile, password);
        MainActivityTest.show(main, R.id.menu_my_posts, MyPostFragment.class);
        ListView list = (ListView) main.findViewById(R.id.my_post_list);
        shadowOf(list).populateItems();
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getChildAt(1);
        assertEquals(title, HomeFragmentTest.text(row, R.id.post_title));
        assertEquals("http://service.example/images/post.png", row.findViewById(R.id.user_icon).getTag());
        row.findViewById(R.id.edit_button).performClick();
        EditPost edit = next(main, EditPost.class);
        assertEquals(title, ((EditText) edit.findViewById(R.id.edit_title)).getText().toString());
        return edit;
    }

    @Test
    public void postIsEditedAndSaved() {
        EditPost edit = editSecondPost("9825000001", "secret01", "Navratri celebration");
        type(edit, R.id.edit_title, "Navratri garba night");
        edit.findViewById(R.id.save_post).performClick();
        idle();
        assertEquals("Your post updated successfully", ShadowToast.getTextOfLatestToast());
        next(edit, MainActivity.class);
        assertEquals("Navratri garba night",
                ((EditText) Robolectric.buildActivity(EditPost.class).setup().get().findViewById(R.id.edit_title)).getText().toString());
    }

    @Test
    public void emptyTitleIsFlaggedAndNothingSent() {
        EditPost edit = editSecondPost("9825000003", "secret03", "Health check-up");
        type(edit, R.id.edit_title, "");
        edit.findViewById(R.id.save_post).performClick();
        assertEquals("Please write the title", ((EditText) edit.findViewById(R.id.edit_title)).getError().toString());
        assertEquals(null, shadowOf(edit).getNextStartedActivity());
    }
}
