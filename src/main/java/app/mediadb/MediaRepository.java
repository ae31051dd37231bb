package app.mediadb;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.p_2;

import com.zalvavio.videotomp3converter.db.AppDatabase;
import com.zalvavio.videotomp3converter.picker.Audio;

import java.util.List;

/**
 * Single shared holder of the media, audio and cut video lists, each fed from its DAO's getAll.
 */
public class MediaRepository {

    private static MediaRepository INSTANCE;
    private final AppDatabase database;
    private p_2<List<Media>> mediaList;
    private p_2<List<Audio>> audioList;
    private p_2<List<CutVideo>> cutVideoList;

    private MediaRepository(AppDatabase database) {
        this.database = database;

        mediaList = new p_2<>();
        audioList = new p_2<>();
        cutVideoList = new p_2<>();

        // Each list re-publishes whatever its DAO query emits, so observers of this repository
        // follow table changes.
        mediaList.n(database.mediaDao().getAll(), this::updateMedia);
        audioList.n(database.audioDao().getAll(), this::updateAudio);
        cutVideoList.n(database.cutVideoDao().getAll(), this::updateCutVideos);
    }

    /**
     * The database argument matters only on the first call; later calls return the existing
     * instance and ignore it.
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
        this.mediaList.k(mediaList);
    }

    private void updateAudio(List audios) {
        this.audioList.k(audios);
    }

    private void updateCutVideos(List cutVideos) {
        this.cutVideoList.k(cutVideos);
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
