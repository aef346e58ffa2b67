/*
 * Application subclass that keeps process-wide objects in static fields and hands them out through
 * static getters, which depend on the instance stored at the start of onCreate. onCreate sets up
 * the image loader, foreground tracking, GPS info and the UI helper. The camera model, user
 * settings and main handler are built lazily on first request. Foreground and background callbacks
 * start and stop GPS tracking and the event-bus registration of the UI helper. onTerminate
 * releases the loader, the UI helper and, if it was built, the camera model.
 */
package com.dorvira.cheek;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;

import com.dorvira.camera_common.camera.PreviewConfig;
import com.dorvira.camera_common.config.CameraConfig;
import com.dorvira.camera_common.config.ImageLoaderConfig;
import com.dorvira.camera_common.media.ImageLoader;
import com.dorvira.camera_common.media.ImageLoaderBuilder;
import com.dorvira.camera_common.util.FileUtil;
import com.dorvira.camera_common.util.PreferencesUtil;
import com.dorvira.cheek.camera.CameraOptions;
import com.dorvira.cheek.model.CameraModel;
import com.dorvira.cheek.model.PrefKeys;
import com.dorvira.cheek.ui.common.UiHelper;
import com.dorvira.cheek.util.EventBus;
import com.dorvira.cheek.util.GpsInfo;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * Crash reports are shown to the user in a dialog built from these string and icon resources, and
 * reporting is initialised only when the build flag enables it.
 */
@ReportsCrashes(
        mailTo = "crash-report@mail.example",
        mode = ReportingInteractionMode.DIALOG,
        resDialogText = com.selfie.sweet.camera.R.string.error_dialog_text,
        resDialogIcon = com.selfie.sweet.camera.R.drawable.error_dialog_icon,
        resDialogTitle = com.selfie.sweet.camera.R.string.error_dialog_title,
        resToastText = com.selfie.sweet.camera.R.string.app_name)
public class App extends Application implements ForegroundTracker.Listener {

    /**
     * Set in onCreate; the getters that use the context or resources dereference it, so they must
     * not run before onCreate.
     */
    private static App instance;
    /**
     * Stays null until the first getCameraModel call, which is why onTerminate checks it before
     * releasing.
     */
    private static CameraModel cameraModel;
    private static PrefKeys userSettings;
    private static GpsInfo gpsInfo;
    private static UiHelper uiHelper;
    private static Handler mainHandler;
    private static String versionName;

    private static final String TAG = App.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that getAppContext and the other static getters work for everything
        // that runs afterwards.
        instance = this;
        initImageLoader();
        initForegroundTracker();
        initGpsInfo();
        initUiHelper();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so crash reporting is already active while
        // onCreate runs.
        if (BuildFlags.CRASH_REPORT_ENABLED)
            ACRA.init(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ImageLoader.release();
        UiHelper.release();
        if (cameraModel != null) cameraModel.release();
    }

    public static CameraModel getCameraModel() {
        if (cameraModel == null) {
            // Creates the app folders before taking the photo folder path that the image loader
            // config is given.
            FileUtil.createFolders(getAppContext());
            String photoPath = FileUtil.getPhotoFolder(getAppContext()).getAbsolutePath();
            // These builder values are the first-run defaults: front camera, flash, timer and grid
            // off, beauty level 50, no auto-save.
            cameraModel = CameraModel.builder()
                    .cameraConfig(new CameraConfig())
                    .imageLoaderConfig(new ImageLoaderConfig(photoPath, getAppContext()))
                    .flashMode(CameraOptions.FlashMode.OFF)
                    .timerMode(CameraOptions.TimerMode.OFF)
                    .gridMode(CameraOptions.GridMode.OFF)
                    .facing(CameraOptions.Facing.Front)
                    .focusArea(CameraOptions.FocusArea.Center)
                    .beautyLevel(50)
                    .mirrorMode(false)
                    .shutterSound(true)
                    .autoSave(false)
                    .saveOriginal(false)
                    .touchShot(false)
                    .build();
            // The 3:4 ratio is set on the built model, then loadSettings and prepare run in that
            // order.
            cameraModel.getPreviewConfig().setRatio(PreviewConfig.Ratio.ratio_3_4.getValue());
            cameraModel.loadSettings();
            cameraModel.prepare();
        }

        return cameraModel;
    }

