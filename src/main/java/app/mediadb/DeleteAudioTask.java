/*
 * Deletes one Audio on a background thread: first its database row, then its file at audio.path.
 * An optional TaskCallback is told when the work starts, and is given true or false with an empty
 * message on the UI thread when it finishes.
 */
package app.mediadb;

import android.os.AsyncTask;

import app.callback.TaskCallback;
import app.media2.FileUtils;
import app.media2.LogUtil;
import com.zalvavio.videotomp3converter.VApplication;
import com.zalvavio.videotomp3converter.picker.Audio;

public class DeleteAudioTask extends AsyncTask<Void, String, Boolean> {

    private Audio audio;
    private TaskCallback<Boolean> callback;

    public DeleteAudioTask(Audio audio, TaskCallback<Boolean> callback) {
        this.callback = callback;
        this.audio = audio;
    }

    @Override
    protected Boolean doInBackground(Void... url) {
        try {
            try {
                // The row is removed before the file. If the DAO call throws, the file is left
                // untouched. If the file deletion throws, the row is already gone and false is
                // still reported.
                MediaDatabaseProvider.getAudioDao(VApplication.getContext()).delete(audio);
                FileUtils.deleteFile(audio.path);
                return true;
            }catch (Exception e){
                LogUtil.debug("DeleteAudioAsync",  e.getLocalizedMessage());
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
        // A null callback is allowed and simply gets no notifications.
        if (callback != null) {
            callback.onStart();
        }
    }

    // This is called when doInBackground() is finished
    @Override
    protected void onPostExecute(Boolean result) {
        if (callback != null) {
            // The result is true only if both deletions returned normally. The message is always
            // empty.
            callback.onComplete(result,"");
        }
    }

}
