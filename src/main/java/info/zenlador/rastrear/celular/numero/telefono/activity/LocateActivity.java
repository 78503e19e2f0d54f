/*
 * Shows the device's current position on a map and passes it on to FoundActivity. onCreate starts
 * the MapView and requests the map asynchronously, checks Play services, then registers one
 * listener on the enabled network and GPS providers and seeds lastLocation from their last known
 * fixes. The map can become ready before or after a fix arrives, so both orders are handled.
 * showLocationOnMap does nothing while googleMap is null, and onMapReady draws any lastLocation
 * already held. The MapView receives the pause, resume and destroy lifecycle calls from this
 * activity.
 */
package info.zenlador.rastrear.celular.numero.telefono.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;

import info.zenlador.rastrear.celular.numero.telefono.R;
import info.zenlador.rastrear.celular.numero.telefono.pojo.AdUnit;

/**
 * Suppresses lint's permission check for the location and my-location calls. MainActivity opens
 * this screen only after fine location is granted, or on API levels below 23.
 */
@SuppressLint("MissingPermission")
public class LocateActivity extends BaseActivity implements OnMapReadyCallback {

    private int adPosition = 2;

    private GoogleMap googleMap;

    private MapView mapView;

    private LocationManager locationManager;

    /**
     * Seeded from getLastKnownLocation at startup and replaced by the fix delivered to the
     * listener. This value is what goes to FoundActivity.
     */
    private Location lastLocation;

    private Button locateButton;

    /**
     * Clears earlier markers so only one is shown, then centres the camera on the point at zoom
     * 12.
     */
    private void showLocationOnMap(final Location location) {
        if (googleMap != null) {
            googleMap.clear();
            final LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            googleMap.addMarker(new MarkerOptions().position(latLng)
                    .title("Phone Located"));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
        }
    }

    /**
     * Keeps the first non-null fix, draws it and unregisters itself. Both providers are registered
     * with this same listener, so after one delivered fix no further updates arrive from either.
     */
    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(final Location location) {
            if (location != null) {
                lastLocation = location;
                showLocationOnMap(location);
                locationManager.removeUpdates(locationListener);
            }
        }

        @Override
        public void onStatusChanged(final String provider, final int status, final Bundle extras) {

        }

        @Override
        public void onProviderEnabled(final String provider) {

        }

        @Override
        public void onProviderDisabled(final String provider) {

        }
    };

    /**
     * Forwards the config key. The coordinates are added only when a fix exists, and otherwise
     * FoundActivity reads 0, 0.
     */
    private void openFoundActivity() {
        final Intent foundIntent = new Intent(getApplicationContext(), FoundActivity.class);
        foundIntent.putExtra("APP_C_KEY", appConfigKey);
        if (lastLocation != null) {
            foundIntent.putExtra("LAT", lastLocation.getLatitude());
            foundIntent.putExtra("LONG", lastLocation.getLongitude());
        }
        startActivity(foundIntent);
    }

    /**
     * Needs locationManager to be set already. Each enabled provider reports every 5000 ms or
     * every 10 m of movement. A cached GPS fix replaces the network one: with a network fix cached
     * and GPS enabled but nothing cached, the network fix is kept. When neither provider is
     * enabled, an indefinite snackbar reports it and nothing is registered.
     */
    private void requestLocationUpdates() {
        final boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        final boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!isGpsEnabled && !isNetworkEnabled) {
            Snackbar.make(mapView, R.string.error_location_provider, Snackbar.LENGTH_INDEFINITE).show();
        } else {
            if (isNetworkEnabled) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 10, locationListener);
                lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            Location gpsLocation = null;
            if (isGpsEnabled) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, locationListener);
                gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (gpsLocation != null)
                lastLocation = gpsLocation;
        }
        // In the no-provider case lastLocation is normally still null here, so nothing is drawn.
        if (lastLocation != null)
            showLocationOnMap(lastLocation);
    }

    /**
     * On a Play services error, shows the error dialog and finishes. googleMap is set only in
     * onMapReady, so the map settings below apply only if that has already run; onMapReady then
     * applies them itself.
     */
    private void checkPlayServices() {
        final int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (errorCode != ConnectionResult.SUCCESS) {
            final Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(errorCode, this, -1);
            errorDialog.show();
            finish();
        } else {
            // In onCreate this usually runs before getMapAsync has delivered the map, so these
            // settings mostly come from onMapReady.
            if (googleMap != null) {
                googleMap.setMyLocationEnabled(true);
                googleMap.getUiSettings().setZoomControlsEnabled(true);
                googleMap.getUiSettings().setCompassEnabled(true);
            }
        }
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.googleMap = googleMap;
        // The map settings are repeated here because onMapReady is the first point at which
        // googleMap exists.
        googleMap.setMyLocationEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setCompassEnabled(true);
        if (lastLocation != null)
            showLocationOnMap(lastLocation);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(final Bundle savedInstances) {
        setupActivity(savedInstances, R.layout.activity_locate, adPosition);

        this.locateButton = findViewById(R.id.buttonLocate);
        locateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // A loaded interstitial delays navigation until it closes. onInterstitialClosed
                // then opens FoundActivity.
                if (hasLoadedInterstitial())
                    showLoadedInterstitial();
                else
                    openFoundActivity();
            }
        });

        this.mapView = findViewById(R.id.mapView);
        mapView.onCreate(savedInstances);
        mapView.getMapAsync(this);
        // Must be assigned before requestLocationUpdates, which calls it at once.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        checkPlayServices();
        requestLocationUpdates();
        try {
            startDelay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInterstitialClosed(final AdUnit adUnit) {
        super.onInterstitialClosed(adUnit);
        // Reloads the same ad unit so a later tap can show a fresh interstitial. It then continues
        // to FoundActivity as a direct tap would.
        loadInterstitial(adUnit);
        openFoundActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }
}
