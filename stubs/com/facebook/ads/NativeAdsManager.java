// Stand-in for Facebook Audience Network, an ad service: no network, plain placeholders.
// Loads answer at once.
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager {
    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int count) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds(NativeAdBase.MediaCacheFlag flags) {
        if (listener != null) {
            listener.onAdsLoaded();
        }
    }

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }
}
