/*
 * Robolectric tests of the audio cutter, fed from a track picked in AudioPickerActivity.
 * openCutter makes a 4-second MP3 with ffmpeg, adds it to the test media store, checks the
 * picker's search filter, taps the first row and builds VMAudioCutterActivity from the intent it
 * started. drag moves a RangeSeekBar thumb using a 0..1000 value scale, and ms and row read back
 * the time labels and the stored Audio row. The tests cover a 1 s to 3 s cut, a cut with the range
 * left untouched, and playback from 36 minutes into a 40-minute track.
 */
package com.zalvavio.videotomp3converter.picker;

import static com.zalvavio.videotomp3converter.TestMedia.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.jaygoo.widget.RangeSeekBar;
import com.zalvavio.videotomp3converter.R;
import com.zalvavio.videotomp3converter.TestMedia;
import com.zalvavio.videotomp3converter.activity.VMAudioCutterActivity;
import com.zalvavio.videotomp3converter.activity.VMProcessActivity;
import com.zalvavio.videotomp3converter.job.Request;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import app.binding.AbstractAudioItemBinding;
import app.binding.AudioPickerBaseBinding;
import app.mediadb.MediaDatabaseProvider;
import jobs.JobManager;

/** Audio cutter: pick a track from the media store, keep 1 s..3 s of it, and store the cut. */
@RunWith(RobolectricTestRunner.class)
public class AudioCutterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void cutOfOneToThreeSecondsIsStoredWithItsDurationAndSize() throws Exception {
        ActivityController<VMAudioCutterActivity> screen = openCutter();
        VMAudioCutterActivity a = screen.get();
        // The bar works on a 0..1000 scale, so 1000 ms of a 4000 ms track maps to 1000*1000/4000 =
        // 250 and 3000 ms to 750; the right thumb starts at 1000.
        float duration = ms(a.findViewById(R.id.audio_duration));
        drag(a.findViewById(R.id.range_seekbar), 0, 1000 * 1000 / duration);
        drag(a.findViewById(R.id.range_seekbar), 1000, 3000 * 1000 / duration);
        // Leaving and coming back prepares the player again; the bar keeps the chosen range.
        screen.pause().resume();
        // Idling lets the player prepare again after resume before the labels are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1000, ms(a.findViewById(R.id.start_time_code)), 5);
        assertEquals(3000, ms(a.findViewById(R.id.end_time_code)), 5);
        // The cut length label must read 2000 ms, the gap between the two thumbs.
        assertEquals(2000, ms(a.findViewById(R.id.audio_cutter_duration)), 10);

        a.findViewById(R.id.cutter_button).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VMProcessActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(VMProcessActivity.class, next).setup();

