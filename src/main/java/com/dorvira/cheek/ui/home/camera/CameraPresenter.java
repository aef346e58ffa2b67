package com.dorvira.cheek.ui.home.camera;

import android.graphics.Bitmap;
import android.media.MediaActionSound;
import android.os.CountDownTimer;
import android.util.Size;
import android.view.GestureDetector;
import android.view.WindowManager;

import com.dorvira.camera_common.CommonConfig;
import com.dorvira.camera_common.camera.PreviewConfig;
import com.dorvira.camera_common.config.CameraConfig;
import com.dorvira.camera_common.camera.CameraController;
import com.dorvira.camera_common.camera.focus.FocusListener;
import com.dorvira.camera_common.camera.view.CameraView;
import com.dorvira.camera_common.camera.view.CaptureRequest;
import com.dorvira.camera_common.camera.view.FrameExtractor;
import com.dorvira.camera_common.media.ImageLoader;
import com.dorvira.camera_common.util.DisplayUtil;
import com.dorvira.camera_common.util.FileUtil;
import com.dorvira.camera_common.util.Logger;
import com.dorvira.cheek.App;
import com.dorvira.cheek.core.effect.EffectConfig;
import com.dorvira.cheek.filter.FilterSet;
import com.dorvira.cheek.core.imaging.OrientationTracker;
import com.dorvira.cheek.imaging.PhotoSaver;
import com.dorvira.cheek.preview.CameraEventHandler;
import com.dorvira.cheek.core.render.RenderConfig;
import com.dorvira.cheek.event.EventBusRegistry;
import com.dorvira.cheek.model.FilterModel;
import com.dorvira.cheek.model.FilterStore;
import com.dorvira.cheek.ui.base.BasePresenter;
import com.dorvira.cheek.ui.common.ImageMatrix;
import com.dorvira.cheek.ui.common.SwipeGestureListener;
import com.dorvira.cheek.ui.filter.FilterEvent;
import com.dorvira.cheek.ui.filter.FilterSwipeEvent;
import com.dorvira.cheek.ui.photo.PhotoActivity;
import com.dorvira.cheek.util.AppUtils;
import com.dorvira.cheek.util.EventBus;
import com.squareup.otto.Bus;

import java.io.File;

/**
 * Drives the home camera screen. It builds a CameraController from the stored camera model and
 * turns view input (swipes, taps, slider moves and buttons) into controller calls, bus events and
 * model updates. A shot starts in startCapture, either at once or after a CaptureTimer whose
 * finish calls startCapture(true). The controller then calls onCaptureStart and onCaptured, and
 * onCaptured hands the bitmap to PhotoSaver. The save callbacks clear the busy flag and update the
 * view. initCamera must run with a view attached and before onStart, because onStart uses the
 * controller and faceHub that initCamera sets.
 */
