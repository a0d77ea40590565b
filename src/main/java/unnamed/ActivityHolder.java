/*
 * Keeps one Activity reference in a static field that any code in the process can read or set.
 */
package unnamed;

import android.app.Activity;

public class ActivityHolder {
    public static Activity videoviewactivity;
}
