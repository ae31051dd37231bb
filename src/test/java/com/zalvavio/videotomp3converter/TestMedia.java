package com.zalvavio.videotomp3converter;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import android.os.Looper;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test helper: ffmpeg/ffprobe runners and a fake MediaStore (the device's "media" provider)
 * backed by an in-memory SQLite table per volume and kind, so the app's own selections run as written.
 */
public final class TestMedia {

    private TestMedia() {
    }

    /** Idles the main looper in small steps, with a short real sleep between them, until done holds (60 s at most). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < until);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs {@code ffmpeg -y -loglevel error args} in dir; fails on a non-zero exit. */
    public static void ffmpeg(File dir, String... args) {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-loglevel", "error"));
        cmd.addAll(Arrays.asList(args));
        run(dir, cmd);
    }

    /** Makes a small H.264/AAC clip of the given seconds in dir. */
    public static File clip(File dir, String name, int seconds) {
        ffmpeg(dir, "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=160x120:rate=25",
                "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                "-c:v", "libx264", "-g", "5", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", name);
        return new File(dir, name);
    }

    /** Container duration in seconds, from ffprobe. */
    public static double duration(File file) {
        return Double.parseDouble(probe(file, "format=duration").trim());
    }

    /** A container tag (e.g. "title"), or "" when absent. */
    public static String tag(File file, String key) {
        return probe(file, "format_tags=" + key).trim();
    }

    /** The streams' codec names in stream order, one a line (e.g. "h264\naac"). */
    public static String codecs(File file) {
        return probe(file, "stream=codec_name").trim();
    }

    private static String probe(File file, String entries) {
        return run(file.getAbsoluteFile().getParentFile(), Arrays.asList("ffprobe", "-v", "error",
                "-show_entries", entries, "-of", "default=nw=1:nk=1", file.getAbsolutePath()));
    }

    private static String run(File dir, List<String> cmd) {
        try {
            Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = p.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            String text = out.toString("UTF-8");
            if (p.waitFor() != 0) {
                throw new AssertionError(cmd + " failed: " + text);
            }
            return text;
        } catch (Exception e) {
            throw new AssertionError(cmd + " failed", e);
        }
    }

    /** Registers a fresh fake MediaStore for authority "media" and returns it. */
    public static MediaStoreProvider mediaStore() {
        return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Fake MediaStore. Tables are named volume_kind (external_video, internal_audio, ...), from
     * content://media/VOLUME/KIND/media[/ID]; any external_* volume counts as external.
     */
    public static class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            return true;
        }

        private String table(Uri uri) {
            List<String> seg = uri.getPathSegments();
            String table = (seg.get(0).startsWith("internal") ? "internal_" : "external_") + seg.get(1);
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY, _data TEXT,"
                    + " title TEXT, title_key TEXT, artist TEXT, album TEXT, description TEXT,"
                    + " display_name TEXT, mime_type TEXT, duration INTEGER, _size INTEGER,"
                    + " date_added INTEGER, is_music INTEGER DEFAULT 0, is_ringtone INTEGER DEFAULT 0)");
            return table;
        }

        /** The row id that ends uri, or null. */
        private static String id(Uri uri) {
            String last = uri.getLastPathSegment();
            return last.matches("\\d+") ? last : null;
        }

        private static String where(Uri uri, String selection) {
            return id(uri) == null ? selection : DatabaseUtils.concatenateWhere(selection, "_id = ?");
        }

        private static String[] args(Uri uri, String[] args) {
            return id(uri) == null ? args : DatabaseUtils.appendSelectionArgs(args, new String[] {id(uri)});
        }

        /** Adds a row over a real file: path, name, size, ffprobe duration (ms), now; values override. */
        public Uri add(Uri contentUri, File file, ContentValues values) {
            ContentValues row = new ContentValues();
            String name = file.getName();
            String title = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
            row.put("_data", file.getAbsolutePath());
            row.put("display_name", name);
            row.put("title", title);
            row.put("title_key", title.toLowerCase());
            row.put("_size", file.length());
            row.put("duration", Math.round(duration(file) * 1000));
            row.put("date_added", System.currentTimeMillis() / 1000);
            row.put("is_music", contentUri.getPath().contains("/audio/") ? 1 : 0);
            if (values != null) {
                row.putAll(values);
            }
            return insert(contentUri, row);
        }

        /** Adds a video on the external volume. */
        public Uri addVideo(File file) {
            return add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file, null);
        }

        /** Adds a music track on the external volume. */
        public Uri addAudio(File file) {
            return add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, file, null);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query(table(uri), projection, where(uri, selection), args(uri, args), null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insertOrThrow(table(uri), null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(table(uri), where(uri, selection), args(uri, args));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(table(uri), values, where(uri, selection), args(uri, args));
        }
    }
}
