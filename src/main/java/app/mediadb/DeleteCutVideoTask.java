/*
 * Deletes one CutVideo on a background thread: first its database row, then the file at its
 * fullPath. An optional TaskCallback is told when the work starts, and gets true or false with an
 * empty message on the UI thread.
 */
package app.mediadb;

import android.os.AsyncTask;

import app.callback.TaskCallback;
import app.media2.FileUtils;
import app.media2.LogUtil;
import com.zalvavio.videotomp3converter.VApplication;

public class DeleteCutVideoTask extends AsyncTask<Void, String, Boolean> {

    private CutVideo cutVideo;
    private TaskCallback<Boolean> callback;

    public DeleteCutVideoTask(CutVideo cutVideo, TaskCallback<Boolean> callback) {
        this.callback = callback;
        this.cutVideo = cutVideo;
    }

    @Override
    protected Boolean doInBackground(Void... url) {
        try {
            try {
                // The row goes before the file. If the DAO throws, the file stays. If the file
                // step throws, the row is already deleted and false is returned.
                MediaDatabaseProvider.getCutVideoDao(VApplication.getContext()).delete(cutVideo);
                FileUtils.deleteFile(cutVideo.fullPath);
                return true;
            }catch (Exception e){
                LogUtil.debug("DeleteCutVideoAsync",  e.getLocalizedMessage());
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
        // The callback may be null. onPreExecute runs on the UI thread before doInBackground.
        if (callback != null) {
            callback.onStart();
        }
    }

    // This is called when doInBackground() is finished
    @Override
    protected void onPostExecute(Boolean result) {
        if (callback != null) {
            // The result is true only when both steps returned normally. The message string is
            // always empty.
            callback.onComplete(result,"");
        }
    }

}