public class CameraPresenter extends BasePresenter<CameraFragmentView> implements

        CaptureRequest.Callback,
        FrameExtractor.Callback,
        PhotoSaver.SaveCallback,
        SwipeGestureListener.Callback,
        ExposureSliderListener.Callback {

    private static final String TAG = CameraPresenter.class.getSimpleName();
    private CameraEventHandler eventHandler;
    /**
     * Holds the most recent filtered thumbnail. It is written only in onThumbnailExtracted.
     */
    private Bitmap lastBitmap;

    /**
     * Timer lengths in seconds, indexed by timerIndex. Index 0 means shoot at once, with no
     * countdown.
     */
    private int[] timerOptions = {0, 3, 5, 10};

    /**
     * Kept in step with the controller and the camera model by toggleOption. onStop and
     * switchCamera turn it off before they proceed.
     */
    private boolean optionEnabled = false;
    private int timerIndex;
    private int exposureValue;

    /**
     * Set in startCapture and cleared on save success, save failure or cancel. Swipes and single
     * taps are ignored while it is true.
     */
    private boolean busy = false;
    /**
     * Stays null until setupTimer finds a nonzero stored index or nextTimerOption runs, which is
     * why cancelCapture checks it for null.
     */
    private CountDownTimer countDownTimer;
    private CameraController cameraController;
    private boolean restarting;
    /**
     * The shot type reported by logShot. setCaptureState sets it, and every immediate shot resets
     * it to SHUTTER.
     */
    private CameraEvent.ShotType captureState;


    private EventBusRegistry faceHub;

    private PhotoSaver bitmapSaver;

    @Override
    public void attachView(CameraFragmentView mvpView) {

        super.attachView(mvpView);
    }

    @Override
    public void detachView() {
        Logger.debug(TAG, "detachView: MVP Detached");

        super.detachView();
    }

    /**
     * CameraCommon is configured before the controller is created. eventHandler must exist before
     * setupCamera hands it to the controller.
     */
    public void initCamera(CameraView cameraView, WindowManager display) {
        configureDisplay(display);

        faceHub = EventBusRegistry.getInstance();

        cameraView.setEnableDefaultTouchEvent(true);
        cameraController = CameraController.create(cameraView, RenderConfig.getDefault(), EffectConfig.getDefault(), display);
        // getView() must already be attached here: the handler below and the gesture detector both
        // take the view or its context.
        eventHandler = CameraEventHandler.create(getView());

        setupCamera();

        cameraController.setGestureDetector(new GestureDetector(getView().getViewContext(), new SwipeGestureListener(this)));
        cameraController.setStateListener(CameraStateListener.create(getView()));

        bitmapSaver = PhotoSaver.getInstance();
    }

    public void applyFilterModel(FilterModel model) {
        cameraController.getPreview().getCameraRenderer().setFilter(FilterSet.getHomeInstance().applyFilter(model));
    }

    private void configureDisplay(WindowManager display) {
        CommonConfig.setContext(App.getAppContext());
        CommonConfig.setAppName(App.getAppName());
        CommonConfig.setAppFolder(App.getAppFolder());

        CommonConfig.setMainHandler(App.getMainHandler());
        CommonConfig.setDisplaySize(DisplayUtil.getDisplaySize(display));
    }

    private void setupCamera() {
        cameraController.setEventHandler(eventHandler);
        // The stored preview mode, facing and exposure are applied before initialize.
        // exposureValue is cached so setExposure can skip unchanged values.
        cameraController.setPreviewMode(App.getCameraModel().getPreviewConfig());
        cameraController.getCameraSettings().setFacing(App.getCameraModel().getCameraFacing().ordinal());
        exposureValue = App.getCameraModel().getExposure();
        cameraController.setExposure(exposureValue);
        cameraController.initialize();
        setRatio(App.getCameraModel().getAspectRatio());

        setupTimer();
    }

    private void setupTimer() {
        timerIndex = App.getCameraModel().getTimerIndex();

        if (timerIndex != 0) {
            // One extra second is added to the option's length. For example, index 2 (5 s) gives
            // 6000 ms with a tick every 1000 ms, and a tick at exactly 6000 ms shows 5 in onTick.
            countDownTimer = new CaptureTimer(timerOptions[timerIndex] * 1000 + 1000, 1000);
        }
    }

    public CameraEventHandler getEventHandler() {
        return eventHandler;
    }

    public void setFocusListener(FocusListener listener) {
        cameraController.setFocusListener(listener);
    }

    public void setCaptureState(CameraEvent.ShotType state) {
        captureState = state;
        // Always passes restart false, so a nonzero timer setting still counts down first.
        startCapture(false);
    }

    private void setRatio(int index){
        PreviewConfig.Ratio ratio = PreviewConfig.Ratio.fromIndex(index);

        // A 1:1 preview is laid out on a 3:4 surface
        if (ratio == PreviewConfig.Ratio.ratio_1_1) {
            PreviewConfig.Ratio ratio_3_4 = PreviewConfig.Ratio.ratio_3_4;
            getView().updateCameraViewSize(new Size(ratio_3_4.getWidth(), ratio_3_4.getHeight()), false);
        } else {
            getView().updateCameraViewSize(new Size(ratio.getWidth(), ratio.getHeight()), false);
        }
        getView().updateGridSize();
    }

    public void setExposure(float exposure) {
        // Maps exposure from -2..2 onto 0..100: 0 gives (2+0)/4*100 = 50, -2 gives 0 and 2 gives
        // 100. The same int is sent as both exposure and brightness.
        int val = (int) ((2.0f + exposure) / 4.0f * 100.0f);

        if (exposureValue != val) {
            exposureValue = val;

            cameraController.setExposure(val);
            cameraController.setBrightness(val);
        }
    }

    private void applyRatio(int index) {
        PreviewConfig.Ratio ratio = PreviewConfig.Ratio.fromIndex(index);
        // A ratio other than 1:1 resizes the view with the preview stopped and then refreshes
        // faceHub. 1:1 does not resize the view here, so only the icons and the grid are
        // refreshed.
        if (ratio != PreviewConfig.Ratio.ratio_1_1) {
            cameraController.stopPreview();
            getView().updateCameraViewSize(new Size(ratio.getWidth(), ratio.getHeight()), true);
            cameraController.startPreview();
            faceHub.update(null,null);
        } else {
            getView().updateHomeIcons();
            getView().updateGridSize();
        }
    }

    @Override
    public void onStart() {
        cameraController.startPreview();

        faceHub.update(null,null);
        FilterSet.getHomeInstance().refreshImage();
    }

    @Override
    public void onStop() {
        // Saves the filter state, stops the preview, marks the handler not started and hides the
        // view. It then cancels any countdown and switches the option off.
        FilterSet.getHomeInstance().resetAndSave();

        cameraController.stopPreview();
        eventHandler.setStarted(false);
        getView().setCameraViewVisible(false);

        cancelCapture();
        restoreOption();
    }

    public void saveSettings() {
        FilterStore.getInstance().save();
        App.getCameraModel().setTimerIndex(timerIndex);
        // Facing and exposure are read back from the controller's settings, so the stored values
        // match what the controller holds.
        App.getCameraModel().setCameraFacing(cameraController.getCameraSettings().getFacing());
        App.getCameraModel().setExposure(cameraController.getCameraSettings().getExposure());
    }

    private void restoreOption() {
        // Flips only when enabled, so the option always ends up disabled.
        if (optionEnabled) {
            toggleOption();
        }
    }

    @Override
    public void onExtractingStart() {
        Logger.debug(TAG, "onExtractingStart: ");
    }

    @Override
    public void onThumbnailExtracted(Bitmap filtered) {
        lastBitmap = filtered;
        // The view update is posted to the main handler so it runs on the main thread. lastBitmap
        // is stored before the post.
        App.getMainHandler().post(BitmapPostRunnable.create(this, filtered));
    }

    static void showThumbnail(CameraPresenter presenter, Bitmap bitmap) {
        // The view may have been detached by the time the posted runnable runs.
        if (presenter.getView() != null) {
            presenter.getView().onThumbnailSaved(bitmap);
        }
    }

    @Override
    public void onSwipeBottom() {

    }

    @Override
    public void onSaveStart(String output) {
        if (getView() != null) {
            getView().onSaveStart();
        }
    }

    @Override
    public void onSaveProgress(String output) {
        Logger.debug(TAG, "onFileOutStart: " + output);
    }

    @Override
    public void onSaveSuccess(String path, long outSize) {
        // Clearing busy makes swipes and taps work again.
        busy = false;

        if(getView() != null) {
            getView().onSaveEnd();
            // The "show taken picture" setting opens the new photo, as a shared one is opened.
            if(App.getCameraModel().isShowTakenPicture()) {
                // Opens the saved file by path, together with its position from ImageLoader and a
                // default ImageMatrix.
                getView().getViewContext().startActivity(PhotoActivity.newIntent(getView().getViewContext(), null,
                        path, ImageLoader.TOTAL_ID, ImageLoader.getInstance().getPosition(path), ImageMatrix.builder().build()));
            }
        }
    }

    @Override
    public void onSaveFailure(String path, String reason) {
        Logger.error(TAG, "onError: " + path + " / ERROR : " + reason, null);

        // Failure clears busy as well, so the screen does not stay locked after a failed save.
        busy = false;

        if(getView() != null) {
            getView().onSaveEnd();
        }
    }

    public void refreshRatio() {
        // Re-applies the controller's current ratio to the view size and grid.
        setRatio(cameraController.getRatio().getIndex());
    }

    public void switchCameraFromButton() {
        // restarting is true only for the duration of switchCamera, so it reaches logCameraSwitch.
        restarting = true;
        switchCamera();
        restarting = false;
    }

    public void switchCamera() {
        // Does nothing while the event handler's animation is still running. Otherwise it turns
        // the option off, switches the camera, and stores the new facing and flags in the camera
        // model.
        if(eventHandler.isAnimationDone()) {
            if (optionEnabled) {
                toggleOption();
            }

            cameraController.switchCamera();

            EventBusRegistry.getInstance().update(null, null);

            App.getCameraModel().setOptionEnabled(optionEnabled);
            App.getCameraModel().setTimerIndex(timerIndex);
            App.getCameraModel().setCameraFacing(cameraController.getCameraSettings().getFacing());
            App.getCameraModel().setCameraChanged(true);
            AppUtils.logCameraSwitch(getView().getViewContext(), restarting);
        }
    }

    public void startCapture(boolean restart) {
        int timer = timerOptions[timerIndex];
        busy = true;

        // restart is true only when called from onTimerFinished, so a finished countdown shoots
        // even though the timer is nonzero.
        if (restart || timer == 0) {
            getView().startBlinkAnimation();

            AppUtils.logShot(getView().getViewContext(), captureState);

            captureState = CameraEvent.ShotType.SHUTTER;

            int orientation = OrientationTracker.getOrientation();
            int facing = cameraController.getCameraSettings().getFacing();
            // The image is flipped horizontally only for the front camera with mirror mode off.
            boolean horiFlip = facing == CameraConfig.Facing.FRONT.getId() && !App.getCameraModel().isMirrorMode();

            // The presenter is passed twice, once for the capture callbacks (onCaptureStart,
            // onCaptured) and once for frame extraction (onThumbnailExtracted).
            cameraController.capture(new CaptureRequest(orientation, App.getCameraModel().getPictureQuality(), horiFlip, false, 200, this, this));
        } else {
            if (App.getCameraModel().isTimerLightEnabled()) {
                getView().showTimerLight(true);
            }

            getView().onTakePictureStart();

            // timerIndex changes only in setupTimer and nextTimerOption, and both create a timer
            // for a nonzero index, so countDownTimer is set here.
            countDownTimer.start();
        }
    }

    public void cancelCapture() {
        // Works with no countdown running as well. It also always clears busy and resets the
        // shutter UI.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (App.getCameraModel().isTimerLightEnabled()) {
            getView().hideTimerLight();
        }

        busy = false;
        getView().onShutterCanceled();
    }

    public void nextTimerOption() {
        ++timerIndex;
        // Wraps around: from index 3 the next index is 0. For index 0 a 1000 ms timer is still
        // created, but startCapture never starts it.
        timerIndex %= timerOptions.length;

        int nextTimerOption = timerOptions[timerIndex];
        countDownTimer = new CaptureTimer(nextTimerOption * 1000 + 1000, 1000);

        getView().onTimerSecondsChanged(nextTimerOption);

        App.getCameraModel().setTimerIndex(timerIndex);
    }

    public void toggleOption() {
        optionEnabled = !optionEnabled;
        cameraController.setOptionEnabled(optionEnabled);

        App.getCameraModel().setOptionEnabled(optionEnabled);
    }

    public void toggleGrid() {
        boolean gridEnabled = App.getCameraModel().isGridEnabled();

        getView().toggleGrid();

        // Stores the inverse of the value read before the view toggled.
        App.getCameraModel().setGridEnabled(!gridEnabled);
    }

    public void nextRatio() {
        int ratioCount = PreviewConfig.Ratio.values().length;
        // Cycles through every Ratio value: from the last index it wraps to 0.
        int nextRatioIndex = (cameraController.getRatio().getIndex() + 1) % ratioCount;

        cameraController.setRatio(nextRatioIndex);
        applyRatio(nextRatioIndex);
    }

    public void resetExposure() {
        // 50 is the stored value that setExposure(0) produces, so the stored and applied exposure
        // stay in step. The camera changes only if exposureValue was not already 50.
        App.getCameraModel().setExposure(50);

        setExposure(0);
    }

    @Override
    public void onStartTrackingTouch() {
    }

    @Override
    public void onStopTrackingTouch() {
    }

    @Override
    public void onCaptureStart() {
        // Plays the shutter click unless silent mode is on.
        if (!App.getCameraModel().isSilentMode()) new MediaActionSound().play(MediaActionSound.SHUTTER_CLICK);

    }
    @Override
    public void onCaptured(Bitmap output) {
        File path = FileUtil.createPictureFile();
        // The save reports back through onSaveStart, onSaveProgress, and then onSaveSuccess or
        // onSaveFailure.
        bitmapSaver.save(output, path, this);
    }

    private void showTimerCount(int count) {
        getView().onCountChanged(count);
    }

    @Override
    public void onSwipeRight() {
        if(!busy) {
            // A right swipe selects the previous filter and a left swipe the next. Both update the
            // view, post the swipe on the bus and request a slider refresh.
            FilterSwipeEvent.FilterDirection direction = FilterSwipeEvent.FilterDirection.PREVIOUS_FILTER;
            Bus mBus = EventBus.getBus();

            getView().onFilterSwipe(direction);
            mBus.post(new FilterSwipeEvent(direction, FilterSwipeEvent.FilterSource.HOME));
            mBus.post(new FilterEvent(FilterEvent.FilterEventType.updateSliderProgress));
        }
    }

    @Override
    public void onSwipeLeft() {
        if (!busy) {
            FilterSwipeEvent.FilterDirection direction = FilterSwipeEvent.FilterDirection.NEXT_FILTER;
            Bus mBus = EventBus.getBus();

            getView().onFilterSwipe(direction);
            mBus.post(new FilterSwipeEvent(direction, FilterSwipeEvent.FilterSource.HOME));
            mBus.post(new FilterEvent(FilterEvent.FilterEventType.updateSliderProgress));
        }
    }

    @Override
    public void onSwipeTop() {
        Logger.debug(TAG, "onSwipeTop: ");
    }

    @Override
    public void onSingleTap() {
        if (!busy) {
            // A single tap switches the camera, but only when no capture is in progress.
            switchCamera();
        }
    }

    public void setCameraViewListener(CameraView.Listener listener) {
        cameraController.setCameraViewListener(listener);
    }

    // exposure control
    @Override
    public void onProgressChanged(int progress, boolean fromUser) {
        // Stores progress times 2.5, rounded to one decimal and then truncated. For example,
        // progress 20 stores 50 and progress 30 stores 75.
        double exposureVal = Math.round(progress * 2.5 * 10.0) / 10.0;
        App.getCameraModel().setExposure((int) exposureVal);

        // val = 0.1*(progress-20): progress 20 gives 0 and progress 30 gives 1.0, which
        // setExposure turns into 75. Only the centre position falls inside the ±0.1 window that
        // picks the neutral colors.
        float val = 0.1f * (progress - 20);
        if (-0.1 < val && val < 0.1) {
            getView().setSliderColors(true);
        } else {
            getView().setSliderColors(false);
        }

        // Only a user drag changes the camera. Other progress changes update just the text and the
        // colors.
        if (fromUser) {
            setExposure(val);
        }

        getView().setSliderValueText(val);
    }

    private class CaptureTimer extends CountDownTimer {

        private CaptureTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The cast applies before the division. An exact multiple of 1000 counts one lower, so
            // 4000 shows 3 and 2999 shows 2.
            int sec = (int) millisUntilFinished / 1000;

            if (millisUntilFinished % 1000 == 0) {
                sec -= 1;
            }

            showTimerCount(sec);
        }

        @Override
        public void onFinish() {
            onTimerFinished();
        }
    }

    private void onTimerFinished() {
        if (App.getCameraModel().isTimerLightEnabled()) {
            getView().hideTimerLight();
        }

        getView().onShutterEnd();
        // Shoots with restart true so startCapture skips the countdown.
        startCapture(true);
    }
}
