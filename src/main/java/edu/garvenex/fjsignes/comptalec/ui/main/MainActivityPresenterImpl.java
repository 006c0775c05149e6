/*
 * Main screen presenter that works against a MainActivityView, a Context and the ReadingPath
 * instance. onViewInitialized works out a display name for the signed-in Firebase user and passes
 * it to the view. doImport and doExport each ask for confirmation and, on OK, have the view show
 * an ImportExportFragment in import or export mode. setLastAbonatInTheReadingPath stores the
 * current reading position in the user preferences file, and loadLastAbonatInTheReadingPath
 * applies it again, so a stored value is only there to load after a set has run.
 */
package edu.garvenex.fjsignes.comptalec.ui.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;

import edu.garvenex.fjsignes.comptalec.R;
import edu.garvenex.fjsignes.comptalec.core_lib.manager.ReadingPath;
import edu.garvenex.fjsignes.comptalec.core_lib.util.Constants;
import edu.garvenex.fjsignes.comptalec.ui.importexport.ImportExportFragment;

public class MainActivityPresenterImpl implements MainActivityPresenter {

    private MainActivityView mainView;
    private Context mContext;
    private ReadingPath readingPath;


    public MainActivityPresenterImpl(MainActivityView mainView, Context mContext) {
        this.mainView = mainView;
        this.mContext = mContext;
        readingPath = ReadingPath.getInstance();

    }

    @Override
    public void onViewInitialized() {

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // With no signed-in user the view is left unchanged.
        if (user != null) {
            // Name, email address, and profile photo Url
            String name = user.getDisplayName();
            String email = user.getEmail();
            Uri photoUrl = user.getPhotoUrl();

            // Provider profiles are searched only when the display name is null. An empty name
            // skips this loop and falls through to the email below.
            if (name == null) {

                for (UserInfo profile : user.getProviderData()) {

                    // The first provider profile that has a name sets it; later ones do not
                    // replace it.
                    if (name == null && profile.getDisplayName() != null)
                        name = profile.getDisplayName();


                    if (photoUrl == null && profile.getPhotoUrl() != null) {
                        photoUrl = profile.getPhotoUrl();
                    }

                }

            }
            // Null and empty names both fall back to the email. For example, a null display name
            // with no provider name gives the email address, while a provider name found above is
            // kept.
            if (name != null) {
                if (name.isEmpty())
                    name = email;
            } else
                name = email;

            mainView.changeLoginUser(name);

        }

    }


    public boolean isEmptyRuta() {
        // True when the reading path holds no entries.
        return ReadingPath.getInstance().length() == 0;
    }

    public boolean checkLoggedUser() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user != null;

    }

    @Override
    public void doImport(final MainActivity ma) {

        // The dialog is built on the passed activity, while the fragment title string comes from
        // mContext.
        AlertDialog.Builder builder = new AlertDialog.Builder(ma);
        builder.setTitle(R.string.lavis);
        builder.setMessage(R.string.limportacioaccept);
        builder.setPositiveButton(R.string.lbok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The literal "import" selects the fragment's mode. Cancel below only closes the
                // dialog.
                Fragment genericFragment = ImportExportFragment.newInstance("import");
                mainView.showFragment(genericFragment, mContext.getResources().getString(R.string.limportacio));
            }
        });
        builder.setNegativeButton(R.string.lcancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void doExport(final MainActivity ma) {

        AlertDialog.Builder builder = new AlertDialog.Builder(ma);
        builder.setTitle(R.string.lavis);
        builder.setMessage(R.string.lexportaccept);
        builder.setPositiveButton(R.string.lbok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Same flow as doImport, with the "export" mode and title.
                Fragment genericFragment = ImportExportFragment.newInstance("export");
                mainView.showFragment(genericFragment, mContext.getResources().getString(R.string.lexport));
            }
        });
        builder.setNegativeButton(R.string.lcancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();


    }

    @Override
    public void loadLastAbonatInTheReadingPath() {
        SharedPreferences sharedPref = mContext.getSharedPreferences(Constants.USER_PREFERENCES_FILE, Context.MODE_PRIVATE);
        // Defaults to 0 when nothing has been saved yet.
        int lastabonat=sharedPref.getInt(Constants.PREFERENCES_CURRENT_ABONAT_POSITION, 0);

        // An empty path is left untouched. Otherwise the stored index is passed as is: a saved 7
        // with a path of length 3 still calls setCurrentPosition(7), since no bound check is made
        // here.
        if (readingPath.length()>0) {
            readingPath.setCurrentPosition(lastabonat);
        }
    }

    @Override
    public void setLastAbonatInTheReadingPath() {
        SharedPreferences sharedPref = mContext.getSharedPreferences(Constants.USER_PREFERENCES_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(Constants.PREFERENCES_CURRENT_ABONAT_POSITION, readingPath.getCurrentPosition());
        // commit writes synchronously, and its boolean result is ignored.
        editor.commit();
    }
}
