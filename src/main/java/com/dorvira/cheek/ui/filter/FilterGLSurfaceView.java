/*
 * Shows a photo through an OpenGL renderer and applies filters to it, building everything in
 * stages across threads. loadImage starts a thread that decodes the file, and the bitmap is posted
 * back to the main thread. processBitmap then starts a second thread that copies the pixels and
 * uploads them to the EventBusRegistry instance, after which initRenderer creates the
 * ImageRenderer on the main thread. A model applied before the renderer exists is held and applied
 * once it is ready, and the released flag stops later stages after release.
 */
package com.dorvira.cheek.ui.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.util.Size;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.dorvira.camera_common.util.Logger;
import com.dorvira.camera_common.util.SizeUtils;
import com.dorvira.cheek.App;
import com.dorvira.cheek.event.EventBusRegistry;
import com.dorvira.cheek.filter.FilterSet;
import com.dorvira.cheek.imaging.BitmapLoader;
import com.dorvira.cheek.model.FilterModel;

import java.nio.ByteBuffer;

public class FilterGLSurfaceView extends GLSurfaceView implements ImageRenderer.RenderListener {

    private final static String TAG = FilterGLSurfaceView.class.getSimpleName();

    /**
     * Package-private so the posted runnables can call onRenderReady and onSurfaceShown on the
     * main thread.
     */
    FilterViewCallback callback;

    /**
     * Only the latest model applied before the renderer is ready is kept; earlier ones are
     * overwritten.
     */
    private FilterModel pendingModel;
    private EventBusRegistry faceHub;
    private Size sourceSize;
    private Point viewSize;
    private String imagePath;
    /**
     * setRotation adds 360 to a negative value once, so -90 is stored as 270; loadImage stores its
     * value unchanged.
     */
    private int rotation;

    private Context context;
    /**
     * Set only at the end of initRenderer; until then applyModel parks models in pendingModel.
     */
    private boolean rendererReady;
    private boolean released;

    private ImageLoadThread imageLoader;
    private PixelUploadThread bitmapProcessor;
    /**
     * Package-private because ApplyViewportRunnable drives it from the GL thread; it is null until
     * initRenderer runs with a decoded bitmap.
     */
    ImageRenderer renderer;
    private Bitmap sourceBitmap;

    public String getImagePath() {
        return imagePath;
    }

    public FilterGLSurfaceView(Context context, FilterViewCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        faceHub = EventBusRegistry.getInstance();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A NullPointerException from the base GLSurfaceView handling is logged and swallowed;
        // surfaceChanged and surfaceDestroyed are guarded the same way.
        try {
            super.surfaceCreated(holder);
            // Keeps the view invisible until showSurface restores alpha. This is skipped if super
            // throws.
            setAlpha(0f);
        } catch (NullPointerException npe) {
            Logger.log(TAG, "GLThread NullPointer Exception!");
            npe.printStackTrace();
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            super.surfaceChanged(holder, format, width, height);
        } catch (NullPointerException npe) {
            Logger.log(TAG, "GLThread NullPointer Exception!");
            npe.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            super.surfaceDestroyed(holder);
        } catch (NullPointerException npe) {
            Logger.log(TAG, "GLThread NullPointer Exception!");
            npe.printStackTrace();
        }
    }


    @Override
    public void showSurface() {
        // Posted to the main handler because the alpha change and the callback belong on the main
        // thread, whatever thread the renderer calls from.
        App.getMainHandler().post(ShowSurfaceRunnable.create(this));
    }

    @Override
    public void onFrameDrawn() {
        notifyRenderReady();
    }

    public void release() {
        // Any field may still be null if release runs before loading or renderer setup. A decode
        // or upload result posted before release is dropped when it runs.
        released = true;
        if (imageLoader != null) {
            imageLoader.interrupt();
        }
        if (bitmapProcessor != null) {
            bitmapProcessor.interrupt();
        }
        if (renderer != null) {
            renderer.release();
        }
    }


    /**
     * viewSize is computed before the thread starts because ImageLoadThread reads it to choose the
     * decode size.
     */
    public void loadImage(String path, Size size, int initialRotation) {
        sourceSize = new Size(size.getWidth(), size.getHeight());
        imagePath = path;
        rotation = initialRotation;
        viewSize = computeViewSize(size, initialRotation);
        imageLoader = new ImageLoadThread(path);
        imageLoader.start();
    }

    public void applyModel(FilterModel model) {
        // There is no renderer until initRenderer finishes, so the model waits there and
        // initRenderer applies it.
        if (!rendererReady) {
            pendingModel = model;
            return;
        }
        renderer.setFilter(FilterSet.getPhotoInstance().applyFilter(model));
        // Needed because the render mode is RENDERMODE_WHEN_DIRTY; without it the new filter would
        // not be drawn.
        requestRender();
    }

