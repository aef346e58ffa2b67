/*
 * Bridge from the adapter to the fragment: each folder row click is passed to
 * FolderFragment.onFolderSelected, which reaches the fragment's private selectFolder and from
 * there the presenter.
 */
package com.dorvira.cheek.ui.gallery.folder_refac;

import com.dorvira.camera_common.media.LoadRequest;

final class FolderSelectListener implements FolderAdapter.OnFolderClickListener {

    private final FolderFragment fragment;

    private FolderSelectListener(FolderFragment fragment) {
        this.fragment = fragment;
    }

    public static FolderAdapter.OnFolderClickListener create(FolderFragment fragment) {
        return new FolderSelectListener(fragment);
    }

    @Override public void onFolderClick(LoadRequest folder) {
        FolderFragment.onFolderSelected(fragment, folder);
    }
}
