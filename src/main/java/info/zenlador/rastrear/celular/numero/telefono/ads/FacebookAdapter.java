/*
 * Connects the Facebook Audience Network SDK to the app's ad listeners, one AdUnit per load. Each
 * load method builds the ad for the unit's placement id, attaches its listener through the SDK's
 * load-config builder and passes that config to loadAd, so the listener applies to that request.
 * Banner load, failure and click events are relayed with the unit. So are interstitial load,
 * failure, click, display and dismissal. getView and show then serve whatever the latest load
 * produced, or report not-loaded.
 */
package info.zenlador.rastrear.celular.numero.telefono.ads;

import android.app.Activity;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;

import info.zenlador.rastrear.celular.numero.telefono.pojo.AdUnit;

public class FacebookAdapter extends AdAdapter {

    private AdView bannerView;
    private InterstitialAd interstitialAd;

    @Override
    public void loadBanner(final Activity context, final AdUnit unit) {
        loaded = false;
        // BANNER_HEIGHT_50 gives a banner 50 dp tall; a new view replaces any earlier one.
        bannerView = new AdView(context, unit.getPlacementId(), AdSize.BANNER_HEIGHT_50);
        // withAdListener binds the listener to this load config, and the built config is what
        // loadAd receives below.
        AdView.AdViewLoadConfig loadConfig = bannerView.buildLoadAdConfig()
                .withAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // The AdError detail is dropped; listeners only learn that this unit
                        // failed.
                        bannerListener.onBannerFailed(unit);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Set before notifying, so getView called from onBannerLoaded returns the
                        // view.
                        loaded = true;
                        bannerListener.onBannerLoaded(unit);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        bannerListener.onBannerClicked(unit);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                })
                .build();
        bannerView.loadAd(loadConfig);
    }

    @Override
    public void loadInterstitial(final Activity context, final AdUnit unit) {
        interstitialAd = new InterstitialAd(context, unit.getPlacementId());
        InterstitialAd.InterstitialLoadAdConfig loadConfig = interstitialAd.buildLoadAdConfig()
                .withAdListener(new InterstitialAdExtendedListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // In this adapter onInterstitialShowed comes from the display event, not
                        // from show().
                        interstitialListener.onInterstitialShowed(unit);
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        interstitialListener.onInterstitialClosed(unit);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        interstitialListener.onInterstitialFailed(unit);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        interstitialListener.onInterstitialLoaded(unit);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        interstitialListener.onInterstitialClicked(unit);
                    }

                    // The remaining overrides are required by the extended listener interface;
                    // impression, activity-destroyed and rewarded-ad events are not relayed.
                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialActivityDestroyed() {

                    }

                    @Override
                    public void onRewardedAdCompleted() {

                    }

                    @Override
                    public void onRewardedAdServerFailed() {

                    }

                    @Override
                    public void onRewardedAdServerSucceeded() {

                    }
                }).build();

        interstitialAd.loadAd(loadConfig);
    }

    @Override
    public View getView(final AdUnit unit) {
        // loadBanner clears this flag and only onAdLoaded sets it, so null means the latest banner
        // request is still pending or has failed.
        if (loaded) {
            bannerListener.onBannerShowed(unit);
            return bannerView;
        } else {
            bannerListener.onBannerNotLoaded(unit);
            return null;
        }
    }

    @Override
    public void show(final AdUnit unit) {
        // The null check lets show() run before loadInterstitial; in that case it falls through to
        // onInterstitialNotLoaded.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            // No showed report is made here; onInterstitialDisplayed sends it once the ad actually
            // appears.
            interstitialAd.show();
        } else {
            interstitialListener.onInterstitialNotLoaded(unit);
        }
    }

}
