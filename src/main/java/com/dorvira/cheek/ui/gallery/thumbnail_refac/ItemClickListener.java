/*
 * Click handler for one bound thumbnail that captures the adapter, the holder and the adapter
 * position at bind time, and passes them with the clicked view to ThumbnailAdapter.onItemClick.
 */
package com.dorvira.cheek.ui.gallery.thumbnail_refac;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {

    private final ThumbnailAdapter adapter;

    private final ThumbnailAdapter.PictureHolder holder;

    /**
     * Fixed when the holder is bound; each rebind attaches a new listener with the new position.
     */
    private final int position;

    private ItemClickListener(ThumbnailAdapter adapter, ThumbnailAdapter.PictureHolder holder, int position){
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    public static View.OnClickListener create(ThumbnailAdapter adapter, ThumbnailAdapter.PictureHolder holder, int position){
        return new ItemClickListener(adapter, holder, position);
    }

    @Override
    public void onClick(View v) {
        ThumbnailAdapter.onItemClick(adapter, holder, position, v);
    }
}
