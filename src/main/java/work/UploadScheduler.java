package work;

import transport.EventContext;

/**
 * Schedules the upload of the events stored for a context.
 */
public interface UploadScheduler {
    void schedule(EventContext context, int attemptNumber);
}
