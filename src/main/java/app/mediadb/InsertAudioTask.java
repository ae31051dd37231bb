/*
 * Saves one Audio on a background thread. It tries an insert first and, if that throws, updates
 * the row with the same path. An optional callback gets the outcome on the UI thread.
 */
package app.mediadb;

import android.os.AsyncTask;

import app.callback.TaskCallback;
import app.media2.LogUtil;
import com.zalvavio.videotomp3converter.VApplication;
import com.zalvavio.videotomp3converter.picker.Audio;

public class InsertAudioTask extends AsyncTask<Void, String, Boolean> {

    private Audio audio;
    private TaskCallback<Boolean> callback;

    public InsertAudioTask(Audio audio, TaskCallback<Boolean> callback) {
        this.callback = callback;
        this.audio = audio;
    }

    @Override
    protected Boolean doInBackground(Void... url) {
        try {
            try {
                // AudioDaoImpl inserts with INSERT OR ABORT and path is the key, so saving an
                // Audio whose path is already stored throws here. The update below then overwrites
                // that row with the new values.
                MediaDatabaseProvider.getAudioDao(VApplication.getContext()).insert(audio);
                return true;
            }catch (Exception e){
                LogUtil.debug("InsertAudioAsync",  e.getLocalizedMessage());
                try {
                    // Reached after any insert failure. Only if the update also throws is false
                    // returned.
                    MediaDatabaseProvider.getAudioDao(VApplication.getContext()).update(audio);
                    return true;
                }catch (Exception ex){
                    LogUtil.debug("InsertAudioAsync",  ex.getLocalizedMessage());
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
            // The callback may be null. It is notified on the UI thread before the background
            // work.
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
