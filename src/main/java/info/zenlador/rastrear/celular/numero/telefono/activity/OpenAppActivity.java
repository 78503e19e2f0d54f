/*
 * Launch screen that tries to show an app open ad before revealing the controls that lead to
 * SplashActivity. onCreate starts loading a portrait ad, and on load the ad is stored and shown
 * through showAdIfReady. A load failure, a failure to show, a dismissal, or no ad being shown each
 * lead to showSplashScreen. That method fades out the splash image and, 1.5 seconds later, reveals
 * the accept button and texts. Accepting starts SplashActivity and finishes this activity.
 */
package info.zenlador.rastrear.celular.numero.telefono.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import info.zenlador.rastrear.celular.numero.telefono.R;

import java.util.Date;

public class OpenAppActivity extends AppCompatActivity {

    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback appOpenAdCallback;

    /**
     * Static, so the flag is shared by every instance in the process. It is set when the ad
     * appears and cleared on dismissal, which stops a second show from starting while one is on
     * screen.
     */
    private static boolean adShowing;

    /** Time at which the app open ad was loaded. */
    private long loadTime=0;

    private void showSplashScreen() {
        final AppCompatImageView splash = findViewById(R.id.splash_image);
        // After 1500 ms the hidden button and texts become visible and the image is removed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final Button acceptButton = findViewById(R.id.accept);
                final TextView privacyTextView = findViewById(R.id.privacy);
                final TextView openAppTextView = findViewById(R.id.textOpen2);
                acceptButton.setVisibility(View.VISIBLE);
                privacyTextView.setVisibility(View.VISIBLE);
                openAppTextView.setVisibility(View.VISIBLE);
                splash.setVisibility(View.GONE);
                acceptButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        openSplashActivity();
                    }
                });
            }
        }, 1500);
        // The fade-out starts as the delay is posted, so the fade and the 1500 ms wait overlap.
        final Animation shrink = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        splash.setAnimation(shrink);
    }

    private void openSplashActivity() {
        final Intent splashIntent = new Intent(this, SplashActivity.class);
        startActivity(splashIntent);
        finish();
    }

    public void showAdIfReady() {
        // With an ad already showing or none loaded, this skips straight to the splash screen.
        if (!adShowing && isAdLoaded()) {
            final FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Drops the shown ad, so isAdLoaded turns false and the same ad is not shown
                    // twice.
                    appOpenAd = null;
                    adShowing = false;
                    showSplashScreen();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    showSplashScreen();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    adShowing = true;
                }
            };
            appOpenAd.show(this, fullScreenContentCallback);
        } else
            showSplashScreen();
    }

    public boolean isAdLoaded() {
        return appOpenAd != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.openapp_activity);

        this.appOpenAdCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                System.out.println("ERROR OPEN AD");
                showSplashScreen();
            }

            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                // The qualified name is needed because the parameter shadows the field.
                OpenAppActivity.this.appOpenAd = appOpenAd;
                loadTime = (new Date()).getTime();
                System.out.println("LOAD OPEN AD");
                showAdIfReady();
            }
        };

        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(this, getResources().getString(R.string.admob_open_ad), request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, appOpenAdCallback);
    }
}