        // The cut keeps the picked track's name, song.mp3, in the external cache dir.
        File out = new File(a.getExternalCacheDir(), "song.mp3");
        // The Audio row is written once the process screen's job ends, so its presence means the
        // file is complete.
        waitFor(() -> row(out) != null);
        assertEquals(2.0, TestMedia.duration(out), 0.15);
        long[] row = row(out);
        assertEquals(2000, row[0], 10);
        // The row's duration is within 10 ms of 2000 and its size equals the file's length.
        assertEquals(out.length(), row[1]);
    }

    @Test
    public void untouchedRangeWarnsAndQueuesNothing() throws Exception {
        RuntimeEnvironment.getApplication().getExternalCacheDir().mkdirs();
        // An empty song.mp3 already in the cache dir forces the default output name to the next
        // free one.
        new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "song.mp3").createNewFile();
        VMAudioCutterActivity a = openCutter().get();
        // The default name skips the file that already exists.
        assertEquals("song(1)", ((TextView) a.findViewById(R.id.output_filename)).getText().toString());

        // Comparing what takeRequest returns before and after the click shows the click left the
        // queue's request as it was.
        Request before = JobManager.getInstance().takeRequest();
        a.findViewById(R.id.cutter_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.warn_dialog_audio_cut_same_range_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertSame(before, JobManager.getInstance().takeRequest());
    }

    @Test
    public void playbackPastThirtySixMinutesKeepsTheSeekerInPlace() {
        String path = new File(tmp.getRoot(), "long.mp3").getAbsolutePath();
        // 40 minutes is 2,400,000 ms; 900 on the 0..1000 scale is 2,160,000 ms, or 36:00, and
        // 2,160,000 times 1000 is 2,160,000,000, above int's maximum of 2,147,483,647.
        int length = 40 * 60 * 1000;
        // The Shadow player needs registered media info for this path, since the file itself is
        // never created.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(length, 0));
        Audio audio = new Audio("1", path, "Long", "Band", "long", length, 0, 0);
        VMAudioCutterActivity a = Robolectric.buildActivity(VMAudioCutterActivity.class,
                new Intent().putExtra("AudioObj", audio)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The left thumb at 900 seeks to 36:00; playing from there reports that place.
        drag(a.findViewById(R.id.range_seekbar), 0, 900);
        a.findViewById(R.id.audio_play_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After playback starts, the seeker must report within 1 of 900 instead of jumping
        // elsewhere.
        assertEquals(900, ((SeekBar) a.findViewById(R.id.audio_seeker)).getProgress(), 1);
    }

    /** Lists a 4 s mp3 in the picker, taps its row and opens the cutter it starts. */
    private ActivityController<VMAudioCutterActivity> openCutter() throws Exception {
        // ffmpeg's lavfi source makes a 4-second 440 Hz sine tone, encoded with libmp3lame at
        // 128k.
        TestMedia.ffmpeg(tmp.getRoot(), "-f", "lavfi", "-i", "sine=frequency=440:duration=4",
                "-c:a", "libmp3lame", "-b:a", "128k", "song.mp3");
        File song = new File(tmp.getRoot(), "song.mp3");
        TestMedia.mediaStore().addAudio(song);
        // The picker is granted storage permission here so it can list the media store.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        AudioPickerActivity picker = Robolectric.buildActivity(AudioPickerActivity.class).setup().get();
        // The list fills asynchronously; a first row means the track has been loaded.
        waitFor(() -> firstRow(picker) != null);
        // Typing filters by title, artist or album; clearing the text lists everything again.
        AudioPickerBaseBinding screen = DataBindingUtil.getBinding(
                ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0));
        screen.searchView.setQuery("nomatch", false);
        // A query matching no title, artist or album must empty the list; clearing it must bring
        // the row back.
        waitFor(() -> screen.audioList.getAdapter().getItemCount() == 0);
        screen.searchView.setQuery("", false);
        waitFor(() -> firstRow(picker) != null);
        View row = firstRow(picker);
        AbstractAudioItemBinding item = DataBindingUtil.getBinding(row);
        // The row's title starts with the track length, 4 s shown as "00:04 | "; the full title is
        // the failure message.
        assertTrue(item.titleText.getText().toString(), item.titleText.getText().toString().startsWith("00:04 | "));
        row.performClick();

        Intent intent = shadowOf(picker).getNextStartedActivity();
        Audio audio = intent.getParcelableExtra("AudioObj");
        assertEquals(song.getAbsolutePath(), audio.path);
        // The player in the cutter is Robolectric's shadow, so the track's measured length,
        // rounded to ms, is registered for its path before the cutter starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.path),
                new ShadowMediaPlayer.MediaInfo((int) Math.round(TestMedia.duration(song) * 1000), 0));
        ActivityController<VMAudioCutterActivity> cutter = Robolectric.buildActivity(VMAudioCutterActivity.class, intent).setup();
        // Idling lets the cutter prepare its player before tests read the duration label.
        shadowOf(Looper.getMainLooper()).idle();
        return cutter;
    }

    private static View firstRow(AudioPickerActivity picker) {
        RecyclerView list = findList(picker.getWindow().getDecorView());
        // Returns null unless a list exists, is shown and has at least one child, so waitFor can
        // poll it.
        return list != null && list.isShown() && list.getChildCount() > 0 ? list.getChildAt(0) : null;
    }

    private static RecyclerView findList(View view) {
        // Depth-first search that returns the first RecyclerView found in child order, or null if
        // there is none.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Drags the thumb at value from to value to, as a finger on the bar would. */
    private static void drag(RangeSeekBar bar, float from, float to) {
        // The track is inset by 10 dp on each side after padding; with width 600, no padding and
        // density 1, r is 10, the track is 580 px and value 250 lands at x = 10 + 0.25*580 = 155.
        float r = 10 * bar.getResources().getDisplayMetrics().density;
        float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight() - 2 * r;
        // Down at the old value picks up that thumb; move and up at the new value drop it there.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getPaddingLeft() + r + from / 1000f * width);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getPaddingLeft() + r + to / 1000f * width);
        touch(bar, MotionEvent.ACTION_UP, bar.getPaddingLeft() + r + to / 1000f * width);
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Unlike the video cutter's touch, x is given in the view's own coordinates and the event
        // goes straight to the view at its vertical centre.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** duration and fileSize of the Audio row stored for out, or null. */
    private static long[] row(File out) {
        try (Cursor c = MediaDatabaseProvider.getDatabase(RuntimeEnvironment.getApplication())
                .getOpenHelper().getReadableDatabase()
                .query("SELECT duration, fileSize FROM Audio WHERE path = ?", new Object[] {out.getAbsolutePath()})) {
            return c.moveToFirst() ? new long[] {c.getLong(0), c.getLong(1)} : null;
        }
    }

    private static long ms(TextView label) {
        // Splits on ':' and '.', so "00:00:03.000" gives ((0*60+0)*60+3)*1000+0 = 3000 ms; the
        // label must have four parts.
        String[] p = label.getText().toString().split("[:.]");
        return ((Long.parseLong(p[0]) * 60 + Long.parseLong(p[1])) * 60 + Long.parseLong(p[2])) * 1000
                + Long.parseLong(p[3]);
    }

}
