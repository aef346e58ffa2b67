/*
 * Hosts the camera preview and serves as the view that a CameraPresenter drives. Lifecycle
 * callbacks start and stop the presenter. The presenter calls back here to resize the preview,
 * play the shutter blink and report capture, timer and save progress, and each report becomes Otto
 * bus events for the home, top-menu and bottom-menu screens. Menu presses, filter changes and
 * swipes come back in through the @Subscribe handlers at the end. Settings that outlive the
 * fragment (grid, brightness, exposure, touch shot, ready state) live in App.getCameraModel(). The
 * presenter must exist before any of this runs, so it is created early in onCreateView.
 */
package com.dorvira.cheek.ui.home.camera;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Size;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindFloat;
import butterknife.BindString;
import butterknife.BindView;

import com.dorvira.camera_common.animation.layout.ResizeAnimation;
import com.dorvira.camera_common.camera.size.CameraSize;
import com.dorvira.camera_common.camera.view.CameraView;
import com.dorvira.camera_common.util.DisplayUtil;
import com.dorvira.camera_common.util.Logger;
import com.dorvira.camera_common.util.SizeUtils;
import com.dorvira.cheek.App;
import com.dorvira.cheek.camera.CameraOptions;
import com.dorvira.cheek.core.error.FilterNameMessage;
import com.dorvira.cheek.filter.FilterSet;
import com.dorvira.cheek.core.render.FilterEngine;
import com.dorvira.cheek.model.FilterModel;
import com.dorvira.cheek.receiver.LocaleChangedReceiver;
import com.dorvira.cheek.receiver.LocaleChangedReceiver.LocaleChangedListener;
import com.dorvira.cheek.ui.base.BaseFragment;
import com.dorvira.cheek.ui.common.VerticalSeekBar;
import com.dorvira.cheek.ui.dialog.ConfirmDialog;
import com.dorvira.cheek.ui.filter.FilterEvent;
import com.dorvira.cheek.ui.filter.FilterSwipeEvent;
import com.dorvira.cheek.ui.home.HomeEvent;
import com.dorvira.cheek.ui.home.bottom.BottomMenuEvent;
import com.dorvira.cheek.ui.home.top.TopMenuEvent;
import com.dorvira.cheek.util.AnimationHelper;
import com.dorvira.cheek.util.EventBus;
import com.selfie.sweet.camera.R;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.ssomai.android.scalablelayout.ScalableLayout;

import java.util.Locale;

/**
 * Implements CameraFragmentView so the presenter can update the screen through it, and
 * LocaleChangedListener so a system locale change re-applies the selected filter.
 */
public class CameraFragment extends BaseFragment implements LocaleChangedListener, CameraFragmentView {

    private static final String TAG = CameraFragment.class.getSimpleName();

    /**
     * Views and resources are injected by ButterKnife from these annotations; code that reads them
     * runs from onCreateView onward.
     */
    @BindView(R.id.camera_view_container) public RelativeLayout cameraViewContainer;
    @BindView(R.id.camera_filter_setting_container) public LinearLayout filterSettingContainer;
    @BindView(R.id.camera_filter_name_container) public LinearLayout filterNameContainer;
    @BindView(R.id.camera_text_container) public LinearLayout textContainer;
    @BindView(R.id.camera_view) public CameraView cameraView;
    @BindView(R.id.camera_focus_pointer) public FocusImageView focusImage;
    @BindView(R.id.camera_view_blinking_cover) public View cameraViewBlinkingCover;
    @BindView(R.id.camera_grid) public ImageView gridView;
    @BindView(R.id.camera_exposure_slider) public VerticalSeekBar slider;
    @BindView(R.id.camera_exposure_slider_value) public TextView sliderVal;
    @BindView(R.id.camera_filter_name_k) public TextView filterNameK;
    @BindView(R.id.camera_filter_name_e) public TextView filterNameE;
    @BindView(R.id.camera_filter_setting_value) public TextView filterSettingValue;
    @BindView(R.id.camera_text_setting_value) public TextView textSettingVal;
    @BindView(R.id.camera_exposure_slider_container) public ScalableLayout sliderContainer;
    @BindString(R.string.camera_filter_skin) public String filterSkinStr;
    @BindString(R.string.camera_filter_cheek) public String filterCheekStr;
    @BindString(R.string.camera_filter_lip) public String filterLipStr;
    @BindString(R.string.camera_filter_adjust) public String filterAdjustStr;
    @BindString(R.string.camera_filter_eye) public String filterEyeStr;
    @BindString(R.string.filter_setting) public String filterSettingStr;
    @BindString(R.string.timer_on) public String timerOnStr;
    @BindString(R.string.timer_off) public String timerOffStr;
    @BindString(R.string.touchshot_on) public String touchshotOnStr;
    @BindString(R.string.touchshot_off) public String touchshotOffStr;
    @BindDrawable(R.drawable.camera_slider_progress) public Drawable progress;
    @BindDrawable(R.drawable.camera_slider_thumb) public Drawable thumb;
    @BindDrawable(R.drawable.camera_slider_progress_color) public Drawable progressColor;
    @BindDrawable(R.drawable.camera_slider_thumb_color) public Drawable thumbColor;
    @BindDimen(R.dimen.camera_exposure_slider_min_max_height) public int sliderHeight;
    /**
     * The light theme in setSliderColors uses white; the other theme uses yellow together with the
     * colored progress and thumb drawables.
     */
    @BindColor(R.color.colorWhite) public int white;
    @BindColor(R.color.cameraExposureSliderThumbColor) public int yellow;

