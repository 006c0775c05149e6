package edu.garvenex.fjsignes.comptalec.ui.read;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import edu.garvenex.fjsignes.comptalec.R;
import edu.garvenex.fjsignes.comptalec.core_lib.domain.read.LocationInfoPresenterImpl;
import edu.garvenex.fjsignes.comptalec.core_lib.domain.read.LocationInfoView;
import edu.garvenex.fjsignes.comptalec.core_lib.util.Constants;
import edu.garvenex.fjsignes.comptalec.ui.botonera.BotoneraHandler;

/**
 * The location tab: the current subscriber's meter on a map, with the navigation bar.
 */
public class LocationInfoFragment extends Fragment implements LocationInfoView, ReadFragmentBase, OnMapReadyCallback {

    private LocationInfoPresenterImpl presenter;
    private BotoneraHandler botonera;
    private MapView mapView;
    private GoogleMap map;
    private TextView textNoMapInfo;
    private String title, latitude, longitude;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location_info, container, false);
        textNoMapInfo = view.findViewById(R.id.textViewNoMapInfo);
        mapView = view.findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);

        if (presenter == null)
            presenter = new LocationInfoPresenterImpl(this);
        botonera = new BotoneraHandler(view, presenter);

        map = null;
        mapView.getMapAsync(this);
        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        presenter.onMapReady();
    }

    @Override
    public void reloadCurrentItem() {
        if (map != null)
            presenter.onMapReady();
        if (botonera != null)
            botonera.enableDisableSuitableButtons();
    }

    @Override
    public void setTitle(String data) {
        title = data;
    }

    @Override
    public void setLatitude(String data) {
        latitude = data;
    }

    @Override
    public void setLongitude(String data) {
        longitude = data;
    }

    @Override
    public void noMapInfo(String abonat) {
        map.clear();
        textNoMapInfo.setText(getString(R.string.lnomapinfo, abonat));
        textNoMapInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void showData() {
        textNoMapInfo.setVisibility(View.GONE);
        LatLng position = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        map.clear();
        map.addMarker(new MarkerOptions().position(position).title(title));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, Constants.GOOGLE_MAPS_DEFAULT_METER_ZOOM));
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        super.onDestroyView();
    }
}
