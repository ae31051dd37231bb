/*
 * Accepts events for sending and, on the given executor, looks up the backend named by the event's
 * context, lets it decorate the record, then stores the event and schedules upload work inside the
 * synchronization guard. Outcomes are reported through the callback, with null on success or the
 * exception that stopped the work. A missing backend is reported as an IllegalArgumentException
 * passed to the callback rather than thrown.
 */
package app.scheduling;

import com.google.android.datatransport.TransportScheduleCallback;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public class EventScheduler implements EventSink {
    /**
     * Log entries appear under TransportRuntime's name, not this class's.
     */
    private static final Logger logger = Logger.getLogger(TransportRuntime.class.getName());

    private final Executor executor;
    private final BackendRegistry backends;
    private final WorkScheduler scheduler;
    private final EventStore eventStore;
    private final SynchronizationGuard synchronizer;

    public EventScheduler(
            Executor executor,
            BackendRegistry backends,
            WorkScheduler scheduler,
            EventStore eventStore,
            SynchronizationGuard synchronizer) {
        this.executor = executor;
        this.backends = backends;
        this.scheduler = scheduler;
        this.eventStore = eventStore;
        this.synchronizer = synchronizer;
    }

    @Override
    public void send(TransportContext event, EventInternal record, TransportScheduleCallback callback) {
        executor.execute(
                () -> {
                    try {
                        // The backend is chosen by the name carried in the transport context.
                        TransportBackend backend = backends.get(event.getBackendName());
                        if (backend == null) {
                            String errorMsg = String.format("Transport backend '%s' is not registered", event.getBackendName());
                            logger.warning(errorMsg);
                            callback.onSchedule(new IllegalArgumentException(errorMsg));
                            return;
                        }
                        EventInternal decoratedRecord = backend.decorate(record);

                        // Persisting and scheduling run as one critical section under the guard;
                        // if either throws, the catch below reports it and the success callback is
                        // skipped.
                        synchronizer.runCriticalSection(() -> persistAndSchedule(event, decoratedRecord));

                        callback.onSchedule(null);
                    } catch (
                            Exception ex) {
                        // Any Exception from lookup, decoration or storage lands here, so failures
                        // reach the callback instead of the executor's thread.
                        logger.warning("Error scheduling event " + ex.getMessage());
                        callback.onSchedule(ex);
                    }
                });
    }

    /**
     * Returns null because runCriticalSection expects a unit of work that yields a value.
     */
    private Object persistAndSchedule(TransportContext event, EventInternal record) {
        // Storing comes first so the event exists before work is scheduled for it.
        eventStore.persist(event, record);
        scheduler.schedule(event, 1);
        return null;
    }
}
