/*
 * Base for every test class. It uses the Robolectric runner, keeps one stub DirectoryService per
 * test class, gives the host's networks device-like type names, and makes AsyncTask background
 * work run inline. The static helpers walk the app's real path from splash to login to main
 * screen, building each activity from the intent its predecessor recorded.
 */
package welvafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import welvafen.stub.DirectoryService;

/**
 * Runs the app as its host does, against a fresh service replacement for each test class, on a
 * device with a network. AsyncTasks run at once on the calling thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static so that it survives between the test methods of one class; serviceFor records which
     * class it was started for.
     */
    static DirectoryService service;
    static Class<?> serviceFor;

    /** A fresh service for each test class; the one of the class before is stopped first. */
    @Before
    public void startService() throws Exception {
        // Tests of the same class reuse one service, so data a test changes there is still changed
        // for the next test of that class.
        if (serviceFor != getClass()) {
            if (service != null) {
                service.stop();
            }
            service = DirectoryService.start();
            serviceFor = getClass();
        }
    }

    /** The host's networks lack the type names that a device gives them. */
    @Before
    public void nameNetworks() {
        for (NetworkInfo info : networks()) {
            // Writes the private type name field: "WIFI" for Wi-Fi and "MOBILE" for every other
            // type.
            ReflectionHelpers.setField(info, "mTypeName",
                    info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        // Background work runs on the calling thread, but onPostExecute is still posted to the
        // main looper and needs idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static NetworkInfo[] networks() {
        return ((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo();
    }

    /** The service stops answering; the next test class gets a fresh one. */
    static void stopService() {
        // Clearing serviceFor makes the next startService() start a fresh service even in the same
        // class. The null keeps it from stopping the old one twice.
        service.stop();
        service = null;
        serviceFor = null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the activity that the given one started last, as the host would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Robolectric removes the intent from its recorded queue, so the intent can be taken only
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        // Built from the recorded intent so its extras reach the new activity; setup() runs it
        // through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The splash, then the login screen it opens. */
    static LoginActivity start() {
        AhirDirectory splash = Robolectric.buildActivity(AhirDirectory.class).setup().get();
        // 2.5 s of test time covers the splash's delayed start of the login screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        return next(splash, LoginActivity.class);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in from the start and returns the main screen. */
    static MainActivity login(String mobile, String password) {
        LoginActivity login = start();
        type(login, R.id.login_mobile, mobile);
        type(login, R.id.login_password, password);
        login.findViewById(R.id.btn_login).performClick();
        // Delivers the login reply, which starts MainActivity.
        idle();
        MainActivity main = next(login, MainActivity.class);
        // Lets the first screen of the main activity receive its own request's reply.
        idle();
        return main;
    }

    /** Opens the birth date's picker and sets a date with its OK button. */
    static void pickDate(Activity activity, int year, int month, int day) {
        activity.findViewById(R.id.form_birth_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as in DatePicker.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
