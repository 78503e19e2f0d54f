// Stand-in for the Appnext SDK (not served here): why an ad failed.
package com.appnext.core;

public class AppnextError {

    public static final String NO_PLACEMENT_ID = "No placement id";

    public final String message;

    public AppnextError(String message) {
        this.message = message;
    }
}
