/*
 * Holds the camera screen's options in memory. The Lombok builder sets the starting values, and
 * loadSettings overwrites them from the "CameraSettings" preferences, using the current values as
 * defaults for any missing key; save writes the same fields back under the same keys. Enum options
 * arrive from the builder and are kept as ordinals or booleans, so the stored form is plain ints
 * and booleans. cameraConfig, imageLoaderConfig, focusArea, beautyLevel, autoSave and saveOriginal
 * are fixed by the builder and never stored. readyState is raised by prepare and lowered by
 * release or setReadyState.
 */
package com.dorvira.cheek.model;

import android.content.SharedPreferences;

import com.dorvira.camera_common.camera.PreviewConfig;
import com.dorvira.camera_common.config.CameraConfig;
import com.dorvira.camera_common.config.ImageLoaderConfig;
import com.dorvira.camera_common.util.PreferencesUtil;
import com.dorvira.cheek.App;
import com.dorvira.cheek.camera.CameraOptions;

import lombok.Builder;

/**
 * The camera screen's settings. The builder gives the starting values; save() stores them and
 * loadSettings() brings the stored ones back.
 */
public class CameraModel {

    private static final String PREFERENCES = "CameraSettings";
    /**
     * Seconds for each timer index, so timerIndex must stay in 0..3; index 2 gives a 5 second
     * delay.
     */
    private static final int[] TIMER_SECONDS = {0, 3, 5, 10};

    private final CameraConfig cameraConfig;
    private final ImageLoaderConfig imageLoaderConfig;
    /**
     * Created with its own defaults here; only its ratio is loaded and saved.
     */
    private final PreviewConfig previewConfig = new PreviewConfig();
    private final CameraOptions.FocusArea focusArea;
    private final int beautyLevel;
    private final boolean autoSave;
    private final boolean saveOriginal;

    /**
     * Set from the builder's flash mode (true only for ON) and also read as the timer light flag.
     */
    private boolean optionEnabled;
    /**
     * Ordinal of the builder's TimerMode, used directly as an index into TIMER_SECONDS.
     */
    private int timerIndex;
    private boolean gridEnabled;
    /**
     * Ordinal of CameraOptions.Facing; getCameraFacing turns it back into the enum.
     */
    private int cameraFacing;
    private boolean mirrorMode;
    private boolean silentMode;
    private boolean touchShotOn;
    /**
     * Starts at 50 until a stored value replaces it.
     */
    private int exposure = 50;
    private boolean brightnessOn;
    private boolean showWatermark = true;
    private boolean saveLocation;
    private boolean showTakenPicture;
    /**
     * Only held and stored here; its unit is whatever the caller passes to setLastNoticeTime.
     */
    private long lastNoticeTime;

    private boolean cameraChanged;
    private boolean readyState;

    @Builder
    private CameraModel(CameraConfig cameraConfig, ImageLoaderConfig imageLoaderConfig,
                        CameraOptions.FlashMode flashMode, CameraOptions.TimerMode timerMode,
                        CameraOptions.GridMode gridMode, CameraOptions.Facing facing,
                        CameraOptions.FocusArea focusArea, int beautyLevel, boolean mirrorMode,
                        boolean shutterSound, boolean autoSave, boolean saveOriginal, boolean touchShot) {
        this.cameraConfig = cameraConfig;
        this.imageLoaderConfig = imageLoaderConfig;
        this.optionEnabled = flashMode == CameraOptions.FlashMode.ON;
        // Keeps the enum's position, so reordering TimerMode changes both the delay and the
        // meaning of values already stored.
        this.timerIndex = timerMode.ordinal();
        this.gridEnabled = gridMode == CameraOptions.GridMode.ON;
        this.cameraFacing = facing.ordinal();
        this.focusArea = focusArea;
        this.beautyLevel = beautyLevel;
        this.mirrorMode = mirrorMode;
        // The builder speaks of shutter sound and the model keeps the inverse: shutterSound true
        // gives silentMode false.
        this.silentMode = !shutterSound;
        this.autoSave = autoSave;
        this.saveOriginal = saveOriginal;
        this.touchShotOn = touchShot;
    }

    private SharedPreferences preferences() {
        return PreferencesUtil.getPreferences(App.getAppContext(), PREFERENCES);
    }

