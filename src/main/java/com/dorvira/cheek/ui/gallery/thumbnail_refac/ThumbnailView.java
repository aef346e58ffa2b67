/*
 * What the presenter may ask of the grid screen: report a load error, report the loaded count,
 * scroll to a position smoothly or at once, and show or hide the shadow.
 */
package com.dorvira.cheek.ui.gallery.thumbnail_refac;

import com.dorvira.cheek.ui.base.PermissionHost;

/**
 * The thumbnail grid screen, as its presenter sees it.
 */
public interface ThumbnailView extends PermissionHost {

    void showError(Throwable throwable);

    /**
     * @param currentIndex the number of pictures loaded; 0 shows the empty message.
     */
    void onDropBoxStateChanged(int currentIndex);

    void scrollToPosition(int position, boolean smooth);

    void setShadowVisible(boolean visible);
}
