/*
 * Tracks which gallery folder is shown and announces it on the bus, always as a pair: a
 * FolderEvent for the thumbnail grid and a TopEvent for the header. attachAdapter must come before
 * start. start and stop register and unregister with ImageLoader, whose onReady call refreshes the
 * folder list and the shown folder.
 */
package com.dorvira.cheek.ui.gallery.folder_refac;

import com.dorvira.camera_common.data.media.LoadResult;
import com.dorvira.camera_common.media.ImageLoader;
import com.dorvira.camera_common.media.LoadRequest;
import com.dorvira.camera_common.media.listener.ViewListener;
import com.dorvira.cheek.ui.base.BasePresenter;
import com.dorvira.cheek.ui.gallery.GalleryEvent;
import com.dorvira.cheek.ui.gallery.thumbnail_refac.FolderEvent;
import com.dorvira.cheek.ui.gallery.top.TopEvent;
import com.dorvira.cheek.util.EventBus;

/**
 * Fills the folder list from ImageLoader and tells the grid and the header which folder is shown:
 * all photos at first, then the folder the user picks. A MediaStore change refreshes all three.
 */
public class FolderPresenter extends BasePresenter<FolderFragmentView> implements ViewListener {

    private FolderListView folderList;

    // null until the first start selects all photos
    private String selectedId;

    public void attachAdapter(FolderListView folderList) {
        this.folderList = folderList;
    }

    /**
     * A later start keeps the earlier choice through refresh, because the folders may have changed
     * while stopped.
     */
    public void start() {
        ImageLoader.getInstance().addListener(this);
        if (selectedId == null) {
            folderList.setFolders(ImageLoader.getInstance().getFolders());
            showFolder(ImageLoader.TOTAL_ID, FolderEvent.Action.FOLDER_SELECT, TopEvent.Type.FOLDER_SELECT);
        } else {
            refresh();
        }
    }

    public void stop() {
        ImageLoader.getInstance().removeListener(this);
    }

    public void destroy() {
        detachView();
    }

    /**
     * The folder's query serves as its bucket id. The GalleryEvent goes out before the folder and
     * header events, and SCROLL_UP goes last so the grid scrolls after switching.
     */
    public void selectFolder(LoadRequest folder) {
        GalleryEvent event = new GalleryEvent(GalleryEvent.Type.FOLDER_SELECT);
        event.setFolderPath(folder.getQuery());
        EventBus.getInstance().post(event);
        showFolder(folder.getQuery(), FolderEvent.Action.FOLDER_SELECT, TopEvent.Type.FOLDER_SELECT);
        EventBus.getInstance().post(new FolderEvent(FolderEvent.Action.SCROLL_UP));
    }

    private void refresh() {
        folderList.setFolders(ImageLoader.getInstance().getFolders());
        // a folder whose photos are all gone gives way to all photos
        if (ImageLoader.getInstance().getFolder(selectedId).getState() == LoadResult.State.ERROR) {
            showFolder(ImageLoader.TOTAL_ID, FolderEvent.Action.FOLDER_SELECT, TopEvent.Type.FOLDER_SELECT);
        } else {
            showFolder(selectedId, FolderEvent.Action.FOLDER_REFRESH, TopEvent.Type.FOLDER_REFRESH);
        }
    }

    private void showFolder(String bucketId, FolderEvent.Action folderAction, TopEvent.Type topType) {
        // Stored before posting, so the next refresh reloads this folder.
        selectedId = bucketId;
        EventBus.getInstance().post(new FolderEvent(folderAction, bucketId));
        EventBus.getInstance().post(new TopEvent(topType, bucketId));
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
    }

    @Override
    public void onReady() {
        // ImageLoader reaches this only while registered, that is between start and stop.
        refresh();
    }
}
