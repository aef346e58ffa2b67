/*
 * The methods fall into paging, sharing and deleting, saving feedback, and filter display. The
 * filter calls take an image path, a FilterModel, a PhotoMenuStateEvent action with an int, or a
 * swipe direction.
 */
package com.dorvira.cheek.ui.photo.main;

import android.net.Uri;

import com.dorvira.cheek.model.FilterModel;
import com.dorvira.cheek.ui.base.PermissionHost;
import com.dorvira.cheek.ui.filter.FilterSwipeEvent;
import com.dorvira.cheek.ui.photo.PhotoMenuStateEvent;

/**
 * The photo screen's page area, as PhotoMainPresenter drives it.
 */
public interface PhotoMainView extends PermissionHost {

    void onSelectPhoto(String bucketId, int position);

    void sharePhoto(Uri uri);

    void showShareError();

    void showError(Exception e);

    void showDeleteDialog();

    /** The folder has no photo left. */
    void moveToFolder();

    void showSaving();

    void showPreparingToast();

    void disablePaging();

    /** The original photo comes in front of the filtered one. */
    void showPager();

    /** The filtered photo comes back in front. */
    void hidePager();

    void startFilter(String imagePath);

    void stopFilter();

    void bindFilter(FilterModel model);

    void showFilterName(FilterModel filter);

    void onFilterEvent(PhotoMenuStateEvent.PhotoMenuStateAction action, int value);

    void animateFilterName(FilterSwipeEvent.FilterDirection direction);
}
