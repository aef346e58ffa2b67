/*
 * A process-wide singleton, set up by init and dropped by release, that reads photos from
 * MediaStore. Folders come from one query over all photos. Its rows stream into readFolder, which
 * groups paths by bucket into a working map, and on completion that map becomes the cached folder
 * map, reused until a reload or clear. A folder's photos come from a fresh query whose rows are
 * mapped by readPhoto. The MediaChangeObserver reports changes, deletions and scan results, and
 * the follow-up work and callbacks are posted to a main-thread handler, reloading before listeners
 * or scan callbacks are told.
 */
package com.dorvira.camera_common.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.SparseArray;

import com.dorvira.camera_common.data.media.LoadResult;
import com.dorvira.camera_common.database.CursorObservable;
import com.dorvira.camera_common.media.callback.ImageRecord;
import com.dorvira.camera_common.media.listener.ViewListener;
import com.dorvira.camera_common.util.Logger;

import org.reactivestreams.Subscription;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Flowable;

/**
 * Loads the device's photo folders and photos from MediaStore, scans new files into it, deletes
 * photos from it and tells its listeners when its content changes.
 */
public class ImageLoader implements MediaChangeObserver.Listener {

    private static final String TAG = ImageLoader.class.getSimpleName();

    /**
     * Folder id standing for all photos of every folder.
     */
    public static final String TOTAL_ID = "self.bucket.total";

    static final Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    static final Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    static final Uri filesUri = MediaStore.Files.getContentUri("external");

    /**
     * readPhoto and readFolder look these columns up by name, so their order here does not matter.
     * Both need every one of them.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.ORIENTATION,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT};

    // newest first
    private static final String ORDER = MediaStore.Images.Media.DATE_MODIFIED + " DESC, "
            + MediaStore.Images.Media._ID + " DESC";

    /**
     * Set by init and cleared by release. getInstance returns null before init and after release.
     */
    private static ImageLoader instance;

    private final Context context;
    private final ImageLoaderBuilder builder;
    private final Handler handler;
    private final MediaChangeObserver observer;
    private final List<ViewListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Maps a scan request id to its callback. Access is guarded by locking this object, and an
     * entry is removed when its result arrives.
     */
    private final SparseArray<ImageRecord> scanCallbacks = new SparseArray<>();

    // folders by bucket id, newest folder first, the TOTAL one at the head; null until loaded
    private Map<String, LoadRequest> folders;
    /**
     * The map being built during a folder query. It is set by onFoldersRequested and moved into
     * folders by onFoldersLoaded.
     */
    private Map<String, LoadRequest> loadingFolders;

    private ImageLoader(Context context, ImageLoaderBuilder builder) {
        this.context = context.getApplicationContext();
        this.builder = builder;
        // Every task and callback posted by this class runs on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.observer = new MediaChangeObserver(this.context, imageUri, handler, this);
    }

