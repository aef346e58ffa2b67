/*
 * Runs a full-screen photo viewer that pages through the photos of one folder and can lay an
 * OpenGL filter preview over the current photo. Lifecycle callbacks drive a PhotoMainPresenter,
 * which calls back through the PhotoMainView methods to page, share, delete, show toasts, or start
 * and stop filtering. Filtering follows a fixed order. startFilter creates the surface and shows
 * progress. The surface then reports its size through onViewSizeChanged, where it is added to
 * glsContainer. stopFilter raises the pager, releases the surface and removes it after a delay.
 * The slide rotation held in pageOffset is shared by the overlays and the renderer, and a locale
 * receiver lives from onCreate to onDestroy.
 */
package com.dorvira.cheek.ui.photo.main;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Size;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;

import com.dorvira.camera_common.util.Logger;
import com.dorvira.cheek.App;
import com.dorvira.cheek.filter.FilterSet;
import com.dorvira.cheek.model.FilterModel;
import com.dorvira.cheek.provider.CheekFileProvider;
import com.dorvira.cheek.receiver.LocaleChangedReceiver;
import com.dorvira.cheek.ui.base.BaseFragment;
import com.dorvira.cheek.ui.common.PhotoGestureListener;
import com.dorvira.cheek.ui.dialog.PhotoDeleteDialogFragment;
import com.dorvira.cheek.ui.filter.FilterSwipeEvent;
import com.dorvira.cheek.ui.filter.FilterGLSurfaceView;
import com.dorvira.cheek.ui.photo.bottom.BottomMenuEvent;
import com.dorvira.cheek.ui.photo.PhotoMenuStateEvent;
import com.dorvira.cheek.ui.photo.pager.PhotoPagerAdapter;
import com.dorvira.cheek.ui.photo.pager.PhotoViewPager;
import com.dorvira.cheek.util.AnimationHelper;
import com.dorvira.cheek.util.EventBus;

import com.selfie.sweet.camera.R;

/**
 * Passed as the listener to the ViewPager, the locale receiver and each FilterGLSurfaceView it
 * creates, so it receives page, locale and render callbacks.
 */
