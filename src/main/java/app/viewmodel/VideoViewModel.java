/*
 * Supplies the saved cut-video list as LiveData that survives configuration changes. The
 * constructor fetches it from MediaRepository once, using the database from MediaDatabaseProvider,
 * and each getItems call returns that same instance.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.mediadb.CutVideo;
import app.mediadb.MediaDatabaseProvider;
import app.mediadb.MediaRepository;

import java.util.List;

/**
 * The CutVideo rows from MediaRepository, newest first; follows the table.
 */
public class VideoViewModel extends AndroidViewModel {
    private final LiveData<List<CutVideo>> items;

    public VideoViewModel(Application application) {
        super(application);
        items = MediaRepository.getInstance(MediaDatabaseProvider.getDatabase(application)).getCutVideoList();
    }

    public LiveData<List<CutVideo>> getItems() {
        return items;
    }
}
