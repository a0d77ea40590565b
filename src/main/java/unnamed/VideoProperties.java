/*
 * Holds a video's details as ready-made display strings for PropertiesDialog, which prints them
 * unchanged. Nothing here formats or checks them, so callers set each field in its final form.
 */
package unnamed;

public class VideoProperties {
    private String fileName;
    private String location;
    private String duration;
    private String size;
    /**
     * Resolution is a single free-form string; no separate width or height is kept.
     */
    private String resolution;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }
}
