package app.media2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Posts work to the main thread after a delay in milliseconds. The token (empty for none) is the
 * posted message's token.
 */
public final class MainThreadPoster {

    private MainThreadPoster() {
    }

    public static void post(String token, Runnable task, long delayMs) {
        new Handler(Looper.getMainLooper())
                .postAtTime(task, "".equals(token) ? null : token, SystemClock.uptimeMillis() + delayMs);
    }
}
