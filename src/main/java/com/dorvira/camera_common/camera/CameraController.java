/*
 * Drives a camera2 device for a GL preview. initialize() picks the camera for the facing in
 * CameraSettings, startPreview() opens it, and the device callback makes a capture session whose
 * one target is the renderer's SurfaceTexture; updatePreview() then repeats a preview request that
 * carries focus mode, exposure compensation and torch. device and session are the shared state
 * every other method checks, and previewRequested stops an open that finishes after stopPreview().
 * Taps go through onTouch() to a touch shot or to focusAt(), and capture() queues a FrameExtractor
 * on the view's GL thread. Camera callbacks and capture results arrive through a main-looper
 * handler.
 */
package com.dorvira.camera_common.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Handler;
import android.os.Looper;
import android.util.Range;
import android.util.Size;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.WindowManager;

import com.dorvira.camera_common.camera.focus.FocusListener;
import com.dorvira.camera_common.camera.view.CameraView;
import com.dorvira.camera_common.camera.view.CaptureRequest;
import com.dorvira.camera_common.camera.view.FrameExtractor;
import com.dorvira.camera_common.config.CameraConfig;
import com.dorvira.camera_common.util.DisplayUtil;
import com.dorvira.camera_common.util.Logger;
import com.dorvira.cheek.core.effect.EffectConfig;
import com.dorvira.cheek.core.render.RenderConfig;

import java.util.Collections;

/**
 * The camera on the camera2 API: opens the camera of the set facing, runs its preview into the
 * CameraView's renderer in the set ratio, applies exposure, brightness and the flash option, focuses
 * where the preview is tapped and takes shots from the rendered (filtered) frames.
 * Callbacks arrive on the main thread.
 */
public class CameraController {

    private static final String TAG = CameraController.class.getSimpleName();

    /** The camera's state as the screen shows it. */
    public interface StateListener {

        void onCameraOpened();

        void onPreviewStarted();
    }

    private final CameraView cameraView;
    private final RenderConfig renderConfig;
    private final EffectConfig effectConfig;
    private final WindowManager windowManager;
    /**
     * Kept for the controller's lifetime and handed out by getCameraSettings(); a facing set there
     * is used at the next initialize() or switchCamera(), both of which call selectCamera().
     */
    private final CameraSettings settings = new CameraSettings();
    /**
     * Replaced by setPreviewMode(); this default only serves until then.
     */
    private PreviewConfig previewConfig = new PreviewConfig();
    /**
     * Passed to openCamera, createCaptureSession, every capture and the FrameExtractor, so their
     * callbacks run on the main thread, the same thread view touches arrive on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private CameraManager cameraManager;
    private String cameraId;
    private CameraCharacteristics characteristics;
    private CameraDevice device;
    private CameraCaptureSession session;
    /**
     * One builder reused by every preview and focus request; anything set on it stays until
     * overwritten, which is why updatePreview() sets the AF mode back after a focus run.
     */
    private android.hardware.camera2.CaptureRequest.Builder previewRequest;
    /**
     * Set by startPreview() and cleared by stopPreview(); an open that completes after a stop sees
     * false and closes the device at once.
     */
    private boolean previewRequested;

    private CameraEventListener eventListener;
    private StateListener stateListener;
    private FocusListener focusListener;
    private CameraView.Listener viewListener;
    /**
     * The host's detector sees every touch first; tapDetector, built in initialize(), then turns
     * single taps into onTap().
     */
    private GestureDetector gestureDetector;
    private GestureDetector tapDetector;

    private CameraController(CameraView cameraView, RenderConfig renderConfig, EffectConfig effectConfig,
                             WindowManager windowManager) {
        this.cameraView = cameraView;
        this.renderConfig = renderConfig;
        this.effectConfig = effectConfig;
        this.windowManager = windowManager;
    }

    public static CameraController create(CameraView cameraView, RenderConfig renderConfig,
                                          EffectConfig effectConfig, WindowManager windowManager) {
        return new CameraController(cameraView, renderConfig, effectConfig, windowManager);
    }

