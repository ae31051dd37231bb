/*
 * Holds one media record: path, size, title, MIME type, duration and timestamp. Records are
 * compared by path.
 */
package app.mediadb;

public class Media {

    public String path;
    public long size;
    public String title;
    public String mimeType;
    public long duration;
    public long timestamp;

    public Media(){

    }

    /**
     * Returns true for the same object or an equal path. this.path must not be null.
     */
    public boolean isSameMedia(Media media){
        if (media == null){
            return false;
        }
        if (this == media){
            return true;
        }
        return path.equals(media.path);
    }

    /**
     * Same check as isSameMedia: identity or an equal path.
     */
    public boolean isSameMediaPath(Media media){
        if (media == null){
            return false;
        }
        if (this == media){
            return true;
        }
        return path.equals(media.path);
    }
}
