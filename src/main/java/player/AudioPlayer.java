/*
 * Wraps a single MediaPlayer for previews. load releases the old player and prepares a new one
 * synchronously, and play starts it along with a self-rescheduling progress task. Pause, stop,
 * completion and release each cancel that task. The prepared flag guards every call, so the
 * methods do nothing before a successful load.
 */
package player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import app.media2.LogUtil;

/**
 * Preview player for one audio file on Android's MediaPlayer. While playing it reports the
 * position to its listener every PROGRESS_INTERVAL_MS on the main thread.
 */
public class AudioPlayer {

    public interface PlaybackListener {
        void onPrepared();

        void onProgress(int currentMs, int durationMs);

        void onCompletion();

        void onStopped();
    }

    private static final int PROGRESS_INTERVAL_MS = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private PlaybackListener listener;
    private boolean prepared;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // The task ends its own loop once playback stops or the player is gone, so it does not
            // reschedule after a pause it did not see.
            if (mediaPlayer == null || !prepared || !mediaPlayer.isPlaying()) return;
            if (listener != null) listener.onProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    /**
     * Releases any earlier file and prepares path without starting it; onPrepared follows.
     */
    public void load(String path, PlaybackListener listener) {
        release();
        this.listener = listener;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(mp -> {
            handler.removeCallbacks(progressTask);
            if (this.listener != null) this.listener.onCompletion();
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            prepared = true;
        } catch (Exception e) {
            LogUtil.debug("AudioPlayer", "cannot load " + path + ": " + e);
            return;
        }
        if (listener != null) listener.onPrepared();
    }

    /**
     * Loads path and starts playing it at once.
     */
    public void play(String path, PlaybackListener listener) {
        load(path, listener);
        play();
    }

    public void play() {
        if (mediaPlayer == null || !prepared) return;
        mediaPlayer.start();
        // Removing the task first keeps a second play call from starting two progress loops.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    public void pause() {
        if (mediaPlayer == null || !prepared || !mediaPlayer.isPlaying()) return;
        mediaPlayer.pause();
        handler.removeCallbacks(progressTask);
    }

    public void stop() {
        if (mediaPlayer == null || !prepared) return;
        handler.removeCallbacks(progressTask);
        mediaPlayer.stop();
        // A stopped MediaPlayer has to be prepared again before it can start, so clearing the flag
        // makes play do nothing until the next load.
        prepared = false;
        if (listener != null) listener.onStopped();
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    public void seekTo(int positionMs) {
        if (mediaPlayer != null && prepared) mediaPlayer.seekTo(positionMs);
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public boolean isPrepared() {
        return prepared;
    }

    public int getDuration() {
        // Returns 0 when no file is prepared, including after stop.
        return (mediaPlayer != null && prepared) ? mediaPlayer.getDuration() : 0;
    }
}
