/*
 * Carries a Type and, for the folder types, the id of the folder to show; both are fixed at
 * construction.
 */
package com.dorvira.cheek.ui.gallery.top;

/**
 * Tells the gallery header to turn its arrow, enable or disable the folder drop box, or show a
 * folder's name and count.
 */
public class TopEvent {

    public enum Type { ARROW_UP, ARROW_DOWN, DROP_BOX_ENABLE, DROP_BOX_DISABLE, FOLDER_SELECT, FOLDER_REFRESH }

    private final Type type;
    private final String folderId;

    /**
     * Used for types that name no folder, such as the arrow and drop-box ones; getFolderId then
     * returns null.
     */
    public TopEvent(Type type) {
        this(type, null);
    }

    public TopEvent(Type type, String folderId) {
        this.type = type;
        this.folderId = folderId;
    }

    public Type getType() {
        return type;
    }

    public String getFolderId() {
        return folderId;
    }
}
