package backends;

/**
 * Looks up transport backends by name.
 */
public interface BackendRegistry {
    /** Returns null when no backend of that name is registered. */
    Backend get(String backendName);
}
