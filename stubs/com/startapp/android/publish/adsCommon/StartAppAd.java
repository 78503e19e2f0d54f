// Stand-in for the StartApp SDK (not served here): a load succeeds when StartAppSDK.init was given
// an app id; showing the ad displays and hides it at once. Events come on the main looper.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd implements Ad {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    public StartAppAd(Context context) {
    }

    /** The stand-in shows no splash ad, so there is nothing to turn off. */
    public static void disableSplash() {
    }

    public void loadAd(AdEventListener listener) {
        final boolean valid = StartAppSDK.isInitialized();
        handler.post(() -> {
            ready = valid;
            if (valid) {
                listener.onReceiveAd(this);
            } else {
                listener.onFailedToReceiveAd(this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(AdDisplayListener listener) {
        ready = false;
        handler.post(() -> {
            listener.adDisplayed(this);
            listener.adHidden(this);
        });
    }
}
