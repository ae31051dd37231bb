package event;

/**
 * Priorities for the jobs queued on the application's JobManager.
 */
public class JobPriorities {
    public static final int DEFAULT = 1;
}
