/*
 * Holds one cut video record, keyed by fullPath. Its helpers compare records by path and read the
 * display name and the current file size from that path.
 */
package app.mediadb;

import java.io.File;

import app.media2.DurationFormatter;

public class CutVideo {

    public String fullPath;
    public String filename;
    public long timestamp;

    public CutVideo(){

    }

    /**
     * Returns true for the same object or an equal fullPath. this.fullPath must not be null.
     */
    public boolean isSameVideo(CutVideo cv){
        if (cv == null){
            return false;
        }
        if (this == cv){
            return true;
        }
        return fullPath.equals(cv.fullPath);
    }

    /**
     * Same check as isSameVideo: identity or an equal fullPath.
     */
    public boolean isSamePath(CutVideo cv){
        if (cv == null){
            return false;
        }
        if (this == cv){
            return true;
        }
        return fullPath.equals(cv.fullPath);
    }

    public String getDisplayName(){
        return DurationFormatter.getFileName(fullPath);
    }

    public long getFileSize(){
        // Reads the size from disk on each call. File.length returns 0 when no file exists at the
        // path.
        return  new File(fullPath).length();
    }
};
