/*
 * Carries an Action and, for actions about a particular folder, that folder's bucket id; both are
 * fixed at construction.
 */
package com.dorvira.cheek.ui.gallery.thumbnail_refac;

/**
 * Tells the thumbnail grid which folder to show, to reload it, scroll up, or show or hide its
 * shadow.
 */
public class FolderEvent {

    public enum Action { SCROLL_UP, FOLDER_SELECT, FOLDER_REFRESH, SHOW_SHADOW, HIDE_SHADOW }

    private final Action type;
    private final String bucketId;

    /**
     * Used for actions that name no folder, such as SCROLL_UP; getBucketId then returns null.
     */
    public FolderEvent(Action type) {
        this(type, null);
    }

    public FolderEvent(Action type, String bucketId) {
        this.type = type;
        this.bucketId = bucketId;
    }

    public Action getType() {
        return type;
    }

    public String getBucketId() {
        return bucketId;
    }
}
