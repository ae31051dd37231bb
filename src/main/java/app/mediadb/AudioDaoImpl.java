package app.mediadb;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.h_2;

import com.zalvavio.videotomp3converter.picker.Audio;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked,deprecation")
public final class AudioDaoImpl implements AudioDao {
  private final h_2 __db;

  private final x0.b_2<Audio> __insertionAdapterOfAudio;

  private final x0.a_2<Audio> __deletionAdapterOfAudio;

  private final x0.a_2<Audio> __updateAdapterOfAudio;

  public AudioDaoImpl(h_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfAudio = new x0.b_2<Audio>(__db) {
      @Override
      public String d() {
        // OR ABORT makes a second row with an existing path fail with a constraint error instead
        // of replacing it; InsertAudioTask relies on that to fall back to update.
        return "INSERT OR ABORT INTO `Audio`(`path`,`title`,`artist`,`album`,`format`,`duration`,`fileSize`,`timestamp`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void g(a1.f_2 stmt, Audio value) {
        if (value.path == null) {
          stmt.q(1);
        } else {
          stmt.l(1, value.path);
        }
        if (value.title == null) {
          stmt.q(2);
        } else {
          stmt.l(2, value.title);
        }
        if (value.artist == null) {
          stmt.q(3);
        } else {
          stmt.l(3, value.artist);
        }
        if (value.album == null) {
          stmt.q(4);
        } else {
          stmt.l(4, value.album);
        }
        // These four fields are primitives, so they are always bound and their NOT NULL columns
        // always hold a value.
        stmt.A(5, value.format);
        stmt.A(6, value.duration);
        stmt.A(7, value.fileSize);
        stmt.A(8, value.timestamp);
      }
    };
    this.__deletionAdapterOfAudio = new x0.a_2<Audio>(__db) {
      @Override
      public String d() {
        // path is the primary key, so this removes at most one row.
        return "DELETE FROM `Audio` WHERE `path` = ?";
      }

      @Override
      public void g(a1.f_2 stmt, Audio value) {
        if (value.path == null) {
          stmt.q(1);
        } else {
          stmt.l(1, value.path);
        }
      }
    };
    this.__updateAdapterOfAudio = new x0.a_2<Audio>(__db) {
      @Override
      public String d() {
        // The WHERE key is the record's own path, so update cannot change a path; a record with a
        // new path matches no existing row.
        return "UPDATE OR ABORT `Audio` SET `path` = ?,`title` = ?,`artist` = ?,`album` = ?,`format` = ?,`duration` = ?,`fileSize` = ?,`timestamp` = ? WHERE `path` = ?";
      }

      @Override
      public void g(a1.f_2 stmt, Audio value) {
        if (value.path == null) {
          stmt.q(1);
        } else {
          stmt.l(1, value.path);
        }
        if (value.title == null) {
          stmt.q(2);
        } else {
          stmt.l(2, value.title);
        }
        if (value.artist == null) {
          stmt.q(3);
        } else {
          stmt.l(3, value.artist);
        }
        if (value.album == null) {
          stmt.q(4);
        } else {
          stmt.l(4, value.album);
        }
        stmt.A(5, value.format);
        stmt.A(6, value.duration);
        stmt.A(7, value.fileSize);
        stmt.A(8, value.timestamp);
        // Index 9 is the WHERE path, the same value as index 1.
        if (value.path == null) {
          stmt.q(9);
        } else {
          stmt.l(9, value.path);
        }
      }
    };
  }

  @Override
  public void insert(Audio... records) {
    __db.c();
    try {
      __insertionAdapterOfAudio.i(records);
      __db.r();
    } finally {
      __db.g();
    }
  }

  @Override
  public void update(Audio... info) {
    __db.c();
    try {
      __updateAdapterOfAudio.i(info);
      __db.r();
    } finally {
      __db.g();
    }
  }

  @Override
  public LiveData<List<Audio>> getAll() {
    // Newest first: a row with timestamp 200 comes before one with 100. SQLite table names ignore
    // case, so audio names the Audio table.
    final String _sql = "SELECT * FROM audio ORDER BY timestamp DESC";
    final x0.d_2 _statement = x0.d_2.C(_sql, 0);
    return new androidx.lifecycle.c_2<List<Audio>>(__db.k()) {
      private androidx.room.e_2.c_2 _observer;

      @Override
      protected List<Audio> a() {
        // The observer is created and registered only once, on the first run of a().
        if (_observer == null) {
          _observer = new androidx.room.e_2.c_2("audio") {
            @Override
            public void b(Set<String> tables) {
              c();
            }
          };
          __db.i().b(_observer);
        }
        final Cursor _cursor = __db.q(_statement);
        try {
          // Columns are found by name, so the SELECT * order does not matter; a missing column
          // throws.
          final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
          final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("album");
          final int _cursorIndexOfFormat = _cursor.getColumnIndexOrThrow("format");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
          final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
          final List<Audio> _result = new ArrayList<Audio>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Audio _item;
            _item = new Audio();
            _item.path = _cursor.getString(_cursorIndexOfPath);
            _item.title = _cursor.getString(_cursorIndexOfTitle);
            _item.artist = _cursor.getString(_cursorIndexOfArtist);
            _item.album = _cursor.getString(_cursorIndexOfAlbum);
            _item.format = _cursor.getInt(_cursorIndexOfFormat);
            _item.duration = _cursor.getLong(_cursorIndexOfDuration);
            _item.fileSize = _cursor.getLong(_cursorIndexOfFileSize);
            _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally, even when reading a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // _statement is reused on every run of a(), so it is kept until this object is finalized.
        _statement.M();
      }
    }.b();
  }

  @Override
  public void delete(Audio info) {
    __db.c();
    try {
      __deletionAdapterOfAudio.h(info);
      __db.r();
    } finally {
      __db.g();
    }
  }
}
