// Stand-in for Facebook Audience Network, an ad service: no network, plain placeholders.
// x is the NativeAdsManager: loads answer at once.
package com.facebook.ads;

import android.content.Context;

public class x {
    private a listener;

    public x(Context context, String placementId, int count) {
    }

    // setListener
    public void a(a listener) {
        this.listener = listener;
    }

    // loadAds
    public void a(t.b flags) {
        if (listener != null) {
            listener.onAdsLoaded();
        }
    }

    public interface a {
        void onAdsLoaded();

        void onAdError(d adError);
    }
}
