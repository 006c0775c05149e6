/*
 * Screen for reporting a failure, built on the generic issue screen. It adds GPS coordinates, a
 * photo and an email action, and hides the share, delete and save buttons. Two presenters are
 * used: the inherited one loads the failure types, and presenterfailure handles location, email
 * and the large picture view. The shouldCheckGPSEnabled flag ties the location work to the
 * lifecycle: once set, onResume asks again for location and onStop removes the updates. The
 * presenter calls back through the FailureView methods to show the loading state, the coordinates,
 * the accuracy and the settings dialog.
 */
package edu.garvenex.fjsignes.comptalec.ui.failure;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import edu.garvenex.fjsignes.comptalec.R;
import edu.garvenex.fjsignes.comptalec.core_lib.domain.failure.FailurePresenter;
import edu.garvenex.fjsignes.comptalec.core_lib.domain.failure.FailurePresenterImpl;
import edu.garvenex.fjsignes.comptalec.core_lib.domain.failure.FailureView;
import edu.garvenex.fjsignes.comptalec.core_lib.domain.read.IssuePresenterImpl;
import edu.garvenex.fjsignes.comptalec.core_lib.util.Constants;
import edu.garvenex.fjsignes.comptalec.ui.read.IssueFragment;
import edu.garvenex.fjsignes.comptalec.ui.util.Util;

public class FailureFragment extends IssueFragment implements FailureView  {


    ImageButton blocation;
    TextView lloadingGPSCoordenates;
    ProgressBar pbloadingGPSCoordenates;
    TextView textviewlatitude;
    TextView textviewlongitude;
    /**
     * Holds the last decoded and resized camera image; email attaches a picture only while this is
     * non-null.
     */
    Bitmap photo = null;
    FailurePresenter presenterfailure;
    /**
     * Stays null until the presenter calls setAccuracy, so an email sent before any fix passes
     * null.
     */
    String accuracy;
    TextView llocationgps;
    /**
     * True from a location button press until the user declines the GPS settings dialog or the
     * presenter clears it through setCheckGPSEnabled.
     */
    boolean shouldCheckGPSEnabled;

    public FailureFragment() {
        shouldCheckGPSEnabled = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        blocation = view.findViewById(R.id.bFailureLocation);
        ImageButton bemail = view.findViewById(R.id.bFailureEmail);
        llocationgps = view.findViewById(R.id.lfailurelocationgps);
        textviewlatitude = view.findViewById(R.id.textViewFailureLatitude);
        textviewlongitude = view.findViewById(R.id.textViewFailureLongitude);
        TextView lissuetype = view.findViewById(R.id.lissuetype);
        lloadingGPSCoordenates = view.findViewById(R.id.progressLoadingGPSCoordenatesTitle);
        pbloadingGPSCoordenates =  view.findViewById(R.id.progressBarLoadingGPSCoordenates);
        // Stored in the inherited request_camera field so that startCamera and onActivityResult
        // use the same request code.
        request_camera = Constants.REQUEST_CAMERA_PHOTO_FAILURE;

        // Settings for failure more specific because issue is the more generic
        lissuetype.setText(R.string.lfailuretype);
        llocationgps.setVisibility(View.VISIBLE);
        textviewlatitude.setVisibility(View.VISIBLE);
        textviewlongitude.setVisibility(View.VISIBLE);
        blocation.setVisibility(View.VISIBLE);
        bemail.setVisibility(View.VISIBLE);
        blocation.setOnClickListener(this);
        bemail.setOnClickListener(this);
        // These inherited issue actions do not apply to failures, which are sent by email instead.
        bshare.setVisibility(View.GONE);
        bdelete.setVisibility(View.GONE);
        bsave.setVisibility(View.GONE);

        // Resize the layout when the keyboard is shown
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return view;
    }

    @Override
    public void initPresenter(View view) {
        // Both presenters are created together only on the first call, so later calls reuse them
        // and the navigation bar is hidden just once.
        if ( presenter == null) {
            presenter = new IssuePresenterImpl(this, getContext());
            presenterfailure = new FailurePresenterImpl(this, getContext());
            layoutbotonera.setVisibility(View.GONE);
        }
        // Runs on every call, including when the presenters already exist.
        presenter.loadFailureTypeData();
    }

    @Override
    public void onClick(View view) {

        switch(view.getId()) {
            case R.id.bFailureLocation:
                // The flag is set before asking for location so that onResume and onStop also
                // manage updates once a request has begun.
                shouldCheckGPSEnabled = true;
                presenterfailure.getLocation();
                break;
            case R.id.bFailureEmail:
                Uri imageUri = null;
                if (photo != null) {
                    // The photo's Uri comes from the inherited file path, not from the bitmap; a
                    // null bitmap means no attachment.
                    imageUri = Util.getUriFromJPG(getContext(), mCurrentPhotoPath);
                }
                // Latitude and longitude are read back from the TextViews, so whatever they
                // currently show is what gets sent.
                presenterfailure.sendEmail(imageUri, Constants.DEFAULT_FAILURE_EMAIL, getIssueType(),
                        getObservaciones(), textviewlatitude.getText().toString(),
                        textviewlongitude.getText().toString(), accuracy);
                break;
            case R.id.bIssueCamera:
                startCamera(request_camera);
                break;
            case R.id.imageViewIssue:
                presenterfailure.loadBigPicture();
                break;
        }
    }