public class PhotoMainFragment extends BaseFragment
        implements ViewPager.OnPageChangeListener,
        LocaleChangedReceiver.LocaleChangedListener,
        FilterGLSurfaceView.FilterViewCallback,
        PhotoMainView {

    private static final String LOG_TAG = PhotoMainFragment.class.getSimpleName();
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private final static String K_BUCKET_ID = "PhotoFragment.bucket_id";
    private final static String K_POSITION = "PhotoFragment.position";
    private final static String K_PAGING_FORCE = "PhotoFragment.paging_force";
    /**
     * Set when the locale changes and cleared only when a delete is confirmed in onActivityResult.
     */
    private boolean needsRefresh = false;

    @BindView(com.selfie.sweet.camera.R.id.photo_view_pager) public PhotoViewPager viewPager;
    @BindView(com.selfie.sweet.camera.R.id.photo_gls_container) public FrameLayout glsContainer;
    @BindView(com.selfie.sweet.camera.R.id.photo_progress_container) public LinearLayout progressContainer;
    @BindView(com.selfie.sweet.camera.R.id.photo_face_recognition) public ImageView imageFaceRecognitionInProgress;
    @BindView(com.selfie.sweet.camera.R.id.photo_filter_name_container) public LinearLayout filterNameContainer;
    @BindView(com.selfie.sweet.camera.R.id.photo_filter_name_e) public TextView filterNameE;
    @BindView(com.selfie.sweet.camera.R.id.photo_filter_name_k) public TextView filterNameK;
    @BindView(com.selfie.sweet.camera.R.id.photo_filter_setting_container) public LinearLayout filterSettingContainer;
    @BindView(com.selfie.sweet.camera.R.id.photo_filter_setting_value) public TextView filterSettingValue;

    private Animation filterNameAnimation;
    @BindString(com.selfie.sweet.camera.R.string.filter_setting) public String filterSettingStr;
    @BindString(R.string.photo_filter_adjust) public String filterAdjustStr;
    @BindString(R.string.photo_filter_eye) public String filterEyeStr;
    @BindString(R.string.photo_filter_lip) public String filterLipStr;
    @BindString(R.string.photo_filter_cheek) public String filterCheekStr;
    @BindString(R.string.photo_filter_skin) public String filterSkinStr;

    /**
     * Static, so all instances share it; each onCreate overwrites it with getInstanceId().
     */
    private static int instanceId = 0;
    private String bucketId;
    private int position;
    /**
     * Its negation is passed to setPagingState when the view is created and again when filtering
     * stops.
     */
    private boolean pagingForce = false;

    private PhotoPagerAdapter pagerAdapter;
    private PhotoMainPresenter presenter;

    /**
     * Non-null only between startFilter and stopFilter; the filter callbacks that check it do
     * nothing while it is null.
     */
    private FilterGLSurfaceView filterRenderer;
    /**
     * Last slide rotation in whole degrees from onSlideProgress; startFilter hands it to a new
     * renderer so the preview opens at the same rotation.
     */
    private int pageOffset = 0;
    private LocaleChangedReceiver localeChangedReceiver;

    /**
     * Keeps the values in the arguments Bundle rather than in fields, so they survive the system
     * recreating the fragment.
     */
    public static PhotoMainFragment newInstance(final String bucketId,
            final int position, final boolean pagingForce) {

        final PhotoMainFragment fragmentPhotoMain = new PhotoMainFragment();
        final Bundle bundle = new Bundle();
        bundle.putString(K_BUCKET_ID, bucketId);
        bundle.putInt(K_POSITION, position);
        bundle.putBoolean(K_PAGING_FORCE, pagingForce);
        fragmentPhotoMain.setArguments(bundle);
        return fragmentPhotoMain;
    }


    //**************************************************************************************************
    // Android Life Cycle.
    //**************************************************************************************************
    @Override
    protected int getLayoutId() { return R.layout.photo_main; }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanceId = getInstanceId();
        // Without arguments, bucketId stays null, position 0 and pagingForce false.
        if(getArguments() != null) {
            bucketId = getArguments().getString(K_BUCKET_ID);
            position = getArguments().getInt(K_POSITION);
            pagingForce = getArguments().getBoolean(K_PAGING_FORCE);
        }

        // The presenter is created and attached before any view exists and before the folder and
        // position are handed to it; the pager adapter reaches it later, in onViewCreated.
        presenter = new PhotoMainPresenter();
        presenter.attachView(this);
        presenter.setFolderAndPosition(bucketId, position);

        // Paired with the unregister call in onDestroy.
        registerLocaleReceiver(true);
    }


    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stops here when the bound views are not ready, leaving the pager without an adapter.
        if(!isViewReady()) { return; }

        pagerAdapter = new PhotoPagerAdapter(getChildFragmentManager());
        // The same adapter instance goes to the presenter and to the pager.
        presenter.bindView(pagerAdapter);

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // Jumps without animation to the position from the arguments; the listener is attached
        // first, so later page changes reach onPageSelected.
        viewPager.setCurrentItem(position, false);
        // Touch gestures on the pager are routed to the presenter through PhotoGestureListener.
        viewPager.setGestureDetector(new GestureDetector(getContext(),
                new PhotoGestureListener(presenter)));
        viewPager.setPagingState(!pagingForce, false);

        // Shows the name of the currently selected photo filter before any filter is opened.
        applyCurrentSettings();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The presenter starts and stops with the fragment's resumed phase, not with its creation.
        presenter.onStart();
    }


    @Override
    public void onPause() {
        super.onPause();
        presenter.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();

        registerLocaleReceiver(false);
    }


    //**************************************************************************************************
    // Activity result
    //**************************************************************************************************
    @Override
    public void onActivityResult(final int requestCode,
            final int resultCode, final Intent data) {

        // Request code 1 is the delete dialog, result code 2 confirms the deletion.
        if(1 == requestCode &&
                2 == resultCode) {

            // Request code 1 matches the one set in showDeleteDialog; a fragment without an
            // activity ignores the result.
            if(getActivity() == null) { return; }

            if(needsRefresh) { needsRefresh= false; }

            presenter.deletePhoto();
        }
    }


    /**
     * Rotates the overlays by degree over duration ms and keeps the renderer's rotation in step.
     * With reset false and degree 90, pageOffset becomes 90 and the renderer turns to 90. A later
     * reset puts pageOffset and the renderer back to 0, while the overlays still rotate to the
     * degree passed in. A reset when pageOffset is already 0 leaves the renderer alone.
     */
    @Override
    public void onSlideProgress(final float degree, final int duration, final boolean reset) {
        if(reset) {
            if (pageOffset != 0) {
                pageOffset = 0;
                setRenderRotation(pageOffset, duration);
            }
        } else {
            // The cast drops the fraction, so 45.7 becomes 45.
            pageOffset = (int) degree;
            setRenderRotation(pageOffset, duration);
        }

        progressContainer.animate().rotation(degree).setDuration(duration).start();
        filterNameContainer.animate().rotation(degree).setDuration(duration).start();
        filterSettingContainer.animate().rotation(degree).setDuration(duration).start();
    }


    /**
     * Does nothing while no filter surface exists.
     */
    private void setRenderRotation(final int rotation, final int duration) {
        if(filterRenderer != null) {
            filterRenderer.setRotation(rotation);
        }
    }


    //**************************************************************************************************
    // LocaleChangedListener
    //**************************************************************************************************
    @Override
    public void onLocaleChanged() {
        applyCurrentSettings();
        needsRefresh = true;
    }


    /**
     * Registers or unregisters receiver.
     * @param register true to register, false to unregister.
     */
    private void registerLocaleReceiver(final boolean register){
        // Any NullPointerException while registering or unregistering, such as when there is no
        // activity, is logged instead of thrown.
        try {
            if (register) {
                // A new receiver is created on every register call and kept for the later
                // unregister.
                localeChangedReceiver = LocaleChangedReceiver.create(this);
                getActivity().registerReceiver(localeChangedReceiver,
                        localeChangedReceiver.getIntentFilter());
            } else {
                getActivity().unregisterReceiver(localeChangedReceiver);
            }
        } catch (NullPointerException e) {
            Logger.log(LOG_TAG, "setLocaleChangedListener: localeChangedReceiver is null");
        }
    }


    //**************************************************************************************************
    // PhotoMainView
    //**************************************************************************************************

    private void applyCurrentSettings() {
        // Reads the selection from the shared photo FilterSet; a null selection leaves the labels
        // unchanged.
        showFilterName(FilterSet.getPhotoInstance().getSelectedFilter());
    }


    @Override
    public void onSelectPhoto(final String bucketId, final int position) {
        // Called by the presenter; if the item changes, the pager reports it back through
        // onPageSelected.
        this.bucketId = bucketId;
        this.position = position;
        viewPager.setCurrentItem(this.position, false);
    }


    @Override
    public void sharePhoto(final Uri uri) {
        // The share intent is built by CheekFileProvider for the given uri and started from the
        // fragment's context.
        final Intent intent = CheekFileProvider.createShareIntent(getContext(),
                getString(com.selfie.sweet.camera.R.string.share), uri);
        getContext().startActivity(intent);
    }


    @Override
    public void showPager() {
        // Restores full opacity and puts the pager above the filter surface.
        viewPager.setAlpha(1);
        viewPager.bringToFront();
    }


    @Override
    public void hidePager() {
        // The pager turns transparent only while a filter surface exists; the surface container is
        // raised in either case.
        if(filterRenderer != null) {
            viewPager.setAlpha(0);
        }
        if(glsContainer != null) {
            glsContainer.bringToFront();
        }
    }


    @Override
    public void showDeleteDialog() {
        final PhotoDeleteDialogFragment dialog
                = PhotoDeleteDialogFragment.newInstance();
        // Request code 1 routes the dialog's result to onActivityResult here.
        dialog.setTargetFragment(this, 1);
        dialog.show(getActivity().getSupportFragmentManager(), PhotoDeleteDialogFragment.TAG);
    }


    @Override
    public void showPreparingToast() {
        Toast.makeText(getViewContext(),
                com.selfie.sweet.camera.R.string.preparing_android_oreo, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void disablePaging() { viewPager.setPagingState(false, false); }


    /**
     * Saving only blocks paging here.
     */
    @Override
    public void showSaving() { disablePaging(); }


    @Override
    public void showError(final Exception e) {
        Logger.error(LOG_TAG, "showError", e);
        Toast.makeText(getViewContext(), R.string.error_load_picture, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void showShareError() {
        Toast.makeText(getViewContext(), R.string.photo_error_share, Toast.LENGTH_SHORT).show();
    }


    /**
     * The folder has no photo left, so the screen closes back to where it came from.
     */
    @Override
    public void moveToFolder() {
        if(getActivity() != null) { getActivity().finish(); }
    }


    @Override
    public void startFilter(final String imagePath) {
        // A second call while a surface exists does nothing.
        if(filterRenderer == null) {
            filterRenderer = new FilterGLSurfaceView(getContext(), this);
            // The surface is not added to glsContainer yet; that happens in onViewSizeChanged with
            // the size it reports.
            filterRenderer.loadImage(imagePath,
                    new Size(glsContainer.getWidth(), glsContainer.getHeight()),
                    pageOffset);

            // Paging and the bottom menu stay disabled and the spinner stays up until
            // onViewSizeChanged or onRenderReady turns them back.
            viewPager.setPagingState(false, false);

            EventBus.getInstance().post(
                    new BottomMenuEvent(BottomMenuEvent.BottomMenuAction.disableAllButton));
            showProgress();
        }
    }


    @Override
    public void stopFilter() {
        if(filterRenderer != null) {
            // The pager is raised and made opaque before the surface goes, so the photo shows
            // again at once.
            viewPager.bringToFront();
            viewPager.setAlpha(1);
            // The view is removed from glsContainer 250 ms later on the main handler, after
            // release has run and the field has been cleared.
            postRemoveView(filterRenderer, 250);
            filterRenderer.release();
            filterRenderer = null;
            viewPager.setPagingState(!pagingForce, false);
        }
    }


    private void postRemoveView(final View view, final int delay) {
        // The task holds the fragment and the view until it runs.
        App.getMainHandler().postDelayed(RemoveViewTask.create(this, view), delay);
    }


    @Override
    public void bindFilter(final FilterModel model) {
        // Applies the model only while a surface exists, then restacks the surface container with
        // the name and setting overlays above it.
        if(filterRenderer != null) {
            filterRenderer.applyModel(model);
            glsContainer.bringToFront();
            filterNameContainer.bringToFront();
            filterSettingContainer.bringToFront();
        }
    }


    @Override
    public void onFilterEvent(final PhotoMenuStateEvent.PhotoMenuStateAction action,
            final int value) {
        // OPEN, CLOSE and CHANGE are ignored. The five level actions request a new frame and then
        // fall through to show the setting, and any other action shows the setting with an empty
        // name.
        if (filterRenderer != null) {
            switch (action) {
                case OPEN:
                case CLOSE:
                case CHANGE:
                    return;

                case ADJUST_LEVEL:
                case EYE_LEVEL:
                case LIP_LEVEL:
                case CHEEK_LEVEL:
                case SKIN_LEVEL:
                    filterRenderer.requestRender();
                default:
                    showFilterSetting(action, value);
                    break;
            }
        }
    }


    /**
     * The name and the value fill the first two format arguments of filter_setting; CHANGE returns
     * without showing anything.
     */
    private void showFilterSetting(final PhotoMenuStateEvent.PhotoMenuStateAction action, final int value) {
        String settingName = "";
        switch(action) {
            case ADJUST_LEVEL :  settingName = filterAdjustStr;   break;
            case EYE_LEVEL :  settingName = filterEyeStr;   break;
            case LIP_LEVEL :  settingName = filterLipStr;   break;
            case CHEEK_LEVEL :  settingName = filterCheekStr;   break;
            case SKIN_LEVEL :  settingName = filterSkinStr;   break;
            case CHANGE : return;
            default : break;
        }
        final String string = String.format(filterSettingStr, settingName, value);
        filterSettingValue.setText(string);
        filterSettingContainer.setVisibility(View.VISIBLE);

        final Animation filterSettingAnimation = AnimationUtils.loadAnimation(
                getContext(), R.anim.photo_setting_flash);
        // The container is made invisible before the flash animation starts, so it shows only
        // while the animation runs and stays hidden afterwards.
        filterSettingContainer.setVisibility(View.INVISIBLE);
        filterSettingContainer.startAnimation(filterSettingAnimation);
    }


    @Override
    public void showFilterName(final FilterModel filter) {
        // A null filter leaves both labels as they were.
        if(filter != null) {
            filterNameE.setText(filter.getEnglishName());
            filterNameK.setText(filter.getKoreanName());
        }
    }


    @Override
    public void animateFilterName(final FilterSwipeEvent.FilterDirection action) {
        // Any other direction reuses the animation loaded by the previous call.
        switch (action) {
            case NEXT_FILTER:
                filterNameAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.photo_filter_name_next);
                break;
            case PREVIOUS_FILTER:
                filterNameAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.photo_filter_name_previous);
                break;
            default:
                break;
        }
        filterNameAnimation.setAnimationListener(AnimationHelper.createVisibilityListener(filterNameContainer));
        filterNameContainer.startAnimation(filterNameAnimation);
    }


    /**
     * Called with the size the surface should take; the surface is centred in glsContainer at that
     * size.
     */
    @Override
    public void onViewSizeChanged(final Point point) {
        if(filterRenderer != null) {
            try {
                final FrameLayout.LayoutParams params =
                        new FrameLayout.LayoutParams(point.x, point.y);
                params.gravity = Gravity.CENTER;
                filterRenderer.setLayoutParams(params);
                // addView throws IllegalStateException if the surface already has a parent, and
                // the fields can be null once the views are unbound; both cases fall to
                // onRenderReady below.
                glsContainer.addView(filterRenderer);
                viewPager.setPagingState(false, true);
                viewPager.bringToFront();
                filterNameContainer.bringToFront();
                filterSettingContainer.bringToFront();
                // Ends the loading state that startFilter began.
                hideProgress();
                EventBus.getInstance()
                        .post(new BottomMenuEvent(BottomMenuEvent.BottomMenuAction.enableAllButton));
            }
            catch (NullPointerException e){
                // Treats a failed attach like a finished render: the filter is closed through the
                // presenter and the controls are turned back on.
                onRenderReady();
                Logger.debug(LOG_TAG, "When clicked back button with filter button, glsContainer is null.");
                e.printStackTrace();
            }
            catch (IllegalStateException e){
                onRenderReady();
                Logger.debug(LOG_TAG, "When clicked back button with filter button, Error Msg = " +
                        "The specified child already has a parent.You must call removeView() on the child's parent first.");
            }
        }
    }

    @Override
    public void onRenderReady() {
        // Also reached from the catch blocks of onViewSizeChanged; closes the filter through the
        // presenter and undoes the disabled state that startFilter set.
        presenter.closeFilter();
        viewPager.setPagingState(false, true);
        hideProgress();
        EventBus.getInstance()
                .post(new BottomMenuEvent(BottomMenuEvent.BottomMenuAction.enableAllButton));
    }


    @Override
    public void onSurfaceShown() {
        // Once the surface is on screen, the pager goes transparent and the overlays stay above
        // it.
        if(isViewReady() && filterRenderer != null) {
            glsContainer.bringToFront();
            viewPager.setAlpha(0);
            filterNameContainer.bringToFront();
            filterSettingContainer.bringToFront();
        }
    }


    //**************************************************************************************************
    // ViewPager.OnPageChangeListener
    //**************************************************************************************************
    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) { }


    @Override
    public void onPageSelected(final int position) {
        // Keeps the local position and the presenter's position in step with the user's paging.
        this.position = position;
        presenter.setPosition(position);
    }


    @Override
    public void onPageScrollStateChanged(final int state) { }


    //**************************************************************************************************
    // Common Methods
    //**************************************************************************************************
    private void showProgress() {
        progressContainer.setVisibility(View.VISIBLE);
        // Brought to the front so the spinner draws over both the pager and the surface.
        progressContainer.bringToFront();
        imageFaceRecognitionInProgress.startAnimation(AnimationUtils.loadAnimation(
                getContext(), R.anim.photo_progress_rotate));
    }


    private void hideProgress() {
        progressContainer.setVisibility(View.INVISIBLE);
        imageFaceRecognitionInProgress.clearAnimation();
    }
}
