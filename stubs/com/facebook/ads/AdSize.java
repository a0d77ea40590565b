// Stand-in for Facebook Audience Network, an ad service: no network, plain placeholders.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
