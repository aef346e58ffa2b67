/*
 * PhotoPagerAdapter implements this view. It makes one page per photo and passes each page's load
 * reports to the two listeners set here. setPhotos replaces every page at once.
 */
package com.dorvira.cheek.ui.photo.main;

import android.util.SparseBooleanArray;

import com.dorvira.camera_common.media.CapturedPhoto;
import com.dorvira.cheek.ui.photo.pager.PhotoHolderFragment;

import java.util.List;

/**
 * The pages of the photo screen, one a photo.
 */
public interface PhotoPagerView {

    void setPhotos(List<CapturedPhoto> photos);

    /** Told the position of each page whose picture finished loading. */
    void setPositionListener(PhotoHolderFragment.PositionListener listener);

    /** Told, for every position loaded so far, whether its picture could not be shown. */
    void setSelectionListener(SelectionListener listener);

    interface SelectionListener {
        /**
         * corruptedStates is keyed by page position, and positions not yet loaded have no entry.
         */
        void onSelectionChanged(SparseBooleanArray corruptedStates);
    }
}
