package backends;

import transport.EventRecord;

/**
 * A transport backend; it may add its own data to an event before the event is stored.
 */
public interface Backend {
    EventRecord decorate(EventRecord record);
}
