/*
 * Saves one CutVideo on a background thread. It inserts first and, if that throws, updates the row
 * with the same fullPath. The outcome goes to an optional callback on the UI thread.
 */
package app.mediadb;

import android.os.AsyncTask;

import app.callback.TaskCallback;
import app.media2.LogUtil;
import com.zalvavio.videotomp3converter.VApplication;

public class InsertCutVideoTask extends AsyncTask<Void, String, Boolean> {

    private CutVideo cutVideo;
    private TaskCallback<Boolean> callback;

    public InsertCutVideoTask(CutVideo cutVideo, TaskCallback<Boolean> callback) {
        this.callback = callback;
        this.cutVideo = cutVideo;
    }

    @Override
    protected Boolean doInBackground(Void... url) {
        try {
            try {
                // CutVideoDaoImpl inserts with INSERT OR ABORT and fullPath is the key, so a
                // CutVideo whose path already exists throws here. The update below then rewrites
                // that row.
                MediaDatabaseProvider.getCutVideoDao(VApplication.getContext()).insert(cutVideo);
                return true;
            }catch (Exception e){
                LogUtil.debug("InsertCutVideoAsync",  e.getLocalizedMessage());
                try {
                    // Reached after any insert failure. Only if the update also throws is false
                    // returned.
                    MediaDatabaseProvider.getCutVideoDao(VApplication.getContext()).update(cutVideo);
                    return true;
                }catch (Exception ex){
                    LogUtil.debug("InsertCutVideoAsync",  ex.getLocalizedMessage());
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
        if (callback != null) {
            // A null callback is allowed. This runs on the UI thread before doInBackground.
            callback.onStart();
        }
    }

    // This is called when doInBackground() is finished
    @Override
    protected void onPostExecute(Boolean result) {
        if (callback != null) {
            // result is true when either the insert or the fallback update completed. The message
            // is always empty.
            callback.onComplete(result,"");
        }
    }

}
