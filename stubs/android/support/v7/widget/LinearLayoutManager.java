// Stand-in for the support library's LinearLayoutManager: only the orientation is kept.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {
    final int orientation;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }
}
