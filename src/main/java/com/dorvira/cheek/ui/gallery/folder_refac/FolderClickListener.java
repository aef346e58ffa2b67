/*
 * Click listener tied to one folder row: a click on the row container calls
 * FolderAdapter.onHolderClick with its adapter and holder, and that reports the holder's folder to
 * the adapter's listener.
 */
package com.dorvira.cheek.ui.gallery.folder_refac;

import android.view.View;

final class FolderClickListener implements View.OnClickListener {

    private final FolderAdapter adapter;
    private final FolderAdapter.FolderHolder holder;

    private FolderClickListener(FolderAdapter adapter, FolderAdapter.FolderHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public static View.OnClickListener create(FolderAdapter adapter, FolderAdapter.FolderHolder holder) {
        return new FolderClickListener(adapter, holder);
    }

    @Override public void onClick(View v) {
        FolderAdapter.onHolderClick(adapter, holder, v);
    }
}
