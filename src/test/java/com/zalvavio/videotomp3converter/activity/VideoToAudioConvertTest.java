/*
 * Robolectric tests of the video-to-audio path, from VMVideoToAudioActivity through
 * VMProcessActivity. The first test fills the tag dialog, picks format and bitrate, converts, and
 * lets the job finish while the process screen is paused, then checks the shown result, the MP3's
 * tags and duration, its Media row, and that destroying the editor ends its player's playback
 * thread. The second feeds a file with no media in it and expects the preview error dialog to
 * close the editor. The third queues a request for a missing input straight onto jobs.JobManager
 * and expects the convert error dialog, no output file and no Media row.
 */
package com.zalvavio.videotomp3converter.activity;

import static com.zalvavio.videotomp3converter.TestMedia.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalvavio.videotomp3converter.R;
import com.zalvavio.videotomp3converter.TestMedia;
import com.zalvavio.videotomp3converter.job.ConvertVideoToAudioRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.mediadb.MediaDatabaseProvider;
import jobs.JobManager;

@RunWith(RobolectricTestRunner.class)
public class VideoToAudioConvertTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Returns an open cursor over fileSize and duration for the given path; each caller closes it
     * with try-with-resources.
     */
    private static Cursor mediaRow(VMProcessActivity activity, String path) {
        return MediaDatabaseProvider.getDatabase(activity).getOpenHelper().getReadableDatabase()
                .query("SELECT fileSize, duration FROM Media WHERE fullPath = ?", new Object[]{path});
    }

    @Test
    public void convertsClipToTaggedMp3AndStoresIt() throws Exception {
        File clip = TestMedia.clip(tmp.getRoot(), "clip.mp4", 3);
        ActivityController<VMVideoToAudioActivity> editor = Robolectric.buildActivity(VMVideoToAudioActivity.class,
                new Intent().putExtra("FilePath", clip.getAbsolutePath())).setup();
        VMVideoToAudioActivity a = editor.get();
        // The playback thread is captured now so the test can later prove it ended once the editor
        // is destroyed.
        Thread playback = a.player.getPlaybackLooper().getThread();
        EditText name = a.findViewById(R.id.output_filename);
        // The name field is filled from the clip's name asynchronously, so the test waits for
        // "clip".
        waitFor(() -> "clip".equals(name.getText().toString()));

        a.findViewById(R.id.tag_btn).performClick();
        AlertDialog tags = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) tags.findViewById(R.id.dialog_title)).setText("Song");
        ((EditText) tags.findViewById(R.id.dialog_artist)).setText("Band");
        ((EditText) tags.findViewById(R.id.dialog_album)).setText("Album");
        tags.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the dialog's OK handler so the tags are applied before conversion starts.
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) a.findViewById(R.id.spinner_audio_format)).setSelection(0);
        ((Spinner) a.findViewById(R.id.spinner_audio_bitrate)).setSelection(1);
        // With these spinner positions the result detail is expected to end in 128kb/s.
        a.findViewById(R.id.convert_button).performClick();

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VMProcessActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<VMProcessActivity> process = Robolectric.buildActivity(VMProcessActivity.class, next).setup();
        VMProcessActivity p = process.get();
        // The job ends while the screen is in the background; it still shows the result.
        process.pause();
        View share = p.findViewById(R.id.share);
        waitFor(() -> share.getVisibility() == View.VISIBLE);
        process.resume();

        assertEquals(100, ((ProgressBar) p.findViewById(R.id.convert_progress)).getProgress());
        assertEquals("100%", ((TextView) p.findViewById(R.id.convert_progress_percentage)).getText().toString());
        assertEquals(p.getString(R.string.audio_saved), ((TextView) p.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(((TextView) p.findViewById(R.id.detail)).getText().toString().endsWith(" | 128kb/s"));

        File mp3 = new File(a.getExternalCacheDir(), "clip.mp3");
        assertTrue(mp3.length() > 0);
        assertEquals("Song", TestMedia.tag(mp3, "title"));
        assertEquals("Band", TestMedia.tag(mp3, "artist"));
        assertEquals("Album", TestMedia.tag(mp3, "album"));
        // Tags and duration are read from the written file; duration must be within 0.3 s of 3.0
        // s.
        assertEquals(3.0, TestMedia.duration(mp3), 0.3);

        // The Media row is stored asynchronously, so the test waits for exactly one row before
        // reading its values.
        waitFor(() -> {
            try (Cursor c = mediaRow(p, mp3.getAbsolutePath())) {
                return c.getCount() == 1;
            }
        });
        try (Cursor c = mediaRow(p, mp3.getAbsolutePath())) {
            c.moveToFirst();
            assertEquals(mp3.length(), c.getLong(0));
            // The stored duration must be within 100 ms of 3000.
            assertEquals(3000, c.getLong(1), 100);
        }
        process.pause().stop().destroy();
        editor.pause().stop().destroy();
        // Closing the editor releases its player, whose playback thread then ends.
        waitFor(() -> !playback.isAlive());
    }

    @Test
    public void unplayablePreviewShowsErrorDialogWhoseOkLeaves() throws Exception {
        File bad = tmp.newFile("bad.mp4");
        // 4096 bytes with no media structure, so preparing the preview fails.
        java.nio.file.Files.write(bad.toPath(), new byte[4096]);
        ActivityController<VMVideoToAudioActivity> editor = Robolectric.buildActivity(VMVideoToAudioActivity.class,
                new Intent().putExtra("FilePath", bad.getAbsolutePath())).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.get().getString(R.string.error_preview_dialog_message),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After OK is clicked and the looper idles, the editor must be finishing.
        assertTrue(editor.get().isFinishing());
        editor.pause().stop().destroy();
    }

    @Test
    public void missingInputEndsInErrorDialogAndStoresNothing() throws Exception {
        // No editor is involved: the request is queued directly, and the activity is built without
        // an intent to pick it up.
        ConvertVideoToAudioRequest request = new ConvertVideoToAudioRequest();
        request.inputPath = new File(tmp.getRoot(), "gone.mp4").getAbsolutePath();
        request.outputPath = new File(tmp.getRoot(), "gone.mp3").getAbsolutePath();
        request.title = "gone.mp3";
        request.durationMs = 3000;
        request.bitrate = 1;
        request.codec = "128kb/s";
        JobManager.getInstance().addRequest(request);

        ActivityController<VMProcessActivity> process = Robolectric.buildActivity(VMProcessActivity.class).setup();
        VMProcessActivity p = process.get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(p.getString(R.string.error_convert_dialog_message),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(p.isFinishing());
        // A failed conversion must leave no output file behind.
        assertFalse(new File(request.outputPath).exists());
        // The pause and idle give background work time to post any media-row insert before the
        // table is checked for none.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        try (Cursor c = mediaRow(p, request.outputPath)) {
            assertEquals(0, c.getCount());
        }
        process.pause().stop().destroy();
    }
}
