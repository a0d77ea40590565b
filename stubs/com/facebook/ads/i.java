// Stand-in for Facebook Audience Network, an ad service: no network, plain placeholders.
// i is the banner AdView: a grey box marked "Ad".
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class i extends TextView {
    public i(Context context, String placementId, h adSize) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    // loadAd: the placeholder shows as it is.
    public void a() {
    }
}
