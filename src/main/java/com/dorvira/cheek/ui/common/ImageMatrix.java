/*
 * A Parcelable set of nine ints; Lombok gives it a builder, an all-args constructor and selected
 * getters and setters. writeToParcel and the Parcel constructor must use the same field order, or
 * the values arrive shifted on the other screen.
 */
package com.dorvira.cheek.ui.common;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

/**
 * Where and how large a picture is drawn when the expand animation starts, handed from the gallery
 * to the photo screen.
 */
@Builder
@AllArgsConstructor
public class ImageMatrix implements Parcelable {

    @Getter @Setter private int left;
    @Getter @Setter private int top;
    /**
     * right and bottom are parcelled but have no accessors.
     */
    private int right;
    private int bottom;
    @Getter @Setter private int width;
    @Getter @Setter private int height;
    @Getter private int imageWidth;
    @Getter private int imageHeight;
    @Getter private int rotation;

    /** The picture starts as a square of this side. */
    public void setSize(int size) {
        imageWidth = size;
        imageHeight = size;
    }

    private ImageMatrix(Parcel in) {
        // Reads the nine ints in the order writeToParcel wrote them; Lombok's all-args constructor
        // takes its parameters in field declaration order.
        this(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(),
                in.readInt(), in.readInt(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is left, top, right, bottom, width, height, imageWidth, imageHeight, rotation; a
        // new field must go here, in the Parcel constructor and in declaration order alike.
        for (int value : new int[]{left, top, right, bottom, width, height, imageWidth, imageHeight, rotation}) {
            dest.writeInt(value);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags apply.
        return 0;
    }

    public static final Creator<ImageMatrix> CREATOR = new Creator<ImageMatrix>() {
        @Override
        public ImageMatrix createFromParcel(Parcel in) {
            return new ImageMatrix(in);
        }

        @Override
        public ImageMatrix[] newArray(int size) {
            return new ImageMatrix[size];
        }
    };
}
