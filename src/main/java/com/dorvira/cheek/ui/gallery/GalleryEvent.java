/*
 * Only the type is fixed at construction. Every other field is optional payload set through its
 * setter after the event is built, so a receiver gets null or 0 for any field the sender left
 * unset.
 */
package com.dorvira.cheek.ui.gallery;

import android.graphics.Point;

import com.dorvira.camera_common.media.CapturedPhoto;

/**
 * Gallery screen event on the bus; a PICTURE_SELECT carries the picture, its folder and position
 * and the corners of its thumbnail.
 */
public class GalleryEvent {

    public enum Type { TOP_CLICK, CLOSE, FOLDER_SELECT, PICTURE_SELECT, SCROLL, INVISIBLE }

    private final Type type;
    private CapturedPhoto photo;
    private String folderPath;
    /**
     * Left unset it reads 0, the same as the first position.
     */
    private int position;
    /**
     * Both corners are kept as the Point objects passed in, so later changes to those objects show
     * through.
     */
    private Point topLeft;
    private Point bottomRight;

    public GalleryEvent(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public CapturedPhoto getPhoto() {
        return photo;
    }

    public void setPhoto(CapturedPhoto photo) {
        this.photo = photo;
    }

    /**
     * The folder id (bucket id) of the picture or of the chosen folder.
     */
    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Point getTopLeft() {
        return topLeft;
    }

    public void setTopLeft(Point topLeft) {
        this.topLeft = topLeft;
    }

    public Point getBottomRight() {
        return bottomRight;
    }

    public void setBottomRight(Point bottomRight) {
        this.bottomRight = bottomRight;
    }
}
