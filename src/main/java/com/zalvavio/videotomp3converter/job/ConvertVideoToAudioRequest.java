/*
 * Describes a job that extracts the audio of a video into an audio file with a chosen format,
 * bitrate and tag metadata. createJob turns these fields and the base input and output paths into
 * an ExtractAudioCommand. The Parcel methods carry the request between components, writing the
 * base Request fields first and then this class's fields in a fixed order that the Parcel
 * constructor reads back.
 */
package com.zalvavio.videotomp3converter.job;

import android.os.Parcel;

import app.media2.ExtractAudioCommand;
import app.media2.FFmpegCommand;

public class ConvertVideoToAudioRequest extends Request {
    public int bitrate;
    public String codec;
    public int format;
    public int channels;
    public String songTitle;
    public String artistName;
    public String albumName;
    /**
     * Stays -1 when no genre is chosen and is passed to setMetadata unchanged.
     */
    public int genreIndex = -1;

    public ConvertVideoToAudioRequest() {
    }

    @Override
    public FFmpegCommand createJob() {
        ExtractAudioCommand command;

        command = new ExtractAudioCommand(format, bitrate, -1, inputPath, outputPath);
        // Metadata is attached after construction, and null title, artist or album values are
        // passed as they are.
        command.setMetadata(songTitle, artistName, albumName, genreIndex);

        return command;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);

        parcel.writeInt(bitrate);
        parcel.writeString(codec);
        parcel.writeInt(format);
        parcel.writeInt(channels);
        parcel.writeString(songTitle);
        parcel.writeString(artistName);
        parcel.writeString(albumName);
        parcel.writeInt(genreIndex);
    }

    public ConvertVideoToAudioRequest(Parcel parcel) {
        super(parcel);

        // Reads must mirror writeToParcel field by field in order and type. super(parcel) consumes
        // the four base fields first, then bitrate, codec, format and the rest follow; reordering
        // one side shifts every later value.
        bitrate = parcel.readInt();
        codec = parcel.readString();
        format = parcel.readInt();
        channels = parcel.readInt();
        songTitle = parcel.readString();
        artistName = parcel.readString();
        albumName = parcel.readString();
        genreIndex = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConvertVideoToAudioRequest> CREATOR = new Creator<ConvertVideoToAudioRequest>() {
        @Override
        public ConvertVideoToAudioRequest createFromParcel(Parcel in) {
            return new ConvertVideoToAudioRequest(in);
        }

        @Override
        public ConvertVideoToAudioRequest[] newArray(int size) {
            return new ConvertVideoToAudioRequest[size];
        }
    };
}
