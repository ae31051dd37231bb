package jobs;

import com.zalvavio.videotomp3converter.job.Request;

/**
 * Hands the request built on an editor screen over to the process screen that opens next.
 */
public class JobManager {

    private static JobManager instance;

    private Request request;
    private int queueSize;

    public static synchronized JobManager getInstance() {
        if (instance == null) {
            instance = new JobManager();
        }
        return instance;
    }

    public synchronized void addRequest(Request request) {
        this.request = request;
        queueSize = 1;
    }

    public synchronized Request takeRequest() {
        return request;
    }

    public synchronized void setQueueSize(int queueSize) {
        this.queueSize = queueSize;
    }
}
