/*
 * Fragment for recording an issue: a spinner of issue types, an observations text and an optional
 * photo, loaded and stored through an IssuePresenterImpl, with a BotoneraHandler managing the
 * button bar. Clicks on save, share, delete and the image go to the presenter. The camera button
 * runs a chain: startCamera, a permission request if needed, then takePicture, which writes the
 * shot to a cache file. onActivityResult then decodes, resizes, saves and shows it. The presenter
 * outlives view recreation, since initPresenter builds it once and later only rebinds the handler
 * to the new view.
 */
package edu.garvenex.fjsignes.comptalec.ui.read;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.NestedActivityResultFragment;

import edu.garvenex.fjsignes.comptalec.R;
import edu.garvenex.fjsignes.comptalec.core_lib.domain.read.IssuePresenterImpl;
import edu.garvenex.fjsignes.comptalec.core_lib.domain.read.IssueView;
import edu.garvenex.fjsignes.comptalec.core_lib.util.Constants;
import edu.garvenex.fjsignes.comptalec.ui.botonera.BotoneraHandler;
import edu.garvenex.fjsignes.comptalec.ui.picture.PictureViewActivity;
import edu.garvenex.fjsignes.comptalec.ui.util.Util;

import java.io.File;
import java.util.List;

public class IssueFragment extends NestedActivityResultFragment implements ReadFragmentBase, IssueView, View.OnClickListener {


    protected IssuePresenterImpl presenter;
    private Spinner spinnerIssueType;
    private TextView textObservaciones;
    protected ImageButton bsave;
    protected ImageButton bshare;
    protected ImageButton bdelete;
    private BotoneraHandler botonera;
    protected ImageView imageView;
    protected TextView textNoPicture;

