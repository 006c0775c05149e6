package edu.garvenex.fjsignes.comptalec.core_lib.domain.importexport;

import android.content.Context;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import edu.garvenex.fjsignes.comptalec.R;
import edu.garvenex.fjsignes.comptalec.core_lib.database.Abonat;
import edu.garvenex.fjsignes.comptalec.core_lib.database.Incidencia;
import edu.garvenex.fjsignes.comptalec.core_lib.database.TipusAvaria;
import edu.garvenex.fjsignes.comptalec.core_lib.database.TipusIncidencia;
import edu.garvenex.fjsignes.comptalec.core_lib.manager.ReadingPath;
import edu.garvenex.fjsignes.comptalec.core_lib.util.Constants;
import edu.garvenex.fjsignes.comptalec.core_lib.util.UtilFile;
import edu.garvenex.fjsignes.comptalec.ui.util.EspressoTestingIdlingResource;
import edu.garvenex.fjsignes.comptalec.ui.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * All methods to download and import de data from online database and
 * clean local data are implemented here
 *
 * Drives the import as a chain of steps: wipe local tables and issue pictures, then download
 * abonats, tipus_incidencia and tipus_avaria, then show a summary.
 */

public class ImportPresenterImpl implements ImportExportPresenter {
    private ImportExportView importExportView;

    private Context mContext;
    /**
     * Number of abonats in the downloaded list, shown as the number read in the final message.
     */
    private int numabonats=0;

    private ValueEventListener listenerAbonat;
    private ValueEventListener listenerIssueType;
    private ValueEventListener listenerFailureType;

    /**
     * Set in processData and read in showLastMessage, so the reported time covers the whole chain.
     */
    private long startTime; // Start time importing process
    private long finishTime; // Finish time importing process

    private boolean netWorkConnection=false;

    private FirebaseDatabase database;

    // Database references for managing data import progress
    // with listeners and checking data integrity
    private DatabaseReference myRefAbonat;
    private DatabaseReference myRefIssueType;
    private DatabaseReference myRefFailureType;


    /**
     * Constructor
     *
     * @param importExportView
     * @param context
     */
    public ImportPresenterImpl(ImportExportView importExportView, Context context) {
        this.importExportView = importExportView;
        this.mContext = context;

        database= FirebaseDatabase.getInstance();



    }

    /**
     * This is the starting point after beginning of import process.
     * Here is checked if have or haven't network connection
     */
    @Override
    public void processData() {
        // Mark the start time
        startTime = System.currentTimeMillis() ;


        // Without network nothing local is deleted, so existing data stays usable.
        if (Util.isNetWorkConnected(mContext)) {

            // Local data is wiped before any download starts. If a later step is cancelled, the
            // local tables stay empty until the next import.
            importExportView.showMessage(mContext.getResources().getString(R.string.limportfirststep));

            //Empty all local db's
            emptyLocalBda();
            //Empty folder with last issue pictures
            emptyLastIssuePictureDirectory();

            importExportView.showMessage(mContext.getResources().getString(R.string.limportsecondstep));
            // Download remote abonats
            downloadRemoteReadingPathBda();

        } else {
            importExportView.showMessage(mContext.getResources().getString(R.string.error_network_problem));
            importExportView.hideProgressBar();
            importExportView.hideImportMessage();
        }
    }


    /**
     * After import process we show statistics of the process and
     * a final message in the screen
     */
    public void showLastMessage() {

        finishTime = System.currentTimeMillis();

        // Milliseconds divided by 1000 with truncation, e.g. 2500 ms is shown as "2".
        importExportView.setNumberSeconds(Long.toString((finishTime - startTime) / 1000L));
        importExportView.setNumberRead(Integer.toString(numabonats));

        importExportView.showMessage(mContext.getResources().getString(R.string.limportlastmessage));
        importExportView.hideProgressBar();
        importExportView.hideImportMessage();
    }

