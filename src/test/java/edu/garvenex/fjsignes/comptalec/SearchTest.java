/*
 * Tests the search flow from a route walked to its third subscriber. A name search opens a results
 * list, a row opens the one-subscriber screen, and a reading saved there is stored. Going Up must
 * leave the route where the search began, at the same length. The one-subscriber screen is also
 * started directly, with and without its view rebuilt, and the empty form and a search with no
 * match are checked.
 */
package edu.garvenex.fjsignes.comptalec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import edu.garvenex.fjsignes.comptalec.core_lib.database.Abonat;
import edu.garvenex.fjsignes.comptalec.core_lib.manager.ReadingPath;
import edu.garvenex.fjsignes.comptalec.ui.main.MainActivity;
import edu.garvenex.fjsignes.comptalec.ui.read.ReadingInfoFragment;
import edu.garvenex.fjsignes.comptalec.ui.search.SearchResultActivity;
import edu.garvenex.fjsignes.comptalec.ui.search.SearchShowOneResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private MainActivity main;
    private View form;

    /** Walks the route to its third subscriber (1003), then opens the search. */
    @Before
    public void openSearchAtThirdSubscriber() {
        main = TestSupport.openMainScreen();
        View next = TestSupport.page(main, ReadingInfoFragment.class).findViewById(R.id.imageButtonNext);
        // Two moves with an empty read go from 1001 to 1003 without saving anything.
        next.performClick();
        next.performClick();
        TestSupport.clickMenu(main, R.id.action_search);
        // The search menu entry puts its form in content_frame, so its view is taken from there.
        form = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    private Intent search(String name) {
        ((TextView) form.findViewById(R.id.esearchname)).setText(name);
        form.findViewById(R.id.bsearch).performClick();
        TestSupport.idle();
        // Returns null when the click started no activity, as with an empty form.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Types the reading on the one-subscriber screen (its view rebuilt first, if asked), saves it and goes Up. */
    private void readAndGoUp(Intent one, String reading, boolean rebuildView) {
        // The subscriber to show comes from the "abonatnumber" extra.
        SearchShowOneResultActivity show = Robolectric.buildActivity(SearchShowOneResultActivity.class, one).setup().get();
        TestSupport.idle();
        if (rebuildView) {
            // What a pager does to a tab it drops and brings back: the fragment and presenter stay.
            Fragment page = TestSupport.pageFragment(show, ReadingInfoFragment.class);
            // Detaching and attaching with commitNow rebuilds the view at once, so the save below
            // runs on the new view.
            page.getFragmentManager().beginTransaction().detach(page).commitNow();
            page.getFragmentManager().beginTransaction().attach(page).commitNow();
        }
        // Looked up after any rebuild, so the reading is typed into the live view and not the
        // dropped one.
        View tab = TestSupport.page(show, ReadingInfoFragment.class);
        assertEquals(one.getStringExtra("abonatnumber"), ((TextView) tab.findViewById(R.id.textViewNumAbonat)).getText().toString());
        ((TextView) tab.findViewById(R.id.editTextNewRead)).setText(reading);
        tab.findViewById(R.id.breadinginfosave).performClick();
        // Going Up is what the test expects to bring the route back to where it was before the
        // one-subscriber screen.
        show.onSupportNavigateUp();
        TestSupport.idle();
    }

    @Test
    public void foundSubscriberIsReadAndRouteComesBack() {
        // "Riera" matches one subscriber, 1002, as the checks below show.
        Intent results = search("Riera");
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(SearchResultActivity.class, results).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerViewSearchResult);
        // A RecyclerView creates its rows only on measure and layout; without these it would have
        // no children to count or click.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).performClick();
        Intent one = shadowOf(list).getNextStartedActivity();
        assertEquals(SearchShowOneResultActivity.class.getName(), one.getComponent().getClassName());
        assertEquals("1002", one.getStringExtra("abonatnumber"));

        readAndGoUp(one, "400", false);
        assertEquals("400", Abonat.find(Abonat.class, "abonat = ?", "1002").get(0).getNewread());
        // Back at 1003, where the search was opened, with all four subscribers, so the
        // one-subscriber screen did not leave the route changed.
        assertEquals("1003", ReadingPath.getInstance().getCurrentItem().getAbonat());
        assertEquals(4, ReadingPath.getInstance().length());
    }

    @Test
    public void readingInOneItemModeReachesTheRestoredRoute() {
        readAndGoUp(new Intent(main, SearchShowOneResultActivity.class).putExtra("abonatnumber", "1002"), "400", false);
        ReadingPath route = ReadingPath.getInstance();
        // The route is back at 1003, still unread; priorItem moves to 1002, which now holds the
        // 400 saved from the one-subscriber screen.
        assertNull(route.getCurrentItem().getNewread());
        assertEquals("1002", route.priorItem().getAbonat());
        assertEquals("400", route.getCurrentItem().getNewread());
    }

    @Test
    public void oneItemScreenStillSavesAfterItsViewIsRebuilt() {
        readAndGoUp(new Intent(main, SearchShowOneResultActivity.class).putExtra("abonatnumber", "1002"), "400", true);
        // The toast shows the save still worked after the view was rebuilt.
        assertEquals(main.getString(R.string.lok), ShadowToast.getTextOfLatestToast());
        assertEquals("400", Abonat.find(Abonat.class, "abonat = ?", "1002").get(0).getNewread());
    }

    @Test
    public void emptyFormIsRefusedAndNoMatchSaysSo() {
        // An empty name starts no activity and only shows a toast.
        assertNull(search(""));
        assertEquals(main.getString(R.string.lsearchnoemptyfieldallowed), ShadowToast.getTextOfLatestToast());
        // "Zzz" matches nobody, so the list shows its no-results text and hides the rows.
        Activity list = Robolectric.buildActivity(SearchResultActivity.class, search("Zzz")).setup().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.textSearchNoResults).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.recyclerViewSearchResult).getVisibility());
    }
}
