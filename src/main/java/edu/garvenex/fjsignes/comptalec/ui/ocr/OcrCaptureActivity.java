package edu.garvenex.fjsignes.comptalec.ui.ocr;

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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;

import java.io.File;

import edu.garvenex.fjsignes.comptalec.core_lib.util.Constants;
import edu.garvenex.fjsignes.comptalec.ui.util.Util;

/**
 * Takes a photo of the meter with the camera app and reads its text. The caller gets
 * CommonStatusCodes.SUCCESS with the text in the "String" extra, SUCCESS without data when there is
 * no photo (no permission, no camera app, cancelled, unreadable file), or CommonStatusCodes.ERROR
 * when the text recogniser is not operational.
 */
public class OcrCaptureActivity extends AppCompatActivity {

    /**
     * Fixed name: each capture overwrites the same file in the cache directory.
     */
    private static final String TMP_PICTURE = "ocr.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When recreated, the camera was already started and its result is still to come.
        if (savedInstanceState != null)
            return;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    Constants.REQUEST_HANDLE_CAMERA_PERM);
        } else {
            takePicture();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == Constants.REQUEST_HANDLE_CAMERA_PERM) {
            // An empty grantResults array, as when the request is cancelled, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                takePicture();
            else
                finishWithoutText();
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private File getPictureFile() {
        return new File(getCacheDir(), TMP_PICTURE);
    }

    private void takePicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) == null) {
            finishWithoutText();
            return;
        }

        File cacheFile = getPictureFile();
        // A photo left from an earlier capture must not be read as this one.
        cacheFile.delete();

        Uri photoURI = Util.getUriFromJPG(this, cacheFile.getPath());
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        startActivityForResult(takePictureIntent, Constants.RC_HANDLE_GMS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constants.RC_HANDLE_GMS) {
            if (resultCode == Activity.RESULT_OK)
                readPicture();
            else
                finishWithoutText();
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    private void readPicture() {
        Bitmap bitmap = decodePicture(getPictureFile().getPath());
        if (bitmap == null) {
            finishWithoutText();
            return;
        }

        TextRecognizer recognizer = new TextRecognizer.Builder(this).build();
        if (!recognizer.isOperational()) {
            recognizer.release();
            setResult(CommonStatusCodes.ERROR);
            finish();
            return;
        }

        SparseArray<TextBlock> blocks = recognizer.detect(new Frame.Builder().setBitmap(bitmap).build());
        recognizer.release();

        StringBuilder text = new StringBuilder();
        for (int i = 0; i < blocks.size(); i++) {
            if (i > 0)
                text.append("\n");
            text.append(blocks.valueAt(i).getValue());
        }

        Intent data = new Intent();
        data.putExtra("String", text.toString());
        setResult(CommonStatusCodes.SUCCESS, data);
        finish();
    }

    /**
     * Decodes the photo scaled to fit within OCR_IMAGE_WIDTH x OCR_IMAGE_HEIGHT, keeping its aspect.
     * Returns null when the file is missing or cannot be decoded.
     */
    private Bitmap decodePicture(String path) {
        if (!new File(path).isFile())
            return null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Subsample by powers of two while the image stays larger than the bounds.
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= Constants.OCR_IMAGE_WIDTH
                && options.outHeight / (sampleSize * 2) >= Constants.OCR_IMAGE_HEIGHT)
            sampleSize *= 2;

        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return Util.getResizedBitmap(bitmap, Constants.OCR_IMAGE_WIDTH, Constants.OCR_IMAGE_HEIGHT);
    }

    /**
     * No photo to read: the caller shows its "no text" message.
     */
    private void finishWithoutText() {
        setResult(CommonStatusCodes.SUCCESS);
        finish();
    }
}
