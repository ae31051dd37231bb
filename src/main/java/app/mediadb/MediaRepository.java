/*
 * Keeps one shared repository that exposes the media, audio and cut video lists as
 * MediatorLiveData. Each list forwards whatever its DAO's getAll LiveData emits.
 */
package app.mediadb;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.zalvavio.videotomp3converter.db.AppDatabase;
import com.zalvavio.videotomp3converter.picker.Audio;

import java.util.List;

public class MediaRepository {

    /**
     * volatile so that a thread reading INSTANCE outside the lock sees a fully built repository.
     */
    private static volatile MediaRepository INSTANCE;
    private final AppDatabase database;
    private MediatorLiveData<List<Media>> mediaList;
    private MediatorLiveData<List<Audio>> audioList;
    private MediatorLiveData<List<CutVideo>> cutVideoList;

    private MediaRepository(AppDatabase database) {
        this.database = database;

        mediaList = new MediatorLiveData<>();
        audioList = new MediatorLiveData<>();
        cutVideoList = new MediatorLiveData<>();

        // Sources are attached once, here. MediatorLiveData observes a source only while it has
        // active observers, so the DAO queries run once something observes the exposed lists.
        mediaList.addSource(database.getMediaDao().getAll(), this::updateMedia);
        audioList.addSource(database.getAudioDao().getAll(), this::updateAudio);
        cutVideoList.addSource(database.getCutVideoDao().getAll(), this::updateCutVideos);
    }

    /**
     * Double-checked locking: only the first call builds the instance, and the database passed on
     * later calls is ignored.
     */
    public static MediaRepository getInstance(AppDatabase database){
        if (INSTANCE == null) {
            synchronized (MediaRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MediaRepository(database);
                }
            }
        }
        return INSTANCE;
    }

    private void updateMedia(List mediaList) {
        // postValue hands the list to the main thread. If several lists are posted before it runs,
        // only the last one is delivered.
        this.mediaList.postValue(mediaList);
    }

    private void updateAudio(List audios) {
        this.audioList.postValue(audios);
    }

    private void updateCutVideos(List cutVideos) {
        this.cutVideoList.postValue(cutVideos);
    }

    public LiveData<List<Audio>> getAudioList() {
        return audioList;
    }

    public LiveData<List<CutVideo>> getCutVideoList() {
        return cutVideoList;
    }

    public LiveData<List<Media>> getMediaList() {
        return mediaList;
    }
}
