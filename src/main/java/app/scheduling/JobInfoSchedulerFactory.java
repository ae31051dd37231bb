package app.scheduling;

import config.SchedulingConfig;

import inject.Checks;
import inject.InstanceFactory;

import provider.InstanceProvider;

/**
 * Produces the SchedulerConfig from the scheduling config through JobInfoSchedulerModule, calling the module again
 * on every get().
 */
public final class JobInfoSchedulerFactory implements InstanceFactory<com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig> {
    private final InstanceProvider<SchedulingConfig> configProvider;

    public JobInfoSchedulerFactory(InstanceProvider<SchedulingConfig> configProvider) {
        this.configProvider = configProvider;
    }

    public static JobInfoSchedulerFactory create(InstanceProvider<SchedulingConfig> configProvider) {
        return new JobInfoSchedulerFactory(configProvider);
    }

    public static com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig provideSchedulerConfig(SchedulingConfig config) {
        // A null result from the module is rejected here with this message, not passed on.
        return Checks.checkNotNull(JobInfoSchedulerModule.schedulerConfig(config), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig get() {
        return provideSchedulerConfig(configProvider.get());
    }
}
