// Stand-in for Facebook Audience Network, an ad service: no network, plain placeholders.
// t is the native ad base; t.b the media cache flags.
package com.facebook.ads;

public class t {
    public enum b { ALL }
}
