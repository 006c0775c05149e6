/*
 * Runs the import and export flows end to end against a local store and bucket whose paths come
 * from the comptalec.store and comptalec.bucket system properties. Each test signs in and imports
 * the sample route, then uses run() to build a fresh main activity, confirm the import or export
 * dialog and return the resulting screen. Import replaces subscribers, issue types, failure types,
 * issues and photos. Export zips data.json with the issue photos into the bucket, then removes the
 * exported readings, issues and photos locally. Tests that redirect the properties rely on
 * restoreStore to put them back.
 */
package edu.garvenex.fjsignes.comptalec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import edu.garvenex.fjsignes.comptalec.core_lib.database.Abonat;
import edu.garvenex.fjsignes.comptalec.core_lib.database.Incidencia;
import edu.garvenex.fjsignes.comptalec.core_lib.database.TipusAvaria;
import edu.garvenex.fjsignes.comptalec.core_lib.database.TipusIncidencia;
import edu.garvenex.fjsignes.comptalec.core_lib.manager.ReadingPath;
import edu.garvenex.fjsignes.comptalec.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class ImportExportTest {

    /**
     * store and bucket are read when the test instance is built, before any test changes the
     * properties, so restoreStore can write the original values back. uploaded is the zip path the
     * export is expected to write inside the bucket directory.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final String store = System.getProperty("comptalec.store");
    private final String bucket = System.getProperty("comptalec.bucket");
    private final File uploaded = new File(System.getProperty("comptalec.bucket"), "your-project-id.appspot.com/data.zip");
    private File photo;

    /**
     * Deletes any zip left by an earlier test, so each exists check starts with no upload present.
     */
    @Before
    public void signedInWithRoute() {
        TestSupport.signIn();
        TestSupport.importSample();
        photo = new File(context.getDir("issuepictures", Context.MODE_PRIVATE), "p1.jpg");
        uploaded.delete();
    }

    /**
     * Runs even after a failed assertion, so a test that redirected the store or the bucket cannot
     * affect the next one.
     */
    @After
    public void restoreStore() {
        System.setProperty("comptalec.store", store);
        System.setProperty("comptalec.bucket", bucket);
    }

    /**
     * Local data is first made to differ from the store: subscriber 1004 is removed and the route
     * reloaded, and an issue with a photo is added. Import must bring back four subscribers
     * ordered with id 1 first, remove the issue and its photo, and load four issue types and three
     * failure types. The counter then shows 4.
     */
    @Test
    public void importReplacesLocalData() throws Exception {
        Abonat.deleteAll(Abonat.class, "abonat = ?", "1004");
        ReadingPath.getInstance().loadData();
        new Incidencia("p1.jpg", "", "", 1L).save();
        Files.write(photo.toPath(), new byte[]{1});
        View screen = run("import");
        List<Abonat> route = Abonat.listAll(Abonat.class, "ordre");
        assertEquals(4, route.size());
        assertEquals(Long.valueOf(1), route.get(0).getId());
        assertEquals(0, Incidencia.count(Incidencia.class));
        assertFalse(photo.exists());
        assertEquals(4, TipusIncidencia.count(TipusIncidencia.class));
        assertEquals(3, TipusAvaria.count(TipusAvaria.class));
        assertEquals(4, ReadingPath.getInstance().length());
        assertEquals(context.getString(R.string.limportlastmessage), text(screen, R.id.textViewImportInfo));
        assertEquals(context.getString(R.string.lexportnumreadstoexport, "4"), text(screen, R.id.tienumread));
    }

    /** Firebase gives a list that starts at key 1 a null first entry, and a missing node null. */
    @Test
    public void gapsAndMissingNodesStillFinishTheImport() throws Exception {
        // The store is copied with a JsonNull put in front of the abonats array and both type
        // lists removed. The import must skip the null entry, still load four subscribers and
        // leave both type tables empty.
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(new File(store).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray abonats = new JsonArray();
        abonats.add(JsonNull.INSTANCE);
        abonats.addAll(json.getAsJsonObject("database").getAsJsonArray("abonats"));
        json.getAsJsonObject("database").add("abonats", abonats);
        json.getAsJsonObject("database").remove("tipus_incidencia");
        json.getAsJsonObject("database").remove("tipus_avaria");
        // The copy is deleted when the JVM exits. The store property is pointed at it here and
        // reset by restoreStore.
        File gaps = File.createTempFile("store", ".json");
        gaps.deleteOnExit();
        Files.write(gaps.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("comptalec.store", gaps.getPath());
        View screen = run("import");
        assertEquals(context.getString(R.string.limportlastmessage), text(screen, R.id.textViewImportInfo));
        assertEquals(context.getString(R.string.lexportnumreadstoexport, "4"), text(screen, R.id.tienumread));
        assertEquals(4, Abonat.count(Abonat.class));
        assertEquals(0, TipusIncidencia.count(TipusIncidencia.class));
        assertEquals(0, TipusAvaria.count(TipusAvaria.class));

        // A store path that does not exist must end in the first import error text followed by the
        // read failure message, which starts with "Can't read".
        System.setProperty("comptalec.store", new File(gaps.getParentFile(), "none.json").getPath());
        assertTrue(text(run("import"), R.id.textViewImportInfo).startsWith(context.getString(R.string.limporterror1) + "Can't read"));
    }

    @Test
    public void exportUploadsReadingsAndPhoto() throws Exception {
        // Only subscriber 1002 gets a new reading, 400, plus one issue with a photo. The upload
        // must contain exactly data.json and issuepictures/p1.jpg, with the reading inside the
        // JSON. Afterwards 1002 is gone from the local route, leaving three subscribers, and the
        // issue and photo are deleted. Each of the three counters shows 1.
        Abonat read = Abonat.find(Abonat.class, "abonat = ?", "1002").get(0);
        read.setNewread("400");
        read.save();
        new Incidencia("p1.jpg", "", "Vidre entelat", read.getId()).save();
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        View screen = run("export");
        List<String> entries = new ArrayList<>();
        try (ZipFile zip = new ZipFile(uploaded)) {
            zip.stream().forEach(entry -> entries.add(entry.getName()));
            assertTrue(new String(zip.getInputStream(zip.getEntry("data.json")).readAllBytes(), StandardCharsets.UTF_8).contains("\"400\""));
        }
        // Entry names are sorted before comparing, so their order inside the archive does not
        // matter.
        Collections.sort(entries);
        assertEquals("[data.json, issuepictures/p1.jpg]", entries.toString());
        assertEquals(0, Abonat.count(Abonat.class, "abonat = ?", new String[]{"1002"}));
        assertEquals(3, Abonat.count(Abonat.class));
        assertEquals(0, Incidencia.count(Incidencia.class));
        assertFalse(photo.exists());
        assertEquals(context.getString(R.string.lexportlastmessage), text(screen, R.id.textViewImportInfo));
        assertEquals(context.getString(R.string.lexportnumreadstoexport, "1"), text(screen, R.id.tienumread));
        assertEquals(context.getString(R.string.lexportnumissuestoexport, "1"), text(screen, R.id.tienumissue));
        assertEquals(context.getString(R.string.lexportnumissuespicturestoexport, "1"), text(screen, R.id.tienumpictures));
    }

    /** The JSON file, the zip and the upload fail in turn: each time the records stay and the screen says so. */
    @Test
    public void failedExportStepKeepsTheReadingsAndSaysSo() throws Exception {
        Abonat read = Abonat.find(Abonat.class, "abonat = ?", "1002").get(0);
        read.setNewread("400");
        read.save();
        // The first two rounds create a directory where data.json or data.zip would be written, so
        // writing that file fails and lexporterror1 is expected. The null round points the bucket
        // at a plain temp file instead, so the upload step fails and lexporterror2 is expected.
        // mkdirs must succeed, which shows the path was free, and each directory is deleted at the
        // end of its round so only one step fails at a time.
        File[] blocked = {new File(context.getDir("data", Context.MODE_PRIVATE), "data.json"),
                new File(context.getDir("", Context.MODE_PRIVATE), "data.zip"), null};
        for (File directory : blocked) {
            if (directory != null)
                assertTrue(directory.mkdirs());
            else
                System.setProperty("comptalec.bucket", Files.createTempFile("bucket", "").toString());
            View screen = run("export");
            // In every round the progress bar is hidden, the 400 reading is still stored, and no
            // zip has reached the bucket.
            assertTrue(text(screen, R.id.textViewImportInfo).startsWith(
                    context.getString(directory != null ? R.string.lexporterror1 : R.string.lexporterror2)));
            assertEquals(View.GONE, screen.findViewById(R.id.progressBarImport).getVisibility());
            assertEquals(1, Abonat.count(Abonat.class, "newread = ?", new String[]{"400"}));
            assertFalse(uploaded.exists());
            if (directory != null)
                assertTrue(directory.delete());
        }
    }

    @Test
    public void exportWithNothingReadSendsNothing() {
        // With no reading entered on the sample route, export stops with the no-reads message and
        // uploads nothing.
        assertEquals(context.getString(R.string.lexportnoreadstoexport), text(run("export"), R.id.textViewImportInfo));
        assertFalse(uploaded.exists());
    }

    @Test
    public void withoutNetworkNothingChanges() {
        // Clearing the active network on the application's connectivity shadow also affects the
        // activities that run() builds later.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Abonat read = Abonat.find(Abonat.class, "abonat = ?", "1001").get(0);
        read.setNewread("1300");
        read.save();
        // Both flows stop at the network error, so the entered reading stays, all four subscribers
        // remain and nothing is uploaded.
        assertEquals(context.getString(R.string.error_network_problem), text(run("import"), R.id.textViewImportInfo));
        assertEquals(context.getString(R.string.error_network_problem), text(run("export"), R.id.textViewImportInfo));
        assertEquals(1, Abonat.count(Abonat.class, "newread = ?", new String[]{"1300"}));
        assertEquals(4, Abonat.count(Abonat.class));
        assertFalse(uploaded.exists());
    }

    /**
     * Builds a new main activity on each call, so one test can run several flows in turn. Any type
     * other than "import" selects export. The positive button confirms the dialog the menu item
     * opens, and the view returned belongs to whatever fragment then fills content_frame.
     */
    private static View run(String type) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        TestSupport.clickMenu(main, "import".equals(type) ? R.id.action_import : R.id.action_export);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
