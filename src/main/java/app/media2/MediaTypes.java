package app.media2;

public class MediaTypes {
    /**
     * The result includes the dot, for example ".mp3"; it is null when the path has no dot.
     */
    public static String getFileExtension(String path) {
        int i = path.lastIndexOf('.');
        return i == -1 ? null : path.substring(i);
    }

    public static int getFormatCode(String path) {
        if (path == null) return 30;
        // With no dot the whole path is compared. Codes: mp3 0, m4a 1, aac 2, mp4 3, flac 10, and
        // anything else or a null path 30.
        String ext = path.substring(path.lastIndexOf('.') + 1);
        if (ext.equalsIgnoreCase("mp3")) {
            return 0;
        } else if (ext.equalsIgnoreCase("m4a")) {
            return 1;
        } else if (ext.equalsIgnoreCase("aac")) {
            return 2;
        } else if (ext.equalsIgnoreCase("mp4")) {
            return 3;
        } else {
            return ext.equalsIgnoreCase("flac") ? 10 : 30;
        }
    }
}
