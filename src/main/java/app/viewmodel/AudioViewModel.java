/*
 * Exposes the saved audio list to a screen as LiveData that outlives configuration changes. The
 * constructor opens the database through MediaDatabaseProvider and asks MediaRepository once for
 * the audio list, and every getItems call hands back that same LiveData.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.zalvavio.videotomp3converter.picker.Audio;
import app.mediadb.MediaDatabaseProvider;
import app.mediadb.MediaRepository;

import java.util.List;

/**
 * The Audio rows from MediaRepository, newest first; follows the table.
 */
public class AudioViewModel extends AndroidViewModel {
    private final LiveData<List<Audio>> items;

    public AudioViewModel(Application application) {
        super(application);
        items = MediaRepository.getInstance(MediaDatabaseProvider.getDatabase(application)).getAudioList();
    }

    public LiveData<List<Audio>> getItems() {
        return items;
    }
}
