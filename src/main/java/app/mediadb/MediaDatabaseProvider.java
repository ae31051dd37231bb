package app.mediadb;

import android.content.Context;

import androidx.room.g_2;

import com.zalvavio.videotomp3converter.db.AppDatabase;

/**
 * Holds one process-wide AppDatabase named "media-database" and hands out its DAOs from it.
 */
public class MediaDatabaseProvider {

    /**
     * Version 1 to 2 adds the Audio table; its columns must stay in step with the statements in
     * AudioDaoImpl.
     */
    private static final y0.a_2 MIGRATION_1_2 = new y0.a_2(1, 2) {
        @Override
        public void a(a1.b_2 database) {
            database.k("CREATE TABLE IF NOT EXISTS `Audio` (`path` TEXT NOT NULL, "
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
     * Version 2 to 3 adds CutVideo. Both migrations are registered, so a version 1 file passes
     * through each in turn.
     */
    private static final y0.a_2 MIGRATION_2_3 = new y0.a_2(2, 3) {
        @Override
        public void a(a1.b_2 database) {
            database.k("CREATE TABLE IF NOT EXISTS `CutVideo` (`fullPath` TEXT NOT NULL, "
                + "`filename` TEXT, "
                + "`timestamp` INTEGER NOT NULL, "
                + "PRIMARY KEY(`fullPath`))");
        }
    };

    private static AppDatabase database;

    public static AppDatabase getDatabase(Context context) {
        if (database == null) {
            // The application context keeps the stored database from holding on to an Activity.
            database = g_2.a(context.getApplicationContext(),
                AppDatabase.class, "media-database")
                .b(MIGRATION_1_2)
                .b(MIGRATION_2_3)
                .d();
        }
        return database;
    }

    public static MediaDao getMediaDao(Context context) {
        return getDatabase(context).mediaDao();
    }

    public static AudioDao getAudioDao(Context context) {
        return getDatabase(context).audioDao();
    }

    public static CutVideoDao getCutVideoDao(Context context) {
        return getDatabase(context).cutVideoDao();
    }
}
