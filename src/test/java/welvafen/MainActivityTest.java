package welvafen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;

import org.junit.Test;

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
}
