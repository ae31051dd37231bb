/*
 * Runs the Media table's SQL through Room: insert, update, delete, and a live list ordered newest
 * first. The constructor builds three statement adapters once, and the insert and update adapters
 * share bindMedia, so both fill parameters 1 to 6 in the same column order. Each write runs in its
 * own transaction. getAll returns LiveData that queries again on the query executor whenever Room
 * reports a change to the Media table.
 */
package app.mediadb;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Media row access. Media's fields go to the Media table's columns: path to fullPath, title to
 * filename, mimeType to bitrate, size to fileSize; duration and timestamp keep their names.
 */
@SuppressWarnings("unchecked,deprecation")
public final class MediaDaoImpl implements MediaDao {
  private final RoomDatabase __db;

  private final androidx.room.EntityInsertionAdapter<Media> __insertionAdapterOfMedia;

  private final androidx.room.EntityDeletionOrUpdateAdapter<Media> __deletionAdapterOfMedia;

  private final androidx.room.EntityDeletionOrUpdateAdapter<Media> __updateAdapterOfMedia;

  public MediaDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMedia = new androidx.room.EntityInsertionAdapter<Media>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `Media`(`fullPath`,`filename`,`bitrate`,`duration`,`fileSize`,`timestamp`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Media value) {
        bindMedia(stmt, value);
      }
    };
    this.__deletionAdapterOfMedia = new androidx.room.EntityDeletionOrUpdateAdapter<Media>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Media` WHERE `fullPath` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Media value) {
        // Rows are found by fullPath alone, so only the path is bound. A Media with a null path
        // binds NULL, and fullPath = NULL matches no row.
        bindText(stmt, 1, value.path);
      }
    };
    this.__updateAdapterOfMedia = new androidx.room.EntityDeletionOrUpdateAdapter<Media>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Media` SET `fullPath` = ?,`filename` = ?,`bitrate` = ?,`duration` = ?,`fileSize` = ?,`timestamp` = ? WHERE `fullPath` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Media value) {
        bindMedia(stmt, value);
        // The WHERE parameter is the same path as the first SET parameter, so an update finds the
        // row by its current path and leaves that path as it is.
        bindText(stmt, 7, value.path);
      }
    };
  }

  /**
   * Indexes 1 to 6 follow the column order written in both the INSERT and the UPDATE text, so a
   * change to either text needs matching changes here.
   */
  private static void bindMedia(androidx.sqlite.db.SupportSQLiteStatement stmt, Media value) {
    bindText(stmt, 1, value.path);
    bindText(stmt, 2, value.title);
    bindText(stmt, 3, value.mimeType);
    stmt.bindLong(4, value.duration);
    stmt.bindLong(5, value.size);
    stmt.bindLong(6, value.timestamp);
  }

  /**
   * A null string is bound as SQL NULL, and any other string is bound as text.
   */
  private static void bindText(androidx.sqlite.db.SupportSQLiteStatement stmt, int index, String text) {
    if (text == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, text);
    }
  }

  @Override
  public void insert(Media... records) {
    __db.beginTransaction();
    try {
      // If any record fails, the exception skips setTransactionSuccessful, and endTransaction
      // rolls back the whole call. For example, with three records where the second clashes, none
      // of the three is stored.
      __insertionAdapterOfMedia.insert(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Media... info) {
    __db.beginTransaction();
    try {
      // Runs the UPDATE once for each Media, and a Media whose path matches no row changes
      // nothing.
      __updateAdapterOfMedia.handleMultiple(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Media info) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfMedia.handle(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Media>> getAll() {
    // Newest first.
    final String _sql = "SELECT * FROM Media ORDER BY timestamp DESC";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
    return new androidx.lifecycle.ComputableLiveData<List<Media>>(__db.getQueryExecutor()) {
      private androidx.room.InvalidationTracker.Observer _observer;

      @Override
      protected List<Media> compute() {
        // The observer is created on the first compute and registered as weak, so the tracker does
        // not keep this LiveData alive. Any change to Media calls invalidate, which runs compute
        // again.
        if (_observer == null) {
          _observer = new androidx.room.InvalidationTracker.Observer("Media") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once, before the loop, and a missing column
          // throws.
          final int _cursorIndexOfFullPath = _cursor.getColumnIndexOrThrow("fullPath");
          final int _cursorIndexOfFilename = _cursor.getColumnIndexOrThrow("filename");
          final int _cursorIndexOfBitrate = _cursor.getColumnIndexOrThrow("bitrate");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
          final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
          final List<Media> _result = new ArrayList<Media>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Media _item = new Media();
            _item.path = _cursor.getString(_cursorIndexOfFullPath);
            _item.title = _cursor.getString(_cursorIndexOfFilename);
            _item.mimeType = _cursor.getString(_cursorIndexOfBitrate);
            _item.duration = _cursor.getLong(_cursorIndexOfDuration);
            _item.size = _cursor.getLong(_cursorIndexOfFileSize);
            _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled query object only when this computer is collected, because every
        // compute reuses the same statement.
        _statement.release();
      }
    }.getLiveData();
  }
}
