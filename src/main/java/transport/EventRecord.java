package transport;

/**
 * An event as it is handed to a backend, decorated by it, stored and scheduled.
 */
public interface EventRecord {
}
