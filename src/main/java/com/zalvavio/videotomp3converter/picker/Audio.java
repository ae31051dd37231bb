/*
 * Holds the metadata of one audio file and carries it to other screens as a Parcelable. Two
 * objects are treated as the same file when they share a path. The Parcel constructor must read
 * the fields in exactly the order writeToParcel writes them.
 */
package com.zalvavio.videotomp3converter.picker;

import android.os.Parcel;
import android.os.Parcelable;

import app.media2.DurationFormatter;
import app.media2.MediaTypes;

public class Audio implements Parcelable {

    public String title;

    public String album;

    public String artist;

    public String displayName;

    public long dateAdded;

    public long size;

    public long dateModified;

    public String path;

    public int duration;

    public Audio() {
        // path stays null here. isSameFile and isSameMedia on this object then need the other
        // argument to be this very instance.
        this.title = "none";
    }

    public boolean isSameFile(Audio audio) {
        // A null argument gives false. The same instance, or two objects with equal paths, give
        // true. The receiver's path must not be null.
        return audio != null && (this == audio || this.path.equals(audio.path));
    }

    public boolean isSameMedia(Audio audio) {
        // Uses the same test as isSameFile, so the two methods always agree.
        return audio != null && (this == audio || this.path.equals(audio.path));

    }

    public String getFileExtension() {
        return MediaTypes.getFileExtension(path);
    }

    public String getNameWithoutExtension() {
        return DurationFormatter.getNameWithoutExtension(path);
    }

    public String getSizeText() {
        return DurationFormatter.formatAmount(size);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: title, path, album, artist, displayName, duration,
        // dateAdded, size, dateModified. Reordering one side without the other shifts every later
        // field.
        dest.writeString(title);
        dest.writeString(path);
        dest.writeString(album);
        dest.writeString(artist);
        dest.writeString(displayName);
        dest.writeInt(duration);
        dest.writeLong(dateAdded);
        dest.writeLong(size);
        dest.writeLong(dateModified);
    }

    /**
     * dateModified is not set here and stays 0.
     */
    public Audio(String title, String path, String album, String artist, String displayName,
                 long dateAdded, long size, int duration) {
        this.title = title;
        this.path = path;
        this.album = album;
        this.artist = artist;
        this.displayName = displayName;
        this.dateAdded = dateAdded;
        this.size = size;
        this.duration = duration;
    }

    public Audio(Parcel in) {
        // Reads in the same order writeToParcel writes.
        this.title = in.readString();
        this.path = in.readString();
        this.album = in.readString();
        this.artist = in.readString();
        this.displayName = in.readString();
        this.duration = in.readInt();
        this.dateAdded = in.readLong();
        this.size = in.readLong();
        this.dateModified = in.readLong();
    }

    public static final Creator<Audio> CREATOR = new Creator<Audio>() {

        @Override
        public Audio createFromParcel(Parcel source) {
            return new Audio(source);
        }

        @Override
        public Audio[] newArray(int size) {
            return new Audio[size];
        }
    };
}