    /** Finds the camera of the set facing and takes the preview's touches. */
    public void initialize() {
        Context context = cameraView.getContext();
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap((int) e.getX(), (int) e.getY());
                return true;
            }
        });
        // From here on every touch on the view goes to onTouch().
        cameraView.setTouchHandler(this::onTouch);
        // Needs cameraManager, set above, so initialize() must run before startPreview() or
        // switchCamera().
        selectCamera();
    }

    /** The first camera whose lens faces the set way, else the first camera. */
    private void selectCamera() {
        // Any facing id other than FRONT selects the back lens.
        int lensFacing = settings.getFacing() == CameraConfig.Facing.FRONT.getId()
                ? CameraMetadata.LENS_FACING_FRONT : CameraMetadata.LENS_FACING_BACK;
        try {
            String[] ids = cameraManager.getCameraIdList();
            // The first id is the fallback, so a device without the wanted facing still opens a
            // camera; an empty list leaves cameraId null and startPreview() reports "No camera".
            cameraId = ids.length > 0 ? ids[0] : null;
            for (String id : ids) {
                // A camera that does not report its facing is never matched, but may still be the
                // fallback.
                Integer facing = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == lensFacing) {
                    cameraId = id;
                    break;
                }
            }
            characteristics = cameraId == null ? null : cameraManager.getCameraCharacteristics(cameraId);
        } catch (CameraAccessException e) {
            // With no id, the next startPreview() reports the failure instead of opening.
            cameraId = null;
            Logger.error(TAG, "selectCamera", e);
        }
    }

    public void setEventHandler(CameraEventListener listener) {
        eventListener = listener;
    }

    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    public void setFocusListener(FocusListener listener) {
        focusListener = listener;
    }

    public void setCameraViewListener(CameraView.Listener listener) {
        viewListener = listener;
    }

    public void setGestureDetector(GestureDetector detector) {
        gestureDetector = detector;
    }

    /** The ratio is read from and written to this config, so its owner sees every change. */
    public void setPreviewMode(PreviewConfig config) {
        previewConfig = config;
    }

    public CameraSettings getCameraSettings() {
        return settings;
    }

    public CameraView getPreview() {
        return cameraView;
    }

    public PreviewConfig.Ratio getRatio() {
        // An unknown stored index reads as 3:4, as fromIndex falls back to it.
        return PreviewConfig.Ratio.fromIndex(previewConfig.getRatio());
    }

    /** Takes effect when the preview next starts. */
    public void setRatio(int index) {
        previewConfig.setRatio(index);
    }

    /** Exposure compensation, 0..100 over the camera's range (50 = none). */
    public void setExposure(int value) {
        settings.setExposure(value);
        // Without a session this only stores the value; onConfigured() applies it when the preview
        // starts.
        updatePreview();
    }

    /** The preview's brightness, 0..100 (50 = unchanged). */
    public void setBrightness(int value) {
        // Brightness is a render offset, not a camera setting, so it needs no session and stays in
        // the renderer across camera switches.
        cameraView.getCameraRenderer().setBrightness(value, effectConfig.getBrightnessRange());
    }

    /** The flash option: the light stays on while the preview runs, so shots are lit. */
    public void setOptionEnabled(boolean enabled) {
        settings.setFlash(enabled);
        // Stored first, so a flash set while stopped is applied when the next session is
        // configured.
        updatePreview();
    }

    /** Opens the camera if it is closed, then runs the preview. */
    public void startPreview() {
        // Set before anything else so deviceCallback knows the open is still wanted when it
        // completes.
        previewRequested = true;
        // With the device already open only a session is needed; createSession() returns at once
        // when one exists, so a second call adds nothing.
        if (device != null) {
            createSession();
            return;
        }
        if (cameraId == null) {
            fail("No camera");
            return;
        }
        try {
            // The outcome arrives at deviceCallback; a SecurityException is what a missing camera
            // permission raises.
            cameraManager.openCamera(cameraId, deviceCallback, handler);
        } catch (CameraAccessException | SecurityException e) {
            Logger.error(TAG, "startPreview", e);
            fail("Camera cannot be opened");
        }
    }

    /** Stops the preview and releases the camera. */
    public void stopPreview() {
        // Read before closeCamera() clears the session, so onPause() goes out only when a preview
        // was actually running.
        boolean running = session != null;
        previewRequested = false;
        closeCamera();
        if (focusListener != null) {
            focusListener.onFocusHide();
        }
        if (running && eventListener != null) {
            eventListener.onPause();
        }
    }

    /** Opens the camera facing the other way and restarts the preview on it. */
    public void switchCamera() {
        // Flips between the two facing ids; flash is cleared so the torch is not set in the new
        // camera's first request.
        settings.setFacing(settings.getFacing() == CameraConfig.Facing.FRONT.getId()
                ? CameraConfig.Facing.BACK.getId() : CameraConfig.Facing.FRONT.getId());
        settings.setFlash(false);
        // Order matters: the old device is closed before selectCamera() reads the new id's
        // characteristics, and stopPreview() clears previewRequested, which startPreview() sets
        // again.
        stopPreview();
        selectCamera();
        startPreview();
    }

    /**
     * Takes a shot from the next rendered frame. Without a running preview there is nothing to
     * shoot, and the failure goes to the event handler.
     */
    public void capture(CaptureRequest request) {
        if (session == null) {
            fail("Capture failed: the camera is not running");
            return;
        }
        // The ratio's small numbers go on as the shot's shape (3 by 4, 1 by 1); full screen's -1
        // by -1 is replaced by the display size in pixels.
        PreviewConfig.Ratio ratio = getRatio();
        int width = ratio.getWidth();
        int height = ratio.getHeight();
        if (ratio == PreviewConfig.Ratio.ratio_full) {
            Point display = DisplayUtil.getDisplaySize(windowManager);
            width = display.x;
            height = display.y;
        }
        // The extractor is queued to run on the GL thread; its error callback logs and reports
        // "Capture failed".
        cameraView.queueEvent(new FrameExtractor(cameraView.getCameraRenderer(), request, width, height,
                handler, e -> {
                    Logger.error(TAG, "capture", e);
                    fail("Capture failed");
                }));
        // Asks for a draw pass after the queued event.
        cameraView.requestRender();
    }

    private final CameraDevice.StateCallback deviceCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            // A stop came before the open finished: the device is closed without being kept.
            if (!previewRequested) {
                camera.close();
                return;
            }
            // Stored before createSession(), which builds its request and session on this device.
            device = camera;
            if (stateListener != null) {
                stateListener.onCameraOpened();
            }
            createSession();
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            // The callback's device is closed in every case, but fields are cleared only when it
            // is the current one, so a stale device from before a switch leaves the new one alone.
            camera.close();
            if (camera == device) {
                closeCamera();
            }
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            camera.close();
            if (camera == device) {
                closeCamera();
            }
            // The platform's error code is passed in the message text.
            fail("Camera error " + error);
        }
    };

    private void createSession() {
        // A session exists already, so the running preview is kept as is.
        if (session != null) {
            return;
        }
        Size size = choosePreviewSize();
        // A sensor at 90 or 270 degrees gives a landscape buffer under an upright screen, so the
        // renderer gets the sides swapped: a 1440x1080 buffer becomes 1080 wide by 1440 high.
        boolean sideways = getSensorOrientation() % 180 != 0;
        cameraView.getCameraRenderer().setFrameSize(sideways ? size.getHeight() : size.getWidth(),
                sideways ? size.getWidth() : size.getHeight());
        SurfaceTexture texture = cameraView.getCameraRenderer().getSurfaceTexture();
        // Sized before the Surface joins the session so the stream matches the chosen size.
        texture.setDefaultBufferSize(size.getWidth(), size.getHeight());
        final Surface surface = new Surface(texture);
        try {
            // A fresh builder from the preview template each session, so settings from an earlier
            // focus run do not carry over.
            previewRequest = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewRequest.addTarget(surface);
            device.createCaptureSession(Collections.singletonList(surface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession configured) {
                    // The session is stale if the camera closed or changed while it was being
                    // configured; it is closed, not kept.
                    if (device == null || configured.getDevice() != device) {
                        configured.close();
                        return;
                    }
                    session = configured;
                    // The first repeating request goes out here with the stored exposure and
                    // flash.
                    updatePreview();
                    if (stateListener != null) {
                        stateListener.onPreviewStarted();
                    }
                    if (eventListener != null) {
                        eventListener.onResume();
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession failed) {
                    fail("Preview cannot be started");
                }
            }, handler);
        } catch (CameraAccessException e) {
            Logger.error(TAG, "createSession", e);
            fail("Preview cannot be started");
        }
    }

    /**
     * The biggest output size within the render limit whose shape is nearest the ratio's: 4:3 for
     * 3:4 and 1:1 (1:1 is cut from a 3:4 frame), the display's shape for full screen.
     */
    private Size choosePreviewSize() {
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        // Long side over short side, whatever the orientation, so both 3:4 and 1:1 aim at 4:3 =
        // 1.333.
        float target = 4f / 3f;
        if (getRatio() == PreviewConfig.Ratio.ratio_full) {
            Point display = DisplayUtil.getDisplaySize(windowManager);
            // A 1080x2400 display gives 2400 / 1080 ≈ 2.22.
            target = (float) Math.max(display.x, display.y) / Math.min(display.x, display.y);
        }
        Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Size size : map.getOutputSizes(SurfaceTexture.class)) {
            int longSide = Math.max(size.getWidth(), size.getHeight());
            // Sizes longer than the render config's limit are never chosen; if every size is too
            // long, null is returned.
            if (longSide > renderConfig.getMaxPreviewSize()) {
                continue;
            }
            float diff = Math.abs((float) longSide / Math.min(size.getWidth(), size.getHeight()) - target);
            // A size wins when it is more than 0.01 nearer the target, or within 0.01 of the best
            // and longer: with target 1.333, 1920x1440 and 1280x960 both have diff 0 and the
            // longer 1920x1440 wins; 1920x1080 (diff 0.44) loses to both.
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && longSide > Math.max(best.getWidth(), best.getHeight()))) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    private int getSensorOrientation() {
        Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        // A missing orientation counts as 0, so the buffer's sides are not swapped.
        return orientation == null ? 0 : orientation;
    }

    /** Applies exposure and flash to the running preview. */
    private void updatePreview() {
        if (session == null) {
            return;
        }
        // Set back to continuous on every update, which is how the preview leaves AUTO after a
        // tap-to-focus.
        previewRequest.set(android.hardware.camera2.CaptureRequest.CONTROL_AF_MODE,
                CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
        Range<Integer> range = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
        if (range != null) {
            // Maps 0..100 linearly onto the camera's range: for -12..12, exposure 50 gives -12 +
            // round(24 * 50 / 100) = 0, 0 gives -12 and 100 gives 12.
            int compensation = range.getLower()
                    + Math.round((range.getUpper() - range.getLower()) * settings.getExposure() / 100f);
            previewRequest.set(android.hardware.camera2.CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, compensation);
        }
        previewRequest.set(android.hardware.camera2.CaptureRequest.FLASH_MODE,
                settings.isFlash() ? CameraMetadata.FLASH_MODE_TORCH : CameraMetadata.FLASH_MODE_OFF);
        // Replaces the current repeating request; it has no callback, so focusCallback stops
        // receiving results from here on.
        repeat(previewRequest.build(), null);
    }

    private void repeat(android.hardware.camera2.CaptureRequest request, CameraCaptureSession.CaptureCallback callback) {
        try {
            // Errors are logged only; IllegalStateException is what a session already closed
            // throws.
            session.setRepeatingRequest(request, callback, handler);
        } catch (CameraAccessException | IllegalStateException e) {
            Logger.error(TAG, "repeat", e);
        }
    }

    /**
     * Returns true for every touch, so the view consumes touches even when neither detector uses
     * them.
     */
    private boolean onTouch(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        tapDetector.onTouchEvent(event);
        return true;
    }

    /** A tap takes a touch shot when that is on, else focuses there. */
    private void onTap(int x, int y) {
        // A touch shot, when the view listener enables it, takes priority over focusing.
        if (viewListener != null && viewListener.isTouchShotEnabled()) {
            viewListener.onShotRequested();
        } else {
            focusAt(x, y);
        }
    }

    /**
     * Shows the focus ring at the point and runs an auto-focus on the matching sensor area; the
     * result (locked or not) goes to the focus listener, then the preview returns to continuous
     * focus.
     */
    private void focusAt(int x, int y) {
        if (session == null) {
            return;
        }
        if (focusListener != null) {
            focusListener.onFocusMove(x, y);
            focusListener.onFocusStart();
        }
        Rect sensor = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        MeteringRectangle area = null;
        if (sensor != null && cameraView.getWidth() > 0 && cameraView.getHeight() > 0) {
            // The view is upright, the sensor sideways: turn the point into sensor space
            float u = (float) x / cameraView.getWidth();
            float v = (float) y / cameraView.getHeight();
            // With a sideways sensor the view's vertical becomes sensor x and its flipped
            // horizontal sensor y: a tap at u 0.25, v 0.5 maps to sx 0.5, sy 0.75.
            float sx = getSensorOrientation() % 180 != 0 ? v : u;
            float sy = getSensorOrientation() % 180 != 0 ? 1f - u : v;
            // A square a fifth of the sensor's short side across: on a 4000x3000 sensor half is
            // 300 and the square is 600 wide.
            int half = Math.min(sensor.width(), sensor.height()) / 10;
            int cx = (int) (sx * sensor.width());
            int cy = (int) (sy * sensor.height());
            // Left and top are clamped at 0 so taps near those edges keep a non-negative origin.
            area = new MeteringRectangle(Math.max(cx - half, 0), Math.max(cy - half, 0), half * 2, half * 2,
                    MeteringRectangle.METERING_WEIGHT_MAX);
        }
        // AUTO with a START trigger runs one focus sweep; the mode and regions stay on the builder
        // for the repeating request below.
        previewRequest.set(android.hardware.camera2.CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO);
        if (area != null) {
            previewRequest.set(android.hardware.camera2.CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{area});
        }
        previewRequest.set(android.hardware.camera2.CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
        try {
            session.capture(previewRequest.build(), focusCallback, handler);
        } catch (CameraAccessException | IllegalStateException e) {
            Logger.error(TAG, "focusAt", e);
        }
        // The trigger goes out once as a single capture; the repeating request then carries IDLE
        // so it is not resent every frame, and focusCallback on it watches for a locked state.
        previewRequest.set(android.hardware.camera2.CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
        repeat(previewRequest.build(), focusCallback);
    }

    /**
     * Called for every frame of the repeating request; states other than the two locked ones
     * return early and keep it listening. On lock, updatePreview() restores continuous focus and
     * swaps in a request with no callback, so each result is reported once.
     */
    private final CameraCaptureSession.CaptureCallback focusCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureCompleted(CameraCaptureSession session, android.hardware.camera2.CaptureRequest request,
                                       TotalCaptureResult result) {
            Integer state = result.get(CaptureResult.CONTROL_AF_STATE);
            if (state == null || focusListener == null) {
                return;
            }
            if (state == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED) {
                focusListener.onFocusSuccess();
            } else if (state == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED) {
                focusListener.onFocusFail();
            } else {
                return;
            }
            updatePreview();
        }
    };

    /**
     * Session before device; both fields are cleared so a later startPreview() opens afresh and
     * createSession() makes a new session.
     */
    private void closeCamera() {
        if (session != null) {
            session.close();
            session = null;
        }
        if (device != null) {
            device.close();
            device = null;
        }
    }

    /**
     * Each failure is logged and its text passed to the event listener's showFilterName(), when
     * one is set.
     */
    private void fail(String message) {
        Logger.warn(TAG, message);
        if (eventListener != null) {
            eventListener.showFilterName(message);
        }
    }
}
