/*
 * Builds and shows an alert dialog as a side effect of construction, listing five fields of a
 * VideoProperties. A field left unset shows as "null" through string concatenation, and the OK
 * button only dismisses the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

public class PropertiesDialog {
    // Shows the video's name, location, duration, size and resolution.
    public PropertiesDialog(Context context, VideoProperties properties) {
        new AlertDialog.Builder(context)
                .setTitle("Properties")
                .setMessage("Name: " + properties.getFileName()
                        + "\nLocation: " + properties.getLocation()
                        + "\nDuration: " + properties.getDuration()
                        + "\nSize: " + properties.getSize()
                        + "\nResolution: " + properties.getResolution())
                .setPositiveButton("OK", null)
                .show();
    }
}
