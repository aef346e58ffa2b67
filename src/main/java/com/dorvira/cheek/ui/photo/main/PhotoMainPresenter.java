/*
 * Presenter for a photo viewer screen. It loads the photos of one folder from ImageLoader, keeps
 * track of the shown index, and coordinates save, delete, share and filter preview by calling the
 * view and posting bus events to the top menu, bottom menu and filter views. A save goes from
 * savePhoto to ImageSaver, with this object as the callback: onSaveStart locks the UI, then
 * onSaveFinished reloads the saved folder, or onSaveError restores the UI. Those callbacks may
 * arrive off the main thread, so their UI work goes through runOnMainThread. The expected call
 * order is attachView, setFolderAndPosition, then bindView.
 */
package com.dorvira.cheek.ui.photo.main;

import android.net.Uri;
import android.os.Looper;
import android.util.SparseBooleanArray;

import com.dorvira.camera_common.util.FileUtil;
import com.dorvira.camera_common.util.Logger;
import com.dorvira.camera_common.media.CapturedPhoto;
import com.dorvira.camera_common.media.ImageLoader;
import com.dorvira.camera_common.media.LoadRequest;
import com.dorvira.cheek.App;
import com.dorvira.cheek.Config;
import com.dorvira.cheek.imaging.ImageSaver;
import com.dorvira.cheek.provider.CheekFileProvider;
import com.dorvira.cheek.ui.base.BasePresenter;
import com.dorvira.cheek.ui.common.gesture.ProcessCallback;
import com.dorvira.cheek.ui.filter.FilterEvent;
import com.dorvira.cheek.ui.filter.FilterSwipeEvent;
import com.dorvira.cheek.ui.photo.PhotoActionEvent;
import com.dorvira.cheek.ui.photo.PhotoMenuStateEvent;
import com.dorvira.cheek.ui.photo.event.FilterDirectionEvent;
import com.dorvira.cheek.ui.photo.bottom.BottomMenuEvent;
import com.dorvira.cheek.ui.photo.bottom.BottomMenuEvent.BottomMenuAction;
import com.dorvira.cheek.ui.photo.top.TopMenuEvent;
import com.dorvira.cheek.ui.photo.top.TopMenuEvent.TopMenuAction;
import com.dorvira.camera_common.media.listener.ViewListener;
import com.dorvira.cheek.util.AppUtils;
import com.dorvira.cheek.util.EventBus;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.List;

/**
 * Serves as the ImageLoader listener, the ImageSaver callback and the pager's gesture callback, so
 * its fields are written both from UI events and from save callbacks.
 */
