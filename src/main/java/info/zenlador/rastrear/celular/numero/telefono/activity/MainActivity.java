/*
 * Start screen whose button leads to LocateActivity once location access is allowed. On API 23 and
 * above, a tap checks the fine location permission. If it is granted the flow continues; if not,
 * the app asks for it, after a rationale snackbar when the system suggests one, using request code
 * 155. onRequestPermissionsResult completes the same path. Continuing means showing a loaded
 * interstitial, whose closing opens LocateActivity through onInterstitialClosed, or opening
 * LocateActivity directly.
 */
package info.zenlador.rastrear.celular.numero.telefono.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import info.zenlador.rastrear.celular.numero.telefono.R;
import info.zenlador.rastrear.celular.numero.telefono.pojo.AdUnit;

public class MainActivity extends BaseActivity {

    private int adPosition = 1;

    private void requestLocationPermission() {
        try {
            // Runtime permissions start at API 23, which is the first level above LOLLIPOP_MR1.
            // Older devices grant them at install, so the flow goes straight on.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                final String[] permissions = new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                };
                // Only fine location decides here, although the request below asks for both
                // permissions.
                if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                    if (hasLoadedInterstitial())
                        showLoadedInterstitial();
                    else
                        openLocateActivity();
                } else if (shouldShowRequestPermissionRationale(permissions[0])) {
                    final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.no_permissions), Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction(android.R.string.ok, new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(MainActivity.this, permissions, 155);
                        }
                    });
                    snackbar.show();
                } else
                    ActivityCompat.requestPermissions(this, permissions, 155);
            } else {
                if (hasLoadedInterstitial())
                    showLoadedInterstitial();
                else
                    openLocateActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openLocateActivity() {
        // Forwards the base class's appConfigKey under APP_C_KEY.
        startActivity(new Intent(getApplicationContext(), LocateActivity.class).putExtra("APP_C_KEY", appConfigKey));
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstances) {
        setupActivity(savedInstances, R.layout.activity_main, adPosition);

        final Button locateButton = findViewById(R.id.buttonLocate);
        locateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                requestLocationPermission();
            }
        });
        try {
            startDelay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInterstitialClosed(final AdUnit adUnit) {
        super.onInterstitialClosed(adUnit);
        // Reloads the ad unit for a later tap, then opens the locate screen as a direct tap would.
        loadInterstitial(adUnit);
        openLocateActivity();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 155 is the request code used by both requestPermissions calls.
        if (requestCode == 155) {
            try {
                // Only the first result, for fine location, is read. An empty grantResults array
                // makes this index throw, and the catch then shows a long toast and closes the
                // screen.
                final boolean isAccessPermissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (isAccessPermissionGranted) {
                    if (hasLoadedInterstitial())
                        showLoadedInterstitial();
                    else
                        openLocateActivity();
                } else
                    Toast.makeText(getApplicationContext(), getString(R.string.no_permissions), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), getString(R.string.no_permissions), Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
}