    @Override
    public void requestPermissions() {
        // The answer arrives in onRequestPermissionsResult under REQUEST_PERMISSION_GPS.
        requestPermissions(new String []{Manifest.permission.ACCESS_FINE_LOCATION}, Constants.REQUEST_PERMISSION_GPS);
    }
    @Override
    public void setAccuracy(String _accuracy) {
        accuracy = _accuracy;
    }

    @Override
    public void showMessageNoInfoToSend(){
        Toast.makeText(getContext(), R.string.lfailurenoinfotobesent, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results for the failure camera request are handled here; other request
        // codes and cancelled captures are ignored.
        if (requestCode == Constants.REQUEST_CAMERA_PHOTO_FAILURE && resultCode == Activity.RESULT_OK){
            processPicture();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Location updates start only when exactly one result comes back and it is granted. A
            // denial or a cancelled request, which yields an empty array, takes the else branch.
            case Constants.REQUEST_PERMISSION_GPS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    presenterfailure.startRequestingLocation();
                } else {
                    // permission denied: the screen cannot work without location
                    Toast.makeText(getActivity(), R.string.gps_permission_denied , Toast.LENGTH_SHORT).show();
                    // Closes the whole host activity, not just this fragment.
                    getActivity().finish();
                }
                return;
            }
        }
    }

    public void processPicture() {
        // The decoded file is scaled to the photo bounds before display. Only the image view
        // update is guarded against a null bitmap.
        photo = BitmapFactory.decodeFile(mCurrentPhotoPath);
        photo = Util.getResizedBitmap(photo, Constants.PHOTO_MAX_WIDTH, Constants.PHOTO_MAX_HEIGHT);
        if (photo != null)
            imageView.setImageBitmap(photo);
        // The "no picture" label is hidden even when decoding or resizing produced null.
        textNoPicture.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingGPSLocation(){
        lloadingGPSCoordenates.setVisibility(View.VISIBLE);
        pbloadingGPSCoordenates.setVisibility(View.VISIBLE);
        Util.setImageButtonEnabled(getContext(), false, blocation, R.drawable.ic_location_on_white_24dp);
        textviewlatitude.setVisibility(View.GONE);
        textviewlongitude.setVisibility(View.GONE);
        llocationgps.setVisibility(View.GONE);
    }

    @Override
    public void hideLoadingGPSLocation(){
        lloadingGPSCoordenates.setVisibility(View.GONE);
        pbloadingGPSCoordenates.setVisibility(View.GONE);
        Util.setImageButtonEnabled(getContext(), true, blocation, R.drawable.ic_location_on_white_24dp);
        textviewlatitude.setVisibility(View.VISIBLE);
        textviewlongitude.setVisibility(View.VISIBLE);
        llocationgps.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLatitude(String latitude) {
        textviewlatitude.setText(latitude);
    }

    @Override
    public void showLongitude(String longitude) {
        textviewlongitude.setText(longitude);
    }

    @Override
    public void onStop(){
        super.onStop();
        try {
            // Updates are removed only if a location request was started. A SecurityException from
            // the presenter is logged rather than allowed to crash the stop.
            if (shouldCheckGPSEnabled) {
                presenterfailure.removeUpdates();
            }
        } catch (SecurityException e){
            Log.e(Constants.TAG,getResources().getString(R.string.lfailurestopupdategpserror), e);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // presenterfailure is null until initPresenter has run. This re-request also covers
        // returning from the location settings screen opened by the dialog.
        if (shouldCheckGPSEnabled && presenterfailure != null) {
            presenterfailure.getLocation();
            presenterfailure.updateLocation();
        }
    }

    @Override
    public void showSettingsAlert() {
        // Offers to open the system location settings. Choosing yes leaves the flag set, so
        // onResume asks for location again on return.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());

        // Setting Dialog Title
        alertDialog.setTitle(getResources().getString(R.string.lfailurenogpsenabled));

        // Setting Dialog Message
        alertDialog.setMessage(getResources().getString(R.string.lfailureaskenabledgps));

        // On pressing Settings button
        alertDialog.setPositiveButton(getResources().getString(R.string.lyes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                getContext().startActivity(intent);
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton(getResources().getString(R.string.lno), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Declining clears the flag, so onResume and onStop stop touching location, and
                // the loading state is undone.
                shouldCheckGPSEnabled = false;
                dialog.cancel();
                hideLoadingGPSLocation();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    @Override
    public void setCheckGPSEnabled(boolean value) {
        // Lets the presenter turn the lifecycle-driven location handling on or off.
        shouldCheckGPSEnabled = value;
    }
}
