// Stand-in for the support library's ActivityCompat (obfuscated as a).
package android.support.v4.app;

import android.app.Activity;
import android.os.Build;

public class a {
    // requestPermissions
    public static void a(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
