package app.scheduling;

import backends.BackendRegistry;

import inject.InstanceFactory;

import java.util.concurrent.Executor;

import persistence.EventStorage;

import provider.InstanceProvider;

import synchronization.SyncGuard;

import work.UploadScheduler;

/**
 * Builds a new EventScheduler on every get(); no instance is cached here.
 */
public final class EventSchedulerFactory implements InstanceFactory<EventScheduler> {
    private final InstanceProvider<Executor> executorProvider;
    private final InstanceProvider<BackendRegistry> backendsProvider;
    private final InstanceProvider<UploadScheduler> schedulerProvider;
    private final InstanceProvider<EventStorage> eventStoreProvider;
    private final InstanceProvider<SyncGuard> synchronizerProvider;

    /**
     * Keeps the providers unresolved, so dependencies are fetched only when get() is called.
     */
    public EventSchedulerFactory(InstanceProvider<Executor> executorProvider,
                                 InstanceProvider<BackendRegistry> backendsProvider,
                                 InstanceProvider<UploadScheduler> schedulerProvider,
                                 InstanceProvider<EventStorage> eventStoreProvider,
                                 InstanceProvider<SyncGuard> synchronizerProvider) {
        this.executorProvider = executorProvider;
        this.backendsProvider = backendsProvider;
        this.schedulerProvider = schedulerProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.synchronizerProvider = synchronizerProvider;
    }

    /**
     * Static entry point that only forwards to the constructor.
     */
    public static EventSchedulerFactory create(InstanceProvider<Executor> executorProvider,
                                               InstanceProvider<BackendRegistry> backendsProvider,
                                               InstanceProvider<UploadScheduler> schedulerProvider,
                                               InstanceProvider<EventStorage> eventStoreProvider,
                                               InstanceProvider<SyncGuard> synchronizerProvider) {
        return new EventSchedulerFactory(
                executorProvider,
                backendsProvider,
                schedulerProvider,
                eventStoreProvider,
                synchronizerProvider);
    }

    /**
     * Builds directly from resolved dependencies, with no providers involved. Argument order
     * matches EventScheduler's constructor.
     */
    public static EventScheduler newEventScheduler(Executor executor, BackendRegistry backends, UploadScheduler scheduler, EventStorage eventStore, SyncGuard synchronizer) {
        return new EventScheduler(executor, backends, scheduler, eventStore, synchronizer);
    }

    @Override
    public EventScheduler get() {
        // Asks each provider once per call, in constructor order.
        return newEventScheduler(executorProvider.get(), backendsProvider.get(), schedulerProvider.get(), eventStoreProvider.get(), synchronizerProvider.get());
    }
}
