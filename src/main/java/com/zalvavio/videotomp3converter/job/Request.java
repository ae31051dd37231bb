/*
 * Base for conversion jobs: it carries the input and output paths, a title and a duration, and
 * makes them Parcelable. Subclasses override createJob to build their FFmpegCommand. They also
 * extend writeToParcel and the Parcel constructor, writing and reading these base fields first.
 */
package com.zalvavio.videotomp3converter.job;

import android.os.Parcel;
import android.os.Parcelable;

import app.media2.FFmpegCommand;

public class Request implements Parcelable {
    // Not written to the parcel.
    public long requestId;
    public String inputPath;
    public String outputPath;
    public String title;
    public long durationMs;

    public FFmpegCommand createJob() {
        // The base request has no command of its own and returns null; only a subclass override
        // returns a command.
        return null;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(inputPath);
        parcel.writeString(outputPath);
        parcel.writeString(title);
        parcel.writeLong(durationMs);
    }

    /**
     * Reads in the same order writeToParcel writes, so requestId stays 0 on an unparceled request.
     */
    public Request(Parcel parcel) {
        inputPath = parcel.readString();
        outputPath = parcel.readString();
        title = parcel.readString();
        durationMs = parcel.readLong();
    }

    public Request() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each subclass declares its own CREATOR that hides this one, so a subclass parcel is rebuilt
     * as that subclass.
     */
    public static final Creator<Request> CREATOR = new Creator<Request>() {
        @Override
        public Request createFromParcel(Parcel in) {
            return new Request(in);
        }

        @Override
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };
}
