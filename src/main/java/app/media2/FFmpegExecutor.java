/*
 * Runs FFmpegCommand objects through the FfmpegRunner obtained for a context, and passes on its
 * support check and cancel.
 */
package app.media2;

import android.content.Context;

import errors.FfmpegException;

import ffmpeg.ExecuteCallback;
import ffmpeg.FfmpegRunner;

public class FFmpegExecutor {

    public boolean isAvailable(Context context) {
        return FfmpegRunner.getInstance(context).isSupported();
    }

    public boolean runCommand(Context context, FFmpegCommand command, ExecuteCallback statisticsCb) {
        String[] cmdArray = command.buildArgs();
        try {
            // The result reflects only whether execute threw FfmpegException; statisticsCb is
            // handed to the runner unchanged.
            FfmpegRunner.getInstance(context).execute(cmdArray, statisticsCb);
        } catch (FfmpegException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Stops the running ffmpeg; its remaining callbacks are not delivered.
     */
    public void cancel(Context context) {
        FfmpegRunner.getInstance(context).cancel();
    }
}
