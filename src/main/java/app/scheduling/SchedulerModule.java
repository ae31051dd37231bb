package app.scheduling;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.util.PriorityMapping;

public final class SchedulerModule {
    private SchedulerModule() {
    }

    /**
     * A WorkScheduler that hands each upload to the JobScheduler as transport-runtime's upload
     * job, one job per backend, delayed and constrained as the SchedulerConfig says. The storage
     * keeps no next-call times, so the delay counts from the clock's now.
     */
    static WorkScheduler scheduler(Context context, EventStore eventStore, SchedulerConfig config, Clock clock) {
        return new WorkScheduler() {
            @Override
            public void schedule(TransportContext eventContext, int attemptNumber) {
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                JobInfo.Builder builder = config.configureJob(
                        new JobInfo.Builder(eventContext.getBackendName().hashCode(), new ComponentName(context, JobInfoSchedulerService.class)),
                        Priority.DEFAULT, clock.getTime(), attemptNumber);
                PersistableBundle extras = new PersistableBundle();
                extras.putInt("attemptNumber", attemptNumber);
                extras.putString("backendName", eventContext.getBackendName());
                extras.putInt("priority", PriorityMapping.toInt(Priority.DEFAULT));
                jobScheduler.schedule(builder.setExtras(extras).build());
            }

            /**
             * Schedules as the two-argument form does; that form never skips a job, so force
             * changes nothing.
             */
            @Override
            public void schedule(TransportContext eventContext, int attemptNumber, boolean force) {
                schedule(eventContext, attemptNumber);
            }
        };
    }
}
