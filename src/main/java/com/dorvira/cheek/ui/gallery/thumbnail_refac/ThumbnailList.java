/*
 * Indexed store of pictures: updatePicture sets the picture at an index, clear removes all of
 * them, and truncate cuts the tail.
 */
package com.dorvira.cheek.ui.gallery.thumbnail_refac;

import com.dorvira.camera_common.media.CapturedPhoto;

/**
 * The list of pictures that the presenter fills, one index at a time.
 */
public interface ThumbnailList {

    void clear();

    void updatePicture(CapturedPhoto picture, int index);

    /**
     * Keeps the first index pictures.
     */
    void truncate(int index);
}
