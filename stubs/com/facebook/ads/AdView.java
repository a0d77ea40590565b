// Stand-in for Facebook Audience Network, an ad service: no network, plain placeholders.
// The banner: a grey box marked "Ad".
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    // The placeholder shows as it is.
    public void loadAd() {
    }
}
