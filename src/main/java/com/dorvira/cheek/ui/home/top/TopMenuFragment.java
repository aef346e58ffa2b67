/*
 * Drives the camera home screen's top bar: a more button that expands or collapses a container of
 * aspect-ratio, timer, brightness, touch-shot and settings icons, plus a rotate button. Icon
 * images come from App.getCameraModel(); each click listener posts an event and then calls back
 * here to redraw its icon. Whether the menu is open is read from the container's visibility, and
 * rotate is hidden while the container is shown. onEvent handles TopMenuEvents that show or hide
 * the bar, lock or unlock icons, and close the menu.
 */
package com.dorvira.cheek.ui.home.top;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import butterknife.BindFloat;
import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvira.camera_common.camera.PreviewConfig;

import com.dorvira.cheek.App;
import com.dorvira.cheek.ui.base.BaseFragment;
import com.dorvira.cheek.ui.home.camera.CameraEvent;
import com.dorvira.cheek.ui.setting.SettingActivity;
import com.dorvira.cheek.util.AnimationHelper;
import com.dorvira.cheek.util.EventBus;
import com.dorvira.cheek.util.ViewSetters;
import com.dorvira.camera_common.util.Logger;
import com.selfie.sweet.camera.R;
import com.ssomai.android.scalablelayout.ScalableLayout;
import com.squareup.otto.Subscribe;

public class TopMenuFragment extends BaseFragment {
    private static final String TAG = TopMenuFragment.class.getName();

