package app.scheduling;

import com.google.android.datatransport.TransportScheduleCallback;

import transport.EventContext;
import transport.EventRecord;

/**
 * Accepts events for a backend; the outcome reaches the caller through the callback.
 */
public interface EventSink {
    void send(EventContext event, EventRecord record, TransportScheduleCallback callback);
}