    /**
     * Each key falls back to the field's present value, so on an empty store the builder's values
     * stay in place.
     */
    public void loadSettings() {
        SharedPreferences p = preferences();
        previewConfig.setRatio(p.getInt("ratio", previewConfig.getRatio()));
        optionEnabled = p.getBoolean("option", optionEnabled);
        timerIndex = p.getInt("timer", timerIndex);
        gridEnabled = p.getBoolean("grid", gridEnabled);
        cameraFacing = p.getInt("facing", cameraFacing);
        mirrorMode = p.getBoolean("mirror", mirrorMode);
        silentMode = p.getBoolean("silent", silentMode);
        touchShotOn = p.getBoolean("touchShot", touchShotOn);
        exposure = p.getInt("exposure", exposure);
        brightnessOn = p.getBoolean("brightness", brightnessOn);
        showWatermark = p.getBoolean("watermark", showWatermark);
        saveLocation = p.getBoolean("location", saveLocation);
        showTakenPicture = p.getBoolean("showTaken", showTakenPicture);
        lastNoticeTime = p.getLong("lastNotice", lastNoticeTime);
    }

    /**
     * Writes every field that loadSettings reads, under the same keys; apply() updates the
     * in-memory preferences at once and writes to disk in the background.
     */
    public void save() {
        preferences().edit()
                .putInt("ratio", previewConfig.getRatio())
                .putBoolean("option", optionEnabled)
                .putInt("timer", timerIndex)
                .putBoolean("grid", gridEnabled)
                .putInt("facing", cameraFacing)
                .putBoolean("mirror", mirrorMode)
                .putBoolean("silent", silentMode)
                .putBoolean("touchShot", touchShotOn)
                .putInt("exposure", exposure)
                .putBoolean("brightness", brightnessOn)
                .putBoolean("watermark", showWatermark)
                .putBoolean("location", saveLocation)
                .putBoolean("showTaken", showTakenPicture)
                .putLong("lastNotice", lastNoticeTime)
                .apply();
    }

    /** Ready for the camera screen once the settings are loaded. */
    public void prepare() {
        readyState = true;
    }

    public void release() {
        readyState = false;
    }

    public PreviewConfig getPreviewConfig() { return previewConfig; }

    public int getAspectRatio() { return previewConfig.getRatio(); }
    public boolean isRatioFull() { return previewConfig.getRatio() == PreviewConfig.Ratio.ratio_full.getValue(); }

    public int getTimerIndex() { return timerIndex; }
    public void setTimerIndex(int index) { timerIndex = index; }
    /**
     * Throws ArrayIndexOutOfBoundsException when timerIndex is outside 0..3, for example after
     * setTimerIndex(4).
     */
    public int getTimerDelay() { return TIMER_SECONDS[timerIndex]; }

    public int getExposure() { return exposure; }
    public void setExposure(int value) { exposure = value; }

    public boolean isBrightnessOn() { return brightnessOn; }
    public void setBrightnessOn(boolean on) { brightnessOn = on; }

    public boolean isGridEnabled() { return gridEnabled; }
    public void setGridEnabled(boolean enabled) { gridEnabled = enabled; }

    public boolean isTouchShotOn() { return touchShotOn; }
    public void setTouchShotOn(boolean on) { touchShotOn = on; }

    /**
     * Maps the stored ordinal back to the enum; an ordinal outside the enum's range throws.
     */
    public CameraOptions.Facing getCameraFacing() { return CameraOptions.Facing.values()[cameraFacing]; }
    /**
     * Takes the raw ordinal, the same form getCameraFacing reads back.
     */
    public void setCameraFacing(int facing) { cameraFacing = facing; }

    public boolean isMirrorMode() { return mirrorMode; }
    public void setMirrorMode(boolean on) { mirrorMode = on; }

    public boolean isShowWatermark() { return showWatermark; }
    public void setShowWatermark(boolean on) { showWatermark = on; }

    public boolean isSilentMode() { return silentMode; }
    public void setSilentMode(boolean on) { silentMode = on; }

    public boolean isSaveLocation() { return saveLocation; }
    public void setSaveLocation(boolean on) { saveLocation = on; }

    public boolean isShowTakenPicture() { return showTakenPicture; }
    public void setShowTakenPicture(boolean on) { showTakenPicture = on; }

    public long getLastNoticeTime() { return lastNoticeTime; }
    public void setLastNoticeTime(long time) { lastNoticeTime = time; }

    /** The flash option, also the light that blinks during the timer. */
    public void setOptionEnabled(boolean enabled) { optionEnabled = enabled; }
    public boolean isTimerLightEnabled() { return optionEnabled; }

    /**
     * A fixed value, not stored and not set by the builder.
     */
    public int getPictureQuality() { return 98; }

    /**
     * Always true; no field or preference backs it.
     */
    public boolean isFaceDetectionOn() { return true; }

    /**
     * cameraChanged is only written in this class, never read.
     */
    public void setCameraChanged(boolean changed) { cameraChanged = changed; }
    public void setReadyState(boolean ready) { readyState = ready; }
}
