// Stand-in for the AdMob SDK (not served here): an ad request, built as the app builds it.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /** The stand-in serves every device alike. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
