/*
 * Stand-in for Google Maps (play-services-maps) MapView: a FrameLayout holding one TextView that
 * lists its map's markers ("title @ lat,lng") and the camera zoom, instead of a drawn map.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {
    private final TextView textView;
    private final GoogleMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        map = new GoogleMap(this);
        refresh();
    }

    /**
     * The lifecycle methods do nothing in this stub, unlike the real MapView, which needs them
     * forwarded to load and draw the map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    void refresh() {
        StringBuilder text = new StringBuilder();
        for (Marker marker : map.getMarkers()) {
            LatLng position = marker.getPosition();
            text.append(marker.getTitle()).append(" @ ")
                    .append(position.latitude).append(',').append(position.longitude).append('\n');
        }
        text.append("zoom ").append(map.getCameraPosition().zoom);
        textView.setText(text.toString());
    }
}
