package com.dorvira.camera_common.media;

import android.content.Context;
import android.database.ContentObserver;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Listen for changes to the contents of the MediaStore created by the user or a third-party.
 */
public class MediaChangeObserver {

    private static final String TAG = MediaChangeObserver.class.getSimpleName();

    /**
     * Both delays are in milliseconds, passed with TimeUnit.MILLISECONDS when the constructor
     * builds the self and outside chains.
     */
    private final int changeDelayMs = 750;
    private final int selfDelayMs = 100;

    private Handler handler;
    private Listener listener;
    private Uri mediaUri;
    private final Object lock = new Object();

    /**
     * Counts notifications still expected from this app's own deletes and scans; classify() uses
     * up one for each notification on the external volume.
     */
    private AtomicInteger pendingSelfChanges = new AtomicInteger(); // 현재 카메라의 변화 횟수
    /**
     * Source of scan request ids: 0 for the first scanFile call, then one higher for each later
     * call.
     */
    private AtomicInteger scanIdCounter = new AtomicInteger(); // 스캔 횟수

    private PublishSubject<Boolean> outsideChanges; // content change at any time by another application
    private PublishSubject<Boolean> selfChanges; // content change as a result of this application
    private ContentObserver observer;

    /**
     * Type of change observed.
     */
    private enum ChangeType {
        /**
         * Result of interaction with this application.
         */
        SELF,

        /**
         * Result of interaction with an external application.
         */
        OUTSIDE,

        /**
         * Result ignored.
         */
        WAIT
    }

    interface Listener {
        /**
         * Called when a request to scan a new item has finished.
         *
         * @param requestId Identifier corresponding to the request.
         */
        void onScanned(int requestId);

        /**
         * Called on scan request failure.
         *
         * @param requestId Identifier corresponding to the request.
         * @param cause     Failure reason.
         */
        void onFailed(int requestId, Exception cause);

        /**
         * Called when the contents of the MediaStore change.
         *
         * @param selfChange If the change resulted from this application.
         */
        void onChanged(boolean selfChange);

        void onDeleted(int deleteCount);
    }

    /**
     * Sends out a scan request for a given file without blocking the current thread.
     */
    class ScanTask implements MediaScannerConnection.MediaScannerConnectionClient {

        private MediaScannerConnection scanner;
        private Disposable timeoutSubscription;
        private String path;

        int requestId;

        /**
         * The connection is only created here; start() is what connects it.
         */
        private ScanTask(Context context, String path, int requestId) {
            this.path = path;
            this.requestId = requestId;
            this.scanner = new MediaScannerConnection(context, this);
        }

        private void start() {
            // The connection is opened before the timeout is assigned, and onScanCompleted checks
            // timeoutSubscription for null to cover a completion that arrives first.
            scanner.connect();

            // a scan job that has not finished within 5 seconds is given up and disconnected
            timeoutSubscription = Flowable.timer(5L, TimeUnit.SECONDS, Schedulers.io())
                    .subscribe(ScanTimeoutConsumer.create(this));
        }

        /**
         * Called from the 5-second timer; the timeout task is posted to the handler before the
         * scanner is disconnected.
         */
        final void onTimeout(Long timeout) {
            handler.post(ScanTimeoutTask.create(this));
            // the scan did not finish in time
            timeoutSubscription.dispose();
            scanner.disconnect();

        }

        @Override
        public void onMediaScannerConnected() {
            handler.post(ScanConnectedTask.create(this));
            // A null MIME type lets the scanner infer it from the file extension.
            scanner.scanFile(path, null);
        }

        // callback, MediaScannerConnection.MediaScannerConnectionClient implements
        // this method is called after onMediaScannerConnected
        @Override
        public void onScanCompleted(String path, Uri uri) {
            // finished normally
            if (timeoutSubscription != null && !timeoutSubscription.isDisposed()) {
                timeoutSubscription.dispose();
            }
            // The completion is posted to handler, so its follow-up runs on that thread.
            handler.post(ScanCompletedTask.create(this));
            scanner.disconnect();
        }

        void reportTimeout() {
            listener.onFailed(requestId, new TimeoutException("scan timed out: " + path));
        }

        void reportScanned() {
            listener.onScanned(requestId);
        }
    }

