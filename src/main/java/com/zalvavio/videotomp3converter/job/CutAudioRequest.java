/*
 * Describes a job that trims an audio file between two millisecond positions. createJob builds a
 * CutAudioCommand from the time range and the base input and output paths. The Parcel methods
 * write the base fields and then these six fields in a fixed order, which the Parcel constructor
 * reads back identically.
 */
package com.zalvavio.videotomp3converter.job;

import android.os.Parcel;

import app.media2.CutAudioCommand;
import app.media2.FFmpegCommand;

public class CutAudioRequest extends Request {
    public long startMs;
    public long endMs;
    public String songTitle;
    public String artistName;
    public String albumName;
    public int format;

    public CutAudioRequest() {
    }

    @Override
    public FFmpegCommand createJob() {
        // The range is passed unchanged, so a request with startMs 5000 and endMs 20000 asks the
        // command for the 15 seconds between them.
        return new CutAudioCommand(startMs, endMs, inputPath, outputPath);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);

        parcel.writeLong(startMs);
        parcel.writeLong(endMs);
        parcel.writeString(songTitle);
        parcel.writeString(artistName);
        parcel.writeString(albumName);
        parcel.writeInt(format);
    }

    public CutAudioRequest(Parcel parcel) {
        super(parcel);

        // Must match writeToParcel exactly: two longs, three strings, then one int, read after
        // super(parcel) has taken the base fields.
        startMs = parcel.readLong();
        endMs = parcel.readLong();
        songTitle = parcel.readString();
        artistName = parcel.readString();
        albumName = parcel.readString();
        format = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CutAudioRequest> CREATOR = new Creator<CutAudioRequest>() {
        @Override
        public CutAudioRequest createFromParcel(Parcel in) {
            return new CutAudioRequest(in);
        }

        @Override
        public CutAudioRequest[] newArray(int size) {
            return new CutAudioRequest[size];
        }
    };
}
