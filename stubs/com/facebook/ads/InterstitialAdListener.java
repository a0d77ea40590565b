// Stand-in for Facebook Audience Network, an ad service: no network, plain placeholders.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