    /**
     * @param handler  default handler thread for observing
     * @param listener callback that listens for the events from this class
     */
    MediaChangeObserver(Context context, Uri mediaUri, Handler handler, Listener listener) {

        this.handler = handler;
        this.mediaUri = mediaUri;
        this.listener = listener;

        // changes made by other applications
        outsideChanges = PublishSubject.create();
        outsideChanges.debounce(changeDelayMs, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ChangedHandler.create(this));

        // 변화가 내부에서 발생한 것을 관찰함
        selfChanges = PublishSubject.create();
        selfChanges.debounce(selfDelayMs, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SelfChangedHandler.create(this));

        // classifies each change notification and forwards it to the matching subject
        observer = new ContentObserver(this.handler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                Log.d(TAG, "onChange: " + uri);

                // WAIT drops the notification; SELF and OUTSIDE go to separate chains, carrying
                // true and false.
                switch (classify(uri)) {
                    case WAIT:
                        break;
                    case SELF:
                        selfChanges.onNext(true);
                        break;
                    case OUTSIDE:
                        outsideChanges.onNext(false);
                        break;
                }
            }
        };

        // Registration comes last, once the observer it registers and both chains exist.
        registerObservers(context);
    }

    private void registerObservers(Context context) {
        // IMAGE and VIDEO each watch one URI; any other media type watches both with the same
        // observer.
        switch (ImageLoaderBuilder.mediaType) {
            case IMAGE:
                context.getContentResolver().registerContentObserver(ImageLoader.imageUri, false, observer);
                break;
            case VIDEO:
                context.getContentResolver().registerContentObserver(ImageLoader.videoUri, false, observer);
                break;
            default:
                context.getContentResolver().registerContentObserver(ImageLoader.imageUri, false, observer);
                context.getContentResolver().registerContentObserver(ImageLoader.videoUri, false, observer);
                break;

        }
    }

    /**
     * Forwards an event to <code>listener</code>
     *
     * @param selfChange boolean indicates whether 'this' instance caused the event
     */
    void broadcastChange(boolean selfChange) {
        Log.d(TAG, "broadcastChange: " + selfChange);
        listener.onChanged(selfChange);
    }

    private ChangeType classify(Uri uri) {

        // Only notifications on the external volume are classified; other notifications return
        // WAIT and leave the pending count untouched.
        if (!uri.toString().contains("content://media/external"))
            return ChangeType.WAIT;

        // The decrement and the clamp run under one lock so concurrent classify calls cannot
        // interleave them.
        synchronized (lock) {

            // a change is ours while changes requested by this application are pending
            ChangeType type = pendingSelfChanges.getAndDecrement() == 0 ? ChangeType.OUTSIDE : ChangeType.SELF;

            // keep the counter from going below zero
            pendingSelfChanges.set(pendingSelfChanges.get() < 0 ? 0 : pendingSelfChanges.get());
            // Example: after two scanFile calls the count is 2; the next two notifications give
            // SELF, the third gives OUTSIDE, and the count stays at 0.
            return type;
        }
    }

    int deleteByPath(Context context, String path) {
        // The count rises before the delete so that the notification the delete triggers is
        // classified as SELF.
        pendingSelfChanges.getAndIncrement(); // have to call getAndIncrement first
        // Returns the number of rows deleted for that exact _data path; the path is bound as a
        // selection argument. No row deleted means no notification comes for it.
        int deleted = context.getContentResolver().delete(ImageLoader.filesUri, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        if (deleted == 0) pendingSelfChanges.decrementAndGet();
        return deleted;
    }

    // 사진을 갤러리에 나타나게함
    int scanFile(Context context, String path) {
        // Counted before the scan starts, because the store notification can come as soon as the
        // scanner is connected.
        pendingSelfChanges.incrementAndGet(); // have to call incrementAndGet first

        // This id is returned to the caller as the identifier of this request.
        int requestId = scanIdCounter.getAndIncrement();
        new ScanTask(context, path, requestId).start();

        return requestId;
    }

    void unregister(Context context) {
        // Does nothing when the observer or the context is null.
        if (observer != null && context != null) {
            context.getContentResolver().unregisterContentObserver(observer);
        }
    }
}
