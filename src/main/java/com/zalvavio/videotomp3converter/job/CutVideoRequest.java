/*
 * Describes a job that cuts a time range out of a video and sizes the result to a given width and
 * height. createJob passes the range, the dimensions and the base paths to CutVideoCommand in that
 * order. The Parcel methods round-trip these four extra fields after the base ones.
 */
package com.zalvavio.videotomp3converter.job;

import android.os.Parcel;

import app.media2.CutVideoCommand;
import app.media2.FFmpegCommand;

public class CutVideoRequest extends Request {
    public long startMs;
    public long endMs;
    public int outputWidth;
    public int outputHeight;

    public CutVideoRequest() {
    }

    @Override
    public FFmpegCommand createJob() {
        return new CutVideoCommand(startMs,
                endMs,
                outputWidth,
                outputHeight,
                inputPath,
                outputPath);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);

        parcel.writeLong(startMs);
        parcel.writeLong(endMs);
        parcel.writeInt(outputWidth);
        parcel.writeInt(outputHeight);
    }

    public CutVideoRequest(Parcel parcel) {
        super(parcel);

        // Must mirror writeToParcel: two longs and then two ints. Reading an int where a long was
        // written would misalign every field after it.
        startMs = parcel.readLong();
        endMs = parcel.readLong();
        outputWidth = parcel.readInt();
        outputHeight = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CutVideoRequest> CREATOR = new Creator<CutVideoRequest>() {
        @Override
        public CutVideoRequest createFromParcel(Parcel in) {
            return new CutVideoRequest(in);
        }

        @Override
        public CutVideoRequest[] newArray(int size) {
            return new CutVideoRequest[size];
        }
    };
}
