// Stand-in for Facebook Audience Network, an ad service: no network, plain placeholders.
package com.facebook.ads;

public class NativeAdBase {
    public enum MediaCacheFlag { ALL }
}
