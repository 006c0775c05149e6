package edu.garvenex.fjsignes.comptalec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;

import com.google.firebase.auth.FirebaseAuth;

import edu.garvenex.fjsignes.comptalec.core_lib.domain.importexport.ImportExportView;
import edu.garvenex.fjsignes.comptalec.core_lib.domain.importexport.ImportPresenterImpl;
import edu.garvenex.fjsignes.comptalec.core_lib.manager.ReadingPath;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * What the tests share: the signed-in sample reader, the imported sample route, and the device's
 * camera app, which the run plays.
 */
public final class TestSupport {

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs the sample reader in through the Firebase Auth stand-in. */
    public static void signIn() {
        FirebaseAuth.getInstance().signInWithEmailAndPassword("lector@mail.example", "lector123");
        idle();
    }

    /** Imports the sample store through the app's own import, as the import screen does. */
    public static void importSample() {
        new ImportPresenterImpl(new ImportExportView() {
            public void showMessage(String message) { }
            public void showMessageError(String message) { }
            public void setNumberSeconds(String seconds) { }
            public void setNumberIssues(String numissues) { }
            public void setNumberRead(String numRead) { }
            public void setNumberPictures(String numpc) { }
            public void hideImportMessage() { }
            public void hideProgressBar() { }
        }, RuntimeEnvironment.getApplication()).processData();
        idle();
        ReadingPath.getInstance().loadData();
    }

    /** Installs a camera app, so ACTION_IMAGE_CAPTURE resolves. */
    public static void installCameraApp() {
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(camera, new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));
    }

    /**
     * Plays the camera app for the capture the activity started last: writes the picture where
     * EXTRA_OUTPUT points and returns RESULT_OK (or cancels when picture is null).
     */
    public static void answerCamera(Activity activity, Bitmap picture) throws Exception {
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        if (picture != null) {
            try (OutputStream out = activity.getContentResolver().openOutputStream(
                    capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        shadowOf(activity).receiveResult(capture.intent,
                picture != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        idle();
    }
}
