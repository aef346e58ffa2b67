/*
 * Drives the photo screen's bottom menu, which switches between a default row (delete, share,
 * filter) and an expanded row (save, share, close) used while applying filters. Clicks and the
 * back key (through BottomMenuKeyListener) lead either to toggleExpandMenu or to posting
 * PhotoActionEvent on the shared Otto bus. Other components answer by posting BottomMenuEvent back
 * to onEvent, which drives the save progress, enables or disables icons and sets the save icon's
 * alpha. These paths share state through expanded, the save icon's alpha, shareInProgress and
 * backPressPending. Confirmation dialogs report back through onActivityResult with request codes
 * 2000 and 2001.
 */
package com.dorvira.cheek.ui.photo.bottom;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindDrawable;
import butterknife.BindFloat;
import butterknife.BindInt;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.dorvira.camera_common.util.Logger;
import com.dorvira.cheek.App;
import com.dorvira.cheek.filter.FilterSet;
import com.dorvira.cheek.model.FilterModel;
import com.dorvira.cheek.util.AnimationHelper;
import com.dorvira.cheek.util.AppUtils;
import com.dorvira.cheek.util.EventBus;
import com.dorvira.cheek.util.ViewSetters;
import com.dorvira.cheek.ui.base.BaseFragment;
import com.dorvira.cheek.ui.dialog.PhotoEditExitDialogFragment;
import com.dorvira.cheek.ui.dialog.PhotoShareDialogFragment;
import com.dorvira.cheek.ui.filter.FilterEvent;
import com.dorvira.cheek.ui.photo.PhotoActionEvent;
import com.dorvira.cheek.ui.photo.PhotoMenuStateEvent;
import com.dorvira.cheek.ui.photo.top.TopMenuEvent;
import com.selfie.sweet.camera.R;

import java.util.List;

public class BottomMenuFragment extends BaseFragment {

    private static final String TAG = BottomMenuFragment.class.getSimpleName();

    /**
     * True while the expanded row is shown. Only toggleExpandMenu flips it, as its last step, and
     * the key listener reads it to decide whether back closes the filter menu.
     */
    private boolean expanded;
    private View rootView;
    /**
     * Main-bar height dimen divided by whole bottom-bar height dimen. It is set once in
     * initHeightRatio and used to size the main menu during the expand animation.
     */
    private float heightRatio;
    private Animation saveSuccessAnimation;
    /**
     * Set when a dialog result other than 201 arrives. BottomMenuKeyListener then consumes the
     * back key-down, and on key-up it skips closing the filter menu and clears this flag.
     */
    boolean backPressPending;
    /**
     * Guards onShareClick against repeated shares. It is cleared on resume, on a non-201 share
     * dialog result, or 2000 ms after an ENABLE_SHARE_FLAG event via ShareFlagResetTask.
     */
    boolean shareInProgress;

    @BindView(R.id.photo_main_menu_container) public View mainMenuContainer;
    @BindView(R.id.photo_default_menu_container) public View defaultMenuContainer;
    @BindView(R.id.photo_expand_menu_container) public View expandMenuContainer;

    @BindView(R.id.photo_bottom_delete) public ImageView delete;
    @BindView(R.id.photo_bottom_share) public ImageView share;
    @BindView(R.id.photo_bottom_filter) public ImageView filter;
    @BindView(R.id.photo_bottom_save) public ImageView save;
    @BindView(R.id.photo_bottom_share_expand) public ImageView shareExpand;
    @BindView(R.id.photo_bottom_close) public ImageView close;
    @BindView(R.id.photo_bottom_save_progress) public ImageView saveProgress;
    @BindView(R.id.photo_bottom_save_success) public ImageView saveSuccess;

    /**
     * These lists hold the same views as the single-icon fields, so setAllIconsEnabled and
     * animateIconsRotation can act on a whole row at once.
     */
    @BindViews({R.id.photo_bottom_delete, R.id.photo_bottom_share, R.id.photo_bottom_filter})
    public List<ImageView> defaultMenuIcons;

    @BindViews({R.id.photo_bottom_save, R.id.photo_bottom_share_expand, R.id.photo_bottom_close})
    public List<ImageView> expandMenuIcons;

