/*
 * Room database implementation with a version 3 schema of three tables, each keyed by a text path.
 * RoomDatabase calls createOpenHelper during initialization to build the SQLite helper. The
 * helper's delegate creates the tables when the file is new and checks their shape after a
 * migration. On every open it hands the connection to the invalidation tracker and then to the
 * registered callbacks. The DAO getters each build one DAO per database instance on first use, and
 * clearAllTables empties all three tables in one transaction.
 */
package com.zalvavio.videotomp3converter.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.mediadb.AudioDao;
import app.mediadb.AudioDaoImpl;
import app.mediadb.CutVideoDao;
import app.mediadb.CutVideoDaoImpl;
import app.mediadb.MediaDao;
import app.mediadb.MediaDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {

    /**
     * Each DAO field starts null and is set at most once by its getter; volatile makes a DAO
     * written under the lock visible to threads that read it without locking.
     */
    private volatile MediaDao _mediaDao;
    private volatile AudioDao _audioDao;
    private volatile CutVideoDao _cutVideoDao;


    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Observers registered with the tracker hear only of writes to these three table names, so
        // a table left out here is not tracked.
        return new InvalidationTracker(this, "Media", "Audio", "CutVideo");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 3 given to the delegate is the schema version, which RoomOpenHelper compares with
        // the stored version to choose between creating tables, migrating, or validating. The two
        // strings after the delegate are the current identity hash and a legacy hash that is also
        // accepted on open.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // IF NOT EXISTS keeps the create step harmless if a table is already present. Only
                // columns marked NOT NULL reject nulls: filename and bitrate may be null, while
                // duration, fileSize and timestamp are required integers.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Media` (`fullPath` TEXT NOT NULL, `filename` TEXT, `bitrate` TEXT, `duration` INTEGER NOT NULL, `fileSize` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`fullPath`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Audio` (`path` TEXT NOT NULL, `title` TEXT, `artist` TEXT, `album` TEXT, `format` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `fileSize` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`path`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CutVideo` (`fullPath` TEXT NOT NULL, `filename` TEXT, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`fullPath`))");
                // The master table holds one row whose identity hash RoomOpenHelper reads on later
                // opens. If that hash matches neither hash passed to the helper, opening fails
                // rather than running against a mismatched schema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2fe929df923ec81934dec63bc8b37eb3\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only the three entity tables; room_master_table is left in place.
                _db.execSQL("DROP TABLE IF EXISTS `Media`");
                _db.execSQL("DROP TABLE IF EXISTS `Audio`");
                _db.execSQL("DROP TABLE IF EXISTS `CutVideo`");

            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Runs only when the database file is first created, after createAllTables, and
                // each registered callback receives the same connection in registration order.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores the connection before the tracker is set up, so the database object is
                // usable during tracker setup and by the callbacks that follow.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Builds the expected shape of each table and compares it with what TableInfo.read
                // finds in the file. Each Column takes a name, a type, a NOT NULL flag and a
                // position in the primary key. So fullPath is TEXT, not null, key column 1, while
                // filename is TEXT, nullable, with 0 meaning it is not part of the key.
                final HashMap<String, TableInfo.Column> _columnsMedia = new HashMap<>(6);
                _columnsMedia.put("fullPath", new TableInfo.Column("fullPath", "TEXT", true, 1));
                _columnsMedia.put("filename", new TableInfo.Column("filename", "TEXT", false, 0));
                _columnsMedia.put("bitrate", new TableInfo.Column("bitrate", "TEXT", false, 0));
                _columnsMedia.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
                _columnsMedia.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0));
                _columnsMedia.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
                // Empty sets declare that the table is expected to have no foreign keys and no
                // indices.
                final HashSet<TableInfo.ForeignKey> _foreignKeysMedia = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesMedia = new HashSet<>(0);
                final TableInfo _infoMedia = new TableInfo("Media", _columnsMedia, _foreignKeysMedia, _indicesMedia);
                final TableInfo _existingMedia = TableInfo.read(_db, "Media");
                // Any difference in column names, types, nullability or key positions throws here,
                // stopping the open instead of letting DAOs run against a differently shaped
                // table. The message prints both shapes side by side.
                if (!_infoMedia.equals(_existingMedia)) {
                    throw new IllegalStateException("Migration didn't properly handle Media(com.zalvavio.videotomp3converter.db.Media).\n"
                            + " Expected:\n" + _infoMedia + "\n"
                            + " Found:\n" + _existingMedia);
                }

                // Audio is checked the same way: eight columns, with path as the only key column
                // and title, artist and album nullable.
                final HashMap<String, TableInfo.Column> _columnsAudio = new HashMap<>(8);
                _columnsAudio.put("path", new TableInfo.Column("path", "TEXT", true, 1));
                _columnsAudio.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsAudio.put("artist", new TableInfo.Column("artist", "TEXT", false, 0));
                _columnsAudio.put("album", new TableInfo.Column("album", "TEXT", false, 0));
                _columnsAudio.put("format", new TableInfo.Column("format", "INTEGER", true, 0));
                _columnsAudio.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
                _columnsAudio.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0));
                _columnsAudio.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAudio = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesAudio = new HashSet<>(0);
                final TableInfo _infoAudio = new TableInfo("Audio", _columnsAudio, _foreignKeysAudio, _indicesAudio);
                final TableInfo _existingAudio = TableInfo.read(_db, "Audio");
                if (!_infoAudio.equals(_existingAudio)) {
                    throw new IllegalStateException("Migration didn't properly handle Audio(com.zalvavio.videotomp3converter.picker.Audio).\n"
                            + " Expected:\n" + _infoAudio + "\n"
                            + " Found:\n" + _existingAudio);
                }

                // CutVideo has three columns: the fullPath key, a nullable filename and a required
                // timestamp.
                final HashMap<String, TableInfo.Column> _columnsCutVideo = new HashMap<>(3);
                _columnsCutVideo.put("fullPath", new TableInfo.Column("fullPath", "TEXT", true, 1));
                _columnsCutVideo.put("filename", new TableInfo.Column("filename", "TEXT", false, 0));
                _columnsCutVideo.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCutVideo = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesCutVideo = new HashSet<>(0);
                final TableInfo _infoCutVideo = new TableInfo("CutVideo", _columnsCutVideo, _foreignKeysCutVideo, _indicesCutVideo);
                final TableInfo _existingCutVideo = TableInfo.read(_db, "CutVideo");
                if (!_infoCutVideo.equals(_existingCutVideo)) {
                    throw new IllegalStateException("Migration didn't properly handle CutVideo(com.zalvavio.videotomp3converter.db.CutVideo).\n"
                            + " Expected:\n" + _infoCutVideo + "\n"
                            + " Found:\n" + _existingCutVideo);
                }
            }
        }, "2fe929df923ec81934dec63bc8b37eb3", "8f613166a80ab1bca4cb3957b7a7c4e5");
        // The configuration name selects the database file, and the callback built above drives
        // create, migrate and open. The factory carried in the Room configuration then builds the
        // actual helper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the database was configured to allow it,
        // since the deletes and VACUUM below can take long.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All three deletes share one transaction, so either every table is emptied or, if one
            // statement throws, none are.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Media`");
            _db.execSQL("DELETE FROM `Audio`");
            _db.execSQL("DELETE FROM `CutVideo`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction runs even after a failure and commits only if
            // setTransactionSuccessful was reached.
            super.endTransaction();
            // A full WAL checkpoint writes logged changes back into the main database file; the
            // returned cursor is closed at once because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while the caller holds an
            // outer one. When it does run, it rebuilds the file to release the space freed by the
            // deletes.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public AudioDao getAudioDao() {
        // Double-checked locking: the unlocked read serves the common case, and the second check
        // under the lock keeps two threads from each building an AudioDaoImpl.
        if (_audioDao != null) {
            return _audioDao;
        } else {
            synchronized(this) {
                if(_audioDao == null) {
                    _audioDao = new AudioDaoImpl(this);
                }
                return _audioDao;
            }
        }
    }

    @Override
    public CutVideoDao getCutVideoDao() {
        // Same lazy single-instance pattern as getAudioDao, locking on this database object.
        if (_cutVideoDao != null) {
            return _cutVideoDao;
        } else {
            synchronized(this) {
                if(_cutVideoDao == null) {
                    _cutVideoDao = new CutVideoDaoImpl(this);
                }
                return _cutVideoDao;
            }
        }
    }

    @Override
    public MediaDao getMediaDao() {
        // Same lazy single-instance pattern, so every caller shares one MediaDaoImpl per database.
        if (_mediaDao != null) {
            return _mediaDao;
        } else {
            synchronized(this) {
                if(_mediaDao == null) {
                    _mediaDao = new MediaDaoImpl(this);
                }
                return _mediaDao;
            }
        }
    }

}
