package app.media2;

import java.util.Locale;

/**
 * Turns a time in milliseconds into text.
 */
public class TimeFormatter {

    /**
     * Full time code with milliseconds, e.g. 62500 as "00:01:02.500". ffmpeg reads it as given,
     * so the cut commands use it for -ss and -to.
     */
    public static String format(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d.%03d",
                seconds / 3600, (seconds / 60) % 60, seconds % 60, ms % 1000);
    }

    /**
     * Short player time, e.g. 62500 as "01:02", and 3723000 as "1:02:03" once an hour is reached.
     */
    public static String formatTime(long ms) {
        long seconds = ms / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