    @BindInt(R.integer.base_view_anim_duration) public int animDuration;
    /**
     * saveAlpha marks the save icon as active and notSaveAlpha as dimmed. onSaveClick and
     * shareAfterSave compare against notSaveAlpha to decide whether to act.
     */
    @BindFloat(R.dimen.photo_bottom_save_alpha) public float saveAlpha;
    @BindFloat(R.dimen.photo_bottom_save_not_alpha) public float notSaveAlpha;
    @BindDrawable(R.drawable.photo_icon_save) public Drawable saveIcon;

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.photo_menu_bottom;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The three init calls all need the root inflated by the base class. The key listener also
        // needs the root to be focusable to receive the back key.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        initHeightRatio();
        initKeyListener();
        initAnimations();
        return rootView;
    }

    @Override
    public void onResume() {
        // Reset before the base resume, so a share can be started again once the screen comes
        // back.
        shareInProgress = false; // whenever activity resumes, shareInProgress becomes false.
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2000 is the exit-dialog code from showEditExitDialog and 2001 is the share-dialog code
        // from showShareDialog. Result 201 takes the confirming branch; any other result sets
        // backPressPending so the next back key is consumed.
        switch (requestCode) {
            case 2000:
                if(resultCode == 201) {
                    AppUtils.onPhotoEditExit(getViewContext());
                    toggleExpandMenu();
                } else {
                    backPressPending = true;
                }
            return;
            case 2001:
                if(resultCode == 201) {
                    // A confirmed share saves first through SHARE_AFTER_SAVE. shareInProgress
                    // stays true here.
                    shareAfterSave();
                } else {
                    backPressPending = true;
                    // Clearing the flag lets the user tap share again right away after the dialog
                    // ends without 201.
                    shareInProgress = false;
                }
            break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initHeightRatio() {
        TypedValue barHeight = new TypedValue();
        TypedValue mainHeight = new TypedValue();
        getResources().getValue(R.dimen.photo_scale_bottom_height, barHeight, true);
        getResources().getValue(R.dimen.photo_scale_bottom_main_height, mainHeight, true);
        // Both dimens are read with getFloat. For example, a main height of 60 over a bar height
        // of 100 gives 0.6.
        heightRatio = mainHeight.getFloat() / barHeight.getFloat();
    }

    private void initKeyListener() {
        // The root must hold focus to receive key events, so that the back key reaches
        // BottomMenuKeyListener.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(BottomMenuKeyListener.create(this));
    }

    private void initAnimations() {
        saveSuccessAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.photo_save_success);
        saveSuccessAnimation.setAnimationListener(AnimationHelper.createVisibilityListener(saveSuccess));
    }

    /**
     * When fromMainMenu is false (the menu is opening), the main container shifts down by half the
     * height not covered by the scaled menu. For example, root height 200 and heightRatio 0.6 give
     * a scaled height of 120 and ty = (200 - 120) / 2 = 40. When fromMainMenu is true, it animates
     * back to 0.
     */
    private void animateMainMenu(boolean fromMainMenu) {
        int ty = 0;
        if(!fromMainMenu) {
            ty = (rootView.getHeight() - getScaledMenuHeight()) / 2;
        }
        mainMenuContainer.animate().y(0).translationY(ty).setDuration(animDuration);
    }

    private int getScaledMenuHeight() {
        // The cast truncates toward zero, so 200 * 0.65 = 130.0 gives 130 and 201 * 0.65 = 130.65
        // also gives 130.
        return (int) (rootView.getHeight() * heightRatio);
    }

    /**
     * true shows the expanded row and false shows the default row. INVISIBLE keeps the hidden
     * row's space in the layout.
     */
    private void toggleMenuContainers(boolean fromMainMenu) {
        if(fromMainMenu) {
            defaultMenuContainer.setVisibility(View.INVISIBLE);
            expandMenuContainer.setVisibility(View.VISIBLE);
        } else {
            expandMenuContainer.setVisibility(View.INVISIBLE);
            defaultMenuContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the save icon's image, so only the spinning progress view shows while saving.
     */
    private void showSaveProgress() {
        saveProgress.setVisibility(View.VISIBLE);
        Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.photo_progress_rotate);
        saveProgress.startAnimation(rotate);
        save.setImageDrawable(null);
    }

    /**
     * Runs on SAVE_FINISH. The save icon comes back dimmed to notSaveAlpha, so another save is
     * ignored until updateAlphaSaveIcon raises its alpha again.
     */
    private void showSaveSuccess() {
        saveProgress.setVisibility(View.INVISIBLE);
        saveProgress.clearAnimation();

        // Called while expanded, this collapses the menu, and collapsing also posts
        // resetAlphaSaveIcon.
        toggleExpandMenu();

        save.setImageDrawable(saveIcon);
        save.setAlpha(notSaveAlpha);

        saveSuccess.startAnimation(saveSuccessAnimation);
    }

    /**
     * Any NullPointerException is logged and dropped. unbind sets both icon lists to null, which
     * would otherwise surface here.
     */
    final void setAllIconsEnabled(boolean enabled) {
        try {
            ButterKnife.apply(defaultMenuIcons, ViewSetters.ENABLED, enabled);
            ButterKnife.apply(expandMenuIcons, ViewSetters.ENABLED, enabled);
        } catch (NullPointerException e) {
            Logger.log(TAG, "updateAllIconState: Shutting down the app too quickly.");
        }
    }

    /**
     * Because this fragment is the target, the dialog's result comes back to onActivityResult
     * under request code 2000.
     */
    private void showEditExitDialog() {
        PhotoEditExitDialogFragment dialogFragment = PhotoEditExitDialogFragment.newInstance();
        dialogFragment.setTargetFragment(this, 2000);
        dialogFragment.show(getActivity().getSupportFragmentManager(), PhotoEditExitDialogFragment.TAG);
    }

    private void showShareDialog() {
        PhotoShareDialogFragment dialogFragment = PhotoShareDialogFragment.newInstance();
        dialogFragment.setTargetFragment(this, 2001);
        dialogFragment.show(getActivity().getSupportFragmentManager(), PhotoShareDialogFragment.TAG);
    }

    /**
     * The main menu animates from the current state and events are posted for the other menus.
     * Then the rows are swapped and expanded is flipped last, so every earlier step sees the old
     * value.
     */
    private void toggleExpandMenu() {
        Bus bus = EventBus.getInstance();
        animateMainMenu(expanded);
        FilterSet.getPhotoInstance();

        // Opening sends OPEN with the currently selected filter. Closing also resets the filter
        // menu and posts resetAlphaSaveIcon, so the save icon shows that there is nothing to save.
        if(!expanded) {
            FilterModel model = FilterSet.getPhotoInstance().getSelectedFilter();
            bus.post(new PhotoMenuStateEvent(PhotoMenuStateEvent.PhotoMenuStateAction.OPEN,model));
            bus.post(new TopMenuEvent(TopMenuEvent.TopMenuAction.hideDefaultContainer));
        } else {
            bus.post(new PhotoMenuStateEvent(PhotoMenuStateEvent.PhotoMenuStateAction.CLOSE));
            bus.post(new TopMenuEvent(TopMenuEvent.TopMenuAction.showDefaultContainer));
            bus.post(new FilterEvent(FilterEvent.FilterEventType.resetPhotoFilterMenu));
            bus.post(new BottomMenuEvent(BottomMenuEvent.BottomMenuAction.resetAlphaSaveIcon));
        }

        toggleMenuContainers(!expanded);
        expanded = !expanded;
    }

    @OnClick(R.id.photo_bottom_save) public void onSaveClick() {
        // Exact float comparison: only a save icon raised to saveAlpha triggers a save. Disabling
        // the button blocks repeat taps until SAVE_FINISH re-enables it.
        if(save.getAlpha() != notSaveAlpha) {
            save.setEnabled(false);
            EventBus.getInstance().post(new PhotoActionEvent(PhotoActionEvent.PhotoAction.SAVE));
        }
    }

    /**
     * Called from onActivityResult when the share dialog returns 201. It uses the same alpha gate
     * as onSaveClick but posts SHARE_AFTER_SAVE, so nothing happens if the icon is dimmed.
     */
    public void shareAfterSave() {
        if (save.getAlpha() != notSaveAlpha) {
            save.setEnabled(false);
            EventBus.getInstance().post(new PhotoActionEvent(PhotoActionEvent.PhotoAction.SHARE_AFTER_SAVE));
        }
    }

    @OnClick(R.id.photo_bottom_delete) public void onDeleteClick() {
        EventBus.getInstance().post(new PhotoActionEvent(PhotoActionEvent.PhotoAction.DELETE));
    }

    @OnClick(value = {R.id.photo_bottom_share, R.id.photo_bottom_share_expand})
    public void onShareClick() {
        /**
         * if share operation is not yet initiated.
         */
        if (!shareInProgress) {
            // Set before branching, so a second tap is ignored while the share or its dialog is
            // pending.
            shareInProgress = true;

            FilterSet set = FilterSet.getPhotoInstance();
            // A null selection or a filter id of 0 shares directly. Any other id asks first
            // through the share dialog, whose answer arrives under request code 2001.
            if(set.getSelectedFilter() == null) {
                EventBus.getInstance().post(new PhotoActionEvent(PhotoActionEvent.PhotoAction.SHARE));
            } else if(set.getSelectedFilter().getFilterId() != 0){
                showShareDialog();
            }else {
                EventBus.getInstance().post(new PhotoActionEvent(PhotoActionEvent.PhotoAction.SHARE));
            }
        }
    }

    /**
     * Handles both the filter and close buttons and toggles the row either way. With a selected
     * filter whose id is not 0, the exit dialog decides instead, and a 201 result toggles the menu
     * from onActivityResult.
     */
    @OnClick({R.id.photo_bottom_filter, R.id.photo_bottom_close})
    public void onFilterButtonClick() {
        FilterSet set = FilterSet.getPhotoInstance();
        if(set.getSelectedFilter() == null) {
            toggleExpandMenu();
        } else if(set.getSelectedFilter().getFilterId() != 0) {
            showEditExitDialog();
        } else {
            toggleExpandMenu();
        }
    }

    public void setFilterEnabled(boolean enabled) {
        filter.setEnabled(enabled);
    }

    @Subscribe
    public void onEvent(BottomMenuEvent event) {
        switch(event.getAction()) {
            case SAVE_START:
                showSaveProgress();
                break;
            case SAVE_FINISH:
                // Re-enabled before showSaveSuccess. BottomMenuKeyListener consumes back while the
                // menu is expanded and save is disabled.
                save.setEnabled(true);
                showSaveSuccess();
                break;
            case DISABLE_FILTER:
                setFilterEnabled(false);
                break;
            case ENABLE_FILTER:
                setFilterEnabled(true);
                break;
            case enableAllButton:
                // Enabling is deferred to a task posted on the main handler, while
                // disableAllButton disables at once.
                App.getMainHandler().post(EnableIconsTask.create(this));
                break;
            case disableAllButton:
                setAllIconsEnabled(false);
                break;
            case resetAlphaSaveIcon:
                save.setAlpha(notSaveAlpha);
                break;
            case updateAlphaSaveIcon:
                save.setAlpha(saveAlpha);
            break;
            case closeFilterMenu:
                // Only closes when open, since toggleExpandMenu would otherwise open the menu.
                if (isExpanded()) {
                    toggleExpandMenu();
                }
                break;
            // allow sharing again after 2 seconds.
            case ENABLE_SHARE_FLAG:
                App.getMainHandler().postDelayed(ShareFlagResetTask.create(this),
                        2000L);
                break;
            default:
                break;
        }
    }

    /**
     * Rotates every icon of both rows, plus the save-success view, to the same absolute angle,
     * with a hardware layer during each animation. saveProgress is not rotated.
     */
    public void animateIconsRotation(float degrees, int duration) {
        for(ImageView view : defaultMenuIcons) {
            view.animate().rotation(degrees).setDuration(duration).withLayer().start();
        }
        for(ImageView view : expandMenuIcons){
            view.animate().rotation(degrees).setDuration(duration).withLayer().start();
        }
        saveSuccess.animate().rotation(degrees).setDuration(duration).withLayer().start();
    }
}
