/*
 * Searches members from the search screen after a login against the stub service. It checks the
 * filtered result list, opening a found member, the no-answer message, and paging of results.
 */
package welvafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Searching members by name and city. */
public class AdvancedSearchTest extends AppTest {

    /**
     * Logs in, opens the search screen and checks the city spinner's entries. It then picks the
     * city index, types the name, searches, and returns the result list of the SearchUser that was
     * started.
     */
    static ListView search(String name, int city) {
        MainActivity main = login("9825000001", "secret01");
        MainActivityTest.show(main, R.id.menu_search, AdvancedSearch.class);
        Spinner cities = (Spinner) main.findViewById(R.id.spinner);
        // The five entries include the first, non-city entry at index 0.
        assertEquals(5, cities.getCount());
        assertEquals("Rajkot", cities.getItemAtPosition(1));
        cities.setSelection(city);
        type(main, R.id.name, name);
        main.findViewById(R.id.search).performClick();
        return (ListView) next(main, SearchUser.class).findViewById(R.id.list_view);
    }

    @Test
    public void nameAndCityListJustTheMatchingMembers() {
        ListView list = search("ahir", 1);
        SearchUser found = (SearchUser) list.getContext();
        // One matching member plus the Load More footer row that every result list ends with.
        assertEquals(1 + 1, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        assertEquals("Sita Ahir", HomeFragmentTest.text(list.getChildAt(0), R.id.user_name));
        shadowOf(list).performItemClick(0);
        // A tap stores the member's mobile under "USER_DETAIL" before UserDetail opens.
        assertEquals("9825000002", next(found, UserDetail.class)
                .getSharedPreferences("JAKESAHIR", 0).getString("USER_DETAIL", null));
    }

    @Test
    public void noAnswerIsTold() {
        MainActivity main = login("9825000001", "secret01");
        MainActivityTest.show(main, R.id.menu_search, AdvancedSearch.class);
        // Stopped after the search screen is shown, so the screen is built and only the search
        // itself gets no answer.
        stopService();
        main.findViewById(R.id.search).performClick();
        next(main, SearchUser.class);
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        // After the first search, a second search on a fresh screen must again toast, this time
        // without starting any activity.
        MainActivityTest.show(main, R.id.menu_search, AdvancedSearch.class);
        ShadowToast.reset();
        main.findViewById(R.id.search).performClick();
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void loadMoreAppendsTheNextPageOfMatches() {
        // An empty name with index 0 matches everyone. The first page has 10 rows plus the footer,
        // and Load More appends one more.
        ListView list = search("", 0);
        assertEquals(10 + 1, list.getAdapter().getCount());
        HomeFragmentTest.loadMore(list);
        assertEquals(11 + 1, list.getAdapter().getCount());
        // Position 10 is the first row after the original ten, so it is the appended match.
        assertEquals("Meena Vala", HomeFragmentTest.text(list.getAdapter().getView(10, null, list), R.id.user_name));
    }
}
