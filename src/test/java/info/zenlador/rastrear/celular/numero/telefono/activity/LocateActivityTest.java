/*
 * Robolectric tests for LocateActivity, run against a shadow LocationManager. They check which fix
 * the map shows, what happens with no provider or without Play services, and how the Locate button
 * hands the current fix to FoundActivity. setUpDevice grants location and enables both providers.
 * Each test then sets last known fixes or simulates new ones before or after start(). The map is
 * read through the TextView that is the MapView's first child; its text holds the marker position
 * and camera the screen set.
 */
package info.zenlador.rastrear.celular.numero.telefono.activity;

import static info.zenlador.rastrear.celular.numero.telefono.ConfigServer.withOrders;
import static info.zenlador.rastrear.celular.numero.telefono.activity.MainActivityTest.grantLocation;
import static info.zenlador.rastrear.celular.numero.telefono.activity.MainActivityTest.logged;
import static info.zenlador.rastrear.celular.numero.telefono.activity.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;

import info.zenlador.rastrear.celular.numero.telefono.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocateActivityTest {

    private ShadowLocationManager locationManager;

    @Before
    public void setUpDevice() {
        // grantLocation comes from MainActivityTest and grants fine and coarse location, so the
        // screen can read fixes in every test.
        grantLocation();
        locationManager = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
        // Both providers start enabled; warnsWithNoProviderAndLeavesWithoutPlayServices turns them
        // off again.
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /**
     * Registers a package named com.google.android.gms.
     * warnsWithNoProviderAndLeavesWithoutPlayServices removes it again to show that the screen
     * shows a dialog and finishes without it.
     */
    private static void installPlayServices() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
    }

    private static Location fix(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /**
     * The expected text has the form "Phone Located @ lat, long" and then a line "camera lat, long
     * zoom 12.0".
     */
    private static String map(LocateActivity activity) {
        MapView mapView = activity.findViewById(R.id.mapView);
        return ((TextView) mapView.getChildAt(0)).getText().toString();
    }

    @Test
    public void showsThePhoneAtItsLastFixPreferringGpsAndMovesToTheFirstNewFix() {
        installPlayServices();
        // With only a network fix, that fix is shown: 1.0, 2.0.
        locationManager.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 1, 2));
        LocateActivity networkOnly = start(LocateActivity.class, new Intent(), null);
        assertEquals("Phone Located @ 1.0, 2.0\ncamera 1.0, 2.0 zoom 12.0", map(networkOnly));

        // Once a GPS fix also exists, it wins over the network fix, so 40.5, -3.5 is shown instead
        // of 1.0, 2.0.
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 40.5, -3.5));
        LocateActivity activity = start(LocateActivity.class, new Intent(), null);
        assertEquals("Phone Located @ 40.5, -3.5\ncamera 40.5, -3.5 zoom 12.0", map(activity));

        // simulateLocation delivers a new fix to the registered listeners. After the idle, the map
        // has moved to 10, 20 and no listener remains, so the screen stops listening after the
        // first update.
        locationManager.simulateLocation(fix(LocationManager.GPS_PROVIDER, 10, 20));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Phone Located @ 10.0, 20.0\ncamera 10.0, 20.0 zoom 12.0", map(activity));
        assertTrue(locationManager.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void warnsWithNoProviderAndLeavesWithoutPlayServices() {
        installPlayServices();
        // With both providers off, the screen shows a snackbar with error_location_provider and
        // stays open.
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        LocateActivity activity = start(LocateActivity.class, new Intent(), null);
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.error_location_provider), snackbar.getText().toString());
        assertFalse(activity.isFinishing());

        // Once the Play services package is removed, a newly started screen shows a dialog and
        // finishes.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.google.android.gms");
        activity = start(LocateActivity.class, new Intent(), null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void locateShowsALoadedInterstitialThenOpensFoundWithTheLatestFix() throws Exception {
        installPlayServices();
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 40.5, -3.5));
        // No banner rows; the interstitial order fills only the third row, with unit 13, which
        // MainActivityTest pairs with STARTAPP.
        String config = withOrders("[]", "[[], [], [13]]");
        LocateActivity activity = start(LocateActivity.class, new Intent(), config);
        activity.findViewById(R.id.buttonLocate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After one idle, the StartApp interstitial has logged its close and FoundActivity has
        // been started with the GPS fix and the same config under APP_C_KEY.
        assertTrue(logged("On AdUnit Closed", "INTERSTITIAL CLOSED STARTAPP - CLOSED"));
        Intent found = shadowOf(activity).getNextStartedActivity();
        assertEquals(FoundActivity.class.getName(), found.getComponent().getClassName());
        assertEquals(40.5, found.getDoubleExtra("LAT", 0), 0);
        assertEquals(-3.5, found.getDoubleExtra("LONG", 0), 0);
        assertEquals(config, found.getStringExtra("APP_C_KEY"));

        // With no last fix and no config, the click still opens FoundActivity, but without a LAT
        // extra.
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        activity = start(LocateActivity.class, new Intent(), null);
        activity.findViewById(R.id.buttonLocate).performClick();
        found = shadowOf(activity).getNextStartedActivity();
        assertEquals(FoundActivity.class.getName(), found.getComponent().getClassName());
        assertFalse(found.hasExtra("LAT"));

        // A fix that arrives after start is carried by the next click: LAT becomes 10.
        locationManager.simulateLocation(fix(LocationManager.GPS_PROVIDER, 10, 20));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.buttonLocate).performClick();
        assertEquals(10, shadowOf(activity).getNextStartedActivity().getDoubleExtra("LAT", 0), 0);
    }
}
