// Stand-in for Facebook Audience Network, an ad service: no network, plain placeholders.
// The native ads' row: a grey box marked "Ad".
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class NativeAdScrollView extends TextView {
    public NativeAdScrollView(Context context, NativeAdsManager manager, NativeAdView.Type height) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        setMinHeight((int) (300 * context.getResources().getDisplayMetrics().density));
    }
}
