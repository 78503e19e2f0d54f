/*
 * Connects the StartApp SDK to the app's ad listeners. Both load methods first initialise the SDK
 * with the unit's placement id as its app id and turn off the splash ad, then build a Banner or a
 * StartAppAd. Banner callbacks and interstitial load results are relayed as they arrive.
 * Interstitial display, click and hide events are wired only when show() runs, through the
 * listener passed to showAd.
 */
package info.zenlador.rastrear.celular.numero.telefono.ads;

import android.app.Activity;
import android.view.View;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import info.zenlador.rastrear.celular.numero.telefono.pojo.AdUnit;

public class StartAppAdapter extends AdAdapter {

    private Banner banner;
    private StartAppAd startAppAd;

    @Override
    public void loadBanner(final Activity context, final AdUnit unit) {
        loaded = false;
        // The placement id serves as the SDK app id; the last argument is true for banners and
        // false in loadInterstitial.
        StartAppSDK.init(context, unit.getPlacementId(), true);
        // Repeated in each load method so the splash ad stays off whichever load runs first.
        StartAppAd.disableSplash();
        banner = new Banner(context);
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
                // Set before notifying, so getView called from onBannerLoaded returns the banner.
                loaded = true;
                bannerListener.onBannerLoaded(unit);
            }

            @Override
            public void onFailedToReceiveAd(View view) {
                // The banner view argument is ignored; only the unit is reported.
                bannerListener.onBannerFailed(unit);
            }

            @Override
            public void onClick(View view) {
                bannerListener.onBannerClicked(unit);
            }
        });
        // Banner clicks come through onClick; no impression callback is relayed, so getView alone
        // reports onBannerShowed.
        banner.loadAd();
    }

    @Override
    public void loadInterstitial(final Activity context, final AdUnit unit) {
        StartAppSDK.init(context, unit.getPlacementId(), false);
        StartAppAd.disableSplash();
        startAppAd = new StartAppAd(context);
        // Only load success and failure are observed here; isReady in show() decides whether the
        // ad is served.
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                interstitialListener.onInterstitialLoaded(unit);
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                interstitialListener.onInterstitialFailed(unit);
            }
        });
    }

    @Override
    public View getView(final AdUnit unit) {
        // loadBanner clears the flag, so only a banner that has loaded is returned.
        if (loaded) {
            bannerListener.onBannerShowed(unit);
            return banner;
        } else {
            bannerListener.onBannerNotLoaded(unit);
            return null;
        }
    }

    @Override
    public void show(final AdUnit unit) {
        // The null check lets show() run before loadInterstitial; it then falls through to
        // onInterstitialNotLoaded.
        // Display events arrive through the listener passed here, so onInterstitialShowed fires
        // when the ad is displayed.
        if (startAppAd != null && startAppAd.isReady()) {
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    interstitialListener.onInterstitialClosed(unit);
                }

                @Override
                public void adDisplayed(Ad ad) {
                    interstitialListener.onInterstitialShowed(unit);
                }

                @Override
                public void adClicked(Ad ad) {
                    interstitialListener.onInterstitialClicked(unit);
                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    // An ad that was ready but failed to appear is reported as failed, not as not
                    // loaded.
                    interstitialListener.onInterstitialFailed(unit);
                }
            });
        } else {
            interstitialListener.onInterstitialNotLoaded(unit);
        }
    }

}
