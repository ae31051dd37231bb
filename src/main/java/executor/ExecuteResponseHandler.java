package executor;

import ffmpeg.ExecuteCallback;

/**
 * The handler a screen passes to FFmpegExecutor.runCommand; it hears the callbacks of ExecuteCallback.
 */
public interface ExecuteResponseHandler extends ExecuteCallback {
}
