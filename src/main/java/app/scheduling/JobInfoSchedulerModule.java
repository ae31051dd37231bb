package app.scheduling;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.time.Clock;

public final class JobInfoSchedulerModule {
    private JobInfoSchedulerModule() {
    }

    /**
     * The default upload delays and job constraints, measured against the given clock.
     */
    static SchedulerConfig schedulerConfig(Clock config) {
        return SchedulerConfig.getDefault(config);
    }
}