    /**
     * Attaches an empty arguments Bundle so that getArguments() returns a bundle rather than null
     * for this fragment.
     */
    public static TopMenuFragment newInstance() {
        TopMenuFragment fragment = new TopMenuFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Passed as the target size to createScaleToHeightAnimation when the menu opens; closing
     * animates to 0 instead.
     */
    @BindFloat(R.dimen.menu_more_width)
    public float moreMenuContainerOriginWidth;
    @BindInt(R.integer.base_resize_anim_duration)
    public int moreMenuContainerResizeDuration;

    @BindInt(R.integer.base_btn_enable_delay)
    public int enableDelay;

    @BindView(R.id.top_more_menu_container)
    public ScalableLayout moreMenuContainer;

    @BindView(R.id.more_menu_image_aspect_ratio)
    public ImageView aspectRatio;

    @BindView(R.id.more_menu_image_timer)
    public ImageView timer;

    @BindView(R.id.more_menu_image_brightness)
    public ImageView brightness;

    @BindView(R.id.more_menu_image_touchshot)
    public ImageView touchshot;

    @BindView(R.id.more_menu_image_settings)
    public ImageView settings;

    @BindView(R.id.home_image_more)
    public ImageView more;

    @BindView(R.id.home_image_rotate)
    public ImageView rotate;

    /**
     * Set by an enableRotateBtn event and cleared by enableAllIcons; while it is true, a
     * disableSwitchBtn event still leaves rotate enabled.
     */
    boolean rotateEnabled;

    private final int moreMenuContainerId = R.id.top_more_menu_container;
    private final int aspectRatioId = R.id.more_menu_image_aspect_ratio;
    private final int timerId = R.id.more_menu_image_timer;
    private final int brightnessId = R.id.more_menu_image_brightness;
    private final int touchshotId = R.id.more_menu_image_touchshot;
    private final int settingsId = R.id.more_menu_image_settings;

    /**
     * Drawable ids picked by updateMoreIcon, setupAspectRatioButton and the update*Icon methods
     * from menu state and camera-model state.
     */
    private final int moreClosedIconId = R.drawable.home_more_closed;
    private final int moreOpenIconId = R.drawable.home_more_open;
    private final int ratioFullIconId = R.drawable.home_ratio_full;
    private final int ratio3x4IconId = R.drawable.home_ratio_3_4;
    private final int ratio1x1IconId = R.drawable.home_ratio_1_1;
    private final int brightnessOnIconId = R.drawable.home_brightness_on;
    private final int brightnessOffIconId = R.drawable.home_brightness_off;
    private final int touchshotOnIconId = R.drawable.home_touchshot_on;
    private final int touchshotOffIconId = R.drawable.home_touchshot_off;
    private final int timerOffIconId = R.drawable.home_timer_off;
    private final int timer3IconId = R.drawable.home_timer_3;
    private final int timer5IconId = R.drawable.home_timer_5;
    private final int timer10IconId = R.drawable.home_timer_10;

    @Override
    protected int getLayoutId() {
        return R.layout.home_top_menu;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        consumeMoreMenuTouch();

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are reattached on every resume. Each setup step except settings and rotate
        // also redraws its icon, so icons catch up with any camera-model change made while the
        // fragment was paused.
        setupListeners();
        updateMoreIcon();
        showMenuIcons();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * rotation() animates to an absolute angle, so every icon ends at toValue whatever its current
     * angle. For example, toValue 90 with duration 300 turns more, rotate and all five menu icons
     * to 90 degrees over 300 ms. The reset flag is only passed to the base class.
     */
    @Override
    public void onSlideProgress(float toValue, int duration, boolean reset) {
        super.onSlideProgress(toValue, duration, reset);

        more.animate().rotation(toValue).setDuration(duration).start();

        aspectRatio.animate().rotation(toValue).setDuration(duration).start();
        timer.animate().rotation(toValue).setDuration(duration).start();
        brightness.animate().rotation(toValue).setDuration(duration).start();
        touchshot.animate().rotation(toValue).setDuration(duration).start();
        settings.animate().rotation(toValue).setDuration(duration).start();
        rotate.animate().rotation(toValue).setDuration(duration).start();
    }

    /**
     * Icons inside the container are offered each touch before this listener, so their clicks
     * still work; only touches that land elsewhere on the container are swallowed.
     */
    private void consumeMoreMenuTouch() {
        // Swallow touches on the menu container so they do not reach the views below
        moreMenuContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void setupListeners() {
        setupMoreButton();
        setupAspectRatioButton();
        setupTimerButton();
        setupBrightnessButton();
        setupTouchshotButton();
        setupSettingsButton();
        setupRotateButton();
    }

    /**
     * Sets visibility on the icons only, not on the container, so it never opens or closes the
     * menu; rotate stays hidden while the container is visible.
     */
    private void showAllMenuIcons() {
        more.setVisibility(View.VISIBLE);
        aspectRatio.setVisibility(View.VISIBLE);
        timer.setVisibility(View.VISIBLE);
        brightness.setVisibility(View.VISIBLE);
        touchshot.setVisibility(View.VISIBLE);
        settings.setVisibility(View.VISIBLE);

        if (!isMoreMenuOpen()) {
            rotate.setVisibility(View.VISIBLE);
        }

    }

    private void setupMoreButton() {
        updateMoreIcon();
        more.setOnClickListener(MoreButtonClickListener.create(this));
    }

    /**
     * animateMoreMenu flips the container's visibility at once, so updateMoreIcon must follow it
     * to pick up the new state; in the other order the icon would show the old state.
     */
    final void toggleMoreMenu() {
        animateMoreMenu();
        updateMoreIcon();
    }

    private void setupAspectRatioButton() {
        int id = -1;

        // The model stores the ratio as an ordinal into PreviewConfig.Ratio.values(); a value of
        // 1, for example, selects the enum's second constant. This is the same mapping as
        // updateAspectRatioIcon, with the click listener attached as well.
        switch (PreviewConfig.Ratio.values()[App.getCameraModel().getAspectRatio()]) {
            case ratio_3_4:
                id = ratio3x4IconId;
                break;
            case ratio_1_1:
                id = ratio1x1IconId;
                break;
            case ratio_full:
                id = ratioFullIconId;
                break;
            default:
                break;
        }

        aspectRatio.setImageResource(id);
        aspectRatio.setOnClickListener(AspectRatioClickListener.create(this));
    }

    private void setupTimerButton() {
        updateTimerIcon();
        timer.setOnClickListener(TimerClickListener.create(this));
    }

    private void setupBrightnessButton() {
        updateBrightnessIcon();
        brightness.setOnClickListener(BrightnessClickListener.create(this));
    }

    private void setupTouchshotButton() {
        updateTouchshotIcon();
        touchshot.setOnClickListener(TouchshotClickListener.create(this));
    }

    private void setupSettingsButton() {
        settings.setOnClickListener(SettingsClickListener.create(this));
    }

    private void setupRotateButton() {
        rotate.setOnClickListener(RotateClickListener.getInstance());
    }

    private void updateMoreIcon() {
        int id = isMoreMenuOpen() ? moreOpenIconId : moreClosedIconId;

        more.setImageResource(id);
    }

    final void updateAspectRatioIcon() {
        int id = -1;

        switch (PreviewConfig.Ratio.values()[App.getCameraModel().getAspectRatio()]) {
            case ratio_3_4:
                id = ratio3x4IconId;
                break;
            case ratio_1_1:
                id = ratio1x1IconId;
                break;
            case ratio_full:
                id = ratioFullIconId;
                break;
            default:
                break;
        }

        aspectRatio.setImageResource(id);
    }

    final void updateTimerIcon() {
        int id = -1;

        // Maps the model's delay to an icon: 0 selects the off icon, and 3, 5 or 10 select the
        // matching numbered icon.
        switch (App.getCameraModel().getTimerDelay()) {
            case 0:
                id = timerOffIconId;
                break;
            case 3:
                id = timer3IconId;
                break;
            case 5:
                id = timer5IconId;
                break;
            case 10:
                id = timer10IconId;
                break;
            default:
                break;
        }

        timer.setImageResource(id);
    }

    final void updateBrightnessIcon() {
        int id = App.getCameraModel().isBrightnessOn() ? brightnessOnIconId : brightnessOffIconId;
        brightness.setImageResource(id);
    }

    final void updateTouchshotIcon() {
        int id = App.getCameraModel().isTouchShotOn() ? touchshotOnIconId : touchshotOffIconId;
        touchshot.setImageResource(id);
    }

    private void showMenuIcons() {
        showAllMenuIcons();
    }

    /**
     * unbind in TopMenuFragment_ViewBinding sets these fields to null, so a call that arrives
     * afterwards, such as the posted EnableSwitchButtonRunnable, hits a null view. The catch logs
     * a warning, and any setEnabled calls made before the null one keep their effect.
     */
    private void setIconsEnabled(boolean enable) {
        try {
            more.setEnabled(enable);
            aspectRatio.setEnabled(enable);
            timer.setEnabled(enable);
            brightness.setEnabled(enable);
            touchshot.setEnabled(enable);
            settings.setEnabled(enable);

            rotate.setEnabled(enable);
        } catch (NullPointerException e) {
            Logger.warn(TAG, "updateAllIconState: Shutting down the app too quickly.");
        }
    }

    /**
     * The container's visibility is the only record of whether the menu is open; INVISIBLE and
     * GONE both count as closed.
     */
    private boolean isMoreMenuOpen() {
        return moreMenuContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Visibility changes right after each animation starts rather than when it ends, so
     * isMoreMenuOpen reports the new state during the animation and a second tap reverses it at
     * once. Opening grows toward moreMenuContainerOriginWidth, closing shrinks to 0, and rotate is
     * shown only while the menu is closed.
     */
    private void animateMoreMenu() {
        Animation animation;

        if (isMoreMenuOpen()) {
            animation = AnimationHelper.createScaleToHeightAnimation(moreMenuContainer, 0f, moreMenuContainerResizeDuration);
            moreMenuContainer.startAnimation(animation);

            moreMenuContainer.setVisibility(View.INVISIBLE);
            rotate.setVisibility(View.VISIBLE);

        } else {
            animation = AnimationHelper.createScaleToHeightAnimation(moreMenuContainer, moreMenuContainerOriginWidth, moreMenuContainerResizeDuration);
            moreMenuContainer.startAnimation(animation);

            moreMenuContainer.setVisibility(View.VISIBLE);
            rotate.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onEvent(TopMenuEvent event) {
        switch (event.getType()) {
            case hideContainer:
                getView().setVisibility(View.INVISIBLE);
                break;
            case showContainer:
                getView().setVisibility(View.VISIBLE);
                break;
            case updateIcons:
                setupListeners();
                updateMoreIcon();
                showMenuIcons();
                break;
            case enableSwitchBtn:
                // Queued on the main handler instead of run inline, so the icons are re-enabled
                // later on the main thread; by then the views may be unbound, which
                // setIconsEnabled tolerates.
                App.getMainHandler().post(EnableSwitchButtonRunnable.create(this));
                break;
            case disableSwitchBtn:
                // Disables every icon, then applies ViewSetters.ENABLED with true to rotate again
                // if enableRotateBtn set rotateEnabled, so rotate can stay usable while the other
                // icons are locked.
                setIconsEnabled(false);
                if (rotateEnabled) {
                    ButterKnife.apply(rotate, ViewSetters.ENABLED, true);
                }
                break;

            case enableRotateBtn:
                rotateEnabled = true;
                ButterKnife.apply(rotate, ViewSetters.ENABLED, true);
                break;

            case closeMoreMenu:
                // Toggles only when the menu is open, so this event never opens it.
                if (isMoreMenuOpen()) {
                    toggleMoreMenu();
                }

                break;
            case isOpenMoreMenu:
                // The state is posted before the menu closes, so a receiver sees true when the
                // menu was open. For example, an open menu posts MoreMenuStateEvent(true) and is
                // then collapsed.
                EventBus.getInstance().post(new CameraEvent.MoreMenuStateEvent(isMoreMenuOpen()));
                if (isMoreMenuOpen()) {
                    toggleMoreMenu();
                }
                break;
            default:
                break;
        }
    }

    static void enableAllIcons(TopMenuFragment fragment) {
        // The flag is cleared so the rotate exemption ends; the next disableSwitchBtn event then
        // disables rotate along with the other icons.
        fragment.rotateEnabled = false;
        fragment.setIconsEnabled(true);
    }

    final void openSettings() {
        startActivity(SettingActivity.createIntent(getViewContext()));
    }
}