    @BindFloat(R.dimen.camera_timer_font_size) public float timerFontSize;
    /**
     * Font size for the timer and touch-shot messages; the shot-count message uses a fixed 36dp
     * instead.
     */
    @BindFloat(R.dimen.camera_setting_font_size) public float settingFontSize;

    /**
     * Written by onIsOpenMoreMenu when the top menu answers an isOpenMoreMenu query.
     */
    boolean moreMenuOpen;
    /**
     * Created in onCreateView; the lifecycle, slider and event methods all depend on it.
     */
    private CameraPresenter presenter;

    /**
     * Reloaded on each swipe, so it always holds the last swipe's animation.
     */
    private Animation filterAnimation;
    /**
     * Built with 0.3f; this class only uses it to reset face detection when a preview starts.
     */
    private FilterEngine filterEngine;
    private LocaleChangedReceiver localeChangedReceiver;
    /**
     * True from onSaveStart until onSaveEnd; enableSwitchButtons does nothing while it is set.
     */
    private boolean saving;

    @Override protected int getLayoutId() { return R.layout.camera_fragment; }

    /***** Life Cycle *****/
    @Override public void onCreate(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so the receiver covers the fragment's
        // whole life rather than only the time its view exists.
        super.onCreate(savedInstanceState);

        registerLocaleReceiver(true);
        Logger.debug(TAG, "onCreate: ");
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // The super call inflates the layout, so the bound views below are ready to use.
        View contentView = super.onCreateView(inflater, container, savedInstanceState);


        // The frame delay is set before the presenter gets the CameraView in initCamera.
        setCameraFrameDelay();
        presenter = new CameraPresenter();
        // The view is attached before initCamera so that callbacks fired during camera setup reach
        // this fragment.
        presenter.attachView(this);
        presenter.initCamera(cameraView, getActivity().getWindowManager());
        presenter.setFocusListener(focusImage);
        presenter.setCameraViewListener(this);

        initFilterEngine();
        // Needs the presenter, because the listener forwards slider changes to it.
        setupSliderListener();

        // Applies the home filter set's selected filter, then hides the preview with alpha 0 until
        // the presenter shows it.
        updateCameraVisibility();
        setCameraViewVisible(false);

        // Reopens the brightness slider when it was left open, because the flag is stored in the
        // camera model.
        if(App.getCameraModel().isBrightnessOn()) {
            showSlider();
        }



        Logger.debug(TAG, "onCreateView: ");

        return contentView;
    }

    @Override public void onStart() {
        Logger.debug(TAG, "onStart: ");
        super.onStart();
    }

    @Override public void onResume() {
        Logger.debug(TAG, "onResume: ");
        super.onResume();

        // isViewReady comes from BaseFragment; the camera starts and the saved grid state is
        // applied only once the view can take them.
        if(isViewReady()) {
            presenter.onStart();
            applyGridSetting();
        }
    }

