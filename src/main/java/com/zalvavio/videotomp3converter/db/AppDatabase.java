/*
 * Declares the Room database that exposes one accessor each for the media, audio and cut-video
 * DAOs.
 */
package com.zalvavio.videotomp3converter.db;

import androidx.room.RoomDatabase;

import app.mediadb.AudioDao;
import app.mediadb.CutVideoDao;
import app.mediadb.MediaDao;

public abstract class AppDatabase extends RoomDatabase {
    public abstract MediaDao getMediaDao();
    public abstract AudioDao getAudioDao();
    public abstract CutVideoDao getCutVideoDao();
}
