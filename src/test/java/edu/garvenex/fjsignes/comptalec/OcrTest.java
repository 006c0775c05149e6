package edu.garvenex.fjsignes.comptalec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import edu.garvenex.fjsignes.comptalec.ui.main.MainActivity;
import edu.garvenex.fjsignes.comptalec.ui.ocr.OcrCaptureActivity;
import edu.garvenex.fjsignes.comptalec.ui.read.ReadingInfoFragment;
import edu.garvenex.fjsignes.comptalec.ui.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;


/**
 * Native graphics mode makes drawText really paint pixels, so the captured JPEG holds readable
 * digits.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrTest {

    private MainActivity main;
    private View tab;

    @Before
    public void openRoute() throws Exception {
        main = TestSupport.openMainScreen();
        // The capture intent only resolves once a camera app is installed and the camera
        // permission is granted.
        TestSupport.installCameraApp();
        tab = TestSupport.page(main, ReadingInfoFragment.class);
    }

    /** Presses the OCR button, plays the camera with the picture and hands the result back. */
    private String scan(String shown) throws Exception {
        tab.findViewById(R.id.bReadOCR).performClick();
        // The OCR button starts OcrCaptureActivity for a result from the main screen, so it is
        // taken from the main screen's queue.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(OcrCaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        // Built from the started intent so it gets the same extras; setup() runs it up to resumed,
        // which is where it starts the capture that answerCamera answers.
        OcrCaptureActivity ocr = Robolectric.buildActivity(OcrCaptureActivity.class, started.intent).setup().get();
        Bitmap picture = null;
        if (shown != null) {
            // Black text at size 120 on white, baseline at y 150, fits the 600 by 200 frame.
            picture = Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(picture);
            canvas.drawColor(Color.WHITE);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextSize(120);
            canvas.drawText(shown, 40, 150, paint);
        }
        TestSupport.answerCamera(ocr, picture);
        // Activities built separately are not linked, so the OCR result is handed to the main
        // screen by hand.
        shadowOf(main).receiveResult(started.intent, shadowOf(ocr).getResultCode(), shadowOf(ocr).getResultIntent());
        TestSupport.idle();
        return ((TextView) tab.findViewById(R.id.editTextNewRead)).getText().toString();
    }

    private String dialogMessage() {
        // Takes the latest dialog, so each check sees only the message of the scan just before it.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void photoOfMeterFillsNewRead() throws Exception {
        assertEquals("1300", scan("1300"));
    }

    @Test
    public void noDigitsOrNoPhotoShowErrors() throws Exception {
        // No digits in the picture leaves the field empty, and the dialog quotes the text that was
        // read.
        assertEquals("", scan("CASA"));
        assertEquals(main.getString(R.string.ocr_error_no_number, "CASA"), dialogMessage());
        // A null picture makes the camera cancel, which gives the general failure message.
        scan(null);
        assertEquals(main.getString(R.string.ocr_failure), dialogMessage());
    }

    @Test
    public void sanitizeReadSkipsLowerNumbersAndLeadingZeros() {
        // The second argument is the last read: the test expects 0080 to be skipped as lower than
        // 1200 and 01300 to lose its leading zero.
        assertEquals("1300", Util.sanitizeRead("N 0080 01300", "1200"));
        assertEquals("", Util.sanitizeRead("CASA", ""));
    }
}
