package transport;

/**
 * Where an event goes: the name of the backend that is to send it.
 */
public interface EventContext {
    String getBackendName();
}
