package app.media2;

import java.util.Locale;

/**
 * Display texts for the media lists and screens: durations, byte counts and file names.
 */
public class DurationFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * A duration in milliseconds as player time, e.g. 62500 as "01:02". The pickers keep the
     * MediaStore duration in the field they call dateAdded, so the rows format that field here.
     */
    public static String formatDate(long durationMs) {
        return TimeFormatter.formatTime(durationMs);
    }

    /**
     * A duration in milliseconds as player time, as formatDate does (a converted Media's duration).
     */
    public static String format(long durationMs) {
        return TimeFormatter.formatTime(durationMs);
    }

    /**
     * A byte count, e.g. 3355443 as "3.2 MB" and 512 as "512 B".
     */
    public static String formatAmount(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        double value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, UNITS[unit]);
    }

    /**
     * The last path segment, e.g. "/a/b/clip.mp4" as "clip.mp4".
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The file name without its extension, e.g. "/a/b/clip.mp4" as "clip".
     */
    public static String getNameWithoutExtension(String path) {
        String name = getFileName(path);
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The extension without its dot, e.g. "/a/b/clip.mp4" as "mp4"; "" when there is none.
     */
    public static String getExtension(String path) {
        String name = getFileName(path);
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot + 1) : "";
    }
}
