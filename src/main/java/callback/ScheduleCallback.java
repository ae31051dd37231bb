package callback;

import com.google.android.datatransport.TransportScheduleCallback;

/**
 * Receives the outcome of scheduling an event: null on success, otherwise the error.
 */
public interface ScheduleCallback extends TransportScheduleCallback {
}