    @Override public void onPause() {
        Logger.debug(TAG, "onPause: ");
        // Settings are saved while the presenter is still running, before super.onPause and
        // presenter.onStop.
        saveCameraState();

        super.onPause();

        presenter.onStop();
    }

    @Override public void onStop() {
        Logger.debug(TAG, "onStop: ");
        super.onStop();
    }

    @Override public void onDestroyView() {
        Logger.debug(TAG, "onDestroyView: ");
        super.onDestroyView();
    }

    @Override public void onDestroy() {
        Logger.debug(TAG, "onDestroy: ");
        // The view is detached before super.onDestroy; the locale receiver is then unregistered
        // through the still-attached activity.
        presenter.detachView();
        super.onDestroy();
        registerLocaleReceiver(false);
    }

    /**
     * Runs after layout passes. It refreshes the preview ratio from the current sizes and re-syncs
     * the exposure slider with the stored value.
     */
    @Override public void onGlobalLayout() {
        super.onGlobalLayout();

        if(isViewReady()) {
            presenter.refreshRatio();
            restoreSliderProgress();
        }
    }

    /***** PHOTO VIEW *****/
    @Override public void onSlideProgress(float rotation, int duration, boolean reset) {
        // Turns the three text overlays to the given angle over the given duration; the reset flag
        // is only used by the super call.
        super.onSlideProgress(rotation, duration, reset);

        textContainer.animate().rotation(rotation).setDuration(duration).start();
        filterNameContainer.animate().rotation(rotation).setDuration(duration).start();
        filterSettingContainer.animate().rotation(rotation).setDuration(duration).start();
    }

    @Override public void refreshCameraVisibility() {
        updateCameraVisibility();
    }

    @Override public void updateHomeIcons() {
        // Asks the home, top-menu and bottom-menu screens to refresh their icons, one event each.
        final Bus eventBus = EventBus.getInstance();
        eventBus.post(new HomeEvent(HomeEvent.HomeEventType.updateHiderFragment));
        eventBus.post(new TopMenuEvent(TopMenuEvent.TopMenuEventType.updateIcons));
        eventBus.post(new BottomMenuEvent(BottomMenuEvent.BottomMenuEventType.updateIcons));

    }

    @Override public void onPreviewReady() {
    }

    @Override public void enableSwitchButtons() {
        // While a save is running the switch buttons stay disabled; onSaveEnd re-enables the
        // top-menu switch itself.
        if(!saving) {
            final Bus eventBus = EventBus.getInstance();
            eventBus.post(new TopMenuEvent(TopMenuEvent.TopMenuEventType.enableSwitchBtn));
            eventBus.post(new BottomMenuEvent(BottomMenuEvent.BottomMenuEventType.enableSwitchBtn));
        }
    }

    @Override public void disableSwitchButtons() {
        final Bus eventBus = EventBus.getInstance();
        eventBus.post(new TopMenuEvent(TopMenuEvent.TopMenuEventType.disableSwitchBtn));
        eventBus.post(new BottomMenuEvent(BottomMenuEvent.BottomMenuEventType.disableSwitchBtn));
    }

    @Override public void setCameraViewVisible(boolean visible) {
        try {
            // Uses alpha, not visibility, so the view keeps its layout while hidden. A
            // NullPointerException means cameraView is not bound, and it is only logged.
            cameraView.setAlpha(visible ? 1f : 0f);
        } catch (NullPointerException e) {
            Logger.debug(TAG, "updateVisibilityCameraView: CameraView is Null");
        }
    }

    @Override public void updateCameraViewSize(Size size, boolean setGrid) {
        // Example: a (-1, -1) size becomes the screen size from DisplayUtil, and that is then
        // scaled by SizeUtils.scaleToScreen.
        final Size scaledSize = adjustPreviewSize(size);

        // update blink view ( 찰나의 순간 셔터애니메이션 )
        setViewSize(cameraViewBlinkingCover, scaledSize.getWidth(), scaledSize.getHeight());

        // update view
        if (setGrid) {
            // When setGrid is true the container animates to the new height only; otherwise both
            // width and height change at once.
            startViewAnimation(cameraViewContainer, scaledSize.getHeight());
        } else {
            setViewSize(cameraViewContainer, scaledSize.getWidth(), scaledSize.getHeight());
        }
    }

