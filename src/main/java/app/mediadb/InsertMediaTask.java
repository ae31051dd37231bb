/*
 * Saves one Media on a background thread. It inserts first and, if that throws, tries an update
 * with the same Media. The outcome goes to an optional callback on the UI thread.
 */
package app.mediadb;

import android.os.AsyncTask;

import app.callback.TaskCallback;
import app.media2.LogUtil;
import com.zalvavio.videotomp3converter.VApplication;

public class InsertMediaTask extends AsyncTask<Void, String, Boolean> {

    private Media media;
    private TaskCallback<Boolean> callback;

    public InsertMediaTask(Media media, TaskCallback<Boolean> callback) {
        this.callback = callback;
        this.media = media;
    }

    @Override
    protected Boolean doInBackground(Void... url) {
        try {
            try {
                // If the insert throws for any reason, the update below is tried with the same
                // Media.
                MediaDatabaseProvider.getMediaDao(VApplication.getContext()).insert(media);
                return true;
            }catch (Exception e){
                LogUtil.debug("InsertAsync",  e.getLocalizedMessage());
                try {
                    // Only if this update also throws does the task return false.
                    MediaDatabaseProvider.getMediaDao(VApplication.getContext()).update(media);
                    return true;
                }catch (Exception ex){
                    LogUtil.debug("InsertAsync",  ex.getLocalizedMessage());
                }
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
        // The callback may be null. This runs on the UI thread before the background work.
        if (callback != null) {
            callback.onStart();
        }
    }

    // This is called when doInBackground() is finished
    @Override
    protected void onPostExecute(Boolean result) {
        if (callback != null) {
            // result is true when either the insert or the update completed. The message is always
            // empty.
            callback.onComplete(result,"");
        }
    }

}
