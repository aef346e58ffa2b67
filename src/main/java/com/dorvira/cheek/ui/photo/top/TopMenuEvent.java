/*
 * Carries one fixed TopMenuAction plus bucketId, total and index. These stay null, 0 and 0 until
 * their setters run, so a receiver can rely only on the ones the sender set.
 */
package com.dorvira.cheek.ui.photo.top;

/**
 * Tells the photo screen's top bar what to show.
 */
public class TopMenuEvent {

    public enum TopMenuAction { UPDATE, REFRESH, PICTURE_DELETE, PICTURE_SELECT, showDefaultContainer, hideDefaultContainer }

    private final TopMenuAction action;
    private String bucketId;
    private int total;
    private int index;

    public TopMenuEvent(TopMenuAction action) {
        this.action = action;
    }

    public TopMenuAction getAction() {
        return action;
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getIndex() {
        return index;
    }

    /**
     * No range check is made; index is stored as given.
     */
    public void setIndex(int index) {
        this.index = index;
    }
}
