package welvafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Moving between the main screens through the options menu. */
public class MainActivityTest extends AppTest {

    static Fragment shown(MainActivity main) {
        return main.getFragmentManager().findFragmentById(R.id.container);
    }

    static <T extends Fragment> T show(MainActivity main, int item, Class<T> screen) {
        shadowOf(main).clickMenuItem(item);
        idle();
        assertEquals(screen, shown(main).getClass());
        return screen.cast(shown(main));
    }

    @Test
    public void menuShowsEachScreen() {
        MainActivity main = login("9825000001", "secret01");
        assertEquals(HomeFragment.class, shown(main).getClass());
        show(main, R.id.menu_posts, PagesFragment.class);
        show(main, R.id.menu_my_posts, MyPostFragment.class);
        show(main, R.id.menu_search, AdvancedSearch.class);
        show(main, R.id.menu_edit_profile, EditProfileFragment.class);
        show(main, R.id.menu_password, ResetPasswordFragment.class);
        show(main, R.id.menu_suggestion, SuggestionBox.class);
        show(main, R.id.menu_home, HomeFragment.class);
    }

    /** Runs what waits for the background, then what it hands back to the UI thread. */
    static void runInBackground(List<Runnable> background) {
        while (!background.isEmpty()) {
            background.remove(0).run();
        }
        idle();
    }

    @Test
    public void screensFetchOffTheUiThread() {
        MainActivity main = login("9825000001", "secret01");
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        show(main, R.id.menu_posts, PagesFragment.class);
        ListView posts = (ListView) main.findViewById(R.id.listview_news_post);
        assertNull(posts.getAdapter());
        runInBackground(background);
        assertEquals(10 + 1, posts.getAdapter().getCount());

        show(main, R.id.menu_search, AdvancedSearch.class);
        Spinner cities = (Spinner) main.findViewById(R.id.spinner);
        assertNull(cities.getAdapter());
        runInBackground(background);
        assertEquals(5, cities.getCount());

        show(main, R.id.menu_edit_profile, EditProfileFragment.class);
        EditText firstName = (EditText) main.findViewById(R.id.form_firstname);
        assertEquals("", firstName.getText().toString());
        runInBackground(background);
        assertEquals("Ramesh", firstName.getText().toString());

        show(main, R.id.menu_home, HomeFragment.class);
        ListView members = (ListView) main.findViewById(R.id.list_view);
        assertNull(members.getAdapter());
        runInBackground(background);
        assertEquals(10 + 1, members.getAdapter().getCount());
    }
}
