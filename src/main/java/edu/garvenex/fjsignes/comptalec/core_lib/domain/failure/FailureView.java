/*
 * Screen callbacks the failure presenter uses: GPS loading state, coordinate and accuracy display,
 * permission and settings prompts, picture loading and the empty-report message.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.domain.failure;

public interface FailureView {

    void showLoadingGPSLocation();

    void hideLoadingGPSLocation();

    void showLongitude(String longiutde_value);

    void showLatitude(String latitude_value);

    void showSettingsAlert();

    void requestPermissions();

    void loadBigPicture(String tmp_picture);

    void setCheckGPSEnabled(boolean b);

    void setAccuracy(String accuracy);

    void showMessageNoInfoToSend();

}