    @Override public void updateGridSize() {
        // Reads the preview size from the stored preview config rather than from a callback
        // argument, so it reflects the last saved configuration.
        final CameraSize cameraData = App.getCameraModel().getPreviewConfig().getPreviewSize();

        final Size cameraSize = new Size(cameraData.getWidth(), cameraData.getHeight());
        final Size scaledSize = adjustPreviewSize(cameraSize);

        // A visible grid is animated to the new height; a hidden grid is resized straight away,
        // since no animation would be seen.
        if (isGridVisible()) {
            startViewAnimation(gridView, scaledSize.getHeight());
        } else {
            setViewSize(gridView, scaledSize.getWidth(), scaledSize.getHeight());
        }
    }

    @Override public void onPreviewStarted() {

        // Plays the shutter-style blink on the cover, then clears face-detection state when that
        // feature is off.
        startBlinkAnimation();

        resetFaceDetection();
    }

    @Override public boolean isMoreMenuOpen() {
        // The field is read right after posting, so it is current only if the MoreMenuStateEvent
        // reply is delivered during this post call.
        EventBus.getInstance().post(new TopMenuEvent(TopMenuEvent.TopMenuEventType.isOpenMoreMenu));

        return moreMenuOpen;
    }

    public boolean isGridVisible() {
        return gridView.getVisibility() == View.VISIBLE;
    }

    /**
     * Switches between VISIBLE and INVISIBLE, so the grid keeps its size while hidden, and stores
     * the new state in the camera model.
     */
    @Override public void toggleGrid() {
        if (isGridVisible()) {
            gridView.setVisibility(View.INVISIBLE);
        } else {
            gridView.setVisibility(View.VISIBLE);
        }

        App.getCameraModel().setGridEnabled(isGridVisible());
    }

    /***** Capture *****/
    @Override public void onTakePictureStart() {
        final Bus eventBus = EventBus.getInstance();
        // Keeps the screen on, closes and hides the top menus, shows the shutter-cancel control
        // and closes the filter list while capture runs.
        eventBus.post(new HomeEvent(HomeEvent.HomeEventType.addFlagKeepScreenOn));
        eventBus.post(new TopMenuEvent(TopMenuEvent.TopMenuEventType.closeMoreMenu));
        eventBus.post(new TopMenuEvent(TopMenuEvent.TopMenuEventType.hideContainer));
        eventBus.post(new BottomMenuEvent(BottomMenuEvent.BottomMenuEventType.showShutterCancel));
        eventBus.post(new BottomMenuEvent(BottomMenuEvent.BottomMenuEventType.closeFilterContainer));
    }

    @Override public void onTimerSecondsChanged(int seconds) {
        showTimerSetting(seconds);
    }

    @Override public void onCountChanged(int count) {
        // A count of zero shows no message.
        if (count != 0) {
            showNumberSetting(count);
        }
    }

    /**
     * Undoes onTakePictureStart: allows the screen to turn off, shows the top container and hides
     * the cancel control.
     */
    @Override public void onShutterEnd() {
        final Bus eventBus = EventBus.getInstance();
        eventBus.post(new HomeEvent(HomeEvent.HomeEventType.removeFlagKeepScreenOn));
        eventBus.post(new TopMenuEvent(TopMenuEvent.TopMenuEventType.showContainer));
        eventBus.post(new BottomMenuEvent(BottomMenuEvent.BottomMenuEventType.hideShutterCancel));
    }

    @Override public void onShutterCanceled() {
        // Runs the normal shutter-end cleanup first, then tells the bottom menu that the shutter
        // was cancelled.
        onShutterEnd();
        EventBus.getInstance().post(new BottomMenuEvent(BottomMenuEvent.BottomMenuEventType.shutterCancel));
    }

    @Override public void onTouchShotChanged(boolean enabled) {
        showTouchShotSetting(enabled);
    }