    /**
     * Before import data from online database all local data must be deleted
     */
    public void emptyLocalBda() {
        //If have got data we delete all data and set the id to 0.
        try {
            // Removing the SQLITE_SEQUENCE row resets the autoincrement counter, so imported rows
            // get ids from 1 again.
            Abonat.deleteAll(Abonat.class);
            Abonat.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'ABONAT'");

            Incidencia.deleteAll(Incidencia.class);
            Abonat.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'INCIDENCIA'");

            TipusAvaria.deleteAll(TipusAvaria.class);
            TipusAvaria.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'TIPUS_AVARIA'");

            TipusIncidencia.deleteAll(TipusIncidencia.class);
            TipusIncidencia.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'TIPUS_INCIDENCIA'");


        } catch (Exception e) {
            Log.e(Constants.TAG,e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Downloads last reading bda from online database and update all information in local database
     * Adds and listener for the process
     */
    public void downloadRemoteReadingPathBda() {
        // Each following step starts only from the previous step's onDataChange, so the three
        // downloads always run in this order.
        myRefAbonat = database.getReference(Constants.FIREBASE_DATABASE_ABONAT_NODE);

        //For espresso test to synchronize main UI Thread and
        //Background thread
        EspressoTestingIdlingResource.increment();

        if (myRefAbonat != null) {

            listenerAbonat = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // This method is called once with the initial value and again
                    // whenever data at this location is updated.

                    getReadingPathFromDataSnapshot(dataSnapshot);

                    // A value listener fires again on every remote update. Removing it after the
                    // first snapshot keeps the rows from being saved twice and the chain from
                    // restarting.
                    myRefAbonat.removeEventListener(listenerAbonat);
                    downloadRemoteIssueTypeBda();

                }

                @Override
                public void onCancelled(DatabaseError error) {
                    // A cancelled read ends the chain. No later step runs and the final summary is
                    // not shown; the error replaces it and the progress bar stops.
                    EspressoTestingIdlingResource.decrement();
                    // Failed to read value
                    Log.w(Constants.TAG, mContext.getResources().getString(R.string.limporterror1) + error.getDetails(), error.toException());
                    importExportView.showMessageError(mContext.getResources().getString(R.string.limporterror1) + error.getDetails());

                }
            };
            myRefAbonat.addValueEventListener(listenerAbonat);

        }


    }

    /**
     * Reads and ArrayList of abonats from DataSnapshot and save all information to sqlite database
     *
     * @param dataSnapshot
     */
    private void getReadingPathFromDataSnapshot(DataSnapshot dataSnapshot) {
        // Typed to a Generic indicator creating a list
        GenericTypeIndicator<ArrayList<Abonat>> genericTypeIndicator = new GenericTypeIndicator<ArrayList<Abonat>>() {
        };

        // Fill an ArrayList with DataSnapshot
        ArrayList<Abonat> values = withoutGaps(dataSnapshot.getValue(genericTypeIndicator));
        // Counted before saving, so the count is the downloaded size even if a save fails.
        numabonats=values.size();

        // Insert abonats in local SQLlite Db
        for (Abonat abonatItem : values) {
            abonatItem.save();
        }

    }

    /**
     * A missing node gives null and a list starting after key 0 has null gaps; both become no
     * entries.
     */
    private static <T> ArrayList<T> withoutGaps(ArrayList<T> values) {
        if (values == null) values = new ArrayList<>();
        values.removeAll(Collections.singleton(null));
        return values;
    }

    /**
     * Deletes all last incidence photos
     */
    public void emptyLastIssuePictureDirectory() {
        // getDir returns the app-private directory, creating it if it does not exist, and then it
        // is emptied.
        File base_directory=mContext.getDir(Constants.DIRECTORY_ISSUE_PHOTO, Context.MODE_PRIVATE);
        UtilFile.deleteDir(base_directory);
    }

    /**
     * Downloads all 'tipus_incidencia' information from online database
     */
    public void downloadRemoteIssueTypeBda() {
        importExportView.showMessage(mContext.getResources().getString(R.string.limportthirdstep));
        myRefIssueType = database.getReference(Constants.FIREBASE_DATABASE_ISSUE_TYPE_NODE);
        listenerIssueType = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // This method is called once with the initial value and again
                // whenever data at this location is updated.
                getIssueTypeFromDataSnapshot(dataSnapshot);
                // Removed before the next step so remote updates cannot import issue types again.
                myRefIssueType.removeEventListener(listenerIssueType);
                downloadRemoteFailureTypeBda();

            }

            @Override
            public void onCancelled(DatabaseError error) {
                EspressoTestingIdlingResource.decrement();
                // Failed to read value
                Log.w(Constants.TAG, mContext.getResources().getString(R.string.limporterror2) + error.getDetails(), error.toException());
                importExportView.showMessageError(mContext.getResources().getString(R.string.limporterror2) + error.getDetails());
            }
        };
        myRefIssueType.addValueEventListener(listenerIssueType);
    }

    /**
     * Reads and ArrayList of 'tipus_incidencia' from DataSnapshot and save all information to sqlite database
     *
     * @param dataSnapshot
     */
    private void getIssueTypeFromDataSnapshot(DataSnapshot dataSnapshot) {
        GenericTypeIndicator<ArrayList<TipusIncidencia>> genericTypeIndicator = new GenericTypeIndicator<ArrayList<TipusIncidencia>>() {
        };
        ArrayList<TipusIncidencia> values = withoutGaps(dataSnapshot.getValue(genericTypeIndicator));
        for (TipusIncidencia tipusIncidenciaitem : values) {
            tipusIncidenciaitem.save();
        }
    }

    /**
     * Download all remote failure type 'tipus_avaria' information from online database and
     * show finish message
     *
     */
    public void downloadRemoteFailureTypeBda() {
        importExportView.showMessage(mContext.getResources().getString(R.string.limportfourthstep));
        myRefFailureType = database.getReference(Constants.FIREBASE_DATABASE_FAILURE_TYPE_NODE);
        listenerFailureType = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Balances the increment made in downloadRemoteReadingPathBda, since this is the
                // last step of the chain.
                EspressoTestingIdlingResource.decrement();
                // This method is called once with the initial value and again
                // whenever data at this location is updated.
                getFailureTypeFromDataSnapshot(dataSnapshot);
                myRefFailureType.removeEventListener(listenerFailureType);


                // Update reading path after import all data
                ReadingPath.getInstance().loadData();
                showLastMessage();

            }

            @Override
            public void onCancelled(DatabaseError error) {
                EspressoTestingIdlingResource.decrement();
                // Failed to read value
                Log.w(Constants.TAG, mContext.getResources().getString(R.string.limporterror3) + error.getDetails(), error.toException());
                importExportView.showMessageError(mContext.getResources().getString(R.string.limporterror3) + error.getDetails());
            }
        };
        myRefFailureType.addValueEventListener(listenerFailureType);


    }

    /**
     * Reads and ArrayList of 'tipus_avaria' from DataSnapshot and save all information to sqlite database
     *
     * @param dataSnapshot
     */
    private void getFailureTypeFromDataSnapshot(DataSnapshot dataSnapshot) {
        GenericTypeIndicator<ArrayList<TipusAvaria>> genericTypeIndicator = new GenericTypeIndicator<ArrayList<TipusAvaria>>() {
        };
        ArrayList<TipusAvaria> values = withoutGaps(dataSnapshot.getValue(genericTypeIndicator));
        for (TipusAvaria tipus_avariaItem : values) {
           tipus_avariaItem.save();
        }
    }
}
