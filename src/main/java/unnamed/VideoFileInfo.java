/*
 * Carries one video's details between screens. The folder list fills it from MediaStore and sends
 * lists of it as a Serializable intent extra.
 */
package unnamed;

import java.io.Serializable;

public class VideoFileInfo implements Serializable {
    private String fileName;
    private String path;
    private String folderPath;
    /**
     * Size in bytes and duration in ms, as the folder list reads them from MediaStore's _size and
     * duration columns.
     */
    private long size;
    private long duration;
    /**
     * Playback position in ms, saved per path by ResumePositionStore.
     */
    private int resumePosition;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getResumePosition() {
        return resumePosition;
    }

    public void setResumePosition(int resumePosition) {
        this.resumePosition = resumePosition;
    }
}
