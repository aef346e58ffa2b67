/*
 * The constructor used decides the payload. The FilterModel one sets only filter, the int one sets
 * only level, and the plain one sets neither, so unset fields read null or 0. For example, new
 * PhotoMenuStateEvent(EYE_LEVEL, 40) reads back getFilter() as null and getLevel() as 40.
 */
package com.dorvira.cheek.ui.photo;

import com.dorvira.cheek.model.FilterModel;

/**
 * The photo filter menu opened, closed, changed filter or moved a level slider.
 */
public class PhotoMenuStateEvent {

    public enum PhotoMenuStateAction { OPEN, CLOSE, CHANGE, ADJUST_LEVEL, EYE_LEVEL, LIP_LEVEL, CHEEK_LEVEL, SKIN_LEVEL }

    private final PhotoMenuStateAction type;
    private FilterModel filter;
    private int level;

    public PhotoMenuStateEvent(PhotoMenuStateAction type) {
        this.type = type;
    }

    public PhotoMenuStateEvent(PhotoMenuStateAction type, FilterModel filter) {
        this.type = type;
        this.filter = filter;
    }

    public PhotoMenuStateEvent(PhotoMenuStateAction type, int level) {
        this.type = type;
        this.level = level;
    }

    public PhotoMenuStateAction getType() {
        return type;
    }

    public FilterModel getFilter() {
        return filter;
    }

    public int getLevel() {
        return level;
    }
}
