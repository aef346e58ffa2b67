/*
 * Receives the full folder list to show, each folder as a LoadRequest.
 */
package com.dorvira.cheek.ui.gallery.folder_refac;

import com.dorvira.camera_common.media.LoadRequest;

import java.util.List;

/**
 * The list that shows the folders.
 */
public interface FolderListView {

    void setFolders(List<LoadRequest> folders);
}
