package app.scheduling;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

/**
 * Accepts events for a backend; the outcome reaches the caller through the callback.
 */
public interface EventSink {
    void send(TransportContext event, EventInternal record, TransportScheduleCallback callback);
}
