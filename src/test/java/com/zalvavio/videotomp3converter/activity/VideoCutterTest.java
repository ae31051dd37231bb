/*
 * Robolectric tests that drive VMVideoCutterActivity with real touch events, from loading a
 * 4-second clip to a stored cut. cut does all the steps for both tests and differs only in the
 * mode button pressed in the save dialog: it checks play and pause, holds the step controls to
 * move the start and end labels to 1 s and just above 3 s, and checks the range survives
 * pause/resume and a narrower bar. It then confirms the dialog, builds the VMProcessActivity that
 * was started, and waits for the output file and its CutVideo row. ms parses the HH:MM:SS.mmm
 * labels and touch sends down or up events at a view's centre through its root view.
 */
package com.zalvavio.videotomp3converter.activity;

import static com.zalvavio.videotomp3converter.TestMedia.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvavio.videotomp3converter.R;
import com.zalvavio.videotomp3converter.TestMedia;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import app.media2.TimeFormatter;
import app.mediadb.MediaDatabaseProvider;

/** Video cutter: the picked clip previews, the step buttons set the range, and the cut is kept. */
@RunWith(RobolectricTestRunner.class)
public class VideoCutterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fastCutOfOneToThreeSecondsKeepsBothStreamsAndARow() throws Exception {
        // Fast mode keeps the input's h264 video and aac audio; a range from 1 s to just above 3 s
        // leaves about 2 s.
        File out = cut(R.id.radio_fast_convert_btn);
        assertEquals("h264\naac", TestMedia.codecs(out));
        assertEquals(2.0, TestMedia.duration(out), 0.25);
        // The row's filename is the name typed in the dialog, "part", with the .mp4 extension.
        assertEquals("part.mp4", rowName(out));
    }

    @Test
    public void reEncodeGivesMpeg4Video() throws Exception {
        File out = cut(R.id.radio_encode_convert_btn);
        // Re-encoding must put mpeg4 first in the codec list; the list itself is the failure
        // message.
        assertTrue(TestMedia.codecs(out), TestMedia.codecs(out).startsWith("mpeg4\n"));
    }

    private File cut(int modeButton) throws Exception {
        File clip = TestMedia.clip(tmp.getRoot(), "clip.mp4", 4);
        Intent intent = new Intent().putExtra("FilePath", clip.getAbsolutePath());
        ActivityController<VMVideoCutterActivity> screen = Robolectric.buildActivity(VMVideoCutterActivity.class, intent).setup();
        VMVideoCutterActivity a = screen.get();
        TextView start = a.findViewById(R.id.dq);
        TextView end = a.findViewById(R.id.dx);

        // The activity's preparing flag and player are read directly; the duration is only valid
        // once preparing ends.
        waitFor(() -> !a.preparing);
        long duration = a.player.getDuration();
        // Player duration in ms must be within 100 ms of the clip's measured seconds times 1000.
        assertEquals(TestMedia.duration(clip) * 1000, duration, 100);
        assertEquals(TimeFormatter.format(duration), end.getText().toString());

        // A tap on the play icon starts and pauses playback; the icon shows only while paused.
        View icon = a.findViewById(R.id.button_play_pause);
        tap(icon);
        assertTrue(a.player.isPlaying());
        assertEquals(View.GONE, icon.getVisibility());
        tap(icon);
        assertFalse(a.player.isPlaying());
        assertEquals(View.VISIBLE, icon.getVisibility());

        // Steps stop at the bounds: start stays at 0, end at the duration.
        touch(a.findViewById(R.id.ds), MotionEvent.ACTION_DOWN);
        // While the control is held, the start_adj background level reads 2; the later holds
        // expect 3 for start forward and 1 after release.
        assertEquals(2, a.findViewById(R.id.start_adj).getBackground().getLevel());
        touch(a.findViewById(R.id.ds), MotionEvent.ACTION_UP);
        touch(a.findViewById(R.id.dv), MotionEvent.ACTION_DOWN);
        touch(a.findViewById(R.id.dv), MotionEvent.ACTION_UP);
        // Stepping start down from 0 and end up from the duration leaves both at their bounds.
        assertEquals(0, ms(start));
        assertEquals(duration, ms(end));

        // Hold "start forward" until 1.0 s, then "end back" until just above 3.0 s.
        View startForward = a.findViewById(R.id.dt);
        touch(startForward, MotionEvent.ACTION_DOWN);
        // Each idleFor advances the main looper clock by 100 ms, which lets the held control keep
        // stepping; the level must stay 3 throughout.
        while (ms(start) < 1000) {
            assertEquals(3, a.findViewById(R.id.start_adj).getBackground().getLevel());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        touch(startForward, MotionEvent.ACTION_UP);
        assertEquals(1, a.findViewById(R.id.start_adj).getBackground().getLevel());
        // The label must read exactly 1.000 s, so the step lands on 1 s and does not overshoot.
        assertEquals("00:00:01.000", start.getText().toString());

        View endBack = a.findViewById(R.id.du);
        touch(endBack, MotionEvent.ACTION_DOWN);
        // End keeps stepping back while it is 3100 ms or more, so it stops at or below 3.1 s and
        // must not drop under 3.0 s.
        while (ms(end) >= 3100) {
            assertEquals(2, a.findViewById(R.id.end_adj).getBackground().getLevel());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        touch(endBack, MotionEvent.ACTION_UP);
        assertTrue(ms(end) >= 3000);
        long endMs = ms(end);

        // Leaving and coming back keeps the loaded video and the range.
        screen.pause().resume();
        waitFor(() -> !a.preparing);
        assertEquals(1000, ms(start));
        assertEquals(endMs, ms(end));
        // A new width for the range bar keeps its thumbs' values.
        View bar = a.findViewById(R.id.timeLineBar);
        // Laying the bar out 40 px narrower changes its width; start and end must stay within 5 ms
        // of their values.
        bar.layout(bar.getLeft(), bar.getTop(), bar.getRight() - 40, bar.getBottom());
        assertEquals(1000, ms(start), 5);
        assertEquals(endMs, ms(end), 5);

        a.findViewById(R.id.toolbar_confirm_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.output_filename);
        // The default output name is the input's name without its extension.
        assertEquals("clip", name.getText().toString());
        name.setText("part");
        dialog.findViewById(modeButton).performClick();
        dialog.findViewById(R.id.convert_btn).performClick();

        // Robolectric only records started activities, so the test builds VMProcessActivity itself
        // from the recorded intent to run the cut.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VMProcessActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(VMProcessActivity.class, next).setup();
        File out = new File(a.getExternalCacheDir(), "part.mp4");
        // The file and its row are written at different times, so both must exist before the
        // output is returned.
        waitFor(() -> out.length() > 0 && rowName(out) != null);

        // Holding "start forward" stops at the end.
        touch(startForward, MotionEvent.ACTION_DOWN);
        // Five seconds of holding start forward is more than enough to reach the end, where start
        // must stop at the end value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        touch(startForward, MotionEvent.ACTION_UP);
        assertEquals(ms(end), ms(start));
        return out;
    }

    /** The filename of the CutVideo row stored for out, or null. */
    private static String rowName(File out) {
        // Looks the row up by the output's absolute path; the caller closes nothing since the
        // cursor is closed here.
        try (Cursor c = MediaDatabaseProvider.getDatabase(RuntimeEnvironment.getApplication())
                .getOpenHelper().getReadableDatabase()
                .query("SELECT filename FROM CutVideo WHERE fullPath = ?", new Object[] {out.getAbsolutePath()})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static long ms(TextView label) {
        // Splits on both ':' and '.', so "00:00:01.000" gives 0, 0, 1 and 000 and turns into
        // ((0*60+0)*60+1)*1000+0 = 1000 ms; the label must have all four parts.
        String[] p = label.getText().toString().split("[:.]");
        return ((Long.parseLong(p[0]) * 60 + Long.parseLong(p[1])) * 60 + Long.parseLong(p[2])) * 1000
                + Long.parseLong(p[3]);
    }

    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
        // Idling after the up event runs the click work the view posts before the test reads the
        // player.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger down or up at the centre of view, dispatched through its window. */
    private static void touch(View view, int action) {
        int[] at = new int[2];
        // Window coordinates plus half the view's size give its centre, which is what the root
        // view needs to route the event to this view.
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f,
                at[1] + view.getHeight() / 2f, 0);
        view.getRootView().dispatchTouchEvent(event);
        // The event goes back to MotionEvent's pool once dispatched, since it is not used again.
        event.recycle();
    }
}
