/*
 * Deletes one Media on a background thread: first its database row, then the file at media.path.
 * An optional TaskCallback hears about the start and then the true or false outcome, with an empty
 * message, on the UI thread.
 */
package app.mediadb;

import android.os.AsyncTask;

import app.callback.TaskCallback;
import app.media2.FileUtils;
import app.media2.LogUtil;
import com.zalvavio.videotomp3converter.VApplication;

public class DeleteMediaTask extends AsyncTask<Void, String, Boolean> {

    private Media media;
    private TaskCallback<Boolean> callback;

    public DeleteMediaTask(Media media, TaskCallback<Boolean> callback) {
        this.callback = callback;
        this.media = media;
    }

    @Override
    protected Boolean doInBackground(Void... url) {
        try {
            try {
                // The row is removed first. A throw here skips the file deletion. A throw from
                // deleteFile comes after the row is gone and still yields false.
                MediaDatabaseProvider.getMediaDao(VApplication.getContext()).delete(media);
                FileUtils.deleteFile(media.path);
                return true;
            }catch (Exception e){
                LogUtil.debug("DeleteMediaAsync",  e.getLocalizedMessage());
            }

        } finally {

        }
        return false;
    }

    @Override
    protected void onProgressUpdate(String... progress) {

    }

    @Override
    protected void onPreExecute() {
        // The callback is optional. This runs on the UI thread before the background work.
        if (callback != null) {
            callback.onStart();
        }
    }

    // This is called when doInBackground() is finished
    @Override
    protected void onPostExecute(Boolean result) {
        if (callback != null) {
            // The result is true only when both calls completed. The message is always empty.
            callback.onComplete(result,"");
        }
    }

}
