/*
 * Checks the member list on the home screen, its Load More paging, the row thumbnail, the
 * no-answer message, and the member profile opened from a row. It also checks dialling a member's
 * number and opening the whole photo from the profile.
 */
package welvafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Browsing members, and a member's profile. */
public class HomeFragmentTest extends AppTest {

    static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static ListView members(MainActivity main) {
        ListView list = (ListView) main.findViewById(R.id.list_view);
        // populateItems() creates rows only for the space the list has, so a zero height would
        // leave getChildAt() returning null.
        assertTrue("the list has room on the screen", list.getHeight() > 0);
        shadowOf(list).populateItems();
        return list;
    }

    /** The footer's Load More button, last in the list. */
    static void loadMore(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // The footer view is built from the adapter and clicked; the idle then delivers the next
        // page.
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        idle();
    }

    @Test
    public void loadMoreAppendsTheNextPage() {
        ListView list = members(login("9825000001", "secret01"));
        assertEquals(10 + 1, list.getAdapter().getCount());
        assertEquals("Ramesh Patel", text(list.getChildAt(0), R.id.user_name));
        loadMore(list);
        // The first page had 10 members and the second adds 2, so 12 rows plus the footer.
        assertEquals(12 + 1, list.getAdapter().getCount());
        android.view.View last = list.getAdapter().getView(11, null, list);
        assertEquals("Meena Vala", text(last, R.id.user_name));
        assertEquals("9825000012", text(last, R.id.user_mobile));
        // The icon's tag is the address ImageLoader was asked to load.
        assertEquals("http://service.example/images/member.png", last.findViewById(R.id.user_icon).getTag());
    }

    @Test
    public void rowShowsTheMembersThumbnail() throws Exception {
        ImageView icon = (ImageView) members(login("9825000001", "secret01")).getChildAt(0).findViewById(R.id.user_icon);
        // Polls up to 50 times, 100 ms apart, because the download runs on ImageLoader's own pool
        // rather than the inline executor. Each idle() runs the posted bitmap update.
        for (int i = 0; i < 50 && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() != 8; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(8, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void noAnswerIsTold() {
        MainActivity main = login("9825000001", "secret01");
        stopService();
        MainActivityTest.show(main, R.id.menu_home, HomeFragment.class);
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowOpensTheProfileToDialAndSeeThePhoto() {
        MainActivity main = login("9825000001", "secret01");
        // The second row; the profile it opens is checked below.
        shadowOf(members(main)).performItemClick(1);
        UserDetail detail = next(main, UserDetail.class);
        assertEquals("Sita Ahir", text(detail.getWindow().getDecorView(), R.id.detail_firstname));
        assertEquals("Rajkot", text(detail.getWindow().getDecorView(), R.id.detail_city));
        assertEquals("sita.ahir@example.com", text(detail.getWindow().getDecorView(), R.id.detail_email));
        assertEquals("Female", text(detail.getWindow().getDecorView(), R.id.detail_sex));

        detail.findViewById(R.id.detail_mobile).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is passed as a tel: URI to a dial intent, not a call.
        assertEquals("tel:9825000002", dial.getDataString());

        detail.findViewById(R.id.user_photo).performClick();
        // Tapping the photo opens WebViewClass with the photo's address.
        WebViewClass whole = next(detail, WebViewClass.class);
        assertEquals("http://service.example/images/member.png",
                shadowOf((WebView) whole.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
