/*
 * Bridges ThumbnailAdapter's click callback to ThumbnailFragment, handing on the picture, the
 * position and both Points in the same order. The fragment is fixed at creation, and create is the
 * only factory.
 */
package com.dorvira.cheek.ui.gallery.thumbnail_refac;

import android.graphics.Point;

import com.dorvira.camera_common.media.CapturedPhoto;

/**
 * Passes a thumbnail click to the fragment's onPictureSelected.
 */
final class FragmentPictureClickListener implements ThumbnailAdapter.PictureClickListener {

    private final ThumbnailFragment fragment;

    private FragmentPictureClickListener(ThumbnailFragment fragment) {
        this.fragment = fragment;
    }

    public static ThumbnailAdapter.PictureClickListener create(ThumbnailFragment fragment) {
        return new FragmentPictureClickListener(fragment);
    }

    @Override
    public void onPictureClick(CapturedPhoto picture, int position, Point point, Point size) {
        fragment.onPictureSelected(picture, position, point, size);
    }
}
