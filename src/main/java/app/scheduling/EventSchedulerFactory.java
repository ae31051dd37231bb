/*
 * Dependency-injection factory that builds a new EventScheduler on every get(), pulling each of
 * its five dependencies from its provider at that moment. create is a static form of the
 * constructor, and newEventScheduler is the plain constructor call that get() uses and that
 * callers can use directly. No instance is cached, so whether dependencies are shared depends on
 * what the providers return.
 */
package app.scheduling;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class EventSchedulerFactory implements Factory<EventScheduler> {
    /**
     * Providers are held unresolved; nothing is fetched until get() runs, so the factory can be
     * built before its dependencies exist.
     */
    private final Provider<Executor> executorProvider;
    private final Provider<BackendRegistry> backendsProvider;
    private final Provider<WorkScheduler> schedulerProvider;
    private final Provider<EventStore> eventStoreProvider;
    private final Provider<SynchronizationGuard> synchronizerProvider;

    public EventSchedulerFactory(Provider<Executor> executorProvider,
                                 Provider<BackendRegistry> backendsProvider,
                                 Provider<WorkScheduler> schedulerProvider,
                                 Provider<EventStore> eventStoreProvider,
                                 Provider<SynchronizationGuard> synchronizerProvider) {
        this.executorProvider = executorProvider;
        this.backendsProvider = backendsProvider;
        this.schedulerProvider = schedulerProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.synchronizerProvider = synchronizerProvider;
    }

    /**
     * Static entry point equivalent to calling the constructor.
     */
    public static EventSchedulerFactory create(Provider<Executor> executorProvider,
                                               Provider<BackendRegistry> backendsProvider,
                                               Provider<WorkScheduler> schedulerProvider,
                                               Provider<EventStore> eventStoreProvider,
                                               Provider<SynchronizationGuard> synchronizerProvider) {
        return new EventSchedulerFactory(
                executorProvider,
                backendsProvider,
                schedulerProvider,
                eventStoreProvider,
                synchronizerProvider);
    }

    public static EventScheduler newEventScheduler(Executor executor, BackendRegistry backends, WorkScheduler scheduler, EventStore eventStore, SynchronizationGuard synchronizer) {
        return new EventScheduler(executor, backends, scheduler, eventStore, synchronizer);
    }

    @Override
    public EventScheduler get() {
        // Each call asks all five providers in the order executor, backends, scheduler, store,
        // guard, and returns a distinct EventScheduler.
        return newEventScheduler(executorProvider.get(), backendsProvider.get(), schedulerProvider.get(), eventStoreProvider.get(), synchronizerProvider.get());
    }
}
