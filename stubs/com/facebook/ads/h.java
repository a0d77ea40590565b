// Stand-in for Facebook Audience Network, an ad service: no network, plain placeholders.
// h is an AdSize; h.a the 50 dp banner.
package com.facebook.ads;

public class h {
    public static final h a = new h();
}