    private ImageButton bcamera;
    /**
     * Used both as the permission request code and as the camera activity request code, so each
     * callback can recognise its own result.
     */
    protected int request_camera=Constants.REQUEST_CAMERA_PHOTO_ISSUE;
    /**
     * Path of the pending capture; takePicture sets it and onActivityResult reads it back.
     */
    protected String mCurrentPhotoPath;
    protected View layoutbotonera;


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        String abonatnumber="";

        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_issue, container, false);

        spinnerIssueType=view.findViewById(R.id.spinner);
        textObservaciones=view.findViewById(R.id.textViewObservacions);
        bsave=view.findViewById(R.id.bIssueSave);
        bshare=view.findViewById(R.id.bIssueShare);
        bdelete=view.findViewById(R.id.bIssueDelete);
        bcamera=view.findViewById(R.id.bIssueCamera);
        imageView=view.findViewById(R.id.imageViewIssue);
        textNoPicture=view.findViewById(R.id.textViewNoPicture);
        layoutbotonera=view.findViewById(R.id.issuebotonera);


        //listeners
        bsave.setOnClickListener(this);
        bshare.setOnClickListener(this);
        bdelete.setOnClickListener(this);
        bcamera.setOnClickListener(this);
        //si le clicamos sobre la imagen, se abre para mostrarla
        imageView.setOnClickListener(this);

        Bundle bundle=getArguments();
        if (bundle!=null)
            abonatnumber=bundle.getString(Constants.ARG_ABONAT_NUMBER);


        //it is not a managerFragment mode. Deshabilita la capa i la botonera
        if (!abonatnumber.isEmpty() && layoutbotonera!=null){
            layoutbotonera.setVisibility(View.GONE);
        }

        initPresenter(view);

        return view;
    }


    /**
     * Spinner data is loaded before reloadCurrentItem so that an issue type set while the data is
     * shown can be matched against the spinner entries.
     */
    public void initPresenter(View view) {
        // The first call builds the presenter and its button handler. Later calls, after the view
        // is recreated, keep the presenter and point the handler at the new view before re-running
        // its init.
        if (presenter==null)
        {
            presenter=new IssuePresenterImpl(this,getContext());
            botonera=new BotoneraHandler(view,presenter);
        }
        else
        {
            botonera.presenter=presenter;
            botonera.view=view;
            botonera.init();
        }

        //load the values of the spinner
        presenter.loadIssueTypeData();

        //set Fields with data on fragment. Force to paint
        reloadCurrentItem();
    }


    @Override
    public void setIssueTypeData(List<String> data) {
        // The same row layout is used for the closed spinner and its dropdown.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_item, data);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        spinnerIssueType.setAdapter(spinnerArrayAdapter);
    }

    @Override
    public String getObservaciones() {
        return textObservaciones.getText().toString();
    }

    @Override
    public String getIssueType() {
        return spinnerIssueType.getSelectedItem().toString();
    }

    @Override
    public void setObservaciones(String observaciones) {
        textObservaciones.setText(observaciones);
    }

    @Override
    public void setIssueType(String issue_type) {

        // Linear search using equals, where the first match is selected. For example, entries [A,
        // B, C] with "B" select index 1, and an unknown type leaves the selection as it was.
        for (int i=0;i<spinnerIssueType.getCount();i++){
            if(spinnerIssueType.getItemAtPosition(i).equals(issue_type)){
                spinnerIssueType.setSelection(i);
                break;
            }
        }


    }

    @Override
    public void setImage(String image_path) {

        Bitmap myBitmap=null;
        // An empty path clears the image with a null bitmap and shows the no-picture label.
        // Otherwise the label is hidden and the file decoded, which gives null for an unreadable
        // file.
        if (!image_path.isEmpty()) {

            textNoPicture.setVisibility(View.GONE);
            myBitmap = BitmapFactory.decodeFile(image_path);
        }
        else
            textNoPicture.setVisibility(View.VISIBLE);

        imageView.setImageBitmap(myBitmap);
    }

    @Override
    public void showMessageOk() {
        Toast.makeText(getActivity(), getResources().getString(R.string.lok), Toast.LENGTH_LONG).show();
    }


    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }


    @Override
    public void reloadCurrentItem(){

        // Does nothing until initPresenter has created the presenter; after that it repaints the
        // fields and the button states.
        if (presenter!=null) {
            presenter.showData();
            //pintar todo la bataria de botones
            botonera.enableDisableSuitableButtons();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bIssueDelete:
                presenter.delete();
                break;
            case R.id.bIssueSave:
                presenter.save();
                break;
            case R.id.bIssueShare:
                presenter.share();
                break;
            case R.id.bIssueCamera:
                startCamera(request_camera);
                break;
            // Tapping the photo goes through the presenter; this view's loadBigPicture(path) is
            // the method that opens the full picture.
            case R.id.imageViewIssue:
                presenter.loadBigPicture();
                break;

            default:
                break;
        }
    }


    /**
     * The request code passed in is reused for the permission request, so
     * onRequestPermissionsResult can continue to takePicture once access is granted.
     */
    public void startCamera(int request_camera){
        //Check permissions
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED)  {

            //Ask for camera permissions
            requestPermissions(new String[]{Manifest.permission.CAMERA},request_camera);

        }else {
            //open the camera; the result is processed in onActivityResult
            takePicture(request_camera);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == request_camera) {
            // Only the first result is checked, because a single permission is requested. An empty
            // array, as from a cancelled request, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //permisos concedidos
                takePicture(request_camera);
            } else {
                //sin permisos
                Toast.makeText(getContext(), getString(R.string.ocr_no_camera_permission), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void loadBigPicture(String path) {
        // Nothing opens while the image view has no drawable.
        if (imageView.getDrawable()!=null) {
            Intent intent = new Intent(getContext(), PictureViewActivity.class);
            intent.putExtra(Constants.ARG_PHOTO_PATH, path);
            startActivity(intent);
        }
    }




    @RequiresPermission(Manifest.permission.CAMERA)
    public void takePicture(int request_camera){

        // If no app can handle the capture intent, the method returns without any message.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
            // A fixed name means each capture overwrites the previous temporary file in the cache
            // directory.
            String tmp_picture="image.jpg";

            //we don't need permissions, saves to private app directory
            File cacheFile=new File(getContext().getCacheDir(),tmp_picture);
            mCurrentPhotoPath=cacheFile.getPath();

            // The authority string must match a FileProvider declared in the manifest, or
            // getUriForFile throws IllegalArgumentException.
            Uri photoURI = FileProvider.getUriForFile(getContext(), "edu.garvenex.fjsignes.comptalec",cacheFile);

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            // Started from the host activity with the request code, so the result comes back
            // through onActivityResult.
            getActivity().startActivityForResult(takePictureIntent, request_camera);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);



        // Only successful camera captures are handled; a cancelled capture leaves the current
        // image unchanged.
        if (requestCode == Constants.REQUEST_CAMERA_PHOTO_ISSUE && resultCode == Activity.RESULT_OK) {
            Bitmap photo = BitmapFactory.decodeFile(mCurrentPhotoPath);

            // A failed decode gives null, which skips saving. Otherwise the bitmap is shrunk to the
            // photo bounds before it is saved and shown.
            if(photo!=null) {

                //resize
                photo= Util.getResizedBitmap(photo,Constants.PHOTO_MAX_WIDTH,Constants.PHOTO_MAX_HEIGHT);
                presenter.saveImage(photo);

                //show
                imageView.setImageBitmap(photo);
                textNoPicture.setVisibility(View.GONE);
            }
        }

    }


}
