// Stand-in for Facebook Audience Network, an ad service: no network, plain placeholders.
// o is an InterstitialAdListener.
package com.facebook.ads;

public interface o {
    void onAdLoaded(b ad);

    void onError(b ad, d adError);

    void onInterstitialDisplayed(b ad);

    void onInterstitialDismissed(b ad);

    void onAdClicked(b ad);

    void onLoggingImpression(b ad);
}
