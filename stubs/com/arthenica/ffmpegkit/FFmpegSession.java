// A local stand-in for com.arthenica.ffmpegkit.FFmpegSession (FFmpegKit is not served here): the
// record of one ffmpeg run made by FFmpegKit.execute.
package com.arthenica.ffmpegkit;

public class FFmpegSession {
    private volatile SessionState state = SessionState.CREATED;
    private volatile ReturnCode returnCode;
    private volatile String failStackTrace;

    public SessionState getState() {
        return state;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public String getFailStackTrace() {
        return failStackTrace;
    }

    void started() {
        state = SessionState.RUNNING;
    }

    void completed(int rc) {
        returnCode = new ReturnCode(rc);
        state = SessionState.COMPLETED;
    }

    void failed(Throwable t) {
        java.io.StringWriter sw = new java.io.StringWriter();
        t.printStackTrace(new java.io.PrintWriter(sw));
        failStackTrace = sw.toString();
        state = SessionState.FAILED;
    }
}
