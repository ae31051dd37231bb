// A local stand-in for com.arthenica.ffmpegkit.SessionState (FFmpegKit is not served here).
package com.arthenica.ffmpegkit;

public enum SessionState {
    CREATED, RUNNING, FAILED, COMPLETED
}
