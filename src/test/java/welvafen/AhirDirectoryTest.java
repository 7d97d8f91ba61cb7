/*
 * Checks the launcher activity. It fills the "URL" preferences with the service's addresses, then
 * opens the login screen after a delay. When there is no network or no answer, it shows a "No
 * Internet?" dialog and opens nothing.
 */
package welvafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.NetworkInfo;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The start: the launcher's splash stores the service's page URLs and hands on to the login. */
public class AhirDirectoryTest extends AppTest {

    @Test
    public void splashStoresUrlsThenOpensLogin() {
        AhirDirectory splash = Robolectric.buildActivity(AhirDirectory.class).setup().get();
        assertEquals(21, splash.getSharedPreferences("URL", 0).getAll().size());
        // Moves the main looper forward 2.5 s of test time, past the splash's delayed hand-off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashFetchesOffTheUiThread() {
        List<Runnable> background = new ArrayList<>();
        // Collects the AsyncTask's background work instead of running it, overriding AppTest's
        // run-at-once executor for this test.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        AhirDirectory splash = Robolectric.buildActivity(AhirDirectory.class).setup().get();
        // Empty after setup proves the fetch was not done during onCreate on the UI thread.
        assertTrue(splash.getSharedPreferences("URL", 0).getAll().isEmpty());
        background.forEach(Runnable::run);
        // The background work posts its result to the main looper, so idling is needed before the
        // preferences are filled.
        idle();
        assertEquals(21, splash.getSharedPreferences("URL", 0).getAll().size());
    }

    @Test
    public void noAnswerKeepsTheSplashAskingForTheNetwork() {
        // Stopped before the splash starts, so its first fetch gets no answer.
        stopService();
        AhirDirectory splash = Robolectric.buildActivity(AhirDirectory.class).setup().get();
        assertEquals("No Internet?", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkTheSplashAsksForIt() {
        // Every network reports disconnected, so the splash's connectivity check fails.
        for (NetworkInfo info : networks()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        AhirDirectory splash = Robolectric.buildActivity(AhirDirectory.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("No Internet?", shadowOf(dialog).getTitle().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
