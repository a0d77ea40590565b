package unnamed;

import java.util.Locale;

public class VideoUtils {
    // "mm:ss", or "hh:mm:ss" from an hour, as the player's loadVideo formats.
    public static String getFileDurationFormated(long ms) {
        long hours = ms / 3600000;
        long minutes = ms % 3600000 / 60000;
        long seconds = ms % 60000 / 1000;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    // A short size such as "1.5 MB".
    public static String getFileSize(long bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = 0;
        // 1023.95 and up would show as "1024.0": the next unit's "1.0" instead.
        while (size >= 1023.95 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit == 0 ? bytes + " B" : String.format(Locale.US, "%.1f %s", size, units[unit]);
    }
}
