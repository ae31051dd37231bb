/*
 * Declares the CutVideo table's operations: a live list, insert, update and delete.
 */
package app.mediadb;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface CutVideoDao {

    LiveData<List<CutVideo>> getAll();

    void insert(CutVideo... record);

    void update(CutVideo... info);

    void delete(CutVideo info);
}
