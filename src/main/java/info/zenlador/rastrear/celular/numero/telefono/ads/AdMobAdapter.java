/*
 * Connects the Google Mobile Ads SDK to the app's ad listeners for one AdUnit at a time.
 * loadBanner builds an AdView and loadInterstitial builds an InterstitialAd for the unit's
 * placement id. Their SDK callbacks are relayed to bannerListener and interstitialListener with
 * the same unit. getView and show later hand out the banner or display the interstitial, or report
 * that nothing is loaded. Each load replaces the view or ad held before it, so only the latest
 * request is served.
 */
package info.zenlador.rastrear.celular.numero.telefono.ads;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import info.zenlador.rastrear.celular.numero.telefono.pojo.AdUnit;

public class AdMobAdapter extends AdAdapter {

    /**
     * Holds the most recent banner; getView returns it once that banner's onAdLoaded has fired.
     */
    private AdView bannerView;
    private InterstitialAd interstitialAd;

    @Override
    public void loadBanner(final Activity context, final AdUnit unit) {
        loaded = false;
        bannerView = new AdView(context);
        // AdSize.BANNER is the SDK's standard 320x50 dp banner.
        bannerView.setAdSize(AdSize.BANNER);
        bannerView.setAdUnitId(unit.getPlacementId());
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                bannerListener.onBannerClosed(unit);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                bannerListener.onBannerFailed(unit);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                // An impression reports onBannerShowed on its own, apart from the report getView
                // makes when it hands out the view.
                bannerListener.onBannerShowed(unit);
            }

            @Override
            public void onAdLeftApplication() {
                // Leaving the app is not relayed; the override only calls through to the base
                // listener.
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The flag is set before notifying, so a listener that calls getView from
                // onBannerLoaded gets the view rather than null.
                loaded = true;
                bannerListener.onBannerLoaded(unit);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Opening the ad is relayed as a click, the same report that onAdClicked makes.
                bannerListener.onBannerClicked(unit);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                bannerListener.onBannerClicked(unit);
            }
        });
        AdRequest.Builder builder = new AdRequest.Builder();
        // Only the banner request marks this fixed device as a test device, not the interstitial
        // request.
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest request = builder.build();
        bannerView.loadAd(request);
    }

    @Override
    public void loadInterstitial(final Activity context, final AdUnit unit) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(unit.getPlacementId());
        // This request carries no options, unlike the banner request.
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialListener.onInterstitialClosed(unit);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                interstitialListener.onInterstitialFailed(unit);
            }

            @Override
            public void onAdLoaded() {
                interstitialListener.onInterstitialLoaded(unit);
            }

            @Override
            public void onAdClicked() {
                interstitialListener.onInterstitialClicked(unit);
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
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            // Reported as soon as show() is called, since this adapter relays no display callback
            // for interstitials.
            interstitialListener.onInterstitialShowed(unit);
        } else {
            interstitialListener.onInterstitialNotLoaded(unit);
        }
    }

}
