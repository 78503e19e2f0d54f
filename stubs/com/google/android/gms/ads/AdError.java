// Stand-in for the AdMob SDK (not served here): an error code with its message.
package com.google.android.gms.ads;

public class AdError {

    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
