/*
 * Drives the browse activity under Robolectric against the app's Room database and checks what
 * each of its three tabs lists. Before and after every test, the static database and repository
 * singletons are cleared by reflection, so each test gets an instance opened from the file on
 * disk. The first test makes real media files with ffmpeg, stores one row per table through the
 * insert tasks, then walks the tabs, the preview dialog and a menu delete. The second test writes
 * a version 1 database file by hand and checks that its row is listed. Rows are read by fixed
 * child positions, and waiting polls while idling the main looper.
 */
package com.zalvavio.videotomp3converter.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.audio.ui.BrowseAudioFragment;
import app.audio.ui.BrowseVideoFragment;
import app.audio.ui.VideoToAudioFragment;
import app.media2.DurationFormatter;
import app.media2.TimeFormatter;
import app.mediadb.CutVideo;
import app.mediadb.InsertAudioTask;
import app.mediadb.InsertCutVideoTask;
import app.mediadb.InsertMediaTask;
import app.mediadb.Media;
import app.mediadb.MediaDatabaseProvider;
import app.mediadb.MediaRepository;

import com.zalvavio.videotomp3converter.R;
import com.zalvavio.videotomp3converter.TestMedia;
import com.zalvavio.videotomp3converter.picker.Audio;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** The browse screen's three tabs, the delete from a row's menu, and a version 1 database. */
@RunWith(RobolectricTestRunner.class)
public class BrowseDbActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs on both sides of each test. Closing the cached RoomDatabase before dropping the
     * reference frees its file; the null check covers a run where nothing was opened yet. Nulling
     * the repository too means the next use builds one over a new database, not over the closed
     * one.
     */
    @Before
    @After
    public void resetDatabase() throws Exception {
        Field db = MediaDatabaseProvider.class.getDeclaredField("database");
        db.setAccessible(true);
        if (db.get(null) != null) ((androidx.room.RoomDatabase) db.get(null)).close();
        db.set(null, null);
        Field repo = MediaRepository.class.getDeclaredField("INSTANCE");
        repo.setAccessible(true);
        repo.set(null, null);
    }

    @Test
    public void tabsListStoredOutputsAndMenuDeletesCutAudio() throws Exception {
        File dir = context.getFilesDir();
        // A 2 s clip feeds all three outputs: conv.mp3 is its whole audio, cut.mp3 its first
        // second of audio, and cutvideo.mp4 its first second copied without re-encoding.
        TestMedia.clip(dir, "clip.mp4", 2);
        TestMedia.ffmpeg(dir, "-i", "clip.mp4", "-vn", "-c:a", "libmp3lame", "conv.mp3");
        TestMedia.ffmpeg(dir, "-i", "clip.mp4", "-vn", "-t", "1", "-c:a", "libmp3lame", "cut.mp3");
        TestMedia.ffmpeg(dir, "-i", "clip.mp4", "-t", "1", "-c", "copy", "cutvideo.mp4");
        File conv = new File(dir, "conv.mp3"), cut = new File(dir, "cut.mp3"), cutVideo = new File(dir, "cutvideo.mp4");

        // One row for the first tab. Duration 2000 ms matches the 2 s clip, and the mimeType text
        // is expected verbatim in the row's second line.
        Media media = new Media();
        media.path = conv.getPath();
        media.title = "Converted song";
        media.mimeType = "mp3 128k";
        media.duration = 2000;
        media.size = conv.length();
        media.timestamp = System.currentTimeMillis();
        Audio audio = new Audio("", cut.getPath(), "Cut song", "Artist", "Album", 1000, cut.length(), 1);
        audio.dateModified = System.currentTimeMillis();
        CutVideo video = new CutVideo();
        video.fullPath = cutVideo.getPath();
        video.filename = "Cut clip";
        video.timestamp = System.currentTimeMillis();
        // Each table gets exactly one row, which is what waitForRow expects (a child count of 1).
        new InsertMediaTask(media, null).execute();
        new InsertAudioTask(audio, null).execute();
        new InsertCutVideoTask(video, null).execute();

        VMBrowseDbActivity activity = Robolectric.buildActivity(VMBrowseDbActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        // The strip's first child holds one view per tab in pager order, so clicking child 2 must
        // move the pager to item 2.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.sliding_tab_strip)).getChildAt(0);
        assertEquals("Converted audio", ((TextView) tabs.getChildAt(0)).getText().toString());

        View row = waitForRow(activity, VideoToAudioFragment.class);
        assertEquals("Converted song", text(row, 0));
        assertEquals(context.getString(R.string.audio_info, DurationFormatter.format(2000), "mp3 128k"), text(row, 1));

        // Clicking a row opens a preview whose time code starts at 0 of the 2000 ms total. While
        // it shows, the fragment's player field is set.
        row.performClick();
        AlertDialog preview = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(TimeFormatter.formatTime(0) + "/" + TimeFormatter.formatTime(2000),
                ((TextView) preview.findViewById(R.id.previewTimeCode)).getText().toString());
        Field player = VideoToAudioFragment.class.getDeclaredField("player");
        player.setAccessible(true);
        Fragment mediaPage = fragment(activity, VideoToAudioFragment.class);
        assertTrue(player.get(mediaPage) != null);
        preview.dismiss();
        // The dialog's dismiss listener runs from a posted message, so the looper must idle before
        // the player is expected to be cleared.
        shadowOf(getMainLooper()).idle();
        assertEquals(null, player.get(mediaPage));

        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        row = waitForRow(activity, BrowseVideoFragment.class);
        // The first line shows the file's name, not the stored filename "Cut clip".
        assertEquals("cutvideo.mp4", text(row, 0));
        assertEquals(context.getString(R.string.cut_video_info, DurationFormatter.formatAmount(cutVideo.length())), text(row, 1));

        tabs.getChildAt(1).performClick();
        Fragment audioPage = fragment(activity, BrowseAudioFragment.class);
        row = waitForRow(activity, BrowseAudioFragment.class);
        assertEquals(audio.getSizeText(), text(row, 0));
        assertEquals(context.getString(R.string.audio_picker_info, DurationFormatter.formatDate(audio.dateAdded),
                DurationFormatter.formatAmount(audio.duration)), text(row, 1));

        ((ViewGroup) row).getChildAt(2).performClick();
        // The popup is taken from the fragment's field so the delete item can be fired directly
        // instead of through a shown menu.
        Field popupField = BrowseAudioFragment.class.getDeclaredField("popupMenu");
        popupField.setAccessible(true);
        ((PopupMenu) popupField.get(audioPage)).getMenu().performIdentifierAction(R.id.menu_delete, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        RecyclerView list = list(audioPage);
        // The list empties and the toast appears after the confirmed delete completes. Polling
        // both avoids checking the file and tables too early.
        waitUntil(() -> list.getAdapter().getItemCount() == 0 && "Deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cut.exists());
        assertEquals(0, count("Audio"));
        // Deleting the cut audio leaves the converted Media row alone. The sibling at index 1 in
        // the list's parent becomes visible once the list is empty.
        assertEquals(1, count("Media"));
        assertEquals(View.VISIBLE, ((ViewGroup) list.getParent()).getChildAt(1).getVisibility());

        activity.findViewById(R.id.toolbar_back_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void versionOneDatabaseMigratesAndListsItsRow() throws Exception {
        // The file must carry the name the provider opens, so that opening the activity picks up
        // this hand-made database.
        File path = context.getDatabasePath("media-database");
        path.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
        db.execSQL("CREATE TABLE `Media` (`fullPath` TEXT NOT NULL, `filename` TEXT, `bitrate` TEXT, `duration` INTEGER NOT NULL, `fileSize` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`fullPath`))");
        db.execSQL("INSERT INTO Media VALUES (?, ?, ?, ?, ?, ?)", new Object[]{"/sdcard/old.mp3", "Old song", "mp3", 61000, 1234, 5});
        // Version 1 with this older Media schema (fullPath, filename, bitrate) makes Room upgrade
        // the file on open. The later CutVideo count of 0 shows that table exists afterwards.
        db.setVersion(1);
        db.close();

        VMBrowseDbActivity activity = Robolectric.buildActivity(VMBrowseDbActivity.class).setup().get();
        View row = waitForRow(activity, VideoToAudioFragment.class);
        assertEquals("Old song", text(row, 0));
        // The old bitrate column's value "mp3" ends up where the first test's mimeType text
        // appeared.
        assertEquals(context.getString(R.string.audio_info, DurationFormatter.format(61000), "mp3"), text(row, 1));
        assertEquals(0, count("CutVideo"));
    }

    private long count(String table) {
        // Goes through getDatabase, so it reopens the database if resetDatabase has cleared it.
        // COUNT(*) always yields exactly one row.
        try (android.database.Cursor c = MediaDatabaseProvider.getDatabase(context)
                .getOpenHelper().getReadableDatabase().query("SELECT COUNT(*) FROM " + table)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    /** The row's two texts: 0 is the first line (binding_1), 1 the second (binding_2). */
    private static String text(View row, int line) {
        // Child 1 of the row is the group that holds the two text lines.
        return ((TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(line)).getText().toString();
    }

    private static Fragment fragment(VMBrowseDbActivity activity, Class<?> type) {
        // Returns null while the pager has not yet attached a fragment of that type, which
        // waitForRow polls past.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    private static RecyclerView list(Fragment page) {
        // The page root's child 2 is taken to be its RecyclerView.
        return (RecyclerView) ((ViewGroup) page.getView()).getChildAt(2);
    }

    private static View waitForRow(VMBrowseDbActivity activity, Class<?> type) {
        // Waits until both the fragment exists and its list has laid out exactly one row.
        waitUntil(() -> fragment(activity, type) != null && list(fragment(activity, type)).getChildCount() == 1);
        RecyclerView list = list(fragment(activity, type));
        assertEquals(View.VISIBLE, list.getVisibility());
        return list.getChildAt(0);
    }

    private static void waitUntil(BooleanSupplier condition) {
        // Polls for up to 10 s. Each pass idles the main looper, then sleeps 20 ms of real time so
        // that work on other threads can finish.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
