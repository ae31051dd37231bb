/*
 * Gives a screen the saved media list as LiveData kept across configuration changes. The
 * constructor queries MediaRepository once through the database from MediaDatabaseProvider, and
 * getItems always returns that one LiveData instance.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.mediadb.Media;
import app.mediadb.MediaDatabaseProvider;
import app.mediadb.MediaRepository;

import java.util.List;

/**
 * The Media rows from MediaRepository, newest first; follows the table.
 */
public class VideoToAudioViewModel extends AndroidViewModel {
    private final LiveData<List<Media>> items;

    public VideoToAudioViewModel(Application application) {
        super(application);
        items = MediaRepository.getInstance(MediaDatabaseProvider.getDatabase(application)).getMediaList();
    }

    public LiveData<List<Media>> getItems() {
        return items;
    }
}
