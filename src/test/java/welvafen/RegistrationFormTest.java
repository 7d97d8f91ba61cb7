package welvafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registering from the login screen: lists, photo, validation and upload. */
public class RegistrationFormTest extends AppTest {

    static RegistrationForm open() {
        LoginActivity login = start();
        login.findViewById(R.id.btn_register).performClick();
        return next(login, RegistrationForm.class);
    }

    static void fill(RegistrationForm form, String mobile) {
        type(form, R.id.mobilenum, mobile);
        type(form, R.id.form_password, "newpass1");
        type(form, R.id.form_email, "hari@example.com");
        type(form, R.id.form_firstname, "Hari");
        type(form, R.id.form_lastname, "Ahir");
        type(form, R.id.form_currentaddress, "1 Lake Road");
        type(form, R.id.form_permanentaddress, "2 Hill Road");
        type(form, R.id.form_description, "Farmer");
        type(form, R.id.form_birth_date, "01/02/1990");
    }

    /** Picks a photo through the picker, which hands back the given result. */
    static void pickPhoto(RegistrationForm form, Intent result) {
        form.findViewById(R.id.imageView).performClick();
        Intent picker = shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, result);
    }

    static Intent photo() {
        return new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
    }

    static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textToShow)).getText().toString();
    }

    @Test
    public void fullFormWithPhotoRegistersAndCanLogIn() {
        RegistrationForm form = open();
        assertEquals(5, ((Spinner) form.findViewById(R.id.city_spinner)).getCount());
        assertEquals(17, ((Spinner) form.findViewById(R.id.buisness)).getCount());
        assertEquals(12, ((Spinner) form.findViewById(R.id.education_spinner)).getCount());
        // Most pickers hand back the picture's address
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(form.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        pickPhoto(form, new Intent().setData(picked));
        assertEquals(20, ((BitmapDrawable) ((ImageView) form.findViewById(R.id.imageView)).getDrawable()).getBitmap().getWidth());
        fill(form, "9900000001");
        pickDate(form, 1991, 2, 4);
        form.findViewById(R.id.form_submit).performClick();
        idle();

        next(form, MainActivity.class);
        assertEquals("Hari", service.member("9900000001").get("firstname"));
        assertEquals("04/03/1991", service.member("9900000001").get("date"));
        assertNotNull(service.member("9900000001").get("image"));
        assertEquals("9900000001", form.getSharedPreferences("JAKESAHIR", 0).getString("MOBILE", null));
        login("9900000001", "newpass1");
    }

    @Test
    public void nineDigitMobileIsFlagged() {
        RegistrationForm form = open();
        fill(form, "990000000");
        form.findViewById(R.id.form_submit).performClick();
        assertEquals("Mobile number must be of 10 characters",
                ((EditText) form.findViewById(R.id.mobilenum)).getError().toString());
        assertNull(service.member("990000000"));
        assertEquals("Please provide valid information", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFormFlagsEachField() {
        RegistrationForm form = open();
        form.findViewById(R.id.form_submit).performClick();
        int[] fields = {R.id.mobilenum, R.id.form_password, R.id.form_email, R.id.form_firstname, R.id.form_lastname,
                R.id.form_currentaddress, R.id.form_permanentaddress, R.id.form_description, R.id.form_birth_date};
        for (int id : fields) {
            assertNotNull(((EditText) form.findViewById(id)).getError());
        }
        assertEquals("Please provide valid information", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formWithoutPhotoIsRefused() {
        RegistrationForm form = open();
        fill(form, "9900000002");
        form.findViewById(R.id.form_submit).performClick();
        idle();
        assertNull(service.member("9900000002"));
        assertEquals("Please provide valid information", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noAnswerIsToldAndTheWaitEnds() {
        RegistrationForm form = open();
        pickPhoto(form, photo());
        fill(form, "9900000003");
        stopService();
        form.findViewById(R.id.form_submit).performClick();
        idle();
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void sameMobileAgainIsAlreadyRegistered() {
        RegistrationForm form = open();
        pickPhoto(form, photo());
        fill(form, "9825000002");
        form.findViewById(R.id.form_submit).performClick();
        idle();
        assertEquals("Sorry,Hariyou are already registered with mobile no:9825000002", toastText());
        assertEquals("Sita", service.member("9825000002").get("firstname"));
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
