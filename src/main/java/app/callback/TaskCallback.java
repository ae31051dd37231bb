package app.callback;

/**
 * Hears from a background task: onStart when it begins, onComplete with its result and a message
 * (empty when there is nothing to say) when it is done.
 */
public interface TaskCallback<T> {
    void onStart();

    void onComplete(T result, String message);
}