    public static void init(Context context, ImageLoaderBuilder builder) {
        // A second init while an instance exists is ignored, keeping the first context and
        // builder.
        if (instance == null) instance = new ImageLoader(context, builder);
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    public static void release() {
        if (instance != null) {
            // The observer is unregistered first, so it stops calling back into the instance being
            // dropped.
            instance.observer.unregister(instance.context);
        }
        instance = null;
    }

    //==============================================================================================
    // Folders and photos
    //==============================================================================================

    /**
     * The folder of that id, or one in the ERROR state when MediaStore has no such folder.
     */
    public LoadRequest getFolder(String bucketId) {
        // The first call may run the full folder query on the calling thread.
        LoadRequest folder = folders().get(bucketId);
        // The ERROR request has a null name and path, a zero count and no cover. It is not cached,
        // so each miss gets a new object.
        return folder != null ? folder : new LoadRequest(bucketId, null, null, LoadResult.State.ERROR);
    }

    public List<LoadRequest> getFolders() {
        // A copy, so callers can change the list without touching the cache. The LoadRequest
        // objects themselves are shared.
        return new ArrayList<>(folders().values());
    }

    /**
     * The photos of a folder (getQuery() of its LoadRequest), newest first.
     */
    public Flowable<CapturedPhoto> observePictures(String bucketId) {
        // For an unknown id, request is an ERROR entry. The query still runs with that id, and
        // request is only passed on to the mapper and the log steps.
        LoadRequest request = getFolder(bucketId);
        // The total id selects every row with no filter. Any other id is passed as a bound
        // argument to BUCKET_ID=?, not concatenated into the selection.
        boolean all = TOTAL_ID.equals(bucketId);
        Cursor cursor = context.getContentResolver().query(imageUri, PROJECTION,
                all ? null : MediaStore.Images.Media.BUCKET_ID + "=?",
                all ? null : new String[]{bucketId}, ORDER);

        // The cursor is opened when this method is called, before anyone subscribes.
        return CursorObservable.fromCursor(cursor)
                .map(CursorMapper.create(this, request))
                .doOnSubscribe(PhotosRequestedConsumer.create(this, request))
                .doOnComplete(PhotosLoadedAction.create(this, request));
    }

    public List<CapturedPhoto> getPhotos(String bucketId) {
        // Blocks the calling thread until every row is mapped, and holds the whole folder in
        // memory.
        return observePictures(bucketId).toList().blockingGet();
    }

    /**
     * Index of the file among all photos.
     *
     * @throws IllegalArgumentException when MediaStore does not hold the file.
     */
    public int getPosition(String path) {
        // Each call runs the full newest-first query and scans it linearly. For example, the
        // newest photo's path gives 0.
        List<CapturedPhoto> photos = getPhotos(TOTAL_ID);
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i).getPath().equals(path)) return i;
        }
        throw new IllegalArgumentException("not in MediaStore: " + path);
    }

    /**
     * Deletes the photo's row from MediaStore; the change that follows is counted as this app's.
     */
    public boolean delete(CapturedPhoto photo) {
        // Returns false when no row matched the path.
        return observer.deleteByPath(context, photo.getPath()) > 0;
    }

    public void addListener(ViewListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ViewListener listener) {
        listeners.remove(listener);
    }

    /**
     * Synchronized on this, like loadFolders and clearFolders, so a lazy load and a clear cannot
     * interleave. It returns whatever loadFolders left in folders.
     */
    private synchronized Map<String, LoadRequest> folders() {
        if (folders == null) loadFolders();
        return folders;
    }

    private synchronized void loadFolders() {
        Cursor cursor = context.getContentResolver().query(imageUri, PROJECTION, null, null, ORDER);
        // The total starts as EMPTY with empty name and path. onFoldersLoaded sets its final state
        // from the count.
        LoadRequest total = new LoadRequest(TOTAL_ID, "", "", LoadResult.State.EMPTY);

        // Step order matters. doOnSubscribe resets the working map before any row is read, each
        // row goes through CursorReader into readFolder, and completion publishes the map.
        // ignoreElements drops the emitted folders, because only the side effects matter. A
        // failure is only logged, and the previous folder map stays in place.
        CursorObservable.fromCursor(cursor)
                .map(CursorReader.create(this, total))
                .doOnSubscribe(FoldersRequestedConsumer.create(this, total))
                .doOnComplete(FoldersLoadedAction.create(this, total))
                .ignoreElements()
                .subscribe(LogCompleteAction.get(), ErrorConsumer.get());
    }

    /**
     * Columns are looked up by name on every row. getColumnIndexOrThrow throws
     * IllegalArgumentException if the cursor lacks one.
     */
    CapturedPhoto readPhoto(LoadRequest request, Cursor cursor) {
        return new CapturedPhoto(
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)),
                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)),
                cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION)),
                cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH)),
                cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT)));
    }

    void onPhotosRequested(LoadRequest request, Subscription subscription) {
        Logger.debug(TAG, "load photos of " + request.getQuery());
    }

    void onPhotosLoaded(LoadRequest request) {
        Logger.debug(TAG, "loaded photos of " + request.getQuery());
    }

    /**
     * Counts the row into its folder and into the total.
     */
    LoadRequest readFolder(LoadRequest total, Cursor cursor) {
        // This relies on loadingFolders having been set by onFoldersRequested, that is, on being
        // called only from within the folder stream.
        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        String bucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));

        // Example with newest-first rows /a/1.jpg (bucket X), /b/2.jpg (Y) and /a/3.jpg (X): X
        // gets count 2 and cover /a/1.jpg, Y gets count 1, and the total gets count 3 and cover
        // /a/1.jpg. The map order is total, X, Y.
        LoadRequest folder = loadingFolders.get(bucketId);
        if (folder == null) {
            // The name and parent directory come from the first row seen for the bucket, which is
            // its newest photo. Only the total can end up EMPTY, because every folder is created
            // from a row.
            folder = new LoadRequest(bucketId,
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)),
                    new File(path).getParent(), LoadResult.State.LOADED);
            loadingFolders.put(bucketId, folder);
        }
        folder.add(path);
        total.add(path);
        return folder;
    }

    void onFoldersRequested(LoadRequest total, Subscription subscription) {
        // Insertion order keeps the total first, then the folders ordered by their newest photo.
        // That order is what getFolders returns.
        loadingFolders = new LinkedHashMap<>();
        loadingFolders.put(TOTAL_ID, total);
    }

    void onFoldersLoaded(LoadRequest total) {
        // Example: a device with no photos gives count 0 and so EMPTY.
        total.setState(total.getCount() == 0 ? LoadResult.State.EMPTY : LoadResult.State.LOADED);
        // The cache is replaced only when the stream completes. During a reload, readers keep
        // seeing the previous folders.
        folders = loadingFolders;
        loadingFolders = null;
    }

    static void logError(Throwable throwable) {
        Logger.error(TAG, "query failed", throwable);
    }

    static void logComplete() {
        Logger.debug(TAG, "folders loaded");
    }

    //==============================================================================================
    // Changes
    //==============================================================================================

    /**
     * A change of MediaStore: the folders are reloaded, then the listeners told.
     */
    @Override
    public void onChanged(boolean selfChange) {
        // The selfChange flag is fixed into the task now. On the observer's thread this method
        // only posts to the main thread.
        handler.post(ReloadTask.create(this, DispatchChangeTask.create(this, selfChange)));
    }

    @Override
    public void onDeleted(int deleteCount) {
        Logger.debug(TAG, "onDeleted: " + deleteCount);
    }

    /**
     * The query runs on the calling thread, and then runs only after loadFolders has returned.
     */
    void reloadFolders(Runnable then) {
        loadFolders();
        then.run();
    }

    void clearFolders(Runnable then) {
        // Nulling the cache under the lock makes the next folders() call query again. The
        // continuation runs outside the lock.
        synchronized (this) {
            folders = null;
        }
        then.run();
    }

    void dispatchChange(boolean selfChange) {
        // There are two passes, so every listener gets onVisibilityChanged before any gets
        // onReady. CopyOnWriteArrayList iterates a snapshot, so adding or removing a listener
        // inside a callback neither breaks the loop nor changes the current pass.
        for (ViewListener listener : listeners) {
            listener.onVisibilityChanged(selfChange);
        }
        for (ViewListener listener : listeners) {
            listener.onReady();
        }
    }

    void notifyReady(Runnable then) {
        for (ViewListener listener : listeners) {
            listener.onReady();
        }
        // The continuation runs only after every listener has had onReady.
        then.run();
    }

    void updateFolders(Runnable then) {
        // The continuation, wrapped in a NotifyTask, runs after the folder query returns.
        reloadFolders(NotifyTask.create(this, then));
    }

    void runCallback(Runnable then) {
        // then is queued behind anything already posted to the main thread, even when called from
        // the main thread.
        handler.post(then);
    }

    //==============================================================================================
    // Scan
    //==============================================================================================

    /**
     * Scans a new file into MediaStore. The callback hears started, then finished, or an error
     * when the scan fails or takes more than 5 seconds, on the main thread.
     *
     * @return the id that the callback's calls carry.
     */
    public int requestScan(String path, ImageRecord callback) {
        int requestId;
        // The lock is held across both the scan request and the put. If onScanned or onFailed
        // arrives on another thread, takeScanCallback waits for the same lock and finds the
        // callback already stored.
        synchronized (scanCallbacks) {
            requestId = observer.scanFile(context, path);
            scanCallbacks.put(requestId, callback);
        }
        handler.post(ScanStartedTask.create(callback, requestId));
        return requestId;
    }

    private ImageRecord takeScanCallback(int requestId) {
        synchronized (scanCallbacks) {
            ImageRecord callback = scanCallbacks.get(requestId);
            // Removing the entry means each callback is used at most once. A repeated or unknown
            // id yields null, and the caller ignores it.
            scanCallbacks.remove(requestId);
            return callback;
        }
    }

    @Override
    public void onScanned(int requestId) {
        ImageRecord callback = takeScanCallback(requestId);
        // The folders are reloaded first, so that a caller told "finished" finds the new file.
        if (callback != null) handler.post(ReloadTask.create(this, ScanFinishedTask.create(callback, requestId)));
    }

    @Override
    public void onFailed(int requestId, Exception cause) {
        // Unlike success, a failure posts the error straight away without reloading the folders.
        ImageRecord callback = takeScanCallback(requestId);
        if (callback != null) handler.post(FailureTask.create(callback, requestId, cause));
    }

    /**
     * These static helpers are the calls that the posted scan tasks make on the main thread.
     */
    static void notifyScanStarted(ImageRecord callback, int requestId) {
        callback.onScanStarted(requestId);
    }

    static void notifyScanFinished(ImageRecord callback, int requestId) {
        callback.onScanFinished(requestId);
    }

    static void notifyScanError(ImageRecord callback, int requestId, Exception cause) {
        callback.onScanError(requestId, cause);
    }
}
