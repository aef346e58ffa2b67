/*
 * Holder that cannot be instantiated; only its nested Kind enum is used.
 */
package com.dorvira.camera_common.media.folder;

/**
 * What a LoadRequest lists: every photo, or the photos of one folder.
 */
public final class FolderType {

    public enum Kind { TOTAL, FOLDER }

    private FolderType() { }
}
