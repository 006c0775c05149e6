/*
 * Tests the reading tab along the imported four-subscriber sample route. Each move types a new
 * read and presses a navigation button. A valid read is saved to the subscriber's record on the
 * move, an empty one moves without saving, and a read below the last one is refused with a dialog.
 * The ReadingPath singleton's behaviour at both ends and the swap of the bar's buttons for their
 * hidden twins are also checked.
 */
package edu.garvenex.fjsignes.comptalec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import edu.garvenex.fjsignes.comptalec.core_lib.database.Abonat;
import edu.garvenex.fjsignes.comptalec.core_lib.manager.ReadingPath;
import edu.garvenex.fjsignes.comptalec.ui.main.MainActivity;
import edu.garvenex.fjsignes.comptalec.ui.read.ReadingInfoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    private MainActivity main;
    private View tab;

    @Before
    public void openRoute() {
        main = TestSupport.openMainScreen();
        tab = TestSupport.page(main, ReadingInfoFragment.class);
    }

    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    /**
     * Idling lets the save and the move finish before the test reads the screen or the database.
     */
    private void type(String read, int button) {
        ((TextView) tab.findViewById(R.id.editTextNewRead)).setText(read);
        tab.findViewById(button).performClick();
        TestSupport.idle();
    }

    @Test
    public void walkRouteAndKeepReading() {
        // The values come from the imported sample for the first subscriber, with the position
        // shown as "current / total".
        assertEquals("1001", text(R.id.textViewNumAbonat));
        assertEquals("1 / 4", text(R.id.lcurrentPosition));
        assertEquals("1200", text(R.id.textViewLastRead));
        assertEquals("A-55001", text(R.id.textViewNumComptador));
        assertEquals("Jordi Vila Soler", text(R.id.textViewNom));
        // 1250 is not below the last read of 1200, so it is saved when the route moves on.
        type("1250", R.id.imageButtonNext);
        assertEquals("1002", text(R.id.textViewNumAbonat));
        assertEquals("2 / 4", text(R.id.lcurrentPosition));
        Abonat saved = Abonat.find(Abonat.class, "abonat=?", "1001").get(0);
        assertEquals("1250", saved.getNewread());
        // The saved read is stamped with a 19-character date.
        assertEquals(19, saved.getDateread().length());
        type("", R.id.imageButtonLast);
        assertEquals("1004", text(R.id.textViewNumAbonat));
        type("", R.id.imageButtonPrior);
        assertEquals("1003", text(R.id.textViewNumAbonat));
        type("", R.id.imageButtonFirst);
        // Coming back to the first subscriber shows the saved 1250 again in the new-read field.
        assertEquals("1250", text(R.id.editTextNewRead));
    }

    @Test
    public void newReadLowerStopsEqualAndEmptyMove() {
        // 1199 is below the last read of 1200, so a dialog is shown and the route stays on 1001.
        type("1199", R.id.imageButtonNext);
        assertEquals(main.getString(R.string.read_no_lower_read_allowed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("1001", text(R.id.textViewNumAbonat));
        type("", R.id.imageButtonNext);
        assertEquals("1002", text(R.id.textViewNumAbonat));
        // The empty read moved on without writing anything, so 1001's new read stays null.
        assertNull(Abonat.find(Abonat.class, "abonat=?", "1001").get(0).getNewread());
        // 350 is accepted for 1002, so the lower-read check is made against that subscriber's own
        // last read.
        type("350", R.id.imageButtonNext);
        assertEquals("1003", text(R.id.textViewNumAbonat));
        assertEquals("350", Abonat.find(Abonat.class, "abonat=?", "1002").get(0).getNewread());
    }

    @Test
    public void pathStaysAtBothEnds() {
        ReadingPath path = ReadingPath.getInstance();
        // At the first item priorItem gives null and leaves the position at 0.
        assertNull(path.priorItem());
        assertEquals(0, path.getCurrentPosition());
        path.lastItem();
        // At the last item nextItem returns that same item again (1004), and the zero-based
        // position stays 3 of the four.
        assertEquals("1004", path.nextItem().getAbonat());
        assertEquals(3, path.getCurrentPosition());
    }

    @Test
    public void barSwapsButtonsForTwinsAtEnds() {
        // At the first subscriber, First and Prior are gone and their Hide twins take their place,
        // while Last and Next stay shown.
        assertVisible(View.GONE, View.VISIBLE, R.id.imageButtonFirst, R.id.imageButtonPrior, R.id.imageButtonFirstHide, R.id.imageButtonPriorHide);
        assertVisible(View.VISIBLE, View.GONE, R.id.imageButtonLast, R.id.imageButtonNext, R.id.imageButtonLastHide, R.id.imageButtonNextHide);
        type("", R.id.imageButtonLast);
        assertVisible(View.GONE, View.VISIBLE, R.id.imageButtonLast, R.id.imageButtonNext, R.id.imageButtonLastHide, R.id.imageButtonNextHide);
        assertVisible(View.VISIBLE, View.GONE, R.id.imageButtonFirst, R.id.imageButtonPrior, R.id.imageButtonFirstHide, R.id.imageButtonPriorHide);
    }

    /**
     * Checks that both buttons have one visibility and both twins the other.
     */
    private void assertVisible(int buttons, int twins, int b1, int b2, int t1, int t2) {
        assertEquals(buttons, tab.findViewById(b1).getVisibility());
        assertEquals(buttons, tab.findViewById(b2).getVisibility());
        assertEquals(twins, tab.findViewById(t1).getVisibility());
        assertEquals(twins, tab.findViewById(t2).getVisibility());
    }
}
