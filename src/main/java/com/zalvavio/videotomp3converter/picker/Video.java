/*
 * Holds a video's title, path, date added and duration, and passes them between components as a
 * Parcelable. Identity is decided by path.
 */
package com.zalvavio.videotomp3converter.picker;

import android.os.Parcel;
import android.os.Parcelable;

public class Video implements Parcelable {

    public String title;
    public String path;
    public long dateAdded;

    public long duration;

    public Video(String title, String path, long dateAdded, long duration) {
        this.title = title;
        this.path = path;
        this.dateAdded = dateAdded;
        this.duration = duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isSameFile(Video video) {
        // A null argument gives false; the same instance or an equal path gives true. The
        // receiver's path must be non-null.
        return video != null && (this == video || this.path.equals(video.path));
    }

    public boolean isSameMedia(Video video) {
        // Uses the same test as isSameFile.
        return video != null && (this == video || this.path.equals(video.path));

    }

    public String getPath() {
        return path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes title, path, dateAdded, duration; the Parcel constructor must read them back in
        // this order.
        dest.writeString(title);
        dest.writeString(path);
        dest.writeLong(dateAdded);
        dest.writeLong(duration);
    }

    public Video(Parcel in) {
        this.title = in.readString();
        this.path = in.readString();
        this.dateAdded = in.readLong();
        this.duration = in.readLong();
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {

        @Override
        public Video createFromParcel(Parcel source) {
            return new Video(source);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
