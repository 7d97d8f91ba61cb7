package welvafen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;

/** Searching members by name and city. */
public class AdvancedSearchTest extends AppTest {

    @Test
    public void nameAndCityListJustTheMatchingMembers() {
        MainActivity main = login("9825000001", "secret01");
        MainActivityTest.show(main, R.id.menu_search, AdvancedSearch.class);
        Spinner cities = (Spinner) main.findViewById(R.id.spinner);
        assertEquals(5, cities.getCount());
        assertEquals("Rajkot", cities.getItemAtPosition(1));
        cities.setSelection(1);
        type(main, R.id.name, "ahir");
        main.findViewById(R.id.search).performClick();

        SearchUser found = next(main, SearchUser.class);
        ListView list = (ListView) found.findViewById(R.id.list_view);
        assertEquals(1 + 1, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        assertEquals("Sita Ahir", HomeFragmentTest.text(list.getChildAt(0), R.id.user_name));
        shadowOf(list).performItemClick(0);
        assertEquals("9825000002", next(found, UserDetail.class)
                .getSharedPreferences("JAKESAHIR", 0).getString("USER_DETAIL", null));
    }
}
