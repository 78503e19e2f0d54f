package info.zenlador.rastrear.celular.numero.telefono.listener;

import info.zenlador.rastrear.celular.numero.telefono.pojo.AdUnit;

public interface AdUnitListener {

    void onInit(AdUnit adUnit);

    void onFailed(AdUnit adUnit);

    void onInterstitialLoaded(AdUnit adUnit);

    void onLoaded(AdUnit adUnit);

    void onNetworkError(AdUnit adUnit);

    void onPlaced(AdUnit adUnit);

    void onQueued(AdUnit adUnit);

    void onRetried(AdUnit adUnit);

    void onShowed(AdUnit adUnit);

    void onTimedOut(AdUnit adUnit);

    void onExpired(AdUnit adUnit);

    void onClosed(AdUnit adUnit);

}
