/*
 * An immutable record of one photo row: path, modification time, orientation and size.
 * ImageLoader.readPhoto builds it, and it can be passed between components as a Parcelable. equals
 * compares all five fields, while hashCode uses only the path and date. That stays consistent,
 * because equal photos share both. isAvailable checks the file system on each call rather than
 * caching the answer.
 */
package com.dorvira.camera_common.media;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * One photo row of MediaStore.
 */
public class CapturedPhoto implements Parcelable {

    private final String path;
    private final long dateModified;
    private final int orientation;
    private final int width;
    private final int height;

    CapturedPhoto(String path, long dateModified, int orientation, int width, int height) {
        this.path = path;
        this.dateModified = dateModified;
        this.orientation = orientation;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    /**
     * False when the row's file is gone from the storage.
     */
    public boolean isAvailable() {
        // A null path counts as unavailable. Each call does a file-system check, so avoid it in
        // tight loops.
        return path != null && new File(path).exists();
    }

    public long getDateModified() {
        return dateModified;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CapturedPhoto)) return false;
        CapturedPhoto other = (CapturedPhoto) o;
        return dateModified == other.dateModified && orientation == other.orientation
                && width == other.width && height == other.height
                && (path == null ? other.path == null : path.equals(other.path));
    }

    @Override
    public int hashCode() {
        // The cast keeps only the low 32 bits of dateModified. Overflow in the multiply just
        // wraps, which is harmless for a hash.
        return (path == null ? 0 : path.hashCode()) * 31 + (int) dateModified;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads these fields back in the same order: path, date, orientation,
        // width, height. Any change here must be mirrored there.
        dest.writeString(path);
        dest.writeLong(dateModified);
        dest.writeInt(orientation);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Creator<CapturedPhoto> CREATOR = new Creator<CapturedPhoto>() {
        @Override
        public CapturedPhoto createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads happen in the order
            // writeToParcel wrote them.
            return new CapturedPhoto(in.readString(), in.readLong(), in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public CapturedPhoto[] newArray(int size) {
            return new CapturedPhoto[size];
        }
    };
}