    public static PrefKeys getUserSettings() {
        if (userSettings == null) {
            // Read only on the first call; each agreement defaults to false when its key is
            // absent, and later calls return the cached object without rereading the preferences.
            SharedPreferences preferences = PreferencesUtil.getPreferences(getAppContext(), "AgreeInfo");
            userSettings = PrefKeys.builder()
                    .tosAgreed(preferences.getBoolean("tos", false))
                    .authAgreed(preferences.getBoolean("auth", false))
                    .gpsAgreed(preferences.getBoolean("gps", false))
                    .build();
        }
        return userSettings;
    }

    public static GpsInfo getGpsInfo() {
        return gpsInfo;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Handler getMainHandler() {
        if(mainHandler == null) {
            // Bound to the main looper, so work posted to it runs on the UI thread whatever thread
            // calls this.
            mainHandler = new Handler(instance.getMainLooper());
        }
        return mainHandler;
    }

    public static String getAppName() {
        return instance.getString(com.selfie.sweet.camera.R.string.app_name);
    }

    public static String getAppFolder() {
        return instance.getString(com.selfie.sweet.camera.R.string.app_folder);
    }

    /**
     * Keeps the version name up to one character after its last dot. For example 2.4.17 is cached
     * as 2.4.1, returned unchanged when isDevel is true and as 2.4 otherwise, by cutting two more
     * characters.
     */
    public static String getVersionName(boolean isDevel) {
        if (versionName != null) {
            int idx = versionName.lastIndexOf(".");
            String result = versionName.substring(0, idx + 2);
            return isDevel ? result : result.substring(0, result.length() - 2);
        }

        try {
            String temp = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
            int idx = temp.lastIndexOf(".");
            versionName = temp.substring(0, idx + 2);
            // With versionName now cached, this recursive call takes the branch above.
            return getVersionName(isDevel);
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure the error string is returned and nothing is cached, so the next
            // call asks the package manager again.
            String error = getStringById(com.selfie.sweet.camera.R.string.error_version);
            e.printStackTrace();
            return error;
        }
    }

    public static String getStringById(int resId) {
        return instance.getString(resId);
    }

    public static Drawable getDrawableById(int resId) {
        return ContextCompat.getDrawable(getAppContext(), resId);
    }

    public static Integer getIntegerById(int integerId) {
        return instance.getResources().getInteger(integerId);
    }

    @Override
    public void onForeground() {
        register();
    }

    @Override
    public void onBackground() {
        unregister();
    }

    /**
     * Needs gpsInfo and uiHelper, which onCreate creates. Foreground and background callbacks
     * pair this with unregister, so tracking and event delivery happen only while the app is in
     * the foreground.
     */
    public static void register() {
        gpsInfo.startTracking();
        EventBus.getInstance().register(uiHelper);
    }

    public static void unregister() {
        gpsInfo.stopTracking();
        EventBus.getInstance().unregister(uiHelper);
    }

    public void initGpsInfo(){
        // The null checks keep one instance across repeated calls, since the fields are static.
        if (gpsInfo == null)
            gpsInfo = new GpsInfo(this);
    }

    public void initUiHelper() {
        if (uiHelper == null)
            uiHelper = UiHelper.create();
    }

    public void initImageLoader() {
        // Configured for images only, with caching turned off.
        ImageLoader.init(this, ImageLoaderBuilder.newBuilder().mediaType(ImageLoaderBuilder.MediaType.IMAGE).useCache(false));
    }

    public void initForegroundTracker() {
        ForegroundTracker.init(this);
        // The app itself receives the onForeground and onBackground callbacks.
        ForegroundTracker.getInstance().setListener(this);
    }
}
