package welvafen;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Sending a suggestion. */
public class SuggestionBoxTest extends AppTest {

    static MainActivity suggestionBox() {
        MainActivity main = login("9825000007", "secret07");
        MainActivityTest.show(main, R.id.menu_suggestion, SuggestionBox.class);
        return main;
    }

    @Test
    public void emptyFieldsAreFlaggedAndNothingSent() {
        MainActivity main = suggestionBox();
        int sent = service.suggestions.size();
        type(main, R.id.feedback, "More events");
        main.findViewById(R.id.sendFeed).performClick();
        assertEquals("Please write your subject", ((EditText) main.findViewById(R.id.subject)).getError().toString());
        type(main, R.id.subject, "Events");
        type(main, R.id.feedback, "");
        main.findViewById(R.id.sendFeed).performClick();
        assertEquals("Please write your feedback", ((EditText) main.findViewById(R.id.feedback)).getError().toString());
        assertEquals(sent, service.suggestions.size());
    }

    @Test
    public void filledFormIsStoredAndThanked() {
        MainActivity main = suggestionBox();
        type(main, R.id.subject, "Events");
        type(main, R.id.feedback, "More sports events");
        main.findViewById(R.id.sendFeed).performClick();
        idle();
        assertEquals("Thank You for your feedback", ShadowToast.getTextOfLatestToast());
        next(main, MainActivity.class);
        assertEquals(Map.of("mobile", "9825000007", "subject", "Events", "suggestion", "More sports events"),
                service.suggestions.get(service.suggestions.size() - 1));
    }
}
