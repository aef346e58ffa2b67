/*
 * The type is fixed at construction, and only the thumbnail may be added afterwards, through
 * setThumbnail. getThumbnail therefore returns null on any event whose sender did not set it.
 */
package com.dorvira.cheek.ui.home.bottom;

import android.graphics.Bitmap;

/**
 * Bus event for the camera screen's BottomMenuFragment; saveThumbnail carries the saved picture's
 * thumbnail.
 */
public class BottomMenuEvent {

    public enum BottomMenuEventType {
        touchShot,
        volumeShot,
        onFilterClick,
        updateIcons,
        enableSwitchBtn,
        disableSwitchBtn,
        enableFilterBtn,
        shutterCancel,
        hideShutterCancel,
        showShutterCancel,
        saveStart,
        saveThumbnail,
        saveAnimCancel,
        saveEnd,
        closeFilterContainer
    }

    private final BottomMenuEventType type;
    private Bitmap thumbnail;

    public BottomMenuEvent(BottomMenuEventType type) {
        this.type = type;
    }

    public BottomMenuEventType getType() {
        return type;
    }

    /**
     * Keeps the Bitmap passed in itself, not a copy.
     */
    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }
}
