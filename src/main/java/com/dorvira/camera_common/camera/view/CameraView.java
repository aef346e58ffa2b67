/*
 * A GLSurfaceView that creates and owns a CameraRenderer, draws with OpenGL ES 2 and redraws only
 * on request. Touch events go to the TouchHandler only while default touch handling is on and a
 * handler is set; otherwise GLSurfaceView's own handling runs. setFrameDelay passes its value
 * straight to the renderer.
 */
package com.dorvira.camera_common.camera.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The preview: a GL surface that CameraRenderer draws the filtered camera frames on. Its touches
 * go to the controller (gestures, tap-to-focus, touch shot) when default touch handling is on.
 */
public class CameraView extends GLSurfaceView {

    /** Asked by a tap on the preview whether it takes a shot. */
    public interface Listener {

        void onShotRequested();

        boolean isTouchShotEnabled();
    }

    /** Gets the touches when default touch handling is on. */
    public interface TouchHandler {
        boolean onTouch(MotionEvent event);
    }

    private final CameraRenderer renderer;
    private boolean defaultTouchEvent;
    private TouchHandler touchHandler;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This must come before setRenderer, because GLSurfaceView picks the context version when
        // the renderer is attached.
        setEGLContextClientVersion(2);
        renderer = new CameraRenderer(this);
        setRenderer(renderer);
        // In this mode a frame is drawn only when a render is requested. GLSurfaceView accepts the
        // call only after setRenderer.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public CameraRenderer getCameraRenderer() {
        return renderer;
    }

    public void setEnableDefaultTouchEvent(boolean enabled) {
        defaultTouchEvent = enabled;
    }

    /** The number of frames dropped after the camera (re)starts. */
    public void setFrameDelay(int frames) {
        renderer.setFrameDelay(frames);
    }

    public void setTouchHandler(TouchHandler handler) {
        touchHandler = handler;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both the flag and a handler are needed. If either is missing, the event falls through to
        // GLSurfaceView. The handler's return value becomes the event's consumed result.
        if (defaultTouchEvent && touchHandler != null) {
            return touchHandler.onTouch(event);
        }
        return super.onTouchEvent(event);
    }
}
