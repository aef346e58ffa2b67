/*
 * Runs the camera home screen. It positions the top and bottom "hider" bars and the bottom menu
 * around a 3:4 content area, adds the camera, menu and hider fragments, and builds
 * immersive-fullscreen flags. Each time the window gains focus it reapplies those flags, animates
 * the hiders to the saved aspect ratio and passes through a gate (terms, runtime permission, GPS
 * question). Only after that gate does it swap in the camera or the auth-denial fragment. GPS
 * consent moves through two dialogs and a permission request; package-visible methods serve as the
 * listener classes' callbacks and record the outcome in the camera model's save-location setting.
 * Location tracking runs from onResume to onPause.
 */
package com.dorvira.cheek.ui.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindColor;
import butterknife.BindInt;
import butterknife.BindString;
import butterknife.BindView;

import com.dorvira.camera_common.camera.PreviewConfig;
import com.dorvira.camera_common.util.DisplayUtil;
import com.dorvira.camera_common.util.IntentHelper;
import com.dorvira.camera_common.util.SizeUtils;
import com.dorvira.cheek.App;
import com.dorvira.cheek.model.PrefKeys;
import com.dorvira.cheek.common.PermissionNames;
import com.dorvira.cheek.ui.base.BaseActivity;
import com.dorvira.cheek.ui.home.auth.AuthDenialFragment;
import com.dorvira.cheek.ui.home.authdenial.AuthDenialView;
import com.dorvira.cheek.ui.home.bottom.BottomMenuFragment;
import com.dorvira.cheek.ui.home.camera.CameraFragment;
import com.dorvira.cheek.ui.home.colortext.HiderTopFragment;
import com.dorvira.cheek.ui.home.colortext.HiderBottomFragment;
import com.dorvira.cheek.ui.home.top.TopMenuFragment;
import com.dorvira.cheek.ui.tutorial.TutorialActivity;
import com.dorvira.cheek.util.GpsInfo;
import com.dorvira.cheek.util.PermissionUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selfie.sweet.camera.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity {

    private static final String TAG = HomeActivity.class.getSimpleName();

    //============================================================
    // Constant
    //============================================================

    private final int cameraContainerId         = R.id.home_camera_container;
    private final int topMenuContainerId        = R.id.home_top_menu_container;
    private final int centerMenuContainerId     = R.id.home_center_menu_container;
    private final int bottomMenuContainerId     = R.id.home_bottom_menu_container;
    private final int authDenialContainerId     = R.id.home_auth_denial_container;
    private final int hiderTopContainerId       = R.id.home_hider_top_container;
    private final int hiderBottomContainerId    = R.id.home_hider_bottom_container;

    //============================================================
    // Member
    //============================================================

    private Point screenSize;
    /**
     * Height of the 3:4 area fitted to the screen. Bottom menu and bottom hider heights are
     * derived as screen height minus this value.
     */
    private int contentHeight;
    /**
     * Half the amount by which the 3:4 area is taller than a square of screen width. For a content
     * height of 1440 on a 1080-wide screen this gives (1440 - 1080) / 2 = 180.
     */
    private int hiderOffset;

    private CameraFragment cameraFragment;
    private BottomMenuFragment bottomMenuFragment;

    //============================================================
    // View
    //============================================================

    @BindView(R.id.home_bottom_menu_container)        public FrameLayout bottomMenuContainer;
    @BindView(R.id.home_hider_top_container)          public FrameLayout topHiderContainer;
    @BindView(R.id.home_hider_bottom_container)       public FrameLayout bottomHiderContainer;

    @BindColor(R.color.authPopupButton) public int btnColor;
    @BindInt(R.integer.base_view_anim_duration)           public int animDuration;

    @BindString(R.string.home_gps_rationale)   public String gpsRationaleDesc;
    @BindString(R.string.home_gps_denied)     public String gpsDenyDesc;
    @BindString(R.string.home_gps_system_off)   public String systemGpsDenyDesc;
    @BindString(R.string.setting)   public String settingBtnStr;
    @BindString(R.string.positive)  public String positiveBtnStr;
    @BindString(R.string.home_negative)  public String negativeBtnStr;

    private View decorView;
    private int systemUiFlags;
    /**
     * Set when the rationale dialog opens and never reset in this class, so focus changes cannot
     * stack a second copy during this activity instance.
     */
    private boolean gpsDialogShown = false;

    private GpsInfo locationHelper;
    private FirebaseAnalytics analytics;

    //============================================================
    // Activity Life Cycle
    //============================================================

    public static Intent createIntent(Context context) {
        return new Intent(context, HomeActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        finishIfNotRoot();

        com.appsflyer.adx.sdk.SDK.init(this);
        com.appsflyer.adx.custom.Util.rateDialog(this);

        analytics = FirebaseAnalytics.getInstance(this);

        // The screen-on flag starts cleared; only HomeEvent messages turn it on or off afterwards.
        setKeepScreenOn(false);
        // Order matters: screen size feeds contentHeight, and layoutBottomMenu sets hiderOffset
        // before the sizing methods read it.
        initScreenSize();
        computeContentHeight();
        layoutBottomMenu();
        layoutHiders();
        sizeBottomHider();

        sizeHiders();
        setupSystemUiFlags();
        initFragments();

        initLocationHelper();
    }

    private void initFragments() {

        // The bottom menu receives the space below the content area. For example, 1920 - 1440 =
        // 480 on a 1080x1920 screen.
        Point size = DisplayUtil.getScreenSize(this);

        cameraFragment = getOrCreateFragment(
                cameraContainerId,
                CameraFragment.class);
        
        // After recreation the fragment manager may already hold a bottom menu. It is reused and
        // given the new height instead of creating a second instance.
        Fragment fr = getSupportFragmentManager().findFragmentById(bottomMenuContainerId);

        if(fr != null) {
            bottomMenuFragment = (BottomMenuFragment) fr;
            bottomMenuFragment.setRootHeight(size.y - contentHeight);
        } else {
            bottomMenuFragment = BottomMenuFragment.newInstance(size.y - contentHeight);
        }

        addFragment(topMenuContainerId, TopMenuFragment.newInstance(), false);
        addFragment(centerMenuContainerId, AuthDenialView.newInstance(), false);
        addFragment(bottomMenuContainerId, bottomMenuFragment, false);

        addFragment(hiderTopContainerId, HiderTopFragment.newInstance(), false);
        addFragment(hiderBottomContainerId, HiderBottomFragment.newInstance(), false);
    }

    private void initLocationHelper() {
        locationHelper = App.getGpsInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Dialog listeners and onPermissionGranted also call this method directly, so tracking can
        // be started again without a pause in between.
        startTracking();
    }

    @Override
    protected void onPause() {
        stopTracking();
        // Persists the camera model whenever the screen leaves the foreground, so settings changed
        // through dialogs or events are kept.
        App.getCameraModel().save();

        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode) {
            // 1000 is the tutorial request code; a tutorial result of 100 closes this screen as
            // well.
            case 1000:
                if(resultCode == 100) {
                    finish();
                }
                break;
            // A null GpsInfo counts as GPS off, so location saving is switched off.
            case 3001: // Returned from the location settings screen.
                GpsInfo gps = App.getGpsInfo();
                if(gps != null && gps.isGpsEnabled()) {
                    App.getCameraModel().setSaveLocation(true);
                } else {
                    App.getCameraModel().setSaveLocation(false);
                }
                App.getCameraModel().save();
                break;
                
            default:
                break;
        }
        App.register();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Flags are reapplied on every focus gain, for example after a dialog or another activity
        // closes, so the bars are hidden again.
        if(hasFocus) {
            decorView.setSystemUiVisibility(systemUiFlags);
            animateHiders();

            // Camera or denial fragments appear only once the gate passes. Otherwise the tutorial
            // or a dialog is shown, and the check runs again when focus returns.
            if(ensureGpsReady()) {
                showPermissionFragments();
            }
        }
    }

    @Override
    public boolean onVolumeUp() {
        // Both volume keys trigger a shot; with no camera fragment the key is reported as
        // unhandled.
        if(cameraFragment == null) {
            return false;
        } else {
            cameraFragment.requestVolumeShot();
            return true;
        }
    }

    @Override
    public boolean onVolumeDown() {
        if(cameraFragment == null) {
            return false;
        } else {
            cameraFragment.requestVolumeShot();
            return true;
        }
    }

    //============================================================
    // Override
    //============================================================

    @Override
    public void onPermissionGranted() {
        // Granting stores true under the gps settings key. If the system GPS is off at that
        // moment, the GPS-off dialog opens instead of enabling location saving.
        App.getUserSettings().put(PrefKeys.PrefKeyGroup.gps, true);
        GpsInfo gps = App.getGpsInfo();
        if(gps != null && gps.isGpsEnabled()) {
            App.getCameraModel().setSaveLocation(true);
            App.getCameraModel().save();
        } else {
            showGpsDeniedDialog();
        }

        // When runtime permissions are not required, tracking is restarted here by calling
        // onResume directly.
        if(!IntentHelper.isRuntimePermissionRequired()) {
            onResume();
        }
    }

    @Override
    public void onPermissionDenied(ArrayList<String> list) {
        continueWithoutGps();
    }

    /**
     * Declining still stores true under the gps key, just as granting does. Location saving is
     * switched off and persisted immediately.
     */
    final void continueWithoutGps() {
        App.getCameraModel().setSaveLocation(false);
        App.getCameraModel().save();
        App.getUserSettings().put(PrefKeys.PrefKeyGroup.gps, true);
    }

    //============================================================
    // Initialize
    //============================================================

    private void finishIfNotRoot() {
        // A launcher start that lands on top of an existing task closes this copy, so the running
        // task is shown instead of a duplicate home screen.
        if(!isTaskRoot()) {
            Intent intent = getIntent();
            if(intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN.equals(intent.getAction())) {
                finish();
            }
        }
    }

    private void setKeepScreenOn(boolean keepScreen) {
        if(keepScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    //============================================================
    // Initial layout settings
    //============================================================

    /**
     * Set screen size of device.
     */
    private void initScreenSize() {
        screenSize = DisplayUtil.getScreenSize(this);
    }

    /**
     * Set content height of device, fitted to a 3:4 ratio.
     */
    private void computeContentHeight() {
        // Keeps only the height of the largest 3:4 box that fits the screen's width and height.
        contentHeight = SizeUtils.getFitSize(
                screenSize.x,
                screenSize.y,
                new Size(3, 4)).getHeight();
    }

    /**
     * Set y position of bottom menu.
     */
    private void layoutBottomMenu() {
        // The bottom menu starts where a screen-wide square ends. With contentHeight 1440 and
        // offset 180 that is y = 1260.
        hiderOffset = (contentHeight - screenSize.x) / 2;
        bottomMenuContainer.setY(contentHeight - hiderOffset);
    }

    /**
     * Set y position of top and bottom hiders.
     */
    private void layoutHiders() {
        // Same value as in layoutBottomMenu. Only the 3:4 ratio puts the bottom hider right under
        // the content area; every other ratio parks it at screen height, off screen, and the top
        // hider sits fully above the screen.
        hiderOffset = (contentHeight - screenSize.x) / 2;
        int bottomY = App.getCameraModel().getAspectRatio() == PreviewConfig.Ratio.ratio_3_4.getValue() ? contentHeight
                : App.getCameraModel().isRatioFull() ? screenSize.y
                : screenSize.y;

        topHiderContainer.setY(-hiderOffset);
        bottomHiderContainer.setY(bottomY);
    }

    /**
     * Setting full screen
     */
    private void setupSystemUiFlags() {

        decorView = getWindow().getDecorView();
        // Starts from the current flags so existing bits are kept; each bit is added only on the
        // API level that defines it.
        systemUiFlags = getWindow().getDecorView().getSystemUiVisibility();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            systemUiFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            systemUiFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            systemUiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
    }

    /**
     * Set bottom menu height, using the bottom hider's layout params.
     */
    private void sizeBottomHider() {
        // The bottom hider's params object is modified and then assigned to the bottom menu, so
        // both containers share one LayoutParams instance. Height: 1920 - 1440 + 180 = 660.
        ViewGroup.LayoutParams params = bottomHiderContainer.getLayoutParams();
        params.height = ((screenSize.y - contentHeight) + hiderOffset);
        bottomMenuContainer.setLayoutParams(params);
    }

    /**
     * Set height of top and bottom hiders.
     */
    private void sizeHiders() {
        // The top hider is exactly hiderOffset tall (180 in the example). With 660 for the bottom
        // hider, a 1:1 bottom hider placed at 1260 reaches the screen's lower edge at 1920.
        ViewGroup.LayoutParams params = topHiderContainer.getLayoutParams();
        params.height = hiderOffset;
        topHiderContainer.setLayoutParams(params);

        params = bottomHiderContainer.getLayoutParams();
        params.height = ((screenSize.y - contentHeight) + hiderOffset);
        bottomHiderContainer.setLayoutParams(params);
    }

    private void showPermissionFragments() {
        // With permissions granted, the denial view is removed and the camera is shown. Without
        // them, the denial fragment replaces the camera only once permission has been asked;
        // before that nothing changes.
        if(hasRequiredPermissions()) {
            removeFragment(authDenialContainerId, true);
            addFragment(cameraContainerId, cameraFragment, true);

        } else {
            if(App.getUserSettings().isPermissionAsked()) {
                removeFragment(cameraContainerId, true);
                addFragment(
                        authDenialContainerId,
                        AuthDenialFragment.newInstance(),
                        true);
            }
        }
    }

    //============================================================
    // Private method
    //============================================================

    private void animateHiders() {
        // The stored aspect ratio is used as an index into the enum's declaration order, so it
        // must match that order.
        PreviewConfig.Ratio ratio = PreviewConfig.Ratio.values()[App.getCameraModel().getAspectRatio()];
        Point screenSize = DisplayUtil.getScreenSize(this);
        float topY = 0;
        float bottomY = 0;

        // Example with offset 180 and content 1440: 1:1 gives top 0 and bottom 1260, framing a
        // 1080 square. 3:4 gives top -180 (off screen) and bottom 1440. Full gives top -180 and
        // bottom at screen height. Unknown ratios leave both at 0.
        switch(ratio) {
            case ratio_1_1:
                topY = 0;
                bottomY = contentHeight - (hiderOffset);
                break;

            case ratio_3_4:
                topY = -hiderOffset;
                bottomY = contentHeight;
                break;

            case ratio_full:
                topY = -hiderOffset;
                bottomY = screenSize.y;
                break;

            default:
                break;
        }

        // Both y(0) and translationY target the same property, and the later translationY value is
        // the one the animation ends on. This replaces the y set in layoutHiders.
        topHiderContainer.animate()
                        .y(0)
                        .translationY(topY)
                        .setDuration(animDuration);

        bottomHiderContainer.animate()
                        .y(0)
                        .translationY(bottomY)
                        .setDuration(animDuration);
    }

    //============================================================
    // Location interface
    //============================================================
    private boolean ensureGpsReady() {
        // Checks run in order: terms agreed, then runtime permission asked, then GPS question
        // asked. The first unmet step launches the tutorial (request 1000) or the rationale dialog
        // and returns false.
        if(!App.getUserSettings().isTermsAgreed()) {
            startActivityForResult(TutorialActivity.createIntent(this), 1000);
            
        } else if(IntentHelper.isRuntimePermissionRequired() && !App.getUserSettings().isPermissionAsked()) {
            startActivityForResult(TutorialActivity.createIntent(this), 1000);
            
        } else if(!App.getUserSettings().isGpsAsked()) {

            // Once the rationale has been shown, this branch returns false without showing
            // anything until the GPS question is recorded.
            if(!gpsDialogShown) {
                showGpsRationaleDialog();
            }

        } else {
            return true;
        }
        
        return false;
    }

    private void showGpsRationaleDialog() {
        gpsDialogShown = true;
        // Cannot be dismissed, so the user must choose: the negative button records GPS as
        // declined, and the positive button moves on to the location permission request.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(gpsRationaleDesc)
                .setNegativeButton(negativeBtnStr, GpsDenyClickListener.create(this))
                .setPositiveButton(positiveBtnStr, GpsRetryClickListener.create(this))
                .show();

        // Buttons exist only after show(), so colors are applied afterwards.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(btnColor);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(btnColor);
    }

    private void showGpsDeniedDialog() {
        // Non-cancelable as well: the negative button re-runs onResume, and the positive button
        // opens the location settings (request 3001).
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(systemGpsDenyDesc)
                .setNegativeButton(negativeBtnStr, GpsSystemRetryClickListener.create(this))
                .setPositiveButton(settingBtnStr, GpsSettingsClickListener.create(this))
                .show();

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(btnColor);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(btnColor);
    }

    /**
     * Package-visible so the dialog listener classes can call it.
     */
    final void openLocationSettings() {
        startActivityForResult(IntentHelper.createLocationSettingsIntent(this), 3001);
    }

    final void showGpsSettingsDialog() {

        // The builder carries the texts for the denial message, its close button and its
        // go-to-settings button; check() starts the request.
        PermissionUtils
                .requestPermissions(this, PermissionNames.LOCATION)
                .setDeniedMessage(gpsDenyDesc)
                .setDeniedCloseButtonText(negativeBtnStr)
                .setGotoSettingButtonText(settingBtnStr)
                .check();
    }

    private void startTracking() {
        // locationHelper is assigned in onCreate, so tracking relies on onCreate having run first.
        locationHelper.startTracking();
    }

    private void stopTracking() {
        locationHelper.stopTracking();
    }

    //============================================================
    // Event handle
    //============================================================
    @Subscribe
    public void onEvent(HomeEvent event) {
        switch(event.getType()) {
            case addFlagKeepScreenOn:
                setKeepScreenOn(true);
                break;

            case removeFlagKeepScreenOn:
                setKeepScreenOn(false);
                break;

            // Re-runs the hider animation, for example after the aspect ratio changes, reading the
            // ratio fresh from the camera model.
            case updateHiderFragment:
                animateHiders();
                break;

            default:
                break;
        }
    }
}
