/*
 * Drives the failure-report screen. It gets a fresh GPS fix, shows it on a FailureView, and emails
 * the report with an optional picture and a map link. getLocation must run first, because it
 * creates locManager, which the start, enable check, update and remove paths all use. Fixes arrive
 * through locListener into updateLocation, which accepts them only while GPS is on and only if
 * they are under 30 seconds old. It stops listening once the accuracy drops below
 * Constants.GPS_ACCURACY_METERS or the count of accepted fixes reaches Constants.GPS_MAX_COLLECTS.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.domain.failure;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import edu.garvenex.fjsignes.comptalec.R;
import edu.garvenex.fjsignes.comptalec.core_lib.util.Constants;
import edu.garvenex.fjsignes.comptalec.ui.util.Util;

import java.io.File;
import java.text.MessageFormat;
import java.util.Locale;

public class FailurePresenterImpl implements FailurePresenter {

    FailureView view;
    Context context;
    private LocationManager locManager;
    private Location lastLocation;
    private int attempts_number = 0;
    /**
     * A provider being enabled or disabled re-checks the last stored fix, so a disabled GPS stops
     * any display; status changes are ignored.
     */
    private LocationListener locListener = new LocationListener() {

        public void onLocationChanged(Location loc) {
            updateLocation(loc);
        }

        public void onProviderEnabled(String provider) {
            updateLocation();
        }

        public void onProviderDisabled(String provider) {
            updateLocation();
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    public FailurePresenterImpl(FailureView failureView, Context context) {
        this.view = failureView;
        this.context = context;
    }


    /**
     * The && short-circuits, so when GPS is off only the settings alert appears and permission is
     * not checked. A minimum time and distance of 0 ask for every fix the provider produces.
     */
    @SuppressLint("MissingPermission")
    public void startRequestingLocation() {
        if (isGPSEnabled() && hasGotPositionPermission()) {
            view.showLoadingGPSLocation();
            locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locListener);
        }

    }

    /**
     * Below API 23 the permission is granted at install time, so the result is true. Otherwise a
     * missing grant makes the view ask for it and returns false, and location must then be started
     * again.
     */
    public boolean hasGotPositionPermission() {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= 23) {
            // Marshmallow+
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                result = false;
                view.requestPermissions();
            }
        }
        return result;
    }

    /**
     * Shows the settings alert as a side effect when the GPS provider is off.
     */
    public boolean isGPSEnabled() {
        boolean result = true;
        if (!locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            view.showSettingsAlert();
            result = false;
        }
        return result;
    }

    /**
     * Only subject, content, latitude and the image are checked for emptiness, and the three
     * strings must be non-null. A non-empty latitude appends, for example, "\n" + GOOGLE_MAPS_LINK
     * + "41.1234567,2.1234567&t=k&z=" + zoom + "\n" + the accuracy label + " 4m".
     */
    public void sendEmail(Uri imageUri, String destination_email, String subject, final String content, String latitude, String longitude, String accuracy) {

        if (subject.isEmpty() && content.isEmpty() && latitude.isEmpty() && imageUri==null) {
            view.showMessageNoInfoToSend();
            return;
        }
        String defaultContent = content;
        if (!latitude.isEmpty())
            defaultContent += "\n" + Constants.GOOGLE_MAPS_LINK + latitude + "," + longitude + "&t=k&z=" + Constants.GOOGLE_MAPS_ZOOM + "\n" + context.getResources().getString(R.string.lfailureaccuracy) + accuracy;

        Util.sendEmail(context,imageUri,destination_email,subject,defaultContent);

    }

    /**
     * A fix counts as fresh for 30 seconds. From API 17 the age uses the elapsed-realtime clock
     * (30 s = 30,000,000,000 ns), which does not move when the wall clock is changed. Older
     * devices compare wall-clock milliseconds.
     */
    private boolean validLocation(Location location) {
        if (location == null) {
            return false;
        } else {
            // Validem amb 30 segons d'espera
            if (Build.VERSION.SDK_INT < 17) {
                return System.currentTimeMillis() - location.getTime() < 1000 * 30;
            } else {
                return SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos() < 1000000000L * 30;
            }
        }
    }

    /**
     * An accuracy below 0.01 m is shown as unknown ("?") and one above 99 as "99+". Otherwise it
     * is rounded to whole metres with a width of 2, so 4.6 becomes " 5m" and 12.3 becomes "12m".
     */
    private String getAccuracy(Location location) {
        float accuracy = location.getAccuracy();
        if (accuracy < 0.01) {
            return "?";
        } else
            return (accuracy > 99) ? "99+" : String.format(Locale.US, "%2.0fm", accuracy);
    }

    /**
     * Locale.US keeps a dot as the decimal separator on any device locale, with seven decimals, so
     * 41.3851 gives "41.3851000".
     */
    private String getLatitude(Location location) {
        return String.format(Locale.US, "%2.7f", location.getLatitude());
    }

    private String getLongitude(Location location) {
        return String.format(Locale.US, "%3.7f", location.getLongitude());
    }

    /**
     * Fills placeholders {0} and {1} of the given pattern with the latitude and longitude strings.
     */
    private String formatLocation(Location location, String format) {
        return MessageFormat.format(format, getLatitude(location), getLongitude(location));
    }

    public void updateLocation() {
        updateLocation(lastLocation);
    }

    /**
     * Needs locManager, so it may only be called after getLocation.
     */
    public void removeUpdates() {
        if (locListener != null)
            locManager.removeUpdates(locListener);
    }

    /**
     * A stale, null or GPS-off fix is dropped without changing lastLocation or the counter. Each
     * accepted fix, including one re-checked through updateLocation(), adds one attempt. A fix
     * that is not accurate enough keeps the listener running until the attempt limit is reached,
     * and then the current fix is shown whatever its accuracy.
     */
    private void updateLocation(Location location) {
        boolean location_ok = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (location_ok) {
            // A null fix counts as not fresh.
            location_ok = validLocation(location);
        }

        if (location_ok) {
            lastLocation = location;
            float accuracy = location.getAccuracy();
            attempts_number++;
            // Si la precisió no és inferior a 5 metres seguim esperant la localització
            // Si hem fet 25 intents ja donem la localització per bona
            if (accuracy < Constants.GPS_ACCURACY_METERS || attempts_number >= Constants.GPS_MAX_COLLECTS) {
                // Mostrem la latitud
                view.showLatitude(getLatitude(location));
                // Mostrem la longitud
                view.showLongitude(getLongitude(location));
                view.hideLoadingGPSLocation();
                view.setAccuracy(getAccuracy(location));
                //Eliminem el location manager
                locManager.removeUpdates(locListener);
                view.setCheckGPSEnabled(false);
            }
        }
    }

    /**
     * Hands the view the path of image.jpg in the app cache directory; whether the file exists is
     * not checked here.
     */
    public void loadBigPicture() {
        String tmp_picture = "image.jpg";
        File cacheFile = new File(context.getCacheDir(), tmp_picture);
        tmp_picture = cacheFile.getPath();
        view.loadBigPicture(tmp_picture);
    }

    /**
     * Resets the attempt counter so each request gets the full GPS_MAX_COLLECTS, then gets the
     * LocationManager before starting updates.
     */
    @Override
    public void getLocation() {
        attempts_number = 0;
        locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        startRequestingLocation();
    }
}
