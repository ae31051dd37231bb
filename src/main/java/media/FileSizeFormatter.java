package media;

import app.media2.DurationFormatter;

/**
 * Formats a byte count for display, e.g. 3355443 as "3.2 MB" (DurationFormatter.formatAmount).
 */
public class FileSizeFormatter {

    public static String format(long bytes) {
        return DurationFormatter.formatAmount(bytes);
    }
}
