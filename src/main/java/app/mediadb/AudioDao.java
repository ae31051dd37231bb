/*
 * Declares the Audio table's operations: a live list of all rows, plus insert, update and delete.
 */
package app.mediadb;

import androidx.lifecycle.LiveData;

import com.zalvavio.videotomp3converter.picker.Audio;

import java.util.List;

public interface AudioDao {
    LiveData<List<Audio>> getAll();

    void insert(Audio... records);

    void update(Audio... info);

    void delete(Audio info);
}
