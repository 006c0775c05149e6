/*
 * Covers the main activity shell: sending a signed-out user to login, the subtitle with the user's
 * name, the menu swapping fragments in content_frame, confirmation before import and export,
 * logout, keeping the route position, and the empty-route message. Each test signs in and imports
 * the sample route first. start builds a fresh activity and waits, and shown reads whatever
 * fragment currently fills the content frame.
 */
package edu.garvenex.fjsignes.comptalec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import edu.garvenex.fjsignes.comptalec.core_lib.database.Abonat;
import edu.garvenex.fjsignes.comptalec.core_lib.manager.ReadingPath;
import edu.garvenex.fjsignes.comptalec.ui.failure.FailureFragment;
import edu.garvenex.fjsignes.comptalec.ui.importexport.ImportExportFragment;
import edu.garvenex.fjsignes.comptalec.ui.login.LoginActivity;
import edu.garvenex.fjsignes.comptalec.ui.logout.Logout;
import edu.garvenex.fjsignes.comptalec.ui.main.MainActivity;
import edu.garvenex.fjsignes.comptalec.ui.read.ReadFragment;
import edu.garvenex.fjsignes.comptalec.ui.read.ReadingInfoFragment;
import edu.garvenex.fjsignes.comptalec.ui.search.SearchFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void signedInWithRoute() {
        TestSupport.signIn();
        TestSupport.importSample();
    }

    @Test
    public void signedOutUserIsSentToLogin() {
        // Signed out, the activity starts LoginActivity and marks itself finishing.
        FirebaseAuth.getInstance().signOut();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void signedInUserSeesNameAndRoute() {
        MainActivity main = start();
        assertEquals(main.getString(R.string.lloggeduser, "Laia Puig"), main.getSupportActionBar().getSubtitle());
        assertTrue(shown(main) instanceof ReadFragment);
        // For the second account the subtitle carries its e-mail instead of a name.
        FirebaseAuth.getInstance().signOut();
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ajudant@mail.example", "ajudant123");
        TestSupport.idle();
        main = start();
        assertEquals(main.getString(R.string.lloggeduser, "ajudant@mail.example"), main.getSupportActionBar().getSubtitle());
    }

    @Test
    public void menuEntriesOpenTheirScreens() {
        MainActivity main = start();
        assertTrue(click(main, R.id.action_search) instanceof SearchFragment);
        assertTrue(click(main, R.id.action_failure) instanceof FailureFragment);
        assertTrue(click(main, R.id.action_read) instanceof ReadFragment);
    }

    @Test
    public void importAndExportAskFirst() {
        MainActivity main = start();
        // For both items, the negative answer leaves the read screen in place and the positive
        // answer replaces it with the import/export screen. Choosing read afterwards restores the
        // starting state before the next item.
        for (int item : new int[]{R.id.action_import, R.id.action_export}) {
            click(main, item);
            answer(AlertDialog.BUTTON_NEGATIVE);
            assertTrue(shown(main) instanceof ReadFragment);
            click(main, item);
            answer(AlertDialog.BUTTON_POSITIVE);
            assertTrue(shown(main) instanceof ImportExportFragment);
            click(main, R.id.action_read);
        }
    }

    @Test
    public void logoutSignsOutAndOpensLogin() {
        MainActivity main = start();
        click(main, R.id.action_logout);
        Intent logout = shadowOf(main).getNextStartedActivity();
        assertEquals(Logout.class.getName(), logout.getComponent().getClassName());
        // Building Logout from the started intent signs the user out and starts LoginActivity.
        Logout screen = Robolectric.buildActivity(Logout.class, logout).setup().get();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void routePositionSurvivesReopening() {
        // The route is advanced to 1002, the activity is destroyed and the route data is reloaded.
        // A new activity must still open on 1002, so the position outlives the activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle();
        TestSupport.page(controller.get(), ReadingInfoFragment.class).findViewById(R.id.imageButtonNext).performClick();
        assertEquals("1002", subscriber(controller.get()));
        controller.pause().stop().destroy();
        ReadingPath.getInstance().loadData();
        assertEquals("1002", subscriber(start()));
    }

    @Test
    public void emptyRouteShowsItsMessage() {
        // With every subscriber deleted and the route reloaded, the empty-route message shows and
        // content_frame holds no fragment. Choosing read, even after search, still leaves the
        // frame empty.
        Abonat.deleteAll(Abonat.class);
        ReadingPath.getInstance().loadData();
        MainActivity main = start();
        assertEquals(View.VISIBLE, main.findViewById(R.id.textViewEmptyRoute).getVisibility());
        assertNull(shown(main));
        click(main, R.id.action_search);
        assertNull(click(main, R.id.action_read));
        assertEquals(View.VISIBLE, main.findViewById(R.id.textViewEmptyRoute).getVisibility());
    }

    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        return main;
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static Fragment click(MainActivity main, int item) {
        TestSupport.clickMenu(main, item);
        return shown(main);
    }

    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        TestSupport.idle();
    }

    /**
     * Reads the subscriber number shown on the reading-info page of the pager.
     */
    private static String subscriber(MainActivity main) {
        return ((TextView) TestSupport.page(main, ReadingInfoFragment.class).findViewById(R.id.textViewNumAbonat)).getText().toString();
    }
}
