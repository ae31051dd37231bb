/*
 * Implements CutVideoDao on a Room database. The constructor builds one adapter each for insert,
 * delete by fullPath and update by fullPath, and each write method runs its adapter inside a
 * transaction. getAll returns LiveData that reruns a SELECT ordered by timestamp on the query
 * executor each time the CutVideo table changes. Fields map one to one onto the columns fullPath,
 * filename and timestamp.
 */
package app.mediadb;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked,deprecation")
public final class CutVideoDaoImpl implements CutVideoDao {
  private final RoomDatabase __db;

  /**
   * ABORT conflict handling makes inserting an existing fullPath throw instead of overwriting the
   * stored row.
   */
  private final androidx.room.EntityInsertionAdapter<CutVideo> __insertionAdapterOfCutVideo;

  /**
   * Matches rows by fullPath only, so filename and timestamp of the record passed in are ignored.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter<CutVideo> __deletionAdapterOfCutVideo;

  private final androidx.room.EntityDeletionOrUpdateAdapter<CutVideo> __updateAdapterOfCutVideo;

  public CutVideoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCutVideo = new androidx.room.EntityInsertionAdapter<CutVideo>(__db) {
      @Override
      public String createQuery() {
        // bind fills the three placeholders in this order: fullPath, filename, timestamp.
        return "INSERT OR ABORT INTO `CutVideo`(`fullPath`,`filename`,`timestamp`) VALUES (?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, CutVideo value) {
        if (value.fullPath == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.fullPath);
        }
        if (value.filename == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.filename);
        }
        stmt.bindLong(3, value.timestamp);
      }
    };
    this.__deletionAdapterOfCutVideo = new androidx.room.EntityDeletionOrUpdateAdapter<CutVideo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CutVideo` WHERE `fullPath` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, CutVideo value) {
        // A null fullPath binds NULL, and fullPath = NULL matches no row, so nothing is deleted.
        if (value.fullPath == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.fullPath);
        }
      }
    };
    this.__updateAdapterOfCutVideo = new androidx.room.EntityDeletionOrUpdateAdapter<CutVideo>(__db) {
      @Override
      public String createQuery() {
        // An update whose fullPath matches no row changes nothing and raises no error.
        return "UPDATE OR ABORT `CutVideo` SET `fullPath` = ?,`filename` = ?,`timestamp` = ? WHERE `fullPath` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, CutVideo value) {
        if (value.fullPath == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.fullPath);
        }
        if (value.filename == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.filename);
        }
        stmt.bindLong(3, value.timestamp);
        // The fourth parameter is the WHERE key and repeats the first, so a row is found by its
        // current path and keeps that path.
        if (value.fullPath == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.fullPath);
        }
      }
    };
  }

  @Override
  public void insert(CutVideo... record) {
    // All records go in one transaction. If one insert throws, the earlier ones are rolled back
    // and the exception reaches the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCutVideo.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(CutVideo info) {
    __db.beginTransaction();
    try {
      // The delete commits only if handle returns normally.
      __deletionAdapterOfCutVideo.handle(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(CutVideo... info) {
    __db.beginTransaction();
    try {
      // Runs the update once for each record, all within one transaction.
      __updateAdapterOfCutVideo.handleMultiple(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<CutVideo>> getAll() {
    // Most recent timestamp first.
    final String _sql = "SELECT * FROM CutVideo ORDER BY timestamp DESC";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
    return new androidx.lifecycle.ComputableLiveData<List<CutVideo>>(__db.getQueryExecutor()) {
      private androidx.room.InvalidationTracker.Observer _observer;

      @Override
      protected List<CutVideo> compute() {
        // The observer is created and registered only once, on the first run of compute().
        if (_observer == null) {
          // Any change to the CutVideo table marks the list stale and triggers another run of
          // compute.
          _observer = new androidx.room.InvalidationTracker.Observer("CutVideo") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          // The tracker keeps only a weak reference, so the _observer field is what keeps it
          // alive.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are resolved once per query. A missing column throws
          // IllegalArgumentException.
          final int _cursorIndexOfFullPath = _cursor.getColumnIndexOrThrow("fullPath");
          final int _cursorIndexOfFilename = _cursor.getColumnIndexOrThrow("filename");
          final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
          // An empty table yields an empty list.
          final List<CutVideo> _result = new ArrayList<CutVideo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CutVideo _item;
            _item = new CutVideo();
            _item.fullPath = _cursor.getString(_cursorIndexOfFullPath);
            _item.filename = _cursor.getString(_cursorIndexOfFilename);
            _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally releases the cursor even when a read throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // _statement is reused on every run of compute(), so it is kept until this object is finalized.
        _statement.release();
      }
    }.getLiveData();
  }
}
