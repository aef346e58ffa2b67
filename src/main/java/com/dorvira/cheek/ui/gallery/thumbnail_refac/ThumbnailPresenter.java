/*
 * Loads the pictures of a chosen folder and streams them into a ThumbnailList, one index at a
 * time. When onEvent gets a folder selection it clears the list and loads; a refresh reloads while
 * keeping the items already shown. Each load disposes the previous subscription and restarts the
 * index at 0; when loading completes, leftover items are trimmed and the count goes to the view.
 * It also turns picture taps and scrolls into GalleryEvents posted on the shared EventBus.
 */
package com.dorvira.cheek.ui.gallery.thumbnail_refac;

import android.graphics.Point;

import com.dorvira.camera_common.database.Disposables;
import com.dorvira.camera_common.media.CapturedPhoto;
import com.dorvira.camera_common.media.ImageLoader;
import com.dorvira.camera_common.media.LoadRequest;
import com.dorvira.cheek.ui.base.BasePresenter;
import com.dorvira.cheek.ui.gallery.GalleryEvent;
import com.dorvira.cheek.util.EventBus;
import com.squareup.otto.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ThumbnailPresenter extends BasePresenter<ThumbnailView> {

    private static final String TAG = ThumbnailPresenter.class.getSimpleName();

    /**
     * Static and overwritten by each attachView; onEvent acts only while it still equals this
     * presenter's getId().
     */
    private static int mode;

    ThumbnailList list;

    private String bucketId;

    private LoadRequest folder;

    /**
     * Next list slot to fill. It counts pictures delivered by the current load and is reset to 0
     * whenever the subscription is reset.
     */
    int currentIndex;

    private Disposable subscription;

    @Override
    public void attachView(ThumbnailView view) {
        mode = getId();
        super.attachView(view);
    }

    @Override
    public void detachView() {
        super.detachView();
        resetSubscription();
    }

    public void setList(ThumbnailList list) {
        this.list = list;
    }

    public void loadFolder(String folderBucketId){
        // Clearing first makes a folder switch start from an empty grid, while refreshFolder
        // reuses the shown items and updates only the ones that differ.
        list.clear();
        folder = ImageLoader.getInstance().getFolder(folderBucketId);
        loadPictures();
    }

    public void refreshFolder(String folderBucketId){
        folder = ImageLoader.getInstance().getFolder(folderBucketId);
        loadPictures();
    }

    private void loadPictures(){
        // Disposing first stops an older load from writing into the list after the new one has
        // started at index 0.
        resetSubscription();
        // The query runs on an I/O thread, and the results are delivered on the main thread, where
        // the adapter can be changed.
        subscription = ImageLoader.getInstance().observePictures(folder.getQuery()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                PictureLoadConsumer.create(this), ErrorConsumer.create(this), LoadCompleteAction.create(this));
    }

    // Called by PictureLoadConsumer for each loaded picture.
    static void onPictureLoaded(ThumbnailPresenter presenter, CapturedPhoto picture) throws Exception {
        // Post-increment: the first picture goes to slot 0 and currentIndex ends equal to the
        // number delivered.
        presenter.list.updatePicture(picture, presenter.currentIndex++);
    }

    // Called by ErrorConsumer when loading fails.
    static void onLoadError(ThumbnailPresenter presenter, Throwable throwable) throws Exception {
        presenter.getView().showError(throwable);
    }

    // Called by LoadCompleteAction once loading completes.
    static void onLoadComplete(ThumbnailPresenter presenter) throws Exception {
        presenter.getView().onDropBoxStateChanged(presenter.currentIndex);
        // Drops items left over from an earlier, longer load. For example, 5 pictures delivered
        // into a list of 8 truncate it to 5, and 0 pictures make the view show the empty message.
        presenter.list.truncate(presenter.currentIndex);
    }

    public void openPicture(CapturedPhoto capturedPhoto, int index, Point point, Point size){
        // With no folder chosen yet, the event carries ImageLoader.TOTAL_ID.
        if(bucketId == null) bucketId = ImageLoader.TOTAL_ID;
        GalleryEvent event = new GalleryEvent(GalleryEvent.Type.PICTURE_SELECT);
        event.setPhoto(capturedPhoto);
        event.setFolderPath(bucketId);
        event.setPosition(index);
        event.setTopLeft(point);
        // Bottom-right corner from origin plus size: a view at (10, 20) sized 100 by 100 gives
        // (110, 120).
        event.setBottomRight(new Point(point.x + size.x, point.y + size.y));
        postEvent(event);
    }

    public void cancelCalls(){
        postScrollEvent();
    }

    public void resetSubscription(){
        Disposables.dispose(subscription);
        currentIndex = 0;
    }

    public boolean onTopClick(boolean isShadowVisible){
        // Returns false when there is no shadow, so the caller goes on to open the picture;
        // otherwise the tap is consumed here.
        if(!isShadowVisible) return false;
        getView().setShadowVisible(false);
        postEvent(new GalleryEvent(GalleryEvent.Type.TOP_CLICK));
        return true;
    }

    @Subscribe
    public void onEvent(FolderEvent event){
        // Events meant for another instance are ignored, because mode tracks only the most
        // recently attached presenter.
        if(mode != getId()) return;
        switch (event.getType()){
            case SCROLL_UP:
                getView().scrollToPosition(0, false);
                getView().setShadowVisible(false);
                break;
            case FOLDER_SELECT:
                bucketId = event.getBucketId();
                this.loadFolder(bucketId);
                getView().setShadowVisible(false);
                break;
            case FOLDER_REFRESH:
                bucketId = event.getBucketId();
                this.refreshFolder(bucketId);
                break;
            case SHOW_SHADOW:
                getView().setShadowVisible(true);
                break;
            case HIDE_SHADOW:
                getView().setShadowVisible(false);
                break;
        }
    }

    private void postScrollEvent() {
        postEvent(new GalleryEvent(GalleryEvent.Type.SCROLL));
    }

    private void postEvent(Object event) {
        if (event != null) {
            EventBus.getInstance().post(event);
        }
    }
}
