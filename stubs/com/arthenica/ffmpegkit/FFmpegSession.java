// A local stand-in for com.arthenica.ffmpegkit.FFmpegSession (FFmpegKit is not served here): the
// record of one ffmpeg run made by FFmpegKit.execute.
package com.arthenica.ffmpegkit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpegSession {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final long sessionId = NEXT_ID.getAndIncrement();
    private final String[] arguments;
    private final List<Statistics> statistics = new ArrayList<>();
    private final StringBuilder output = new StringBuilder();
    private volatile SessionState state = SessionState.CREATED;
    private volatile ReturnCode returnCode;
    private volatile String failStackTrace;
    private long startTime;
    private long endTime;

    FFmpegSession(String[] arguments) {
        this.arguments = arguments;
    }

    public long getSessionId() {
        return sessionId;
    }

    public String[] getArguments() {
        return arguments;
    }

    public String getCommand() {
        return FFmpegKitConfig.argumentsToString(arguments);
    }

    public SessionState getState() {
        return state;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public String getFailStackTrace() {
        return failStackTrace;
    }

    public synchronized String getOutput() {
        return output.toString();
    }

    public synchronized List<Statistics> getStatistics() {
        return new ArrayList<>(statistics);
    }

    public synchronized Statistics getLastReceivedStatistics() {
        return statistics.isEmpty() ? null : statistics.get(statistics.size() - 1);
    }

    /** Run time in milliseconds. */
    public long getDuration() {
        return endTime - startTime;
    }

    void started() {
        startTime = System.currentTimeMillis();
        state = SessionState.RUNNING;
    }

    void completed(int rc) {
        endTime = System.currentTimeMillis();
        returnCode = new ReturnCode(rc);
        state = SessionState.COMPLETED;
    }

    void failed(Throwable t) {
        endTime = System.currentTimeMillis();
        java.io.StringWriter sw = new java.io.StringWriter();
        t.printStackTrace(new java.io.PrintWriter(sw));
        failStackTrace = sw.toString();
        state = SessionState.FAILED;
    }

    synchronized void addStatistics(Statistics s) {
        statistics.add(s);
    }

    synchronized void appendOutput(String line) {
        output.append(line).append('\n');
    }
}
