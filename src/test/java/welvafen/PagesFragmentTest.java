package welvafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Latest posts: pages, search and a post's detail. */
public class PagesFragmentTest extends AppTest {

    static ListView posts(MainActivity main) {
        MainActivityTest.show(main, R.id.menu_posts, PagesFragment.class);
        ListView list = (ListView) main.findViewById(R.id.listview_news_post);
        assertTrue("the list has room on the screen", list.getHeight() > 0);
        shadowOf(list).populateItems();
        return list;
    }

    static String title(ListView list, int position) {
        return HomeFragmentTest.text(list.getAdapter().getView(position, null, list), R.id.news_title);
    }

    @Test
    public void loadMoreShowsTheNextPageInPlace() {
        ListView list = posts(login("9825000001", "secret01"));
        assertEquals(10 + 1, list.getAdapter().getCount());
        assertEquals("Sports day", title(list, 0));
        HomeFragmentTest.loadMore(list);
        assertEquals(2 + 1, list.getAdapter().getCount());
        assertEquals("Blood donation camp", title(list, 0));
        assertEquals("Annual meeting", title(list, 1));
    }

    @Test
    public void searchKeepsPostsWhoseNameOrTitleHoldsTheText() {
        MainActivity main = login("9825000001", "secret01");
        ListView list = posts(main);
        ((EditText) main.findViewById(R.id.search_text)).setText("CAMP");
        assertEquals(0 + 1, list.getAdapter().getCount());
        ((EditText) main.findViewById(R.id.search_text)).setText("Ahir");
        assertEquals(2 + 1, list.getAdapter().getCount());
        assertEquals("Youth festival", title(list, 0));
        assertEquals("Wedding fair", title(list, 1));
        ((EditText) main.findViewById(R.id.search_text)).setText("guid");
        assertEquals("Career guidance", title(list, 0));
    }

    @Test
    public void noAnswerIsToldAndTheWaitEnds() {
        MainActivity main = login("9825000001", "secret01");
        ListView list = posts(main);
        stopService();
        shadowOf(list).performItemClick(2);
        next(main, PostDetail.class);
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
        MainActivityTest.show(main, R.id.menu_posts, PagesFragment.class);
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowOpensThePostAndItsPicture() {
        MainActivity main = login("9825000001", "secret01");
        shadowOf(posts(main)).performItemClick(2);
        PostDetail detail = next(main, PostDetail.class);
        View page = detail.getWindow().getDecorView();
        assertEquals("Youth festival", HomeFragmentTest.text(page, R.id.post_title));
        assertEquals("2026-11-10", HomeFragmentTest.text(page, R.id.post_date));
        assertEquals("Details of the youth festival for every family.", HomeFragmentTest.text(page, R.id.post_description));
        detail.findViewById(R.id.user_photo).performClick();
        WebViewClass whole = next(detail, WebViewClass.class);
        assertEquals("http://service.example/images/post.png",
                shadowOf((WebView) whole.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
