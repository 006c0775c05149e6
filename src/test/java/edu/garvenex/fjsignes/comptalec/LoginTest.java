/*
 * Drives the login screen. Each test first signs out of FirebaseAuth, then attempt builds a fresh
 * LoginActivity, fills both fields, presses the enter button and waits. Success starts
 * MainActivity, and errors are read from the message of the latest alert dialog. The last test
 * shows that the e-mail of an earlier sign-in is filled in when the screen is built again.
 */
package edu.garvenex.fjsignes.comptalec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;

import edu.garvenex.fjsignes.comptalec.ui.login.LoginActivity;
import edu.garvenex.fjsignes.comptalec.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void signedOut() {
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void logInOpensMainScreen() {
        LoginActivity login = attempt("lector@mail.example", "lector123");
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldShowsMandatoryFieldsError() {
        // Either empty field gives the required-field error. The second attempt builds a new
        // activity, but the error is still read from the latest dialog, and the no-start check
        // applies only to the first activity.
        LoginActivity login = attempt("lector@mail.example", "");
        assertEquals(login.getString(R.string.error_field_required), shownError());
        attempt("", "lector123");
        assertEquals(login.getString(R.string.error_field_required), shownError());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void unknownUserAndWrongPasswordShowLoginIncorrect() {
        // An unknown user and a wrong password get the same message, and afterwards no user is
        // signed in.
        LoginActivity login = attempt("nobody@mail.example", "lector123");
        assertEquals(login.getString(R.string.lloginerror_incorrect_login_password), shownError());
        login = attempt("lector@mail.example", "wrong");
        assertEquals(login.getString(R.string.lloginerror_incorrect_login_password), shownError());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void nextStartFillsInLastLogin() {
        attempt("ajudant@mail.example", "ajudant123");
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("ajudant@mail.example", ((EditText) next.findViewById(R.id.textLogin)).getText().toString());
    }

    /**
     * Every call builds a new activity, so the activity returned is the one for this attempt
     * alone.
     */
    private static LoginActivity attempt(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.textLogin)).setText(user);
        ((EditText) login.findViewById(R.id.textPassword)).setText(password);
        login.findViewById(R.id.bentrar).performClick();
        TestSupport.idle();
        return login;
    }

    private static String shownError() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
