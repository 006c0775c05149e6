/*
 * Drives an issue screen for the current item of a reading path. It reads the typed comment and
 * issue type from an IssueView, stores them as an Incidencia attached to the current item,
 * attaches a JPEG photo kept in a private app directory, and shares the issue through an
 * ACTION_SEND chooser. Each navigation step, and each save, share and photo action, first calls
 * checkAndSave, so the fields on screen are stored against the item being left; navigation then
 * moves the path and redraws with showData. Photo files are stored on the issue by bare name and
 * turned into full paths by getFullFileName whenever they are shown or deleted.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.domain.read;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import edu.garvenex.fjsignes.comptalec.R;
import edu.garvenex.fjsignes.comptalec.core_lib.database.Incidencia;
import edu.garvenex.fjsignes.comptalec.core_lib.domain.botonera.BotoneraHandlerPresenter;
import edu.garvenex.fjsignes.comptalec.core_lib.manager.ReadingPath;
import edu.garvenex.fjsignes.comptalec.core_lib.util.Constants;
import edu.garvenex.fjsignes.comptalec.ui.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class IssuePresenterImpl implements BotoneraHandlerPresenter, IssuePresenter {

    /**
     * Navigation position and the current item come from this ReadingPath instance, and the
     * boundary checks below read its position and length.
     */
    ReadingPath readingpath = ReadingPath.getInstance();
    IssueView view;
    /**
     * Used to reach the private photo directory, string resources and the clipboard service, and
     * to start the share chooser.
     */
    Context context;

    public IssuePresenterImpl(IssueView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void loadIssueTypeData() {
        view.setIssueTypeData(readingpath.getIssueTypeList());
    }

    /**
     * Fills the same type list on the view as loadIssueTypeData, but with the failure type list.
     */
    public void loadFailureTypeData() {
        view.setIssueTypeData(readingpath.getFailureTypeList());
    }

    /**
     * Stores the on-screen fields against the item being left before moving, then redraws for the
     * new item; priorItem, lastItem and firstItem follow the same order.
     */
    @Override
    public void nextItem() {
        checkAndSave();
        readingpath.nextItem();
        showData();
    }


    @Override
    public void priorItem() {
        checkAndSave();
        readingpath.priorItem();
        showData();
    }

    @Override
    public void lastItem() {
        checkAndSave();
        readingpath.lastItem();
        showData();
    }

    @Override
    public void firstItem() {
        checkAndSave();
        readingpath.fistItem();
        showData();
    }

    @Override
    public boolean isFistItem() {
        return (readingpath.getCurrentPosition() == 0);
    }

    /**
     * Positions are zero-based, so with five items the last one sits at position 4.
     */
    @Override
    public boolean isLastItem() {
        return (readingpath.getCurrentPosition() ==  readingpath.length()-1);
    }

    @Override
    public boolean isUniqueItem() {
        return (readingpath.length()==1);
    }

    /**
     * Unlike navigation, an explicit save also confirms to the user with the ok message.
     */
    @Override
    public void save() {
        checkAndSave();
        view.showMessageOk();
    }

    /**
     * Writes the view's comment and type against the current item. When the item already has an
     * issue, its comment and type are overwritten with the view's text and handed back to the item
     * through setIncidencia. Otherwise a new Incidencia with an empty image name and the current
     * item's id is created and saved.
     */
    void checkAndSave() {
        String observacions = view.getObservaciones();
        String issueDescription = view.getIssueType();
        Incidencia inci = readingpath.getCurrentItem().getIssue();
        if (observacions.isEmpty() && issueDescription.isEmpty() && inci==null) {
            //delete if exits
            if (inci!=null) {
                if (inci.getImage().isEmpty())
                    inci.delete();
            }
        }
        else {
            if (inci!=null) {
                inci.setComment(observacions);
                inci.setIssuedescription(issueDescription);
                readingpath.getCurrentItem().setIncidencia(inci);
            }
            else {
                inci = new Incidencia("",observacions,issueDescription,readingpath.getCurrentItem().getId());
                inci.save();
            }
        }
    }

    /**
     * Empty defaults clear the view's fields when the item has no issue, so text from the
     * previously shown item does not linger.
     */
    @Override
    public void showData() {
        String observaciones ="";
        String issue_type ="";
        String image_path="";

        Incidencia inci;
        inci = readingpath.getCurrentItem().getIssue();
        if (inci!=null) {
            observaciones = inci.getComment();
            issue_type = inci.getIssuedescription();
            image_path = inci.getImage();
            // Only a stored name is expanded to a full path; an empty name is passed on as is,
            // meaning no image.
            if (!image_path.isEmpty()) {
                image_path = getFullFileName(image_path);
            }
        }

        view.setObservaciones(observaciones);
        view.setIssueType(issue_type);
        view.setImage(image_path);
    }

    /**
     * Does nothing, not even a message, when the current item has no issue.
     */
    @Override
    public void delete() {

        Incidencia inci = readingpath.getCurrentItem().getIssue();
        if (inci!=null) {

            // esborro la imatge
            if (!readingpath.getCurrentItem().getIssue().getImage().isEmpty()) {
                // The photo file is removed first, while the issue still holds its name. A failed
                // file delete only warns the user, and the issue record is still removed
                // afterwards.
                if (!deleteFile(readingpath.getCurrentItem().getIssue().getImage()))
                {
                    view.showMessage("No he pogut borrar el fitxer de la foto");
                }
            }

            // esborro la incidencia associada
            readingpath.getCurrentItem().getIssue().delete();

            // actualitza la vista
            showData();

            // show message
            view.showMessageOk();

        }
    }

    /**
     * The issue record may not exist yet, so typed text is saved first through checkAndSave, and
     * the item's issue is then read back to receive the image name.
     */
    @Override
    public void saveImage(Bitmap photo) {
        
        // salva l'incidencia si en cal
        File base_directory = context.getDir(Constants.DIRECTORY_ISSUE_PHOTO, Context.MODE_PRIVATE);
        checkAndSave();

        // obtinc el nom de  la imatge
        Calendar c = Calendar.getInstance();
        // The timestamp has second resolution, giving names like <idabonat>_<14 digits>.jpg. Two
        // photos of the same item taken within one second get the same name, and the second
        // overwrites the first because the write deletes any existing file.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMddHHmmss");
        String imagename = dateformat.format(c.getTime());

        // actualitzo el registre per afeigir-li el nom de la imatge
        Incidencia inci;
        inci = readingpath.getCurrentItem().getIssue();
        // Without a stored issue, a fresh unsaved Incidencia carries just the item's id so the
        // file name can be built from it.
        if (inci==null) {
            inci = new Incidencia();
            inci.setIdabonat(readingpath.getCurrentItem().getId());
        }

        // genero el nom final
        imagename = inci.getIdabonat() + "_" + imagename + ".jpg";
        // The file is written first, so a failed write leaves the issue without the new name.
        // Only the bare name is kept on the issue. The full path is used just to write the file.
        if (saveImage(photo, base_directory + File.separator + imagename) != 0) {
            view.showMessage(context.getResources().getString(R.string.lpicturenotsaved));
            return;
        }
        if (inci!=null) {
            // The issue is not saved here directly; it is handed to the current item through
            // setIncidencia.
            inci.setImage(imagename);
            readingpath.getCurrentItem().setIncidencia(inci);
        }
        else {
            Incidencia inci1 = new Incidencia(imagename,"","",readingpath.getCurrentItem().getId());
            inci1.save();
        }
    }

    public void loadBigPicture() {
        Incidencia inci;
        inci = readingpath.getCurrentItem().getIssue();
        if (inci!=null) {
            if (!inci.getImage().isEmpty()) {
                view.loadBigPicture(getFullFileName(inci.getImage()));
            }
        }
    }

    /**
     * The current item's email is copied to the clipboard before the issue check, so it is copied
     * even when there is no issue to share.
     */
    @Override
    public void share() {
        checkAndSave();
        Incidencia inci;
        inci = readingpath.getCurrentItem().getIssue();
        copyEmailToClipboard(readingpath.getCurrentItem().getEmail());
        if (inci!= null) {
            String image = inci.getImage();
            setSharedApplication(image, readingpath.getCurrentItem().getEmail(),inci.getComment (),inci.getIssuedescription() );
        } else {
            view.showMessage(context.getResources().getString(R.string.lnoissue));
        }
    }

    /**
     * delete a file
     */
    public boolean deleteFile(String name) {
        // Returns File.delete's result, so false covers both a missing file and one that could not
        // be removed.
        String full_file_name = getFullFileName(name);
        File file = new File(full_file_name);
        return file.delete();
    }

    /**
     * Joins the private issue-photo directory, which Context.getDir creates if absent, with the
     * bare name stored on an issue.
     */
    public String getFullFileName(String name) {
        context.getFilesDir();
        File base_directory = context.getDir(Constants.DIRECTORY_ISSUE_PHOTO, Context.MODE_PRIVATE);
        String full_file_name = base_directory + File.separator + name;
        return full_file_name;
    }




    /**
     * Returns 0 when the JPEG was written at Constants.JPG_COMPRESSION quality and -1 when opening
     * or writing the file threw. Any existing file at the path is removed first, and
     * try-with-resources closes the stream in both cases.
     */
    public int saveImage(Bitmap bitmap, String imagename) {
        int return_value=-1;
        File file = new File(imagename);
        file.delete();
        try (OutputStream fOutputStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, Constants.JPG_COMPRESSION, fOutputStream);
            fOutputStream.flush();
            return_value = 0;
        } catch (FileNotFoundException e) {
            Log.d(Constants.TAG, e.getMessage(), e);
        } catch (IOException e) {
            Log.d(Constants.TAG, e.getMessage(), e);
            e.printStackTrace();
        }
        return return_value;
    }

    /**
     * The issue type becomes the subject and is prefixed to the comment: type "Leak" with comment
     * "drips" sends the text "Leak:drips", and with an empty comment it sends "Leak:". A null
     * comment or type is treated as empty, and an empty email or text leaves that extra out.
     */
    private void setSharedApplication(String image, String email, String comment, String issuedescription) {
        Uri imageUri = null;
        if (issuedescription==null) issuedescription="";

        if (comment ==null) comment = "";
        if (!image.isEmpty()) {
            imageUri = Util.getUriFromJPG(context,image);
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        if (!email.isEmpty()) {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        }
        if (!issuedescription.isEmpty()) {
            intent.putExtra(Intent.EXTRA_SUBJECT, issuedescription);
            comment = issuedescription + ":" + comment;
        }
        if (!comment.isEmpty()) {
            intent.putExtra(Intent.EXTRA_TEXT, comment);
        }
        if (!image.isEmpty()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        }

        Intent mailer = Intent.createChooser(intent, context.getResources().getString(R.string.text_share_with));
        // The chooser is started only when some activity can handle the send intent; otherwise
        // nothing happens.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(mailer);
        }

    }


    private void copyEmailToClipboard(String email) {
        // Gets a handle to the clipboard service.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Create a new text clip to put on the clipboard
        ClipData clip = ClipData.newPlainText("email", email);
        // Set the clipboard's primary clip.
        clipboard.setPrimaryClip(clip);
    }


}
