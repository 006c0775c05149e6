package edu.garvenex.fjsignes.comptalec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;

import edu.garvenex.fjsignes.comptalec.core_lib.domain.importexport.ImportExportView;
import edu.garvenex.fjsignes.comptalec.core_lib.domain.importexport.ImportPresenterImpl;
import edu.garvenex.fjsignes.comptalec.core_lib.manager.ReadingPath;
import edu.garvenex.fjsignes.comptalec.ui.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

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

    /** What a signed-in reader sees first with the sample route imported: the main screen. */
    public static MainActivity openMainScreen() {
        signIn();
        importSample();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Installs a camera app, so ACTION_IMAGE_CAPTURE resolves, and grants the camera. */
    public static void installCameraApp() throws Exception {
        installApp(MediaStore.ACTION_IMAGE_CAPTURE, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // FileProvider keeps its roots in a static cache, and each test has a new data folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Installs an app of the device that handles the action (of that MIME type, if any). */
    public static void installApp(String action, String type) throws Exception {
        ComponentName app = new ComponentName("com.example." + action, "com.example.App");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (type != null)
            filter.addDataType(type);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    /** Opens an entry of the main screen's menu, as the action bar does. */
    public static void clickMenu(MainActivity main, int item) {
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onOptionsItemSelected(menu.findItem(item));
        idle();
    }

    /** The view of the reading screen's tab that holds the given fragment class. */
    public static View page(FragmentActivity activity, Class<? extends Fragment> tab) {
        return pageFragment(activity, tab).getView();
    }

    /** The reading screen's tab of the given fragment class. */
    public static Fragment pageFragment(FragmentActivity activity, Class<? extends Fragment> tab) {
        for (Fragment read : activity.getSupportFragmentManager().getFragments())
            for (Fragment page : read.getChildFragmentManager().getFragments())
                if (tab.isInstance(page))
                    return page;
        throw new AssertionError("no tab " + tab.getSimpleName());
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
