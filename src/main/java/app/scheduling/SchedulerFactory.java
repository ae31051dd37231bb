package app.scheduling;

import android.content.Context;

import config.SchedulingConfig;

import inject.Checks;
import inject.InstanceFactory;

import persistence.EventStorage;

import provider.InstanceProvider;

import work.UploadScheduler;

/**
 * Produces an UploadScheduler through SchedulerModule from context, storage, SchedulerConfig and config. The
 * module is called again on every get().
 */
public final class SchedulerFactory implements InstanceFactory<UploadScheduler> {
    private final InstanceProvider<Context> contextProvider;
    private final InstanceProvider<EventStorage> eventStoreProvider;
    private final InstanceProvider<com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig> schedulerConfigProvider;
    private final InstanceProvider<SchedulingConfig> configProvider;

    public SchedulerFactory(
            InstanceProvider<Context> contextProvider,
            InstanceProvider<EventStorage> eventStoreProvider,
            InstanceProvider<com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig> schedulerConfigProvider,
            InstanceProvider<SchedulingConfig> configProvider) {
        this.contextProvider = contextProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.schedulerConfigProvider = schedulerConfigProvider;
        this.configProvider = configProvider;
    }

    /**
     * Static entry point that only forwards to the constructor.
     */
    public static SchedulerFactory create(
            InstanceProvider<Context> contextProvider,
            InstanceProvider<EventStorage> eventStoreProvider,
            InstanceProvider<com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig> schedulerConfigProvider,
            InstanceProvider<SchedulingConfig> configProvider) {
        return new SchedulerFactory(
                contextProvider,
                eventStoreProvider,
                schedulerConfigProvider,
                configProvider);
    }

    /**
     * A null result from the module is rejected here with the non-null message, not passed on.
     */
    public static UploadScheduler provideScheduler(
            Context context, EventStorage eventStore,
            com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig schedulerConfig, SchedulingConfig config) {
        return Checks.checkNotNull(
                SchedulerModule.scheduler(context, eventStore, schedulerConfig, config),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public UploadScheduler get() {
        // Each provider is resolved once per call, in constructor order.
        return provideScheduler(
                contextProvider.get(),
                eventStoreProvider.get(),
                schedulerConfigProvider.get(),
                configProvider.get());
    }
}
