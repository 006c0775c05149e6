package edu.garvenex.fjsignes.comptalec.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import edu.garvenex.fjsignes.comptalec.R;
import edu.garvenex.fjsignes.comptalec.core_lib.util.Constants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers shared by the screens and presenters.
 */
public class Util {

    public static String getCurrentDateTimeString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Offers an e-mail to "to" through a chooser, with the picture attached when there is one.
     */
    public static void sendEmail(Context context, Uri image, String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (image != null) {
            intent.putExtra(Intent.EXTRA_STREAM, image);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.text_share_with)));
    }

    /**
     * A bare file name lives in the private issuepictures directory; a full path is taken as it is.
     */
    public static Uri getUriFromJPG(Context context, String image) {
        File file = new File(image);
        if (!file.isAbsolute())
            file = new File(context.getDir(Constants.DIRECTORY_ISSUE_PHOTO, Context.MODE_PRIVATE), image);
        return FileProvider.getUriForFile(context, "edu.garvenex.fjsignes.comptalec", file);
    }

    /**
     * Shrinks the bitmap to fit within maxWidth x maxHeight, keeping its aspect ratio. A bitmap
     * that already fits, or null, is returned as it is.
     */
    public static Bitmap getResizedBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null || (bitmap.getWidth() <= maxWidth && bitmap.getHeight() <= maxHeight))
            return bitmap;
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Enables or disables the button and greys its icon while it is disabled.
     */
    public static void setImageButtonEnabled(Context context, boolean enabled, ImageButton item, int iconResId) {
        item.setEnabled(enabled);
        Drawable icon = ContextCompat.getDrawable(context, iconResId).mutate();
        icon.setAlpha(enabled ? 255 : 80);
        item.setImageDrawable(icon);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Returns the first number in the recognised text that is not lower than the last reading,
     * without leading zeros, or "" when there is none.
     */
    public static String sanitizeRead(String ocrText, String lastRead) {
        long last = 0;
        try {
            last = Long.parseLong(lastRead.trim());
        } catch (Exception e) {
        }
        Matcher matcher = Pattern.compile("\\d+").matcher(ocrText == null ? "" : ocrText);
        while (matcher.find()) {
            String digits = matcher.group();
            if (digits.length() <= 9 && Long.parseLong(digits) >= last)
                return Long.toString(Long.parseLong(digits));
        }
        return "";
    }
}
