// Stand-in for the StartApp SDK (not served here): an ad, as its callbacks name it.
package com.startapp.android.publish.adsCommon;

public interface Ad {
}
