/*
 * Hosts one screen at a time in R.id.container. Each menu choice builds a new fragment and
 * replaces whatever is shown, so no earlier screen keeps its state. Nothing is added to a back
 * stack, so Back leaves the activity rather than stepping back through screens.
 */
package welvafen;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Shows one screen at a time, HomeFragment first; the options menu switches between them.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on first creation; after a recreation the FragmentManager restores the shown
        // fragment, and replacing it here would throw that screen away.
        if (savedInstanceState == null) {
            show(new HomeFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home: show(new HomeFragment()); return true;
            case R.id.menu_posts: show(new PagesFragment()); return true;
            case R.id.menu_my_posts: show(new MyPostFragment()); return true;
            case R.id.menu_search: show(new AdvancedSearch()); return true;
            case R.id.menu_edit_profile: show(new EditProfileFragment()); return true;
            case R.id.menu_password: show(new ResetPasswordFragment()); return true;
            case R.id.menu_suggestion: show(new SuggestionBox()); return true;
        }
        // Ids not handled above go to the superclass, which returns its own result.
        return super.onOptionsItemSelected(item);
    }

    private void show(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
