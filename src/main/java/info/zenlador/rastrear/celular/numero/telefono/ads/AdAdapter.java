package info.zenlador.rastrear.celular.numero.telefono.ads;

import android.app.Activity;
import android.view.View;

import info.zenlador.rastrear.celular.numero.telefono.listener.AdUnitListener;
import info.zenlador.rastrear.celular.numero.telefono.pojo.AdUnit;

/**
 * Base class for the per-network adapters. Subclasses call both listeners without null checks. The
 * loaded flag is set by banner callbacks, cleared by loadBanner and read by getView.
 */
public abstract class AdAdapter {

    public AdUnitListener interstitialListener = null;
    public AdUnitListener bannerListener = null;
    protected boolean loaded = false;

    public abstract void loadBanner(Activity context, AdUnit unit);

    public abstract void loadInterstitial(Activity context, AdUnit unit);

    public abstract View getView(AdUnit unit);

    public abstract void show(AdUnit unit);

}
