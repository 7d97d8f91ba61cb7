package welvafen;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Changing the password: the form's checks, then the service's. */
public class ResetPasswordFragmentTest extends AppTest {

    static MainActivity change(MainActivity main, String old, String new1, String new2) {
        type(main, R.id.old_pass, old);
        type(main, R.id.new_pass_1, new1);
        type(main, R.id.new_pass_2, new2);
        main.findViewById(R.id.btn_reset).performClick();
        idle();
        return main;
    }

    static String error(MainActivity main, int id) {
        CharSequence error = ((EditText) main.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void formChecksMatchAndLengths() {
        MainActivity main = login("9825000005", "secret05");
        MainActivityTest.show(main, R.id.menu_password, ResetPasswordFragment.class);
        change(main, "secret05", "abcdefg", "abcdefh");
        assertEquals("Password must be same", error(main, R.id.new_pass_2));
        change(main, "secret05", "abc12", "abc12");
        assertEquals("Your password must be at least 6 characters", error(main, R.id.new_pass_1));
        change(main, "short", "abc123", "abc123");
        assertEquals("Your password must be at least 6 characters", error(main, R.id.old_pass));
        assertEquals("secret05", service.member("9825000005").get("password"));
    }

    @Test
    public void serviceChecksTheOldPassword() {
        MainActivity main = login("9825000006", "secret06");
        MainActivityTest.show(main, R.id.menu_password, ResetPasswordFragment.class);
        change(main, "secret07", "newpass6", "newpass6");
        assertEquals("Your password is wrong!", error(main, R.id.old_pass));
        change(main, "secret06", "newpass6", "newpass6");
        assertEquals("Your password changed successfully",
                ((TextView) main.findViewById(R.id.user_info)).getText().toString());
        login("9825000006", "newpass6");
    }

    @Test
    public void noAnswerIsTold() {
        MainActivity main = login("9825000005", "secret05");
        MainActivityTest.show(main, R.id.menu_password, ResetPasswordFragment.class);
        stopService();
        change(main, "secret05", "newpass5", "newpass5");
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
    }
}
