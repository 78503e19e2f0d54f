/*
 * Callback contract for banner and interstitial ad events. For each format, an implementer gets
 * one call per loaded, not-loaded, failed, shown, clicked or closed event, along with the AdUnit
 * the event concerns.
 */
package info.zenlador.rastrear.celular.numero.telefono.listener;

import info.zenlador.rastrear.celular.numero.telefono.pojo.AdUnit;

public interface AdUnitListener {

    void onInterstitialNotLoaded(AdUnit adUnit);

    void onInterstitialClicked(AdUnit adUnit);

    void onBannerFailed(AdUnit adUnit);

    void onBannerShowed(AdUnit adUnit);

    void onInterstitialFailed(AdUnit adUnit);

    void onBannerNotLoaded(AdUnit adUnit);

    void onInterstitialLoaded(AdUnit adUnit);

    void onInterstitialClosed(AdUnit adUnit);

    void onBannerClicked(AdUnit adUnit);

    void onBannerLoaded(AdUnit adUnit);

    void onInterstitialShowed(AdUnit adUnit);

    void onBannerClosed(AdUnit adUnit);

}
