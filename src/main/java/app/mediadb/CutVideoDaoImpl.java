package app.mediadb;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.h_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked,deprecation")
public final class CutVideoDaoImpl implements CutVideoDao {
  private final h_2 __db;

  private final x0.b_2<CutVideo> __insertionAdapterOfCutVideo;

  private final x0.a_2<CutVideo> __deletionAdapterOfCutVideo;

  private final x0.a_2<CutVideo> __updateAdapterOfCutVideo;

  public CutVideoDaoImpl(h_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfCutVideo = new x0.b_2<CutVideo>(__db) {
      @Override
      public String d() {
        // OR ABORT makes a second row with an existing fullPath fail instead of replacing it;
        // InsertCutVideoTask then falls back to update.
        return "INSERT OR ABORT INTO `CutVideo`(`fullPath`,`filename`,`timestamp`) VALUES (?,?,?)";
      }

      @Override
      public void g(a1.f_2 stmt, CutVideo value) {
        if (value.fullPath == null) {
          stmt.q(1);
        } else {
          stmt.l(1, value.fullPath);
        }
        if (value.filename == null) {
          stmt.q(2);
        } else {
          stmt.l(2, value.filename);
        }
        stmt.A(3, value.timestamp);
      }
    };
    this.__deletionAdapterOfCutVideo = new x0.a_2<CutVideo>(__db) {
      @Override
      public String d() {
        // fullPath is the primary key, so this removes at most one row.
        return "DELETE FROM `CutVideo` WHERE `fullPath` = ?";
      }

      @Override
      public void g(a1.f_2 stmt, CutVideo value) {
        if (value.fullPath == null) {
          stmt.q(1);
        } else {
          stmt.l(1, value.fullPath);
        }
      }
    };
    this.__updateAdapterOfCutVideo = new x0.a_2<CutVideo>(__db) {
      @Override
      public String d() {
        // The WHERE key is the record's own fullPath, so update cannot move a row to a new path.
        return "UPDATE OR ABORT `CutVideo` SET `fullPath` = ?,`filename` = ?,`timestamp` = ? WHERE `fullPath` = ?";
      }

      @Override
      public void g(a1.f_2 stmt, CutVideo value) {
        if (value.fullPath == null) {
          stmt.q(1);
        } else {
          stmt.l(1, value.fullPath);
        }
        if (value.filename == null) {
          stmt.q(2);
        } else {
          stmt.l(2, value.filename);
        }
        stmt.A(3, value.timestamp);
        // Index 4 is the WHERE fullPath, the same value as index 1.
        if (value.fullPath == null) {
          stmt.q(4);
        } else {
          stmt.l(4, value.fullPath);
        }
      }
    };
  }

  @Override
  public void insert(CutVideo... record) {
    __db.c();
    try {
      __insertionAdapterOfCutVideo.i(record);
      __db.r();
    } finally {
      __db.g();
    }
  }

  @Override
  public void delete(CutVideo info) {
    __db.c();
    try {
      __deletionAdapterOfCutVideo.h(info);
      __db.r();
    } finally {
      __db.g();
    }
  }

  @Override
  public void update(CutVideo... info) {
    __db.c();
    try {
      __updateAdapterOfCutVideo.i(info);
      __db.r();
    } finally {
      __db.g();
    }
  }

  @Override
  public LiveData<List<CutVideo>> getAll() {
    // Newest first: a row with timestamp 200 comes before one with 100.
    final String _sql = "SELECT * FROM CutVideo ORDER BY timestamp DESC";
    final x0.d_2 _statement = x0.d_2.C(_sql, 0);
    return new androidx.lifecycle.c_2<List<CutVideo>>(__db.k()) {
      private androidx.room.e_2.c_2 _observer;

      @Override
      protected List<CutVideo> a() {
        // The observer is created and registered only once, on the first run of a().
        if (_observer == null) {
          _observer = new androidx.room.e_2.c_2("CutVideo") {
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
          final int _cursorIndexOfFullPath = _cursor.getColumnIndexOrThrow("fullPath");
          final int _cursorIndexOfFilename = _cursor.getColumnIndexOrThrow("filename");
          final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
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
}
