/*
 * Robolectric tests of VMProcessActivity once a queued conversion finishes and when it is
 * cancelled before it runs. start fills a ConvertVideoToAudioRequest, queues it on the
 * jobs.JobManager singleton and then builds the activity, so the request must already be queued
 * when the screen starts. The first test waits for the share view, then checks the play icon, the
 * view and send intents with their content URI, and the ringtone written through a stub
 * media-store provider. The second stops the background JobManager so the job stays queued,
 * confirms cancel, and waits for that queue to empty; its count is read off the main thread.
 */
package com.zalvavio.videotomp3converter.activity;

import static com.zalvavio.videotomp3converter.TestMedia.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.birbit.android.jobqueue.JobManager;
import com.zalvavio.videotomp3converter.R;
import com.zalvavio.videotomp3converter.TestMedia;
import com.zalvavio.videotomp3converter.VApplication;
import com.zalvavio.videotomp3converter.job.ConvertVideoToAudioRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class VMProcessActivityResultTest {

    /** The device's media store; its rows are audio, and RingtoneManager also asks it as user 0. */
    public static class AudioStore extends TestMedia.MediaStoreProvider {
        /**
         * Every URI reports the same MIME type, so each row the ringtone code inserts or reads is
         * taken as audio.
         */
        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }
    }

    private VMProcessActivity start(File input, File output) {
        // The activity is built without an intent, so the queued request is the only input the
        // test gives it; durationMs of 3000 matches the 3-second clip made below.
        ConvertVideoToAudioRequest request = new ConvertVideoToAudioRequest();
        request.inputPath = input.getAbsolutePath();
        request.outputPath = output.getAbsolutePath();
        request.title = output.getName();
        request.durationMs = 3000;
        request.codec = "MP3";
        request.bitrate = 1;
        // Fully qualified because the import of JobManager already binds that simple name to the
        // background job library's class.
        jobs.JobManager.getInstance().addRequest(request);
        return Robolectric.buildActivity(VMProcessActivity.class).setup().get();
    }

    private static int iconOf(ImageView view) {
        // Robolectric records which resource id a drawable came from, so icons can be compared by
        // id instead of by pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void finishedAudioPreviewsOpensSharesAndBecomesRingtone() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalCacheDir();
        File out = new File(dir, "clip.mp3");
        // Robolectric's MediaPlayer shadow can only prepare data sources with registered media
        // info; this gives the output file a 3000 ms length before the activity loads it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(out.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        VMProcessActivity activity = start(TestMedia.clip(dir, "clip.mp4", 3), out);
        // The share view turns visible only once the result screen is shown, so this is the signal
        // that conversion ended.
        waitFor(() -> activity.findViewById(R.id.share).getVisibility() == View.VISIBLE);

        ImageView play = activity.findViewById(R.id.playPauseBtn);
        // Two clicks must flip the icon to one drawable and back to the other, showing play and
        // pause both reach the view.
        play.performClick();
        assertEquals(R.drawable.c3, iconOf(play));
        play.performClick();
        assertEquals(R.drawable.c4, iconOf(play));

        activity.findViewById(R.id.open_btn).performClick();
        // getNextStartedActivity pops the intent, so the next call below sees the share intent,
        // not this one.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        Uri uri = open.getData();
        assertEquals("content", uri.getScheme());
        assertEquals(activity.getPackageName() + ".provider.MediaFileProvider", uri.getAuthority());
        // Querying the URI goes through the app's own provider; its display name and size must
        // match the real file.
        try (Cursor c = activity.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(out.getName(), c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(out.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }

        activity.findViewById(R.id.share_btn).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share intent must carry the same content URI as the view intent.
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));

        AudioStore store = Robolectric.setupContentProvider(AudioStore.class, MediaStore.AUTHORITY);
        // The same provider instance serves both authorities, so rows inserted under one are read
        // back by the query below.
        ShadowContentResolver.registerProviderInternal("0@" + MediaStore.AUTHORITY, store);
        activity.findViewById(R.id.ringtone_btn).performClick();
        assertEquals(activity.getString(R.string.set_ringtone_success), ShadowToast.getTextOfLatestToast());
        // The ringtone setting holds the URI of the inserted media row; reading _data and
        // is_ringtone from it proves the file was registered and flagged.
        Uri ringtone = Uri.parse(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
        try (Cursor c = activity.getContentResolver().query(ringtone, new String[]{"_data", "is_ringtone"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(out.getAbsolutePath(), c.getString(0));
            assertEquals(1, c.getInt(1));
        }
    }

    @Test
    public void cancelWhileQueuedLeavesNoJobOfTheGroup() throws Exception {
        JobManager jobs = VApplication.getInstance().getJobManager();
        // Stopping the job manager keeps its consumers idle, so the conversion stays queued and
        // cancel acts on a job that never started.
        jobs.stop();
        File dir = RuntimeEnvironment.getApplication().getExternalCacheDir();
        VMProcessActivity activity = start(new File(dir, "in.mp4"), new File(dir, "out.mp3"));
        // A count of one shows the request reached the background queue as a single job.
        waitFor(() -> count(jobs) == 1);

        activity.findViewById(R.id.cancel_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the dialog button before finishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        waitFor(() -> count(jobs) == 0);
    }

    /** JobManager.count blocks, so it may not run on the main thread. */
    private static int count(JobManager jobs) {
        try {
            return Executors.newSingleThreadExecutor().submit(jobs::count).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
