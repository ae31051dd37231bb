package persistence;

import transport.EventContext;
import transport.EventRecord;

/**
 * Stores events until they are uploaded.
 */
public interface EventStorage {
    void persist(EventContext context, EventRecord record);
}