    @Override public void onSaveStart() {
        // Set before posting saveStart so that any enableSwitchButtons call during the save is
        // ignored.
        saving = true;
        EventBus.getInstance().post(new BottomMenuEvent(BottomMenuEvent.BottomMenuEventType.saveStart));
    }

    /**
     * Re-enables the filter, rotate, filter-view and top switch controls, ends the save animation
     * and marks the camera model ready again.
     */
    @Override public void onSaveEnd() {
        saving = false;
        final Bus eventBus = EventBus.getInstance();
        eventBus.post(new BottomMenuEvent(BottomMenuEvent.BottomMenuEventType.saveAnimCancel));
        eventBus.post(new BottomMenuEvent(BottomMenuEvent.BottomMenuEventType.enableFilterBtn));
        eventBus.post(new TopMenuEvent(TopMenuEvent.TopMenuEventType.enableRotateBtn));
        eventBus.post(new FilterEvent(FilterEvent.FilterEventType.enableAllView));
        eventBus.post(new BottomMenuEvent(BottomMenuEvent.BottomMenuEventType.saveEnd));
        eventBus.post(new TopMenuEvent(TopMenuEvent.TopMenuEventType.enableSwitchBtn));
        App.getCameraModel().setReadyState(true);
    }

    @Override public void onThumbnailSaved(Bitmap thumbnail) {

        // The thumbnail is carried in the event so the bottom menu can show it.
        final BottomMenuEvent bottomMenuEvent = new BottomMenuEvent(BottomMenuEvent.BottomMenuEventType.saveThumbnail);
        bottomMenuEvent.setThumbnail(thumbnail);
        EventBus.getInstance().post(bottomMenuEvent);
    }

    @Override public void onCaptureError(Exception e) {
        // Only FilterNameMessage errors show the confirm dialog, and its button closes the
        // activity; other exceptions are ignored here.
        if (e instanceof FilterNameMessage) {
            ConfirmDialog.createConfirmDialog(getContext(), this::finishOnDialogClick).show();
        }
    }

    /**
     * Matches DialogInterface.OnClickListener so it can be passed as a method reference; the
     * button index is not used.
     */
    void finishOnDialogClick(DialogInterface dialog, int which) {
        getActivity().finish();
    }

