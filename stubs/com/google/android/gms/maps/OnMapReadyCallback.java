/*
 * Stand-in for Google Maps (play-services-maps) OnMapReadyCallback: the real map is drawn inside
 * Google Play services with Google's servers, which are absent here.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
