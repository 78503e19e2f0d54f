// Stand-in for the Audience Network SDK (not served here): an ad, as its callbacks name it.
package com.facebook.ads;

public interface Ad {
}
