/*
 * Checks logging in against the stub service: an accepted pair, a refused pair, no answer, and the
 * forgotten-password page.
 */
package welvafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in, and the login screen's links to the registration and the password page. */
public class LoginActivityTest extends AppTest {

    @Test
    public void rightPairOpensMainAndKeepsTheId() {
        MainActivity main = login("9825000003", "secret03");
        SharedPreferences shared = main.getSharedPreferences("JAKESAHIR", 0);
        // The id kept is the service's reply for that member, not the mobile number.
        assertEquals("3", shared.getString("ID", null));
        assertEquals("9825000003", shared.getString("MOBILE", null));
    }

    @Test
    public void wrongPairIsRefused() {
        LoginActivity login = start();
        type(login, R.id.login_mobile, "9825000003");
        // A valid mobile with another member's password must be refused.
        type(login, R.id.login_password, "secret04");
        login.findViewById(R.id.btn_login).performClick();
        idle();
        assertEquals("Wrong mobile number or password",
                ((EditText) login.findViewById(R.id.login_password)).getError().toString());
        // No ID was stored, so a refused pair leaves the preferences untouched.
        assertNull(login.getSharedPreferences("JAKESAHIR", 0).getString("ID", null));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void noAnswerAsksForTheConnection() {
        LoginActivity login = start();
        // Stopped after the login screen is shown, so only the login request gets no answer.
        stopService();
        login.findViewById(R.id.btn_login).performClick();
        idle();
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordShowsTheServicePage() {
        LoginActivity login = start();
        login.findViewById(R.id.btn_forgot).performClick();
        ForgetPassword page = next(login, ForgetPassword.class);
        WebView web = (WebView) page.findViewById(R.id.webView);
        assertEquals(page.getSharedPreferences("URL", 0).getString("forgetPassword", null),
                shadowOf(web).getLastLoadedUrl());
        // A redirect starts the page twice before it finishes once
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        // The second start of the same page models a redirect.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // After the single finish, every dialog the page showed must be closed, however many
        // starts came before.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }
}
