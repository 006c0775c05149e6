/*
 * Stand-in for Google Maps (play-services-maps) GoogleMap: keeps the markers and the camera it is
 * given and asks its MapView to show them as plain text. No map tiles are drawn.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final MapView mapView;
    private final List<Marker> markers = new ArrayList<>();
    // Starting camera before any moveCamera call.
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void clear() {
        markers.clear();
        mapView.refresh();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getTitle());
        markers.add(marker);
        mapView.refresh();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        mapView.refresh();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    List<Marker> getMarkers() {
        return markers;
    }
}