    /***** Timer light *****/
    @Override public void showTimerLight(boolean on) {
        // The white cover lights the face while the countdown runs
        cameraViewBlinkingCover.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Same as showTimerLight(false); it keeps a separate entry point in the view interface.
     */
    @Override public void hideTimerLight() {
        showTimerLight(false);
    }

    /**
     * Re-applies the selected filter, which re-sets both filter name labels.
     */
    @Override public void onLocaleChanged() {
        updateCameraVisibility();
    }

    /***** Volume Shot *****/
    @Override public void onShotRequested() {
        // Treated as a touch shot, and posted only when touch shot is enabled in the camera model.
        if (isTouchShotEnabled()) {
            requestTouchShot();
        }
    }

    @Override public boolean isTouchShotEnabled() {
        return App.getCameraModel().isTouchShotOn();
    }

    /**
     * Posts volumeShot to the bottom menu, which owns the shutter.
     */
    public void requestVolumeShot() {
        EventBus.getInstance().post(new BottomMenuEvent(BottomMenuEvent.BottomMenuEventType.volumeShot));
    }

    public void requestTouchShot() {
        EventBus.getInstance().post(new BottomMenuEvent(BottomMenuEvent.BottomMenuEventType.touchShot));
    }

    /***** BRIGHT *****/

    private void toggleBrightnessSlider() {
        // Returns without changing the stored flags when the slider container is not bound.
        if (sliderContainer == null) {
            return;
        }

        boolean sliding;
        if (isSliderVisible()) {
            // Closing resets exposure and re-enables the event handler. Opening restores the
            // stored brightness before showing the slider.
            presenter.resetExposure();
            // The presenter's event handler is restarted when the slider closes.
            presenter.getEventHandler().setStarted(true);
            hideSlider(true);
            sliding = false;
        } else {
            restoreSliderProgress();
            showSlider();
            sliding = true;
        }
        // Both branches store the new slider state and clear the ready state in the camera model.
        App.getCameraModel().setBrightnessOn(sliding);
        App.getCameraModel().setReadyState(false);
    }

    @Override public void showSlider() {
        // The in-animation plays only when the slider is hidden, so a repeat call does not restart
        // it.
        if (!isSliderVisible()) {
            sliderContainer.startAnimation(AnimationHelper.loadInAnimation(getContext()));
            sliderContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override public void updateSliderOnUi(boolean setLightTheme) {
        // Runs on the UI thread, so callers on other threads may use it; the flag is passed
        // straight through as hideSlider's hide argument.
        getActivity().runOnUiThread(() -> hideSlider(setLightTheme));
    }

    // Hides the brightness slider with an animation when it is shown and hiding was requested
    private void hideSlider(boolean hide) {
        // A NullPointerException from an unbound container (thrown by isSliderVisible) is caught
        // and printed instead of crashing.
        try {
            if (isSliderVisible() && hide) {
                sliderContainer.startAnimation(AnimationHelper.loadOutAnimation(getContext()));
                sliderContainer.setVisibility(View.INVISIBLE);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override public void setSliderColors(boolean setLightTheme) {
        // Switches the value text color, the progress drawable and the thumb together so that all
        // three match one theme.
        if (setLightTheme) {
            sliderVal.setTextColor(white);
            slider.setProgressDrawable(progress);
            slider.setThumb(thumb);
        } else {
            sliderVal.setTextColor(yellow);
            slider.setProgressDrawable(progressColor);
            slider.setThumb(thumbColor);
        }
    }

    @Override public void setSliderValueText(float relativeBrightness) {
        // Locale.ENGLISH keeps '.' as the decimal mark; one decimal place, e.g. 0.46 shows as
        // "0.5".
        sliderVal.setText(String.format(Locale.ENGLISH, "%.1f", relativeBrightness));
    }

    /***** SWIPE *****/

    @Override public void onFilterSwipe(FilterSwipeEvent.FilterDirection direction) {
        // Each direction slides the filter-name container its own way. The visibility listener
        // from AnimationHelper manages the container's visibility around the animation.
        switch (direction) {
            case NEXT_FILTER:
                filterAnimation = AnimationUtils.loadAnimation(
                        getContext(), R.anim.camera_filter_name_next);
                break;

            case PREVIOUS_FILTER:
                filterAnimation = AnimationUtils.loadAnimation(
                        getContext(), R.anim.camera_filter_name_previous);
                break;
        }
        filterAnimation.setAnimationListener(AnimationHelper.createVisibilityListener(filterNameContainer));
        filterNameContainer.startAnimation(filterAnimation);
    }

    /***** HELPERS *****/
    private void restoreSliderProgress() {
        // Maps the stored exposure, a share of 100, onto the slider's scale. Example: max 200 and
        // exposure 50 give round(200 * 50 / 100.0) = 100.
        final int progress = Math.round(
                slider.getMax() * App.getCameraModel().getExposure() / 100.0f);

        // The presenter gets the value before the seekbar moves, with false as the second
        // argument.
        presenter.onProgressChanged(progress, false);
        slider.setProgress(progress);
    }

    private void registerLocaleReceiver(boolean shouldRegister) {
        // A NullPointerException, when there is no activity or no receiver was created, is only
        // logged.
        try {
            if (shouldRegister) {
                localeChangedReceiver = LocaleChangedReceiver.create(this);
                getActivity().registerReceiver(localeChangedReceiver, localeChangedReceiver.getIntentFilter());
            } else {
                getActivity().unregisterReceiver(localeChangedReceiver);
            }
        } catch (NullPointerException e) {
            Logger.debug(TAG, "setLocaleChangedListener: localeChangedReceiver is null");
        }
    }

    private void setCameraFrameDelay() {
        // Sets the CameraView frame delay to 1 before the presenter starts the camera.
        cameraView.setFrameDelay(1);
    }

    private void initFilterEngine() {
        filterEngine = new FilterEngine(0.3f);
    }

    private void applyGridSetting() {
        // Maps the stored boolean onto GridMode and then onto visibility; INVISIBLE keeps the
        // grid's layout size.
        switch (App.getCameraModel().isGridEnabled() ? CameraOptions.GridMode.ON : CameraOptions.GridMode.OFF) {
            case OFF:
                gridView.setVisibility(View.INVISIBLE);
                break;

            case ON:
                gridView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setupSliderListener() {
        slider.setOnSeekBarChangeListener(ExposureSliderListener.create(presenter));
    }

    private void updateCameraVisibility() {
        // Uses the home filter set's selected filter both for the name labels and for the
        // presenter's rendering.
        showFilterName(FilterSet.getHomeInstance().getSelectedFilter());
        presenter.applyFilterModel(FilterSet.getHomeInstance().getSelectedFilter());
    }

    private void setViewSize(View view, int width, int height) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        // Called on every layout pass: an unchanged size asks for no new layout, or passes loop
        if (params.width == width && params.height == height) {
            return;
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    private void startViewAnimation(View view, int newHeight) {
        // ResizeAnimation gets only a target height, so the view's width is left as it is.
        view.startAnimation(ResizeAnimation.create(view, newHeight));
    }

    private Size adjustPreviewSize(Size size) {
        // Width and height both -1 stand for "no size yet"; the full screen size is used instead.
        if (size.getWidth() == -1 && size.getHeight() == -1) {
            final Point point = DisplayUtil.getScreenSize(getActivity());

            size = new Size(point.x, point.y);
        }

        return SizeUtils.scaleToScreen(getActivity(), size);
    }

    private void updateFilterSetting(CameraEvent.FilterChangeEvent.FilterChangeType eventType, int progress) {
        // Maps each level type to its label; CHANGE returns before any text is shown, since that
        // type is handled in onFilterChangeEvent.
        String filterName = "";
        switch (eventType) {
            case ADJUST_LEVEL:
                filterName = filterAdjustStr;
                break;

            case LIP_LEVEL:
                filterName = filterLipStr;
                break;

            case CHEEK_LEVEL:
                filterName = filterCheekStr;
                break;

            case EYE_LEVEL:
                filterName = filterEyeStr;
                break;

            case SKIN_LEVEL:
                filterName = filterSkinStr;
                break;

            case CHANGE:
                return;
        }

        // filterSettingStr is a format string that takes the label and the level, in that order.
        final String value = String.format(filterSettingStr, filterName, progress);

        filterSettingValue.setText(value);
        filterSettingContainer.setVisibility(View.VISIBLE);

        final Animation animation = AnimationUtils.loadAnimation(
                getContext(), R.anim.camera_text_fade);

        // Android still draws an INVISIBLE view while an animation is attached, so the fade plays
        // once and the container is left hidden when it ends.
        filterSettingContainer.setVisibility(View.INVISIBLE);
        filterSettingContainer.startAnimation(animation);
    }

    private void showNumberSetting(int count) {
        final String value = String.valueOf(count);

        // The count uses a fixed 36dp size, larger than the settingFontSize used for the other
        // messages on this same text view.
        textSettingVal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36f);
        textSettingVal.setText(value);

        textContainer.setVisibility(View.VISIBLE);

        final Animation animation = AnimationUtils.loadAnimation(getContext(),
                R.anim.camera_text_fade);

        textContainer.setVisibility(View.INVISIBLE);
        textContainer.startAnimation(animation);
    }

    private void showTimerSetting(int seconds) {
        // Zero seconds shows the timer-off text; any other value is formatted into timerOnStr,
        // e.g. 3 gives that text with 3.
        final String text = seconds == 0 ? timerOffStr : String.format(timerOnStr, seconds);

        // The size is set again each time because showNumberSetting changes it on the same view.
        textSettingVal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, settingFontSize);
        textSettingVal.setText(text);

        textContainer.setVisibility(View.VISIBLE);

        final Animation animation = AnimationUtils.loadAnimation(
                getContext(), R.anim.camera_text_fade);

        textContainer.setVisibility(View.INVISIBLE);
        textContainer.startAnimation(animation);
    }

    private void showTouchShotSetting(boolean enabled) {
        // The message reflects the value passed in, which for the touchshot event is the state
        // just stored.
        final String text = enabled ? touchshotOnStr : touchshotOffStr;

        textSettingVal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, settingFontSize);
        textSettingVal.setText(text);

        textContainer.setVisibility(View.VISIBLE);

        final Animation animation = AnimationUtils.loadAnimation(
                getContext(), R.anim.camera_text_fade);

        textContainer.setVisibility(View.INVISIBLE);
        textContainer.startAnimation(animation);
    }

    private void showFilterName(FilterModel model) {
        // The model supplies both names; each goes to its own text view.
        filterNameE.setText(model.getEnglishName());
        filterNameK.setText(model.getKoreanName());
    }

    @Override public void startBlinkAnimation() {
        final Animation animation = AnimationUtils.loadAnimation(getContext(),
                R.anim.camera_blink);
        // The listener returns the cover's visibility to its state after the blink, since
        // showTimerLight also toggles it.
        animation.setAnimationListener(AnimationHelper.createVisibilityListener(cameraViewBlinkingCover));
        cameraViewBlinkingCover.startAnimation(animation);
    }

    /**
     * Throws when sliderContainer is not bound; hideSlider catches that, and
     * toggleBrightnessSlider checks for null first.
     */
    final boolean isSliderVisible() throws NullPointerException {
        return sliderContainer.getVisibility() == View.VISIBLE;
    }

    private void saveCameraState() {
        // The presenter saves its own settings; the grid flag is taken from the view's current
        // visibility.
        presenter.saveSettings();
        App.getCameraModel().setGridEnabled(isGridVisible());
    }

    private void resetFaceDetection() {
        // The engine is reset to 0 only when face detection is off in the camera model.
        if (!App.getCameraModel().isFaceDetectionOn()) {
            filterEngine.reset(0);
        }
    }

    /***** EVENTS *****/
    @Subscribe public void onIsOpenMoreMenu(CameraEvent.MoreMenuStateEvent event) {
        // Reply to the isOpenMoreMenu query posted by isMoreMenuOpen.
        moreMenuOpen = event.isOpen();
    }

    @Subscribe public void onCameraFunctionEvent(final CameraEvent event) {
        // Maps each menu function onto a presenter call or a local toggle; functions not listed
        // are ignored.
        switch (event.getFunction()) {

            case takePicture:
                // The capture option from the event tells the presenter how to capture.
                presenter.setCaptureState(event.getCaptureOption());
                break;

            case cameraSwitch:
                presenter.switchCameraFromButton();
                break;

            case timer:
                presenter.nextTimerOption();
                break;

            case cancelTimer:
                presenter.cancelCapture();
                break;

            case flash:
                presenter.toggleOption();
                break;

            case frame:
                presenter.nextRatio();
                break;

            case brightness:
                toggleBrightnessSlider();
                break;

            case touchshot:
                // Stores the flipped value first, so the message shows the new state.
                App.getCameraModel().setTouchShotOn(!isTouchShotEnabled());
                onTouchShotChanged(isTouchShotEnabled());
                break;

            case grid:
                toggleGrid();
                break;
        }
    }

    @Subscribe public void onFilterChangeEvent(final CameraEvent.FilterChangeEvent event) {
        // Types not listed fall through without any effect.
        switch (event.getType()) {
            case CHANGE:
                final FilterModel model = event.getFilterModel();

                // A CHANGE event without a model is ignored.
                if (model != null) {
                    showFilterName(model);
                    presenter.applyFilterModel(model);
                }
                break;

            case ADJUST_LEVEL:
            case LIP_LEVEL:
            case CHEEK_LEVEL:
            case EYE_LEVEL:
            case SKIN_LEVEL:
                updateFilterSetting(event.getType(), event.getLevel());
                break;
        }
    }

    @Subscribe public void onEvent(CameraEvent.SwipeEvent event) {
        // A swipe without a direction is ignored. Each CameraEvent direction maps to the
        // FilterSwipeEvent direction of the same name.
        if (event.getDirection() != null) {
            switch (event.getDirection()) {
                case NEXT_FILTER:
                    onFilterSwipe(FilterSwipeEvent.FilterDirection.NEXT_FILTER);

                    break;

                case PREVIOUS_FILTER:
                    onFilterSwipe(FilterSwipeEvent.FilterDirection.PREVIOUS_FILTER);

                    break;
            }
        }
    }
}
