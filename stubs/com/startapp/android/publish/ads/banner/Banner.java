// Stand-in for the StartApp SDK (not served here): a banner is a solid box labelled with its
// network. A load succeeds when StartAppSDK.init was given an app id, and reports on the main
// looper.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.StartAppSDK;

public class Banner extends TextView {

    private BannerListener bannerListener;

    public Banner(Context context) {
        super(context);
        setText("StartApp");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(142, 36, 170));
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public void loadAd() {
        final boolean valid = StartAppSDK.isInitialized();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (valid) {
                bannerListener.onReceiveAd(this);
            } else {
                bannerListener.onFailedToReceiveAd(this);
            }
        });
    }
}
