/*
 * Robolectric tests of VMProcessAudioActivity: a successful conversion, a missing input and a
 * cancelled long conversion. start queues a ConvertVideoToAudioRequest on the jobs.JobManager
 * singleton before building the activity, and takes the input as a string so a path with no file
 * behind it can be passed. The success test watches the progress bar on every poll, then checks
 * the output length, duration, detail text and the Media row stored for it. The cancel test builds
 * a 600-second input so conversion is still running when cancel is confirmed.
 */
package com.zalvavio.videotomp3converter.activity;

import static com.zalvavio.videotomp3converter.TestMedia.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.mediadb.MediaDatabaseProvider;

import com.zalvavio.videotomp3converter.R;
import com.zalvavio.videotomp3converter.TestMedia;
import com.zalvavio.videotomp3converter.job.ConvertVideoToAudioRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import jobs.JobManager;

@RunWith(RobolectricTestRunner.class)
public class VMProcessAudioActivityTest {

    private VMProcessAudioActivity start(String input, File output) {
        ConvertVideoToAudioRequest request = new ConvertVideoToAudioRequest();
        request.inputPath = input;
        request.outputPath = output.getAbsolutePath();
        request.title = output.getName();
        request.durationMs = 3000;
        request.codec = "MP3";
        request.format = 0;
        // Unlike VMProcessActivityResultTest, this request also sets format, here 0.
        request.bitrate = 1;
        JobManager.getInstance().addRequest(request);
        return Robolectric.buildActivity(VMProcessAudioActivity.class).setup().get();
    }

    @Test
    public void convertsWithRisingProgressAndStoresMedia() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalCacheDir();
        File clip = TestMedia.clip(dir, "clip.mp4", 3);
        File out = new File(dir, "clip.mp3");
        VMProcessAudioActivity activity = start(clip.getAbsolutePath(), out);
        ProgressBar bar = activity.findViewById(R.id.convert_progress);
        // A one-element array lets the lambda keep the previous reading; each poll asserts the
        // progress never goes down.
        int[] last = {bar.getProgress()};
        waitFor(() -> {
            assertTrue(bar.getProgress() >= last[0]);
            last[0] = bar.getProgress();
            return activity.findViewById(R.id.share).getVisibility() == View.VISIBLE;
        });
        // Once the share view shows, the bar must sit at its full value of 100.
        assertEquals(100, bar.getProgress());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.player).getVisibility());
        assertTrue(out.length() > 0);
        // The 3-second clip must give an output within 0.2 s of 3.0 s.
        assertEquals(3.0, TestMedia.duration(out), 0.2);
        // The detail line ends with the codec given in the request, here "MP3".
        assertTrue(((TextView) activity.findViewById(R.id.detail)).getText().toString().endsWith(" | MP3"));
        String[] row = new String[1];
        // The Media row appears asynchronously, so the query is repeated until a row matching the
        // output's size exists; its path is checked after.
        waitFor(() -> {
            try (Cursor c = MediaDatabaseProvider.getDatabase(activity)
                    .query("SELECT fullPath FROM Media WHERE fileSize = ?", new Object[]{out.length()})) {
                if (c.moveToFirst()) row[0] = c.getString(0);
            }
            return row[0] != null;
        });
        assertEquals(out.getAbsolutePath(), row[0]);
    }

    @Test
    public void missingInputEndsInErrorDialog() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalCacheDir();
        VMProcessAudioActivity activity = start(new File(dir, "missing.mp4").getAbsolutePath(), new File(dir, "x.mp3"));
        // The error dialog appears only after the background job fails, so the test waits until
        // one is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.error_convert_dialog_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs what the OK button posted, after which the activity must be finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelYesStopsFfmpegAndLeaves() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalCacheDir();
        File out = new File(dir, "long.mp3");
        // A 600-second sine tone in AAC at 32k is long enough that conversion cannot end before
        // cancel is confirmed.
        TestMedia.ffmpeg(dir, "-f", "lavfi", "-i", "sine=duration=600", "-c:a", "aac", "-b:a", "32k", "long.m4a");
        VMProcessAudioActivity activity = start(new File(dir, "long.m4a").getAbsolutePath(), out);
        activity.findViewById(R.id.cancel_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Two seconds let the stopped conversion settle; idling then flushes any result or error
        // it would post to the main thread.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is still the cancel dialog, so no error dialog followed, and the share
        // view stays hidden.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, activity.findViewById(R.id.share).getVisibility());
        // Either nothing was written or the output is well short of the 600 s input, so conversion
        // did not run to the end.
        assertTrue(out.length() == 0 || TestMedia.duration(out) < 590);
    }
}
