/*
 * Builds one Room database lazily and hands out its three DAOs. When an older database file is
 * opened, the migrations run in order: version 1 gains the Audio table and version 2 gains the
 * CutVideo table, so a version 1 file passes through both steps.
 */
package app.mediadb;

import android.content.Context;

import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.zalvavio.videotomp3converter.db.AppDatabase;

public class MediaDatabaseProvider {

    /**
     * These columns match the ones AudioDaoImpl writes and reads, with path as the primary key. IF
     * NOT EXISTS lets the step succeed when the table is already present.
     */
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `Audio` (`path` TEXT NOT NULL, "
                + "`title` TEXT, "
                + "`artist` TEXT, "
                + "`album` TEXT, "
                + "`format` INTEGER NOT NULL, "
                + "`duration` INTEGER NOT NULL, "
                + "`fileSize` INTEGER NOT NULL, "
                + "`timestamp` INTEGER NOT NULL, "
                + "PRIMARY KEY(`path`))");
        }
    };

    /**
     * Creates the CutVideo table keyed by fullPath, with the three columns CutVideoDaoImpl binds.
     */
    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `CutVideo` (`fullPath` TEXT NOT NULL, "
                + "`filename` TEXT, "
                + "`timestamp` INTEGER NOT NULL, "
                + "PRIMARY KEY(`fullPath`))");
        }
    };

    private static AppDatabase database;

    /**
     * synchronized so that two first calls on different threads cannot build two databases. Only
     * the application context is kept, so an activity passed in is not held by the static field.
     */
    public static synchronized AppDatabase getDatabase(Context context) {
        if (database == null) {
            database = Room.databaseBuilder(context.getApplicationContext(),
                AppDatabase.class, "media-database")
                .addMigrations(MIGRATION_1_2)
                .addMigrations(MIGRATION_2_3)
                .build();
        }
        return database;
    }

    /**
     * Each DAO getter goes through getDatabase, so any of them may be the call that first opens
     * the database.
     */
    public static MediaDao getMediaDao(Context context) {
        return getDatabase(context).getMediaDao();
    }

    public static AudioDao getAudioDao(Context context) {
        return getDatabase(context).getAudioDao();
    }

    public static CutVideoDao getCutVideoDao(Context context) {
        return getDatabase(context).getCutVideoDao();
    }
}