    public void setRotation(int rotation) {
        // Example: -90 becomes 270, which then takes the swapped branch of computeViewSize.
        this.rotation = rotation >= 0 ? rotation : rotation + 360;
        viewSize = computeViewSize(sourceSize, this.rotation);
        queueViewport(this.rotation, viewSize.x, viewSize.y);

        // The layout is resized to the fitted size and centred in its FrameLayout parent, while
        // the GL viewport is updated separately on the render thread.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewSize.x, viewSize.y);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
    }

    private void queueViewport(int rotation, int width, int height) {
        postToRenderer(ApplyViewportRunnable.create(this, rotation, width, height));
    }

    private void postToRenderer(Runnable runnable) {
        // Any exception from queueEvent is logged, and that viewport update is dropped.
        try {
            queueEvent(runnable);
        } catch (Exception ex) {
            Logger.error(TAG, "queueEventRunnable: ", ex);
        }
    }

    private Point computeViewSize(Size size, int rotation) {
        Point result;
        // Only 90 and 270 swap dimensions; any other value, including 180, is fitted as given.
        if (rotation == 90 || rotation == 270) {
            Point fittedSize = SizeUtils.fitSize(size.getHeight(), size.getWidth(), imagePath);
            result = new Point(fittedSize.y, fittedSize.x);    // Swap the dimensions since for 90 and 270 degrees, the image pixels are rotated
        } else {
            result = SizeUtils.fitSize(size.getWidth(), size.getHeight(), imagePath);
        }
        return result;
    }

    private void notifyRenderReady() {
        App.getMainHandler().post(RenderReadyRunnable.create(this));
    }

    void processBitmap(Bitmap bitmap) {
        // A decode that finishes after release is ignored.
        if (released) return;
        sourceBitmap = bitmap;
        bitmapProcessor = new PixelUploadThread(sourceBitmap);
        bitmapProcessor.start();

    }

    void initRenderer() {
        if (released) return;
        // A failed decode leaves no bitmap. Readiness is still reported so the caller is not left
        // waiting, but no renderer is created and rendererReady stays false.
        if (sourceBitmap == null) {
            notifyRenderReady();
            return;
        }
        // GLSurfaceView requires the EGL version to be set before setRenderer, which may be called
        // only once.
        setEGLContextClientVersion(2);
        renderer = new ImageRenderer(sourceBitmap, viewSize);
        renderer.setRenderListener(this);
        setRenderer(renderer);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // The callback hears the size first. rendererReady is then set, so the pending model goes
        // through applyModel instead of being parked again.
        callback.onViewSizeChanged(viewSize);
        rendererReady = true;
        if (pendingModel != null) {
            applyModel(pendingModel);
        }
        // Queues the first viewport for the stored rotation and sets the layout size.
        setRotation(rotation);
    }

    class PixelUploadThread extends Thread {

        private Bitmap bitmap;

        public PixelUploadThread(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            // release interrupts this thread. The checks before and after the copy skip the work
            // and the post, but an upload already under way still completes.
            if (isInterrupted()) {
                return;
            }
            // A heap buffer sized by getByteCount, so array() returns its backing bytes; a
            // 1000x800 ARGB_8888 bitmap needs 3,200,000 bytes.
            ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(byteBuffer);
            faceHub.upload(byteBuffer.array(), bitmap.getWidth(), bitmap.getHeight());
            if (isInterrupted()) {
                return;
            }
            App.getMainHandler().post(InitRendererRunnable.create(FilterGLSurfaceView.this));
        }
    }

    class ImageLoadThread extends Thread {

        String imagePath;

        public ImageLoadThread(String imagePath) {
            this.imagePath = imagePath;
        }

        @Override
        public void run() {
            if (isInterrupted()) {
                return;
            }
            // Reads the outer viewSize set by loadImage and asks for twice its width and height; a
            // 540x720 view requests 1080 by 1440.
            Bitmap bitmap = BitmapLoader.decodeFile(imagePath, 2 * viewSize.x, 2 * viewSize.y);
            if (isInterrupted()) {
                return;
            }
            App.getMainHandler().post(ProcessBitmapRunnable.create(FilterGLSurfaceView.this, bitmap));
        }
    }

    /**
     * Implemented by the host. onRenderReady and onSurfaceShown arrive through main-thread posts,
     * and onViewSizeChanged is called from initRenderer.
     */
    public interface FilterViewCallback {

        void onViewSizeChanged(Point newSize);

        void onRenderReady();

        void onSurfaceShown();
    }
}
