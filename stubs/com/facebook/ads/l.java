// Stand-in for Facebook Audience Network, an ad service: no network, plain placeholders.
// l is an InterstitialAd: loads answer at once, and a shown ad closes at once.
package com.facebook.ads;

import android.content.Context;

public class l implements b {
    private o listener;
    private boolean loaded;

    public l(Context context, String placementId) {
    }

    // setAdListener
    public void a(o listener) {
        this.listener = listener;
    }

    // loadAd
    public void a() {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    // isAdLoaded
    public boolean b() {
        return loaded;
    }

    // show
    public void c() {
        loaded = false;
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        }
    }
}
