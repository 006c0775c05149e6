/*
 * Operations the failure-report screen calls: getting and stopping a GPS fix, showing the large
 * picture, and emailing the report with coordinates.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.domain.failure;

import android.net.Uri;

public interface FailurePresenter {
    void startRequestingLocation();

    void sendEmail(Uri imageUri, String destination_email, String subject, String content, String latitude, String longitude, String accuracy);

    void updateLocation();

    void removeUpdates();

    void loadBigPicture();

    void getLocation();
}
