/*
 * Connects the Appnext SDK to the app's ad listeners. loadBanner builds a BannerView and
 * loadInterstitial builds an Interstitial, both keyed by the unit's placement id. Each SDK
 * callback is relayed to bannerListener or interstitialListener together with that unit. getView
 * hands out the banner only after it has loaded, and show displays the interstitial when the SDK
 * reports it loaded. Each load call replaces the view or ad held from the previous one.
 */
package info.zenlador.rastrear.celular.numero.telefono.ads;

import android.app.Activity;
import android.view.View;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

import info.zenlador.rastrear.celular.numero.telefono.pojo.AdUnit;

public class AppnextAdapter extends AdAdapter {

    private Interstitial interstitialAd;
    private BannerView bannerView;

    @Override
    public void loadBanner(final Activity context, final AdUnit unit) {
        loaded = false;
        bannerView = new BannerView(context);
        bannerView.setPlacementId(unit.getPlacementId());
        // BannerSize.BANNER selects the SDK's standard small banner format.
        bannerView.setBannerSize(BannerSize.BANNER);
        bannerView.setBannerListener(new BannerListener() {
            @Override
            public void adImpression() {
                super.adImpression();
                // Impressions report onBannerShowed independently of getView, which makes its own
                // report when it returns the view.
                bannerListener.onBannerShowed(unit);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                bannerListener.onBannerClicked(unit);
            }

            @Override
            public void onAdLoaded(String s, AppnextAdCreativeType appnextAdCreativeType) {
                super.onAdLoaded(s, appnextAdCreativeType);
                // Set before notifying, so a listener calling getView from onBannerLoaded receives
                // the view.
                loaded = true;
                bannerListener.onBannerLoaded(unit);
            }

            @Override
            public void onError(AppnextError appnextError) {
                super.onError(appnextError);
                // The AppnextError detail is dropped; listeners only learn that this unit failed.
                bannerListener.onBannerFailed(unit);
            }
        });
        // A default BannerAdRequest is sent with no extra options.
        bannerView.loadAd(new BannerAdRequest());
    }

    @Override
    public void loadInterstitial(final Activity context, final AdUnit unit) {
        // The placement id goes to the constructor here, whereas the banner takes it through a
        // setter.
        interstitialAd = new Interstitial(context, unit.getPlacementId());
        interstitialAd.loadAd();
        // The four callbacks map error, close, click and load onto the matching interstitial
        // listener events.
        interstitialAd.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String s) {
                // The error string is discarded, as in the banner path.
                interstitialListener.onInterstitialFailed(unit);
            }
        });

        interstitialAd.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                interstitialListener.onInterstitialClosed(unit);
            }
        });

        interstitialAd.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                interstitialListener.onInterstitialClicked(unit);
            }
        });

        interstitialAd.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String s, AppnextAdCreativeType appnextAdCreativeType) {
                // The creative type and the string argument are ignored; only the unit is passed
                // on.
                interstitialListener.onInterstitialLoaded(unit);
            }
        });
    }

    @Override
    public View getView(final AdUnit unit) {
        // loadBanner clears the flag, so only a banner that has loaded is returned.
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
        // The null check lets show() run before loadInterstitial; it then falls through to
        // onInterstitialNotLoaded.
        // onInterstitialShowed is reported right after showAd is requested, not on a display
        // callback.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.showAd();
            interstitialListener.onInterstitialShowed(unit);
        } else {
            interstitialListener.onInterstitialNotLoaded(unit);
        }
    }

}
