// Stand-in for Facebook Audience Network, an ad service: no network, plain placeholders.
// v is the native ad view; v.a its heights.
package com.facebook.ads;

public class v {
    public enum a { HEIGHT_300 }
}
