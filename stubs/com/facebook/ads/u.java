// Stand-in for Facebook Audience Network, an ad service: no network, plain placeholders.
// u is the native ad scroll view: a grey box marked "Ad".
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class u extends TextView {
    public u(Context context, x manager, v.a height) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        setMinHeight((int) (300 * context.getResources().getDisplayMetrics().density));
    }
}
