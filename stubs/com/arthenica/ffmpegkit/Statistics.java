// A local stand-in for com.arthenica.ffmpegkit.Statistics (FFmpegKit is not served here): one
// progress report of a running ffmpeg, read from its "-progress" output. Time is in milliseconds.
package com.arthenica.ffmpegkit;

public class Statistics {
    private final double time;

    public Statistics(double time) {
        this.time = time;
    }

    /** Output time reached so far, in milliseconds. */
    public double getTime() {
        return time;
    }
}
