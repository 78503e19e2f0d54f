// Stand-in for the Appnext SDK (not served here): a banner request with the default settings.
package com.appnext.banners;

public class BannerAdRequest {
}
