/*
 * Turns ffmpeg output lines into a progress value by reading the time=HH:mm:ss stamp and scaling
 * it against the total duration. The stored value only rises, so a line without a stamp or with an
 * earlier one returns the last value.
 */
package app.media2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProgressParser {
    private long totalDuration;
    private int progress;
    private SimpleDateFormat timeFormat;

    public ProgressParser(long duration) {
        totalDuration = duration;
        progress = 0;

        timeFormat = new SimpleDateFormat("HH:mm:ss");
    }

    private int timeToProgress(Date time) {
        // Only hours, minutes and seconds are read, so fractions of a second are dropped.
        long secs = time.getHours() * 3600 + time.getMinutes() * 60 + time.getSeconds();
        // Seconds times 100000 treats totalDuration as milliseconds and yields a percent: 30 s of
        // a 60000 ms duration gives 50.
        return (totalDuration > 0) ? (int) ((secs * 100000) / totalDuration) : 0;
    }

    public int parseProgress(String text) {
        Pattern regex = Pattern.compile("time=([0-9]{2}:[0-9]{2}:[0-9]{2})");
        Matcher m = regex.matcher(text);
        if (m.find()) {
            try {
                Date time = timeFormat.parse(m.group(1));
                int p = timeToProgress(time);
                if (p > progress) {
                    progress = p;
                }
                // Caps the value when the stamp runs past totalDuration.
                if (progress > 100) {
                    progress = 100;
                }
            } catch (ParseException e) {
                // ignore progress
            }
        }
        return progress;
    }
}
