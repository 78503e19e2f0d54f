// Stand-in for the Appnext SDK (not served here): a banner is a solid box labelled with its
// network. A load succeeds when the placement id is set, and reports on the main looper.
package com.appnext.banners;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;

public class BannerView extends TextView {

    private String placementId;
    private BannerListener bannerListener;

    public BannerView(Context context) {
        super(context);
        setText("Appnext");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(229, 57, 53));
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerSize(BannerSize bannerSize) {
        setMinHeight((int) (bannerSize.height * getResources().getDisplayMetrics().density));
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public void loadAd(BannerAdRequest request) {
        final String id = placementId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (id != null && id.length() > 0) {
                bannerListener.onAdLoaded(id, AppnextAdCreativeType.STATIC);
            } else {
                bannerListener.onError(new AppnextError(AppnextError.NO_PLACEMENT_ID));
            }
        });
    }
}
