// Stand-in for the AdMob SDK (not served here): the ad event callbacks, under the names the app
// overrides.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** The ad was closed. */
    public void A() {
    }

    /** The ad made an impression. */
    public void H() {
    }

    /** The user left the app from the ad. */
    public void L() {
    }

    /** The ad loaded. */
    public void O() {
    }

    /** The ad opened over the app. */
    public void P() {
    }

    /** The ad was clicked. */
    public void o() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