public class PhotoMainPresenter extends BasePresenter<PhotoMainView> implements ViewListener,
        ImageSaver.SaveCallback, ProcessCallback {

    private static final String TAG = PhotoMainPresenter.class.getSimpleName();
    /**
     * Set by bindView; reloadPhotoList does nothing while this is still null.
     */
    private PhotoPagerView pagerView;
    /**
     * Null until bindView loads it; most methods index it by position with no null check.
     */
    private List<CapturedPhoto> photoList;
    /**
     * Per-position flags supplied by the pager; a true entry disables the filter button for that
     * position.
     */
    private SparseBooleanArray selectedStates;
    /**
     * Zero-based index into photoList of the photo being shown.
     */
    private int position;
    String folderName;
    /**
     * True from onSaveStart until the pager returns to lastPosition or the save fails; while it is
     * true, CLOSE and level events are ignored.
     */
    private boolean filtering;
    /**
     * Path of the photo the filter preview was opened on, or null when no preview is open.
     */
    private String currentPhotoId;
    /**
     * When true, onSaveFinished shares the photo after the list reloads.
     */
    boolean shareAfterSave;
    /**
     * Records a share that was requested while stopped, so onStart can run it.
     */
    private boolean pendingShare;
    /**
     * True between onStart and onStop; sharePhoto only shares while it is true.
     */
    private boolean resumed;
    /**
     * Index the presenter jumps to after a save finishes; the pager reporting it again ends the
     * filtering state.
     */
    int lastPosition = 0;

    @Override
    public void attachView(PhotoMainView mvpView) {
        super.attachView(mvpView);
        // Must be paired with the removeListener call in detachView, or the loader keeps a
        // reference to a detached presenter.
        ImageLoader.getInstance().addListener(this);
        // Starts empty, so any position reads false and the filter stays enabled until the pager
        // supplies its own selection array.
        selectedStates = new SparseBooleanArray();
    }

    @Override
    public void onStart() {
        super.onStart();
        resumed = true;
        // Runs a share that sharePhoto deferred while the screen was stopped.
        if (pendingShare) {
            sharePhoto();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
    }

    @Override
    public void detachView() {
        super.detachView();
        ImageLoader.getInstance().removeListener(this);
    }

    /**
     * Call before bindView, because bindView loads the photos of folderName at once.
     */
    public void setFolderAndPosition(String folderName, int position) {
        this.folderName = folderName;
        this.position = position;
    }

    public void bindView(PhotoPagerView view) {
        this.pagerView = view;
        pagerView.setPositionListener(position -> onFilterPositionChanged(position));
        pagerView.setSelectionListener(array -> setSelectedStates(array));
        // Loads at once; an empty folder immediately triggers moveToFolder on the view.
        reloadPhotoList();
    }

    public void savePhoto() {
        CapturedPhoto photo = getCurrentPhoto();
        // A null photo means position is past the end of the list, so any share waiting on this
        // save is cancelled.
        if (photo == null) {
            shareAfterSave = false;
            getView().showError(new Exception());
        } else {
            AppUtils.notifySave(getView().getContext());
            File file = FileUtil.createPictureFile();
            // The result comes back through the SaveCallback methods of this presenter.
            ImageSaver.getInstance().save(photo.getPath(), file, this);
        }
    }

    public void deletePhoto() {
        // Assumes a non-empty list and a valid position.
        CapturedPhoto photo = photoList.get(position);
        int size = photoList.size();
        if (ImageLoader.getInstance().delete(photo)) {
            photoList.remove(position);
            pagerView.setPhotos(photoList);
            // Moves back one step only when the last item was removed. With 3 photos and position
            // 2, size becomes 2, so position becomes 1; at position 0, position stays 0 and now
            // shows the former second photo. Deleting the only photo gives -1 before moveToFolder
            // runs.
            position = position == --size ? position - 1 : position;
            updateTopBar();
            getView().onSelectPhoto(folderName, position);

            AppUtils.notifyDelete(getView().getContext());

            if (photoList.size() <= 0) {
                // folder 로 이동
                getView().moveToFolder();
            }
        }
    }

    /**
     * Stops the preview and also closes the filter menu in the bottom bar.
     */
    public void closeFilter() {
        clearFilter();
        closeFilterMenu();
    }

    public void setPosition(final int position) {
        this.position = position;
        updateTopBar();
        updateFilterState();
    }
    /**
     * Shares the photo at position. If the screen is stopped, it only sets pendingShare, and
     * onStart calls it again.
     */
    final void sharePhoto() {

        if (!resumed) {
            pendingShare = true;
        } else {
            shareAfterSave = false;
            pendingShare = false;
            try {
                Uri imageUri = CheekFileProvider.getShareUri(photoList.get(position));
                getView().sharePhoto(imageUri);
            } catch (Exception ex) {
                // On failure, posts ENABLE_SHARE_FLAG so the bottom menu can offer share again.
                getView().showShareError();
                postEvent(new BottomMenuEvent(BottomMenuAction.ENABLE_SHARE_FLAG));
            }
        }
    }

    /**
     * Replaces the whole list from ImageLoader, so indexes held elsewhere can point at different
     * photos afterwards.
     */
    final void reloadPhotoList() {
        if (pagerView != null) {
            photoList = loadPhotoList();
            pagerView.setPhotos(photoList);
        }
    }

    private void setSelectedStates(SparseBooleanArray selectedStates) {
        this.selectedStates = selectedStates;
        // Re-evaluates the filter button for the current position against the new flags.
        updateFilterState();
    }

    /**
     * filtering is set in onSaveStart and cleared here, once the pager reports lastPosition
     * again after a save, or in onSaveError.
     */
    private void onFilterPositionChanged(int position) {
        // For example, with lastPosition 0, onSaveFinished sets position to 0; when the pager then
        // reports 0 while filtering is true, the preview is cleared.
        if (lastPosition == position && filtering) {
            clearFilter();
            filtering = false;
        }
    }

    private void updateFilterState() {
        // Positions missing from the array count as not selected.
        boolean show = selectedStates.get(position, false);
        setFilterDisabled(show);
    }

    @Override
    public void onTouchDown() {
        // Broadcasts on the bus; onTouchViewEvent below handles DOWN by showing the pager when it
        // receives the event.
        EventBus.get().post(new PhotoActionEvent.TouchViewEvent(PhotoActionEvent.TouchViewEvent.Type.DOWN));
    }

    @Override
    public void onPreviousFilterClick() {
        final FilterSwipeEvent.FilterDirection direction = FilterSwipeEvent.FilterDirection.PREVIOUS_FILTER;
        final Bus bus = EventBus.get();
        // The name animates locally first; the swipe event lets the filter list change its
        // selection, and the slider event refreshes its level.
        getView().animateFilterName(direction);
        bus.post(new FilterSwipeEvent(direction, FilterSwipeEvent.FilterSource.PHOTO));
        // update slider progress
        bus.post(new FilterEvent(FilterEvent.FilterEventType.updateSliderProgress));
    }

    @Override
    public void onNextFilterClick() {
        final FilterSwipeEvent.FilterDirection direction = FilterSwipeEvent.FilterDirection.NEXT_FILTER;
        final Bus bus = EventBus.get();
        getView().animateFilterName(direction);
        bus.post(new FilterSwipeEvent(direction, FilterSwipeEvent.FilterSource.PHOTO));
        // update slider progress
        bus.post(new FilterEvent(FilterEvent.FilterEventType.updateSliderProgress));
    }

    @Override public void onTouchUp() {

    }

    @Override public void onSliderStop() {

    }

    // SaveCallback callbacks
    @Override
    public void onSaveStart(String filePath) {
        // Set on the calling thread before the UI work is posted, so CLOSE and level events that
        // arrive in the meantime are already ignored.
        filtering = true;
        runOnMainThread(() -> {
            getView().showSaving();
            showSavingButtons();
            disableFilterViews();
        });
    }

    @Override
    public void onFilteringStarted(String filePath) {
        Logger.log(TAG, "onFilteringStarted: " + filePath);
    }

    @Override
    public void onFileOutputStarted(final String filePath) {
        Logger.log(TAG, "onFileOutputStarted: " + filePath);
    }

    @Override
    public void onSaveFinished(String path, long id) {
        // Points at the folder the saved file was written to. The fields are set before the UI
        // task runs so that it reads the new values.
        folderName = findFolderName();
        position = lastPosition;
        runOnMainThread(() -> {
            // Must run before onSelectPhoto and updateTopBar, which rely on the reloaded list.
            reloadPhotoList();
            getView().onSelectPhoto(folderName, lastPosition);
            updateTopBar();
            showSaveFinished();
            enableFilterViews();
            // Reads shareAfterSave on the main thread; sharePhoto resets it to false.
            if (shareAfterSave) {
                sharePhoto();
                AppUtils.notifySaveAndShare(getView().getContext());
            }
        });
    }

    @Override
    public void onSaveError(String path, String error) {
        // On failure the filter is cleared and the buttons restored, but the list is not reloaded.
        // The save no longer runs, and a share waiting for it is dropped.
        runOnMainThread(() -> {
            filtering = false;
            shareAfterSave = false;
            getView().showError(new Exception(error));
            clearFilter();
            showSaveFinished();
            enableFilterViews();
        });
    }

    private void runOnMainThread(Runnable task) {
        // Posts when called off the main thread; on the main thread the task runs inline, before
        // the caller continues.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            App.getMainHandler().post(task);
        } else {
            task.run();
        }

    }

    private List<CapturedPhoto> loadPhotoList() {
        List<CapturedPhoto> photoList = ImageLoader.getInstance().getPhotos(folderName);
        if (photoList.size() == 0) {
            // An empty folder sends the user back to the folder screen, but the empty list is
            // still returned and shown.
            getView().moveToFolder();
        }
        return photoList;
    }

    private CapturedPhoto getCurrentPhoto() {
        // Returns null when position is at or past the end instead of throwing.
        return photoList.size() <= position ? null : photoList.get(position);
    }

    /**
     * Matches the save directory against each folder path, ignoring case, and returns that
     * folder's query. In debug builds no match throws with all paths listed; otherwise a fixed
     * fallback string is returned.
     */
    public String findFolderName() {
        List<LoadRequest> list = ImageLoader.getInstance().getFolders();
        String targetUrl = FileUtil.getSaveDir().getAbsolutePath().toLowerCase();
        for (LoadRequest data : list) {
            if (data.getPath().toLowerCase().equals(targetUrl)) {
                return data.getQuery();
            }
        }
        if (Config.debug) {
            StringBuilder sb = new StringBuilder();
            sb.append("FolderList Paths - \n");
            for (LoadRequest data : list) {
                sb.append(data.getPath()).append("\n");
            }
            throw new RuntimeException(sb.toString());
        }
        return "self.error";
    }

    private void openFilter(String id) {
        currentPhotoId = id;
        // The photo path serves as the filter id and is kept so checkFilterMismatch can compare it
        // later.
        getView().startFilter(currentPhotoId);
    }

    final void clearFilter() {
        currentPhotoId = null;
        getView().stopFilter();
    }


    private void checkFilterMismatch() {
        if (currentPhotoId == null) {
            // do nothing
        } else if (photoList == null || photoList.size() <= position
                || !(currentPhotoId.equals(photoList.get(position).getPath()))) {
            closeFilter();
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // Only reacts on becoming hidden: it refreshes the list and top bar, then drops a preview
        // that no longer matches.
        if (!isVisible) {
            reloadPhotoList();
            updateTopBar();
            // 필터 초기화
            checkFilterMismatch();
        }
    }

    @Override
    public void onReady() {

    }

    final void updateTopBar() {
        // top menu update
        TopMenuEvent topEvent = new TopMenuEvent(TopMenuAction.UPDATE);
        topEvent.setBucketId(folderName);
        // The index sent to the top menu is zero-based.
        topEvent.setTotal(photoList.size());
        topEvent.setIndex(position);
        postEvent(topEvent);
    }

    final void showSavingButtons() {
        // Puts the bottom menu into its saving state, then disables all its buttons;
        // showSaveFinished reverses both.
        postEvent(new BottomMenuEvent(BottomMenuAction.SAVE_START));
        postEvent(new BottomMenuEvent(BottomMenuAction.disableAllButton));
    }

    final void showSaveFinished() {
        postEvent(new BottomMenuEvent(BottomMenuAction.SAVE_FINISH));
        postEvent(new BottomMenuEvent(BottomMenuAction.enableAllButton));
    }

    private void closeFilterMenu() {
        // filter menu close
        postEvent(new BottomMenuEvent(BottomMenuAction.closeFilterMenu));
    }

    private void setFilterDisabled(boolean disable) {
        BottomMenuAction action;
        if (disable) {
            // A position marked true in selectedStates gets the filter button disabled.
            action = BottomMenuAction.DISABLE_FILTER;
        } else {
            action = BottomMenuAction.ENABLE_FILTER;
        }
        postEvent(new BottomMenuEvent(action));
    }

    final void disableFilterViews() {
        postEvent(new FilterEvent(FilterEvent.FilterEventType.disableAllView));
    }

    final void enableFilterViews() {
        postEvent(new FilterEvent(FilterEvent.FilterEventType.enableAllView));
    }

    private void postEvent(Object object) {
        // Null events are dropped instead of being posted.
        if (object != null) {
            EventBus.get().post(object);
        }
    }

    // photo event handling methods
    @Subscribe
    public void onPhotoEvent(PhotoActionEvent event) {
        switch (event.getType()) {
            case SAVE:
                savePhoto();
                break;
            case DELETE:
                getView().showDeleteDialog();
                break;
            case SHARE:
                sharePhoto();
                // The share notice is sent even when sharePhoto only defers the share.
                AppUtils.notifyShare(getView().getContext());
                break;
            case SHARE_AFTER_SAVE:
                // Set before savePhoto so onSaveFinished shares the saved result.
                shareAfterSave = true;
                savePhoto();
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onFilterEvent(PhotoMenuStateEvent event) {
        switch (event.getType()) {
            case OPEN:
                // Assumes the list is loaded and position is valid.
                openFilter(photoList.get(position).getPath());
                break;
            case CLOSE:
                // During a save the preview stays open, so the image being saved is not cleared.
                if (!filtering) {
                    clearFilter();
                }
                break;
            case CHANGE:
                if (event.getFilter() != null) {
                    getView().bindFilter(event.getFilter());
                    getView().showFilterName(event.getFilter());
                }
                break;
            case ADJUST_LEVEL:
            case EYE_LEVEL:
            case LIP_LEVEL:
            case CHEEK_LEVEL:
            case SKIN_LEVEL:
                // Level changes are ignored during a save so the saved output is not changed.
                if (!filtering) {
                    getView().onFilterEvent(event.getType(), event.getLevel());
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onTouchViewEvent(PhotoActionEvent.TouchViewEvent event) {
        switch (event.getType()) {
            case DOWN:
                getView().showPager();
                break;
            case UP:
                getView().hidePager();
                break;
        }
    }

    @Subscribe
    public void onEvent(FilterDirectionEvent event) {
        // Returns early because a switch on a null enum throws a NullPointerException.
        if (event.getType() == null) return;
        switch (event.getType()) {
            case NEXT_FILTER:
                getView().animateFilterName(FilterSwipeEvent.FilterDirection.NEXT_FILTER);
                break;
            case PREVIOUS_FILTER:
                getView().animateFilterName(FilterSwipeEvent.FilterDirection.PREVIOUS_FILTER);
                break;
            default:
                break;
        }
    }



}
