// Stand-in for the AdMob SDK (not served here): the events of a full-screen ad, under the names the
// app overrides.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    /** The ad was dismissed. */
    public void a() {
    }

    /** The ad showed its full-screen content. */
    public void c() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
