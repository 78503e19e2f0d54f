// Stand-in for the StartApp SDK (not served here): keeps the app id of the last init.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    private static String appId;

    public static void init(Context context, String appId, boolean returnAds) {
        StartAppSDK.appId = appId;
    }

    /** Whether init was given a non-empty app id, which every load needs. */
    public static boolean isInitialized() {
        return appId != null && appId.length() > 0;
    }
}
