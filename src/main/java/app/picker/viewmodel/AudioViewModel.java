/*
 * Loads music files from the device media store on a background task and exposes them as
 * observable data for a picker screen. The constructor starts an unfiltered load, and each
 * searchAudios call runs a new AudioLoaderTask. When a task finishes, it sets filteredAudios on
 * the main thread, and the mediator forwards that value into audios for observers of getAudios.
 * The task builds one SQL selection and runs it against both the external and internal audio
 * tables. It then merges the two cursors and turns each row with a nonzero duration into an Audio.
 */
package app.picker.viewmodel;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.media2.MediaTypes;
import app.callback.TaskCallback;

import com.zalvavio.videotomp3converter.VApplication;
import com.zalvavio.videotomp3converter.picker.Audio;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AudioViewModel extends ViewModel {
    /**
     * Runs the media-store query off the main thread, while onPreExecute and onPostExecute run on
     * the main thread, so the callbacks may update LiveData with setValue.
     */
    public static class AudioLoaderTask extends AsyncTask<Void, String, List<Audio>> {

        /**
         * Matched as file-name suffixes against the _data path, so "mp3" becomes the LIKE pattern
         * "%.mp3".
         */
        private static final String[] AUDIO_EXTENSIONS = new String[]{"mp3", "m4a", "aac"};

        /**
         * Column order matters because queryAudios reads by index, from 0 = _id through 6 = _size,
         * so reordering entries here shifts every read.
         */
        private static final String[] INTERNAL_PROJECTION = new String[]{
                "_id",
                "_data",
                "title",
                "artist",
                "album",
                "duration",
                "_size",
                "is_music",
                "is_ringtone"
        };

        private static final String[] EXTERNAL_PROJECTION = new String[]{
                "_id",
                "_data",
                "title",
                "artist",
                "album",
                "duration",
                "_size",
                "is_music",
                "is_ringtone"
        };

        private TaskCallback<List<Audio>> callback;
        /**
         * Held weakly so a pending task does not keep its context alive; doInBackground falls back
         * to the application context when it is empty.
         */
        private WeakReference<Context> contextRef;
        private String query;

        AudioLoaderTask(Context ctx, TaskCallback<List<Audio>> cb, String query) {
            this.callback = cb;
            this.contextRef = new WeakReference<>(ctx);
            this.query = query;
        }

        /**
         * Walks the merged cursor row by row and closes it after the last row; external rows come
         * first, then internal ones, each block in its own sort order.
         */
        private ArrayList<Audio> queryAudios(Context context, String query) {
            ArrayList<Audio> audios = new ArrayList<>();
            Cursor c = this.queryMediaStore(context, query);
            while (c.moveToNext()) {
                // Skip entries without a duration
                if (c.getInt(5) == 0) {
                    continue;
                }
                String id = c.getString(0);
                String path = c.getString(1);
                String title = c.getString(2);
                String artist = c.getString(3);
                String album = c.getString(4);
                // Index 5 is duration and 6 is _size, matching the projection order; the format
                // code is derived from the file path.
                Long duration = c.getLong(5);
                Long size = c.getLong(6);
                Audio audio = new Audio(id, path, title, artist, album, duration, size, MediaTypes.getFormatCode(path));
                audios.add(audio);
            }
            c.close();
            return audios;
        }

        /**
         * Builds one selection shared by both queries: is_music nonzero AND _DATA ending in one of
         * the extensions, plus, if a query is given, a title, artist or album match. For query
         * "rock" the args are "%.mp3", "%.m4a", "%.aac", then "%rock%" three times.
         */
        private Cursor queryMediaStore(Context ctx, String query) {
            final ContentResolver contentResolver = ctx.getContentResolver();
            Uri externalUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            Uri internalUri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;

            ArrayList<String> args = new ArrayList<>();
            StringBuilder likeBuilder = new StringBuilder();
            likeBuilder.append("(");
            likeBuilder.append(MediaStore.Audio.AudioColumns.IS_MUSIC + " != 0");
            likeBuilder.append(") AND (");
            for (int i = 0; i < AUDIO_EXTENSIONS.length; i++) {
                String ext = AUDIO_EXTENSIONS[i];
                args.add("%." + ext);
                if (i > 0) {
                    likeBuilder.append(" OR ");
                }
                likeBuilder.append("(_DATA LIKE ?)");
            }
            likeBuilder.append(")");
            // A null or empty query drops the text clause entirely, so every music file with a
            // listed extension is returned.
            boolean hasQuery = query != null && query.length() > 0;
            if (hasQuery) {
                likeBuilder.append(" AND ");
                likeBuilder.append("((" + MediaStore.MediaColumns.TITLE + " LIKE ?) ");
                likeBuilder.append(" OR (" + MediaStore.Audio.AudioColumns.ARTIST + " LIKE ?) ");
                likeBuilder.append(" OR (" + MediaStore.Audio.AudioColumns.ALBUM + " LIKE ?)");
                likeBuilder.append(") ");
            }
            // Placeholders and args must match one-for-one and in order: the extension args first,
            // then three copies of the wrapped query for title, artist and album.
            int argSize = args.size();
            if (hasQuery) {
                argSize += 3;
            }
            String[] whereArgs = new String[argSize];
            int i = 0;
            for (String arg : args) {
                whereArgs[i++] = arg;
            }
            if (hasQuery) {
                whereArgs[i++] = "%" + query + "%";
                whereArgs[i++] = "%" + query + "%";
                whereArgs[i++] = "%" + query + "%";
            }
            // Each table is sorted by title_key, but MergeCursor only concatenates, so all
            // internal rows follow all external rows rather than interleaving.
            Cursor cExt = contentResolver.query(externalUri, EXTERNAL_PROJECTION, likeBuilder.toString(), whereArgs, "title_key");
            Cursor cInt = contentResolver.query(internalUri, INTERNAL_PROJECTION, likeBuilder.toString(), whereArgs, "title_key");
            return new MergeCursor(new Cursor[]{cExt, cInt});
        }

        @Override
        protected List<Audio> doInBackground(Void... params) {
            // searchAudios passes a null context, so get() yields null there and the application
            // context is used.
            Context ctx = contextRef != null && contextRef.get() != null ? contextRef.get() : VApplication.getAppContext();

            return queryAudios(ctx, query);
        }

        @Override
        protected void onPreExecute() {
            if (callback != null) {
                callback.onStart();
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        @Override
        protected void onPostExecute(List<Audio> audios) {
            if (callback != null) {
                callback.onComplete(audios, "");
            }
        }
    }

    /**
     * Starts with an explicit null value, so observers receive null until the first load
     * completes, which differs from an empty result.
     */
    private MediatorLiveData<List<Audio>> audios;
    /**
     * Receives each finished load; the mediator source copies it into audios.
     */
    private MutableLiveData<List<Audio>> filteredAudios;

    public AudioViewModel() {
        audios = new MediatorLiveData<>();
        audios.setValue(null);

        filteredAudios = new MutableLiveData<>();
        audios.addSource(filteredAudios, audios -> {
            publishAudios(audios);
        });

        // An empty query loads every matching music file as soon as the model is created.
        searchAudios("");
    }

    private void publishAudios(List<Audio> audios) {
        this.audios.setValue(audios);
    }

    public LiveData<List<Audio>> getAudios() {
        return audios;
    }

    /**
     * Must be called on the main thread, as AsyncTask.execute requires. Each call starts a new
     * task, and under the default serial executor loads complete in call order, so the latest
     * search is published last.
     */
    public void searchAudios(String query) {
        AudioLoaderTask loader = new AudioLoaderTask(null, new TaskCallback<List<Audio>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(List<Audio> audios, String key) {
                filteredAudios.setValue(audios);
            }
        }, query);
        loader.execute();
    }
}
