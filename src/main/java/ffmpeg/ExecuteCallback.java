package ffmpeg;

/**
 * Hears from one ffmpeg run, on the main thread: onStart first, onProgress for each output line,
 * then onSuccess or onFailure with the whole output, and onFinish last.
 */
public interface ExecuteCallback {
    void onStart();

    void onProgress(String message);

    void onSuccess(String message);

    void onFailure(String message);

    void onFinish();
}
