/*
 * Robolectric tests for FoundActivity cover three things: the address shown for the LAT and LONG
 * extras, the two routes of the share button, and the rate dialog and how its answer is
 * remembered. The device lookup is replaced by a Geocoder shadow. Its static fields are set by
 * address() before start() builds the screen, and the shadow records the coordinates the screen
 * asked for. start() comes from MainActivityTest and idles the main looper, so work the screen
 * posts while it is created has already run when start() returns.
 */
package info.zenlador.rastrear.celular.numero.telefono.activity;

import static info.zenlador.rastrear.celular.numero.telefono.activity.MainActivityTest.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.widget.TextView;

import info.zenlador.rastrear.celular.numero.telefono.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Listing DeviceGeocoder here makes every Geocoder created in this class's tests answer through
 * its getFromLocation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FoundActivityTest.DeviceGeocoder.class)
public class FoundActivityTest {

    /** The device's geocoder: the matches set by the test, or a failing lookup when null. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * The field is static because Robolectric, not the test, creates the shadow instance. A
         * value stays until the next address() call replaces it.
         */
        static List<Address> matches;
        /**
         * Holds the latitude and longitude of the last lookup, so a test can check that the screen
         * passed the extras on unchanged.
         */
        static double[] asked;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            asked = new double[]{latitude, longitude};
            // A null list stands for a device whose geocoder has no service. Throwing IOException
            // lets the test check that the screen then shows an empty address instead of failing.
            if (matches == null) {
                throw new IOException("Service not available");
            }
            return matches;
        }
    }

    /**
     * Starts the screen at 40.5, -3.5 with no config, with the given geocoder result, and returns
     * the address text the screen shows.
     */
    private static String address(List<Address> matches) {
        DeviceGeocoder.matches = matches;
        Intent intent = new Intent().putExtra("LAT", 40.5).putExtra("LONG", -3.5);
        return ((TextView) start(FoundActivity.class, intent, null).findViewById(R.id.textViewAddress)).getText().toString();
    }

    @Test
    public void showsTheLinesOfTheFirstMatchAndNothingWithoutOne() {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "Calle Mayor 1");
        address.setAddressLine(1, "28013 Madrid");
        // The two lines of the single match are expected to be joined with each line followed by a
        // newline, so the text ends in a newline.
        assertEquals("Calle Mayor 1\n28013 Madrid\n", address(Collections.singletonList(address)));
        // A delta of 0 asks for exact equality of the coordinates passed to the lookup.
        assertArrayEquals(new double[]{40.5, -3.5}, DeviceGeocoder.asked, 0);
        // An empty match list and a failing lookup (null makes the shadow throw) both leave the
        // address text empty.
        assertEquals("", address(Collections.emptyList()));
        assertEquals("", address(null));
    }

    @Test
    public void sharesTheStoreLinkThroughTheFacebookAppOrItsWebSharer() {
        FoundActivity activity = start(FoundActivity.class, new Intent(), null);
        String storeLink = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        // Nothing resolves ACTION_SEND for text/plain yet, so the click falls back to the web
        // sharer URL with the store link appended unencoded.
        activity.findViewById(R.id.buttonShare).performClick();
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + storeLink,
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Registering a resolver in package com.facebook.katana makes the same click target that
        // package directly, with the bare store link as EXTRA_TEXT.
        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.packageName = "com.facebook.katana";
        facebook.activityInfo.name = "com.facebook.katana.ShareActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), facebook);
        activity.findViewById(R.id.buttonShare).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.katana", share.getPackage());
        assertEquals(storeLink, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theRateDialogShowsUntilOkStoresTheFlagAndOpensTheStore() {
        FoundActivity activity = start(FoundActivity.class, new Intent(), null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Cancelling closes the dialog without starting anything and without storing the flag, so
        // the next start shows a new dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        activity = start(FoundActivity.class, new Intent(), null);
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting opens the market link and stores app_rate as false in the preferences named
        // after app_name.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(RuntimeEnvironment.getApplication()
                .getSharedPreferences(activity.getString(R.string.app_name), 0).getBoolean("app_rate", true));

        // With the flag stored, a third start shows no dialog, so the latest dialog is still the
        // one accepted above.
        start(FoundActivity.class, new Intent(), null);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
