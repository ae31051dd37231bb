/*
 * Implements AudioDao on a Room database. The constructor builds three statement adapters, one
 * each for insert, delete by path and update by path, and each adapter copies an Audio's fields
 * into SQL parameters. Each write method runs its adapter inside a transaction. getAll returns
 * LiveData that reruns a sorted SELECT on the query executor whenever the audio table changes.
 * Writes and reads shift fields against columns the same way: duration goes to format, dateAdded
 * to duration, size to fileSize and dateModified to timestamp. A row read back therefore fills the
 * same fields it was written from.
 */
package app.mediadb;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import com.zalvavio.videotomp3converter.picker.Audio;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked,deprecation")
public final class AudioDaoImpl implements AudioDao {
  /**
   * Every adapter and query runs on this database, and the transaction calls and the query
   * executor also come from it.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused by every insert call. ABORT conflict handling makes a row with an
   * existing path fail with an exception instead of replacing the stored row.
   */
  private final androidx.room.EntityInsertionAdapter<Audio> __insertionAdapterOfAudio;

  /**
   * Deletes by path alone, so the other field values of the Audio passed in have no effect.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter<Audio> __deletionAdapterOfAudio;

  /**
   * Rewrites all eight columns of the row whose path equals the Audio's path.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter<Audio> __updateAdapterOfAudio;

  public AudioDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAudio = new androidx.room.EntityInsertionAdapter<Audio>(__db) {
      @Override
      public String createQuery() {
        // bind fills the eight placeholders in this column order. Changing either side alone puts
        // values into the wrong columns.
        return "INSERT OR ABORT INTO `Audio`(`path`,`title`,`artist`,`album`,`format`,`duration`,`fileSize`,`timestamp`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Audio value) {
        // A null path is bound as SQL NULL. The table that MediaDatabaseProvider's migration
        // creates declares path NOT NULL, so such an insert throws.
        if (value.path == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.path);
        }
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        if (value.artist == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.artist);
        }
        if (value.album == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.album);
        }
        // These four fields are primitives, so they are always bound and their NOT NULL columns
        // always hold a value. Audio's constructor keeps the format code in duration and the
        // duration in dateAdded; dateModified is the time the row was made.
        stmt.bindLong(5, value.duration);
        stmt.bindLong(6, value.dateAdded);
        stmt.bindLong(7, value.size);
        stmt.bindLong(8, value.dateModified);
      }
    };
    this.__deletionAdapterOfAudio = new androidx.room.EntityDeletionOrUpdateAdapter<Audio>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Audio` WHERE `path` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Audio value) {
        // With a null path the condition becomes path = NULL, which matches no row in SQL, so
        // nothing is deleted and no error is raised.
        if (value.path == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.path);
        }
      }
    };
    this.__updateAdapterOfAudio = new androidx.room.EntityDeletionOrUpdateAdapter<Audio>(__db) {
      @Override
      public String createQuery() {
        // An update that matches no row changes nothing and raises no error.
        return "UPDATE OR ABORT `Audio` SET `path` = ?,`title` = ?,`artist` = ?,`album` = ?,`format` = ?,`duration` = ?,`fileSize` = ?,`timestamp` = ? WHERE `path` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Audio value) {
        if (value.path == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.path);
        }
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        if (value.artist == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.artist);
        }
        if (value.album == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.album);
        }
        stmt.bindLong(5, value.duration);
        stmt.bindLong(6, value.dateAdded);
        stmt.bindLong(7, value.size);
        stmt.bindLong(8, value.dateModified);
        // The ninth parameter is the WHERE key and is bound from the same path field as the first.
        // An update therefore finds its row by the current path and cannot move a row to a new
        // path.
        if (value.path == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.path);
        }
      }
    };
  }

  @Override
  public void insert(Audio... records) {
    // One transaction covers all records. If one insert aborts, setTransactionSuccessful is
    // skipped, endTransaction rolls back the records already inserted, and the exception reaches
    // the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAudio.insert(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Audio... info) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the update statement once for each Audio inside the same transaction.
      // An Audio whose path matches no row is passed over without error.
      __updateAdapterOfAudio.handleMultiple(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Audio>> getAll() {
    // Newest first by the timestamp column, which holds each Audio's dateModified.
    final String _sql = "SELECT * FROM audio ORDER BY timestamp DESC";
    // The query has zero bind arguments. This one acquired statement is reused by every run of
    // compute.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
    // ComputableLiveData runs compute on the query executor when the LiveData first becomes active
    // and again after each invalidate call.
    return new androidx.lifecycle.ComputableLiveData<List<Audio>>(__db.getQueryExecutor()) {
      private androidx.room.InvalidationTracker.Observer _observer;

      @Override
      protected List<Audio> compute() {
        // The observer is created and registered only once, on the first run of compute().
        if (_observer == null) {
          // Any change to the audio table marks the list stale and schedules compute to run the
          // query again.
          _observer = new androidx.room.InvalidationTracker.Observer("audio") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          // The tracker holds the observer only weakly, so the _observer field is what keeps it
          // alive while this holder exists.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up once per query, not once per row. A missing column
          // makes getColumnIndexOrThrow throw IllegalArgumentException.
          final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
          final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("album");
          final int _cursorIndexOfFormat = _cursor.getColumnIndexOrThrow("format");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
          final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
          // The list is sized from the row count. An empty table yields an empty list, never null.
          final List<Audio> _result = new ArrayList<Audio>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Audio _item;
            _item = new Audio();
            _item.path = _cursor.getString(_cursorIndexOfPath);
            _item.title = _cursor.getString(_cursorIndexOfTitle);
            _item.artist = _cursor.getString(_cursorIndexOfArtist);
            _item.album = _cursor.getString(_cursorIndexOfAlbum);
            // Reads mirror the insert binding. For example, the format column goes back into
            // duration and the duration column into dateAdded.
            _item.duration = _cursor.getInt(_cursorIndexOfFormat);
            _item.dateAdded = _cursor.getLong(_cursorIndexOfDuration);
            _item.size = _cursor.getLong(_cursorIndexOfFileSize);
            _item.dateModified = _cursor.getLong(_cursorIndexOfTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally releases the cursor even when a column lookup or a read throws.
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

  @Override
  public void delete(Audio info) {
    // The delete commits only if handle returns without throwing. Otherwise endTransaction rolls
    // it back.
    __db.beginTransaction();
    try {
      __deletionAdapterOfAudio.handle(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
