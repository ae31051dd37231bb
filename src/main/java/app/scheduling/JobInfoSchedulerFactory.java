/*
 * Supplies a SchedulerConfig built by JobInfoSchedulerModule.schedulerConfig from a Clock taken
 * from the provider, keeping nothing between calls.
 */
package app.scheduling;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;
import com.google.android.datatransport.runtime.time.Clock;

import javax.inject.Provider;

/**
 * Produces the SchedulerConfig from the scheduling config through JobInfoSchedulerModule, calling the module again
 * on every get().
 */
public final class JobInfoSchedulerFactory implements Factory<com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig> {
    /**
     * Provides the Clock that is passed to the module.
     */
    private final Provider<Clock> configProvider;

    public JobInfoSchedulerFactory(Provider<Clock> configProvider) {
        this.configProvider = configProvider;
    }

    public static JobInfoSchedulerFactory create(Provider<Clock> configProvider) {
        return new JobInfoSchedulerFactory(configProvider);
    }

    public static com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig provideSchedulerConfig(Clock config) {
        // A null result from the module fails here with a NullPointerException carrying this
        // message instead of being returned.
        return Preconditions.checkNotNull(JobInfoSchedulerModule.schedulerConfig(config), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig get() {
        // Fetches a Clock on each call, so the config follows whatever the provider returns at
        // that moment.
        return provideSchedulerConfig(configProvider.get());
    }
}
