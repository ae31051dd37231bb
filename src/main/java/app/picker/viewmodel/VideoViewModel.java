/*
 * Loads video files from the device media store on a background task and exposes them as
 * observable data for a picker screen. The constructor starts an unfiltered load, and each
 * searchVideos call runs a new VideoLoaderTask. When a task finishes, it sets filteredVideos on
 * the main thread, and the mediator forwards that value into videos for observers of getVideos.
 * The task builds one SQL selection and runs it against both the external and internal video
 * tables. It then merges the two cursors and turns each row with a nonzero duration into a Video
 * built from id, path, duration and size.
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

import app.callback.TaskCallback;

import com.zalvavio.videotomp3converter.VApplication;
import com.zalvavio.videotomp3converter.picker.Video;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VideoViewModel extends ViewModel {
    /**
     * Runs the media-store query off the main thread, while onPreExecute and onPostExecute run on
     * the main thread, so the callbacks may update LiveData with setValue.
     */
    public static class VideoLoaderTask extends AsyncTask<Void, String, List<Video>> {

        /**
         * Matched as file-name suffixes against the _data path, so "mkv" becomes the LIKE pattern
         * "%.mkv".
         */
        private static final String[] VIDEO_EXTENSIONS = new String[]{"3gp", "mp4", "webm", "mkv"};

        /**
         * Column order matters because queryVideos reads by index, from 0 = _id through 6 = size,
         * so reordering entries here shifts every read.
         */
        private static final String[] INTERNAL_PROJECTION = {
                MediaStore.Video.VideoColumns._ID,
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.TITLE,
                MediaStore.Video.VideoColumns.ARTIST,
                MediaStore.Video.VideoColumns.ALBUM,
                MediaStore.Video.VideoColumns.DURATION,
                MediaStore.Video.VideoColumns.SIZE,
        };

        private static final String[] EXTERNAL_PROJECTION = {
                MediaStore.Video.VideoColumns._ID,
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.TITLE,
                MediaStore.Video.VideoColumns.ARTIST,
                MediaStore.Video.VideoColumns.ALBUM,
                MediaStore.Video.VideoColumns.DURATION,
                MediaStore.Video.VideoColumns.SIZE,
        };

        private TaskCallback<List<Video>> callback;
        /**
         * Held weakly so a pending task does not keep its context alive; doInBackground falls back
         * to the application context when it is empty.
         */
        private WeakReference<Context> contextRef;
        private String query;

        VideoLoaderTask(Context ctx, TaskCallback<List<Video>> cb, String query) {
            this.callback = cb;
            this.contextRef = new WeakReference<>(ctx);
            this.query = query;
        }

        /**
         * Walks the merged cursor row by row and closes it after the last row; external rows come
         * first, then internal ones, each block in its own sort order.
         */
        private ArrayList<Video> queryVideos(Context context, String query) {
            ArrayList<Video> videos = new ArrayList<>();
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
                // Index 5 is duration and 6 is size, matching the projection order.
                Long duration = c.getLong(5);
                Long size = c.getLong(6);
                Video v = new Video(id, path, duration, size);
                videos.add(v);
            }
            c.close();
            return videos;
        }

        /**
         * Unlike the audio query, there is no is_music filter, so the base clause is only the four
         * extension matches on _DATA. A nonempty query adds a title, artist, album or description
         * match. For query "cat" the args are "%.3gp", "%.mp4", "%.webm", "%.mkv", then "%cat%"
         * four times.
         */
        private Cursor queryMediaStore(Context ctx, String query) {
            final ContentResolver contentResolver = ctx.getContentResolver();
            Uri externalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            Uri internalUri = MediaStore.Video.Media.INTERNAL_CONTENT_URI;

            ArrayList<String> args = new ArrayList<>();
            StringBuilder likeBuilder = new StringBuilder();
            likeBuilder.append("(");
            for (int i = 0; i < VIDEO_EXTENSIONS.length; i++) {
                String ext = VIDEO_EXTENSIONS[i];
                args.add("%." + ext);
                if (i > 0) {
                    likeBuilder.append(" OR ");
                }
                likeBuilder.append("(_DATA LIKE ?)");
            }
            likeBuilder.append(")");
            // A null or empty query drops the text clause entirely, so every video with a listed
            // extension is returned.
            boolean hasQuery = query != null && query.length() > 0;
            if (hasQuery) {
                likeBuilder.append(" AND ");
                likeBuilder.append("((" + MediaStore.Video.VideoColumns.TITLE + " LIKE ?) ");
                likeBuilder.append(" OR (" + MediaStore.Video.VideoColumns.ARTIST + " LIKE ?) ");
                likeBuilder.append(" OR (" + MediaStore.Video.VideoColumns.ALBUM + " LIKE ?) ");
                likeBuilder.append(" OR (" + MediaStore.Video.VideoColumns.DESCRIPTION + " LIKE ?)");
                likeBuilder.append(") ");
            }

            // Placeholders and args must match one-for-one and in order: the extension args first,
            // then four copies of the wrapped query for title, artist, album and description.
            int argSize = args.size();
            if (hasQuery) {
                argSize += 4;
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
                whereArgs[i++] = "%" + query + "%";
            }
            // Each table is sorted by title, but MergeCursor only concatenates, so all internal
            // rows follow all external rows rather than interleaving.
            Cursor cExt = contentResolver.query(externalUri, EXTERNAL_PROJECTION, likeBuilder.toString(), whereArgs, "title");
            Cursor cInt = contentResolver.query(internalUri, INTERNAL_PROJECTION, likeBuilder.toString(), whereArgs, "title");
            return new MergeCursor(new Cursor[]{cExt, cInt});
        }

        @Override
        protected List<Video> doInBackground(Void... params) {
            // searchVideos passes a null context, so get() yields null there and the application
            // context is used.
            Context ctx = contextRef != null && contextRef.get() != null ? contextRef.get() : VApplication.getAppContext();
            return queryVideos(ctx, query);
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
        protected void onPostExecute(List<Video> videos) {
            if (callback != null) {
                callback.onComplete(videos, "");
            }
        }

    }

    /**
     * Starts with an explicit null value, so observers receive null until the first load
     * completes, which differs from an empty result.
     */
    private MediatorLiveData<List<Video>> videos;
    /**
     * Receives each finished load; the mediator source copies it into videos.
     */
    private MutableLiveData<List<Video>> filteredVideos;

    public VideoViewModel() {
        videos = new MediatorLiveData<>();
        videos.setValue(null);

        filteredVideos = new MutableLiveData<>();
        videos.addSource(filteredVideos, videos -> {
            publishVideos(videos);
        });

        // An empty query loads every matching video as soon as the model is created.
        searchVideos("");
    }

    private void publishVideos(List<Video> videos) {
        this.videos.setValue(videos);
    }

    public LiveData<List<Video>> getVideos() {
        return videos;
    }

    /**
     * Must be called on the main thread, as AsyncTask.execute requires. Each call starts a new
     * task, and under the default serial executor loads complete in call order, so the latest
     * search is published last.
     */
    public void searchVideos(String query) {
        VideoLoaderTask loader = new VideoLoaderTask(null, new TaskCallback<List<Video>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(List<Video> videos, String key) {
                filteredVideos.setValue(videos);
            }
        }, query);
        loader.execute();
    }
}
