/*
 * Exercises the issue tab of the reading pager for the current route subscriber: saving notes and
 * a type, taking a photo through a camera answer supplied by the test, opening the photo full
 * size, sharing it and deleting it. Issues are always looked up by the id of first, the subscriber
 * captured when the tab opens, so a save triggered by moving to the next subscriber is still
 * checked against that first one. Two shorter tests cover an empty form and an issue that is
 * emptied after being saved.
 */
package edu.garvenex.fjsignes.comptalec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import edu.garvenex.fjsignes.comptalec.core_lib.database.Abonat;
import edu.garvenex.fjsignes.comptalec.core_lib.database.Incidencia;
import edu.garvenex.fjsignes.comptalec.core_lib.manager.ReadingPath;
import edu.garvenex.fjsignes.comptalec.ui.main.MainActivity;
import edu.garvenex.fjsignes.comptalec.ui.picture.PictureViewActivity;
import edu.garvenex.fjsignes.comptalec.ui.read.IssueFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IssueTest {

    private MainActivity main;
    private View tab;
    /**
     * The subscriber current when the tab opens. issues() filters on its id for the whole test.
     */
    private Abonat first;

    @Before
    public void openIssueTab() {
        main = TestSupport.openMainScreen();
        tab = TestSupport.page(main, IssueFragment.class);
        first = ReadingPath.getInstance().getCurrentItem();
    }

    private void click(int id) {
        tab.findViewById(id).performClick();
        TestSupport.idle();
    }

    private TextView notes() {
        return (TextView) tab.findViewById(R.id.textViewObservacions);
    }

    private List<Incidencia> issues() {
        // The id is passed as a string argument to the idabonat query.
        return Incidencia.find(Incidencia.class, "idabonat = ?", first.getId().toString());
    }

    /** setImageBitmap(null) leaves a BitmapDrawable without a bitmap. */
    private static Bitmap shown(ImageView view) {
        Drawable d = view.getDrawable();
        // Any drawable that is set is cast to BitmapDrawable, and its bitmap is null once the
        // image has been cleared.
        return d == null ? null : ((BitmapDrawable) d).getBitmap();
    }

    @Test
    public void issueIsSavedPhotographedSharedAndDeleted() throws Exception {
        Spinner type = (Spinner) tab.findViewById(R.id.spinner);
        // Selection 1 is the second type, "Comptador trencat", which later becomes the share
        // subject.
        type.setSelection(1);
        notes().setText("vidre trencat");
        click(R.id.bIssueSave);
        assertEquals(main.getString(R.string.lok), ShadowToast.getTextOfLatestToast());
        assertEquals("vidre trencat", issues().get(0).getComment());

        TestSupport.installCameraApp();
        click(R.id.bIssueCamera);
        // The camera returns a 40 by 30 bitmap. The stored name must be the subscriber id, an
        // underscore, fourteen digits and ".jpg", and the file must exist in the issuepictures
        // directory.
        TestSupport.answerCamera(main, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        String name = issues().get(0).getImage();
        assertTrue(name, name.matches(first.getId() + "_\\d{14}\\.jpg"));
        File photo = new File(main.getDir("issuepictures", Context.MODE_PRIVATE), name);
        assertTrue(photo.exists());
        ImageView image = (ImageView) tab.findViewById(R.id.imageViewIssue);
        assertNotNull(shown(image));

        // Tapping the picture starts PictureViewActivity with the file path in the photopath
        // extra. Building that activity from the same intent must display a bitmap.
        click(R.id.imageViewIssue);
        Intent big = shadowOf(main).getNextStartedActivity();
        assertEquals(PictureViewActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(photo.getPath(), big.getStringExtra("photopath"));
        PictureViewActivity picture = Robolectric.buildActivity(PictureViewActivity.class, big).setup().get();
        assertNotNull(shown((ImageView) picture.findViewById(R.id.imageViewPicture)));

        // Share copies the subscriber's email to the clipboard and starts a chooser around
        // ACTION_SEND. Its text is type, colon, notes, and its stream URI ends with the photo
        // name.
        TestSupport.installApp(Intent.ACTION_SEND, "*/*");
        click(R.id.bIssueShare);
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        assertEquals(first.getEmail(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Comptador trencat", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Comptador trencat:vidre trencat", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(name));

        // Delete removes the file and the record and resets the form: notes are empty, the spinner
        // is on its empty entry and no bitmap is shown.
        click(R.id.bIssueDelete);
        assertFalse(photo.exists());
        assertTrue(issues().isEmpty());
        assertEquals("", notes().getText().toString());
        assertEquals("", type.getSelectedItem());
        assertNull(shown(image));
    }

    @Test
    public void emptyFormStoresNothingAndShareSaysNoIssue() {
        // Moving on with an empty form stores no record, and share on the next subscriber's empty
        // form only shows the no-issue toast.
        click(R.id.imageButtonNext);
        click(R.id.bIssueShare);
        assertEquals(0, Incidencia.count(Incidencia.class));
        assertEquals(main.getString(R.string.lnoissue), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void existingIssueIsUpdatedEvenWhenEmptied() {
        // Once a record exists, moving to the next subscriber saves even emptied notes into it.
        // One record remains, with a blank comment, still tied to first.
        notes().setText("gos");
        click(R.id.bIssueSave);
        notes().setText("");
        click(R.id.imageButtonNext);
        List<Incidencia> all = Incidencia.listAll(Incidencia.class);
        assertEquals(1, all.size());
        assertEquals("", all.get(0).getComment());
        assertEquals(first.getId(), all.get(0).getIdabonat());
    }
}
