/*
 * Shows the street address for the coordinates in the launching intent, and offers a button that
 * shares a link to the app's store listing. onCreate first calls setupActivity from the base class
 * with this layout and ad slot 3. It then reverse-geocodes the LAT and LONG extras through
 * getAddressFromLocation into the text view, wires the share button, shows the rating dialog and
 * calls startDelay last. The geocoding call blocks, and it runs on the thread that calls onCreate.
 */
package info.zenlador.rastrear.celular.numero.telefono.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import info.zenlador.rastrear.celular.numero.telefono.R;

import java.util.List;
import java.util.Locale;

public class FoundActivity extends BaseActivity {

    private int adPosition = 3;

    private TextView addressView;

    private Button shareButton;

    /**
     * Reverse-geocodes one point into a multi-line string by asking the Geocoder for at most one
     * match. Each address line of that match is appended, followed by a newline. Any failure is
     * caught and leaves the initial empty string as the result, including an empty result list
     * whose get(0) throws.
     */
    private String getAddressFromLocation(final double latitude, final double longitude) {
        String address = "";
        final Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        try {
            final List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
            if (addressList != null) {
                final Address fetchedAddress = addressList.get(0);
                final StringBuilder stringBuilder = new StringBuilder("");
                // getMaxAddressLineIndex is the last valid index, hence the <= bound. A value of
                // -1 means no lines, so the loop does not run and the result is an empty string.
                for (int i = 0; i <= fetchedAddress.getMaxAddressLineIndex(); i++) {
                    stringBuilder.append(fetchedAddress.getAddressLine(i));
                    stringBuilder.append("\n");
                }
                address = stringBuilder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(final Bundle savedInstances) {
        setupActivity(savedInstances, R.layout.activity_found, adPosition);

        this.addressView = findViewById(R.id.textViewAddress);
        // getDoubleExtra returns the default 0 for a missing extra, so without a fix the lookup is
        // for latitude 0, longitude 0. LocateActivity omits both extras when it has no location.
        addressView.setText(getAddressFromLocation(getIntent().getDoubleExtra("LAT", 0), getIntent().getDoubleExtra("LONG", 0)));

        this.shareButton = findViewById(R.id.buttonShare);
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // Share through the Facebook app if installed, otherwise open the web sharer
                try {
                    final String storeLink ="https://play.google.com/store/apps/details?id=" + getPackageName();
                    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, storeLink);
                    final PackageManager packageManager = getPackageManager();
                    // Lists every activity that accepts a plain-text send. The loop pins the
                    // intent to the first one whose lowercased package name starts with
                    // com.facebook.katana.
                    final List<ResolveInfo> activityList = packageManager.queryIntentActivities(shareIntent, 0);
                    boolean isShared = false;
                    for (final ResolveInfo app : activityList) {
                        if (app.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                            shareIntent.setPackage(app.activityInfo.packageName);
                            isShared = true;
                            break;
                        }
                    }
                    // When no such app was found, the web sharer page opens in a browser instead,
                    // with the store link appended as its u parameter.
                    if (!isShared) {
                        final String facebookLink = "https://www.facebook.com/sharer/sharer.php?u=" + storeLink;
                        final Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookLink));
                        startActivity(facebookIntent);
                    } else
                        startActivity(shareIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        showRateDialog();
        try {
            startDelay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
