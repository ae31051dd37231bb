/*
 * Supplies a WorkScheduler for the transport runtime. The four providers are resolved only inside
 * get(), in the order context, store, config, clock, and their results go straight to the static
 * provideScheduler, which calls SchedulerModule.scheduler and checks the result for null. create
 * is a static form of the constructor.
 */
package app.scheduling;

import android.content.Context;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.time.Clock;

import javax.inject.Provider;

/**
 * Produces a WorkScheduler through SchedulerModule from context, storage, SchedulerConfig and config. The
 * module is called again on every get().
 */
public final class SchedulerFactory implements Factory<WorkScheduler> {
    private final Provider<Context> contextProvider;
    private final Provider<EventStore> eventStoreProvider;
    private final Provider<com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig> schedulerConfigProvider;
    /**
     * Supplies the Clock given to the module as its last argument.
     */
    private final Provider<Clock> configProvider;

    public SchedulerFactory(
            Provider<Context> contextProvider,
            Provider<EventStore> eventStoreProvider,
            Provider<com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig> schedulerConfigProvider,
            Provider<Clock> configProvider) {
        this.contextProvider = contextProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.schedulerConfigProvider = schedulerConfigProvider;
        this.configProvider = configProvider;
    }

    public static SchedulerFactory create(
            Provider<Context> contextProvider,
            Provider<EventStore> eventStoreProvider,
            Provider<com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig> schedulerConfigProvider,
            Provider<Clock> configProvider) {
        return new SchedulerFactory(
                contextProvider,
                eventStoreProvider,
                schedulerConfigProvider,
                configProvider);
    }

    /**
     * Static so it can be called without a factory instance; a null from the module throws
     * NullPointerException with the message below rather than being returned.
     */
    public static WorkScheduler provideScheduler(
            Context context, EventStore eventStore,
            com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig schedulerConfig, Clock config) {
        return Preconditions.checkNotNull(
                SchedulerModule.scheduler(context, eventStore, schedulerConfig, config),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public WorkScheduler get() {
        // No instance is kept: each call fetches from all four providers and returns whatever the
        // module builds from them.
        return provideScheduler(
                contextProvider.get(),
                eventStoreProvider.get(),
                schedulerConfigProvider.get(),
                configProvider.get());
    }
}
