/*
 * Declares the Media table's operations: a live list, insert, update and delete.
 */
package app.mediadb;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface MediaDao {

    LiveData<List<Media>> getAll();

    void insert(Media... records);

    void update(Media... info);

    void delete(Media info);
}
