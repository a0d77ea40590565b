/*
 * Asks the Context whether this process's own pid and uid hold a named permission.
 */
package unnamed;

import android.content.Context;
import android.os.Process;

public class PermissionHelper {
    // PERMISSION_GRANTED or PERMISSION_DENIED for this app.
    public static int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
