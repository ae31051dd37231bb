// A local stand-in for com.arthenica.ffmpegkit.StatisticsCallback (FFmpegKit is not served here).
package com.arthenica.ffmpegkit;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}
