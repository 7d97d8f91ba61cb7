/*
 * Edits the profile of a stub member through the menu's profile screen. Each test logs in as a
 * different member, because the service is shared across this class's tests and a saved change
 * would otherwise affect the next test. The tests check the prefilled values, a saved change on
 * the service, validation, the no-answer case and the date picker.
 */
package welvafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Editing one's own profile. */
public class EditProfileFragmentTest extends AppTest {

    static MainActivity editProfile(String mobile, String password) {
        MainActivity main = login(mobile, password);
        MainActivityTest.show(main, R.id.menu_edit_profile, EditProfileFragment.class);
        return main;
    }

    /**
     * Current text of an EditText on the main screen.
     */
    static String field(MainActivity main, int id) {
        return ((EditText) main.findViewById(id)).getText().toString();
    }

    @Test
    public void formOpensWithTheStoredValuesAndSavesAChange() {
        MainActivity main = editProfile("9825000002", "secret02");
        assertEquals("Sita", field(main, R.id.form_firstname));
        assertEquals("2 Main Road", field(main, R.id.form_currentaddress));
        assertEquals("02/02/1971", field(main, R.id.form_birth_date));
        assertTrue(((RadioButton) main.findViewById(R.id.Female)).isChecked());
        assertEquals("Rajkot", ((Spinner) main.findViewById(R.id.city_spinner)).getSelectedItem());
        assertEquals("Industrial Supplies", ((Spinner) main.findViewById(R.id.buisness)).getSelectedItem());
        assertEquals("Engineering", ((Spinner) main.findViewById(R.id.education_spinner)).getSelectedItem());

        type(main, R.id.form_currentaddress, "9 River Road");
        ((Spinner) main.findViewById(R.id.city_spinner)).setSelection(2);
        main.findViewById(R.id.form_submit).performClick();
        idle();
        assertEquals("Your profile updated successfully", ShadowToast.getTextOfLatestToast());
        next(main, MainActivity.class);
        // service.member reads the stub's stored record, so this checks what reached the service,
        // not just the screen.
        assertEquals("9 River Road", service.member("9825000002").get("current"));
        assertEquals("Surat", service.member("9825000002").get("city"));
        assertEquals("Sita", service.member("9825000002").get("firstname"));
    }

    @Test
    public void invalidValuesAreFlaggedAndNothingStored() {
        MainActivity main = editProfile("9825000003", "secret03");
        // The address lacks an "@", so it must be flagged.
        type(main, R.id.form_email, "mahesh.example.com");
        // A 501-character description must be refused.
        type(main, R.id.form_description, "x".repeat(501));
        // A valid change made alongside the invalid ones must not reach the service either.
        type(main, R.id.form_firstname, "Mahi");
        main.findViewById(R.id.form_submit).performClick();
        idle();
        assertEquals("Please provide valid email address",
                ((EditText) main.findViewById(R.id.form_email)).getError().toString());
        assertEquals("Please provide information about you",
                ((EditText) main.findViewById(R.id.form_description)).getError().toString());
        assertEquals("Your profile was not updated", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Mahesh", service.member("9825000003").get("firstname"));
    }

    @Test
    public void noAnswerIsToldAndNothingSaved() {
        MainActivity main = login("9825000004", "secret04");
        // Stopped after login, so the form's own load fails and toasts "Error".
        stopService();
        MainActivityTest.show(main, R.id.menu_edit_profile, EditProfileFragment.class);
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.form_submit).performClick();
        idle();
        assertEquals("Your profile was not updated", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void datePickerSetsTheBirthDate() {
        MainActivity main = editProfile("9825000004", "secret04");
        pickDate(main, 1985, 4, 7);
        // Month index 4 shows as "05" because the field shows the month plus one, with the day
        // first and both padded to two digits.
        assertEquals("07/05/1985", field(main, R.id.form_birth_date));
    }
}
