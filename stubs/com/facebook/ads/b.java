// Stand-in for Facebook Audience Network, an ad service: no network, plain placeholders.
// b is an Ad.
package com.facebook.ads;

public interface b {
}
