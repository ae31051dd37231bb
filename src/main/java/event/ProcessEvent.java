package event;

/**
 * Posted by FFmpegProcessJob over the event bus. type: 1 finished, 3 error, 4 progress, 5 complete.
 */
public class ProcessEvent {
    public long jobId;
    public int type;
    public int progress;
    public String message;

    public ProcessEvent(long jobId, int type, int progress, String message) {
        this.jobId = jobId;
        this.type = type;
        this.progress = progress;
        this.message = message;
    }
}
