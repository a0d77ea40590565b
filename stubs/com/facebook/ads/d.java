// Stand-in for Facebook Audience Network, an ad service: no network, plain placeholders.
// d is an AdError.
package com.facebook.ads;

public class d {
}
