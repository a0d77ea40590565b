/*
 * Saves and reads playback positions in the private preferences file ResumePositions, keyed by the
 * video's full path. A renamed or moved file therefore reads 0, and a later save for the same path
 * overwrites the earlier one. apply writes in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class ResumePositionStore {
    private static final String PREFS_NAME = "ResumePositions";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // The stored position in ms, 0 when none.
    public static int getResumePositionByPath(Context context, String path) {
        return prefs(context).getInt(path, 0);
    }

    public static void setResumePositionByPath(Context context, VideoFileInfo videoInfo) {
        prefs(context).edit().putInt(videoInfo.getPath(), videoInfo.getResumePosition()).apply();
    }
}
