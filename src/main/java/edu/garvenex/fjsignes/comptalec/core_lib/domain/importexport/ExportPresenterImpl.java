/*
 * Runs an export of readings. processData checks the network and has the model write data.json and
 * data.zip. exportFile then uploads the zip to Firebase Storage. Only the success callback runs
 * finishProcessData, which removes the temp files, the zip, the exported photos and the records,
 * reports the counts and elapsed seconds, and reloads ReadingPath. The upload is asynchronous, so
 * processData returns before any cleanup. The no-argument constructor sets no view, context or
 * model.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.domain.importexport;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import edu.garvenex.fjsignes.comptalec.R;
import edu.garvenex.fjsignes.comptalec.core_lib.manager.ReadingPath;
import edu.garvenex.fjsignes.comptalec.core_lib.util.Constants;
import edu.garvenex.fjsignes.comptalec.ui.util.EspressoTestingIdlingResource;
import edu.garvenex.fjsignes.comptalec.ui.util.Util;

import java.io.File;

public class ExportPresenterImpl implements ImportExportPresenter {

    private ImportExportView importExportView;
    private ExportModelImpl model;
    private Context mContext;
    /**
     * startTime is set in processData and finishTime on success. Their difference is shown in
     * whole seconds, so 4,500 ms shows as 4.
     */
    private long startTime;
    private long finishTime;

    public ExportPresenterImpl() {
    }

    public ExportPresenterImpl(ImportExportView importExportView, Context context) {
        this.importExportView = importExportView;
        mContext = context;
        model = new ExportModelImpl();
        model.setOriginDirectory(getOriginDirectory());
        model.setTempDirectory(getTempDirectory());
        // The base directory must match the path exportFile builds for data.zip, since the model
        // writes the zip there and exportFile uploads it from there.
        model.setBaseDirectory(mContext.getDir("", Context.MODE_PRIVATE).toString());
    }


    @Override
    public void processData() {
        startTime = System.currentTimeMillis();

        if (Util.isNetWorkConnected(mContext)) {
            importExportView.showMessage(mContext.getResources().getString(R.string.lexportfirststep));
            // The read count decides whether to go on; a data file or zip that could not be written
            // stops the export before anything is uploaded or deleted.
            boolean saved = model.saveJSONFileFromLocalDataBase();
            if (model.getNumReads_exported() > 0) {
                importExportView.showMessage(mContext.getResources().getString(R.string.lexportsecondstep));
                if (!saved || !model.compressDataAndPictures()) {
                    importExportView.showMessageError(mContext.getResources().getString(R.string.lexporterror1));
                    return;
                }
                importExportView.showMessage(mContext.getResources().getString(R.string.lexportthirdstep));
                exportFile();
            } else {
                // With no readings no zip is built and nothing is uploaded or deleted; only the
                // message remains.
                importExportView.showMessage(mContext.getResources().getString(R.string.lexportnoreadstoexport));
                importExportView.hideProgressBar();
                importExportView.hideImportMessage();
            }
        } else {
            // Without a network connection nothing is written, so no export starts.
            importExportView.showMessage(mContext.getResources().getString(R.string.error_network_problem));
            importExportView.hideProgressBar();
            importExportView.hideImportMessage();
        }

    }

    public void setModel(ExportModelImpl model) {
        this.model = model;
    }

    /**
     * Runs only after a successful upload. The temp files and zip go first, then the original
     * photos, then the records. The delete results are ignored, so a partial cleanup is not
     * reported. The counts shown come from the last save step.
     */
    public void finishProcessData() {

        importExportView.showMessage(mContext.getResources().getString(R.string.lexportfourthstep));
        model.deleteTempDirectory();
        model.deleteCompressedFile();

        importExportView.showMessage(mContext.getResources().getString(R.string.lexportfifthstep));
        model.deleteExportedPictures();
        model.deleteAbonatsExported();


        finishTime = System.currentTimeMillis();

        importExportView.showMessage(mContext.getResources().getString(R.string.lexportlastmessage));
        importExportView.setNumberRead(Integer.toString(model.getNumReads_exported()));
        importExportView.setNumberSeconds(Long.toString((finishTime - startTime) / 1000));
        importExportView.setNumberIssues(Integer.toString(model.getNumIssue_exported()));
        importExportView.setNumberPictures(Integer.toString(model.getNumPictures_exported()));
        // Reloads ReadingPath's data after the exported records are removed.
        ReadingPath.getInstance().loadData();
        importExportView.hideImportMessage();
        importExportView.hideProgressBar();
    }

    /**
     * Also creates the photo subfolder inside the temp directory, so the photo copies have a
     * destination; mkdir's result is ignored, which covers an existing folder. It returns "" if
     * getDir gives null.
     */
    public String getTempDirectory() {
        File base_directory = mContext.getDir(Constants.DIRECTORY_TEMP, Context.MODE_PRIVATE);
        String path_temp = "";
        if (base_directory != null) {
            path_temp = base_directory.getPath();
            File temp_picture_directory = new File(base_directory, Constants.DIRECTORY_TEMP_ISSUE_PHOTO);
            temp_picture_directory.mkdir();
        }
        return path_temp;
    }

    public String getOriginDirectory() {
        File base_directory = mContext.getDir(Constants.DIRECTORY_ISSUE_PHOTO, Context.MODE_PRIVATE);
        return base_directory != null ? base_directory.getPath() : "";
    }


    /**
     * Uploads the local data.zip to the fixed object name data.zip at the bucket root. The outcome
     * arrives later on one of the two listeners.
     */
    void exportFile() {

        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference storageRef = storage.getReferenceFromUrl("gs://your-project-id.appspot.com");
        final StorageReference storageReferenceImport = storageRef.child("data.zip");

        final File file = new File(mContext.getDir("", Context.MODE_PRIVATE).toString() + File.separator + "data.zip");
        Uri fileuri = Uri.fromFile(file);
        UploadTask uploadTask = storageReferenceImport.putFile(fileuri);

        // Register observers to listen for when the upload is done or if it fails
        EspressoTestingIdlingResource.increment();
        uploadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                // On failure nothing is deleted, so the zip, the temp files and the records
                // remain; the error replaces the progress.
                EspressoTestingIdlingResource.decrement();
                Log.e(Constants.TAG, exception.getMessage(), exception);
                importExportView.showMessageError(mContext.getResources().getString(R.string.lexporterror2) + exception.getMessage());
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                // Decrements before cleanup so the test resource settles even if cleanup throws.
                EspressoTestingIdlingResource.decrement();
                finishProcessData();
                taskSnapshot.getDownloadUrl();
            }
        });

    }
}
