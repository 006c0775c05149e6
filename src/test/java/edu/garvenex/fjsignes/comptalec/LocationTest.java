/*
 * Checks the map tab for the current subscriber. The camera is centred on the meter at zoom 18,
 * the map view's first child lists markers and zoom as text, and a subscriber without coordinates
 * shows the no-map message instead. The map object is reached through getMapAsync, whose callback
 * stores it in a one-element array so the anonymous class can pass it out.
 */
package edu.garvenex.fjsignes.comptalec;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import edu.garvenex.fjsignes.comptalec.ui.main.MainActivity;
import edu.garvenex.fjsignes.comptalec.ui.read.LocationInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Test
    public void mapShowsMeterOfCurrentSubscriber() {
        MainActivity main = TestSupport.openMainScreen();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        TestSupport.idle();
        View tab = TestSupport.page(main, LocationInfoFragment.class);
        MapView mapView = (MapView) tab.findViewById(R.id.mapView);
        final GoogleMap[] map = new GoogleMap[1];
        mapView.getMapAsync(new OnMapReadyCallback() {
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        TestSupport.idle();
        // One line per marker as "number @ lat,lng", followed by a zoom line, so the text also
        // shows when the marker list is empty.
        TextView markers = (TextView) mapView.getChildAt(0);
        TextView noMap = (TextView) tab.findViewById(R.id.textViewNoMapInfo);

        CameraPosition camera = map[0].getCameraPosition();
        assertEquals(new LatLng(41.3851, 2.1734), camera.target);
        assertEquals(18f, camera.zoom, 0f);
        assertEquals("1001 @ 41.3851,2.1734\nzoom 18.0", markers.getText().toString());
        assertEquals(View.GONE, noMap.getVisibility());

        // Each next click advances the route by one subscriber, and the markers are redrawn for
        // it.
        tab.findViewById(R.id.imageButtonNext).performClick();
        TestSupport.idle();
        assertEquals("1002 @ 41.9302,2.2549\nzoom 18.0", markers.getText().toString());

        // The third subscriber, 1003, has no location: only the zoom line remains, and the visible
        // message names 1003.
        tab.findViewById(R.id.imageButtonNext).performClick();
        TestSupport.idle();
        assertEquals(main.getString(R.string.lnomapinfo, "1003"), noMap.getText().toString());
        assertEquals(View.VISIBLE, noMap.getVisibility());
        assertEquals("zoom 18.0", markers.getText().toString());
    }
}
