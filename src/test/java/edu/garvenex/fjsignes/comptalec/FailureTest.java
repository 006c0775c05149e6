/*
 * Drives the failure-report screen under Robolectric. Each test opens the screen from the main
 * menu, grants fine-location permission and switches the shadow GPS provider on, then clicks
 * buttons and checks views, dialogs, toasts and outgoing intents. Location fixes are pushed
 * through the shadow location manager, and the tests always click the location button (locate)
 * before delivering a fix (fix). The last test calls the presenter directly because the form alone
 * cannot reach its case.
 */
package edu.garvenex.fjsignes.comptalec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import edu.garvenex.fjsignes.comptalec.core_lib.domain.failure.FailurePresenterImpl;
import edu.garvenex.fjsignes.comptalec.core_lib.util.Constants;
import edu.garvenex.fjsignes.comptalec.ui.failure.FailureFragment;
import edu.garvenex.fjsignes.comptalec.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FailureTest {

    /**
     * All three are rebuilt for each test by openFailureReport. gps is the shadow of the
     * activity's own LocationManager, so fixes simulated on it reach the screen.
     */
    private MainActivity main;
    private FailureFragment report;
    private ShadowLocationManager gps;

    /**
     * The fragment is read from content_frame after the menu click, so the failure entry must have
     * replaced what that frame showed. Permission and the GPS provider are set up for every test,
     * and gpsOffAsksToEnableIt switches the provider off again itself.
     */
    @Before
    public void openFailureReport() {
        main = TestSupport.openMainScreen();
        TestSupport.clickMenu(main, R.id.action_failure);
        report = (FailureFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        gps = shadowOf(main.getSystemService(LocationManager.class));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * Looks ids up only inside the report fragment's view, not the whole activity.
     */
    private View view(int id) {
        return report.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Presses the location button and waits, which puts the screen into the waiting state that
     * fix() then answers.
     */
    private void locate() {
        view(R.id.bFailureLocation).performClick();
        TestSupport.idle();
    }

    /**
     * Builds a GPS fix at fixed coordinates with the given accuracy in metres. Both the wall-clock
     * time and the elapsed-realtime stamp are set to now, so the fix is current when delivered.
     * The accuracy picks the case: 3 is accepted in reportWithFixIsEmailed, and 30 is ignored in
     * coarseFixKeepsWaiting.
     */
    private void fix(float accuracy) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(41.3851);
        fix.setLongitude(2.1734);
        fix.setAccuracy(accuracy);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        gps.simulateLocation(fix);
        TestSupport.idle();
    }

    /**
     * Starts from the untouched form: three failure types with "Fuita" selected, and the location
     * and email controls visible. The report's view also contains the issue buttons and their bar,
     * and these must stay hidden here.
     */
    @Test
    public void reportWithFixIsEmailed() {
        Spinner types = (Spinner) view(R.id.spinner);
        assertEquals(3, types.getCount());
        assertEquals("Fuita", types.getSelectedItem());
        for (int id : new int[]{R.id.bFailureLocation, R.id.bFailureEmail, R.id.textViewFailureLatitude})
            assertEquals(View.VISIBLE, view(id).getVisibility());
        for (int id : new int[]{R.id.bIssueSave, R.id.bIssueShare, R.id.bIssueDelete, R.id.issuebotonera})
            assertEquals(View.GONE, view(id).getVisibility());

        locate();
        // The progress title shows while a fix is awaited and hides once an accurate fix is taken.
        assertEquals(View.VISIBLE, view(R.id.progressLoadingGPSCoordenatesTitle).getVisibility());
        fix(3);
        // Coordinates are shown with seven decimals, so 41.3851 becomes 41.3851000 and 2.1734
        // becomes 2.1734000.
        assertEquals("41.3851000", text(R.id.textViewFailureLatitude));
        assertEquals("2.1734000", text(R.id.textViewFailureLongitude));
        assertEquals(View.GONE, view(R.id.progressLoadingGPSCoordenatesTitle).getVisibility());

        ((TextView) view(R.id.textViewObservacions)).setText("aigua al carrer");
        view(R.id.bFailureEmail).performClick();
        // The email intent is wrapped in a chooser, so the real ACTION_SEND intent is read from
        // the started intent's EXTRA_INTENT.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The recipient is the default failure address and the subject is the selected type. The
        // body holds the notes, a map link built from the same seven-decimal coordinates, and the
        // accuracy label followed by whole metres, so an accuracy of 3 gives "3m".
        assertArrayEquals(new String[]{Constants.DEFAULT_FAILURE_EMAIL}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Fuita", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("aigua al carrer"));
        assertTrue(body, body.contains("https://maps.google.com/?q=41.3851000,2.1734000"));
        assertTrue(body, body.contains(main.getString(R.string.lfailureaccuracy) + " 3m"));
    }

    /**
     * With the provider off, pressing the location button shows a dialog whose title, read from
     * its alertTitle view, asks the user to enable GPS.
     */
    @Test
    public void gpsOffAsksToEnableIt() {
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locate();
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle);
        assertEquals(main.getString(R.string.lfailurenogpsenabled), title.getText().toString());
    }

    /**
     * A 30 m fix is not taken: both coordinate fields stay empty and the progress stays visible,
     * so the screen keeps waiting.
     */
    @Test
    public void coarseFixKeepsWaiting() {
        locate();
        fix(30);
        assertEquals("", text(R.id.textViewFailureLatitude));
        assertEquals("", text(R.id.textViewFailureLongitude));
        assertEquals(View.VISIBLE, view(R.id.progressLoadingGPSCoordenatesTitle).getVisibility());
    }

    /** The screen's type spinner is never empty, so only the presenter can be asked to send nothing. */
    @Test
    public void nothingToSendIsRefused() {
        // A null type and empty strings make up an empty report. The presenter must answer with
        // the no-info toast and start no activity.
        new FailurePresenterImpl(report, main).sendEmail(null, Constants.DEFAULT_FAILURE_EMAIL, "", "", "", "", null);
        assertEquals(main.getString(R.string.lfailurenoinfotobesent), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
