/*
 * Shows a photo that was either opened in-app with the extras from newIntent or shared from
 * another app through ACTION_SEND. onCreate reads or derives the folder id, position, matrix and
 * path, registers a one-time layout listener, and places the top menu, bottom menu, main photo and
 * filter fragments. Once the photo container is laid out, an ExpandFragment animates the photo
 * open; its progress fades in the background and its close reveals the menus. The expanding
 * fragment is removed only after the main view is ready and the holder image at the starting
 * position has loaded, which is reported through the event bus.
 */
package com.dorvira.cheek.ui.photo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindInt;
import butterknife.BindView;

import com.squareup.otto.Subscribe;
import com.appsflyer.adx.custom.Util;
import com.dorvira.camera_common.media.CapturedPhoto;
import com.dorvira.camera_common.media.ImageLoader;
import com.dorvira.camera_common.media.LoadRequest;
import com.dorvira.camera_common.data.media.LoadResult;
import com.dorvira.camera_common.util.FileUtil;
import com.dorvira.camera_common.util.IntentHelper;
import com.dorvira.cheek.App;
import com.dorvira.cheek.filter.FilterSet;
import com.dorvira.cheek.ui.base.BaseActivity;
import com.dorvira.cheek.ui.base.BaseFragment;
import com.dorvira.cheek.ui.common.ExpandFragment;
import com.dorvira.cheek.ui.common.ImageMatrix;
import com.dorvira.cheek.ui.filter.FilterMenuFragment;
import com.dorvira.cheek.ui.gallery.GalleryEvent;
import com.dorvira.cheek.ui.photo.bottom.BottomMenuFragment;
import com.dorvira.cheek.ui.photo.main.PhotoMainFragment;
import com.dorvira.cheek.ui.photo.top.TopMenuFragment;
import com.dorvira.cheek.util.EventBus;
import com.selfie.sweet.camera.R;

import java.io.File;

public class PhotoActivity extends BaseActivity
        implements ViewTreeObserver.OnGlobalLayoutListener, ExpandFragment.ExpandListener {

    /**
     * Filled by the view binding from an integer resource and used as the filter fade duration in
     * milliseconds.
     */
    @BindInt(R.integer.base_view_anim_duration) public int animDuration;

    @BindView(R.id.photo_expand_image_container) public FrameLayout expandingContainer;
    @BindView(R.id.photo_top_menu_container) public FrameLayout topMenuContainer;
    @BindView(R.id.photo_bottom_menu_container) public FrameLayout bottomMenuContainer;
    @BindView(R.id.photo_photo_view_container) public FrameLayout photoViewContainer;
    @BindView(R.id.photo_bottom_filter_container) public FrameLayout photoFilterContainer;
    @BindView(R.id.photo_background) public View background;

    private final int topMenuContainerId   = R.id.photo_top_menu_container;
    private final int bottomMenuContainerId = R.id.photo_bottom_menu_container;
    private final int photoViewContainerId  = R.id.photo_photo_view_container;
    private final int filterContainerId = R.id.photo_bottom_filter_container;
    private final int backgroundId       = R.id.photo_background;

    /**
     * Passed as the id argument when a new FilterMenuFragment is made.
     */
    private final int noneId = 0;

    private static final String TAG = PhotoActivity.class.getSimpleName();

    private BottomMenuFragment bottomMenuFragment;
    private ExpandFragment expandingFragment;

    private String folderId;
    private int position;
    /**
     * Overwritten by initExpandingFragment with the photo container's bounds before it is handed
     * to the expanding fragment.
     */
    private ImageMatrix matrix;
    private BaseFragment filterFragment;
    private BaseFragment mainFragment;
    private CapturedPhoto firstContent;
    private String imagePath;

    /**
     * Both flags must be true before the expanding fragment is removed, and each is set at most
     * once.
     */
    private boolean mainReady;
    private boolean imageReady;

    /**
     * True when the activity was launched by ACTION_SEND; it decides whether a restart reuses the
     * incoming intent.
     */
    private boolean isSharedImage;


    /**
     * The extra keys must match those read in initCommon; firstContent and matrix travel as
     * parcelables.
     */
    public static Intent newIntent(
            Context context, CapturedPhoto firstContent, String filePath, String folderId,
            int position, ImageMatrix matrix) {

        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra("PhotoActivity.first_content", firstContent);
        intent.putExtra("PhotoActivity.folder_id", folderId);
        intent.putExtra("PhotoActivity.position", position);
        intent.putExtra("PhotoActivity.matrix", matrix);
        intent.putExtra("PhotoActivity.image_path", filePath);

        return intent;
    }


    @Override
    protected int getLayoutId() {

        return R.layout.photo_activity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // -- default rate dialog init
        Util.rateDialog(this);

        // No action means an in-app launch with newIntent extras; an action other than ACTION_SEND
        // skips both branches and goes straight to initFragments.
        if(getIntent().getAction() == null) {
            isSharedImage = false;
            initCommon();

            photoViewContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);

            // isImageValid already calls finish on failure, so returning here only skips adding
            // fragments.
            if(!isImageValid(folderId)) {
                return;
            }
        }
        else if(getIntent().getAction().equals(Intent.ACTION_SEND)) {
            isSharedImage = true;

            // On failure initSharedImage has already shown a toast and finished the activity.
            if(!initSharedImage()) {
                return;
            }

            // Registered only after the shared image resolves, so initExpandingFragment always
            // finds a matrix on this path.
            photoViewContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        initFragments();
    }


    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // A new intent restarts this screen instead of updating it in place.
        finish();
        startActivity(intent);
    }


    @Override
    protected void onStart() {

        super.onStart();
    }


    @Override
    protected void onResume() {

        // Checked before super.onResume: a shared image whose terms are not agreed closes when
        // IntentHelper says so.
        if(isSharedImage && !App.getUserSettings().isTermsAgreed() && IntentHelper.shouldFinish()) {
            finish();
        }

        super.onResume();
        isLayoutInverseForeground();
    }


    @Override
    protected void onPause() {

        super.onPause();
    }


    @Override
    protected void onStop() {

        super.onStop();
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Clears the photo instance held by FilterSet when this screen is destroyed.
        FilterSet.resetPhotoInstance();
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

        // Saved state is ignored. The activity relaunches with the fields that onCreate filled,
        // since onCreate runs before this method; a shared image relaunches with its share.
        finish();
        startActivity(isSharedImage ? getIntent() :
                newIntent(
                        App.getAppContext().getApplicationContext(), firstContent, imagePath,
                        folderId, position, matrix));
    }


    private void initCommon() {

        firstContent = getIntent().getParcelableExtra("PhotoActivity.first_content");
        folderId = getIntent().getStringExtra("PhotoActivity.folder_id");
        // A missing position defaults to 0.
        position = getIntent().getIntExtra("PhotoActivity.position", 0);
        matrix = getIntent().getParcelableExtra("PhotoActivity.matrix");
        imagePath = getIntent().getStringExtra("PhotoActivity.image_path");
    }


    private boolean initSharedImage() {

        boolean isAvailable = true;

        try {
            Uri uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);

            // A null path makes the File constructor throw NullPointerException, which the catch
            // below handles.
            File file = new File(FileUtil.getPath(this, uri));
            if(FileUtil.isInExternalAppFolder(file.getPath())) { // -- Does not support external app folders.
                // Thrown on purpose so this case takes the same error path that shows the toast
                // and finishes.
                throw new NullPointerException("file is in external app folder.");
            }

            // Shared images are looked up in the loader's total folder and positioned by their
            // file path.
            folderId = ImageLoader.TOTAL_ID;

            position = ImageLoader.getInstance()
                    .getPosition(file.getPath());

            // Built with defaults; initExpandingFragment fills in the geometry later.
            matrix = ImageMatrix.builder().build();
            imagePath = file.getPath();
        }
        catch(NullPointerException | IllegalArgumentException e) { // -- image not exists or file is in other app
            // showError calls finish, so onCreate must return without adding fragments.
            showError(e);
            isAvailable = false;
        }

        return isAvailable;
    }


    /**
     * The flag is inverted: false shows and enables the filter container and fades it to full
     * alpha, while true hides and disables it at once. The fade to zero therefore runs on a view
     * that is already invisible.
     */
    private void setFilterContainerVisible(boolean isVisible) {

        float alpha;

        if(!isVisible) {
            alpha = 1.0f;

            photoFilterContainer.setVisibility(View.VISIBLE);
            photoFilterContainer.setEnabled(true);
        }
        else {
            alpha = 0.0f;

            photoFilterContainer.setVisibility(View.INVISIBLE);
            photoFilterContainer.setEnabled(false);
        }

        photoFilterContainer.animate()
                .alpha(alpha)
                .setDuration(animDuration);
    }


    /**
     * Needs the container already laid out, so it runs from onGlobalLayout. It overwrites matrix
     * with the container's full bounds at the origin and the default expand size.
     */
    private void initExpandingFragment() {

        matrix.setLeft(0);
        matrix.setTop(0);
        matrix.setWidth(photoViewContainer.getWidth());
        matrix.setHeight(photoViewContainer.getHeight());
        matrix.setSize(ExpandFragment.defaultSize);

        expandingFragment = ExpandFragment.newInstance(firstContent, imagePath, matrix);
        expandingFragment.setListener(this);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.photo_expand_image_container, expandingFragment);
        ft.commit();

        // The background starts transparent and the menus hidden; onProgress fades the background
        // in and onClose shows the menus.
        background.setAlpha(0.0f);
        topMenuContainer.setVisibility(View.INVISIBLE);
        bottomMenuContainer.setVisibility(View.INVISIBLE);
    }


    private void initFragments() {

        // Reuses fragments already in the containers rather than creating duplicates; the top menu
        // fragment is always made new.
        Fragment find = getSupportFragmentManager().findFragmentById(photoViewContainerId);
        if(find != null) {
            mainFragment = (BaseFragment) find;
        }
        else {
            mainFragment = PhotoMainFragment.newInstance(folderId, position, isSharedImage);
        }

        find = getSupportFragmentManager().findFragmentById(filterContainerId);
        if(find != null) {
            filterFragment = (BaseFragment) find;
        }
        else {
            filterFragment = FilterMenuFragment.newInstance(noneId);
        }

        bottomMenuFragment = getOrCreateFragment(bottomMenuContainerId, BottomMenuFragment.class);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        {
            ft.replace(topMenuContainerId, TopMenuFragment.newInstance(position, folderId, isSharedImage))
                    .replace(bottomMenuContainerId, bottomMenuFragment)
                    .replace(photoViewContainerId, mainFragment)
                    .replace(filterContainerId, filterFragment);
        }
        ft.commit();

        // The photo and filter containers start transparent. showMenus restores the photo
        // container, and the filter fades in on a menu OPEN event.
        photoViewContainer.setAlpha(0.0f);
        photoFilterContainer.setAlpha(0.0f);
    }


    private void isLayoutInverseForeground() {
    }


    private void onMainLoaded() {

        // Guarded so this path triggers a removal attempt at most once.
        if(!mainReady) {
            mainReady = true;
            removeExpandingFragment();
        }
    }


    private void onImageLoaded(int position) {

        // Only the image at the starting position counts; for example, with position 3 an event
        // for position 4 is ignored.
        if(!imageReady && position == this.position) {
            imageReady = true;
            removeExpandingFragment();
        }
    }


    private void removeExpandingFragment() {

        // Whichever of the two flags is set second triggers the removal.
        if(mainReady && imageReady) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            {
                try {
                    ft.remove(expandingFragment)
                            .commit();
                }
                catch(IllegalStateException e) {
                    // commit throws IllegalStateException once the state has been saved, so the
                    // container is hidden instead and the expanded image no longer shows.
                    expandingContainer.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        }
    }


    private void showError(Exception e) {

        e.printStackTrace();
        // Uses the shared-image error text, then finishes the activity.
        Toast.makeText(this, R.string.photo_error_shared_image, Toast.LENGTH_LONG).show();
        finish();
    }


    @Subscribe
    public void onEvent(PhotoActionEvent event) {

        // Any event type not listed here is ignored.
        switch(event.getType()) {

            case DOUBLE_BACK:
                // Calls the base class navigation directly, past any override in this class.
                super.navigateToHome();
                break;

            case BACK:
                onBackPressed();
                break;

            case HOLDER_IMAGE_LOADED:
                onImageLoaded(event.getPosition());
                break;
        }
    }


    @Subscribe
    public void onFilterChangedEvent(PhotoMenuStateEvent event) {

        // OPEN shows the filters and CLOSE hides them, through the inverted flag of
        // setFilterContainerVisible.
        switch(event.getType()) {
            case OPEN:
                setFilterContainerVisible(false);
                break;

            case CLOSE:
                setFilterContainerVisible(true);
                break;
        }
    }


    private void showMenus() {

        // Acts only once an expanding fragment exists, so mainReady cannot be set before the
        // expand animation has been created.
        if(expandingFragment != null) {
            photoViewContainer.setAlpha(1.0f);

            topMenuContainer.setVisibility(View.VISIBLE);
            bottomMenuContainer.setVisibility(View.VISIBLE);
            onMainLoaded();
        }
    }


    @Override
    public void onGlobalLayout() {

        try {
            // A NullPointerException, such as when no matrix extra was given, is caught and
            // printed.
            initExpandingFragment();
        }
        catch(NullPointerException e) {
            e.printStackTrace();
        }
        // Removed whether or not setup succeeded, so this handler runs only once.
        photoViewContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }


    @Override
    public void onProgress(int current) {

        if(background != null) {
            // current is a percentage: a value of 50 gives an alpha of 0.5.
            background.setAlpha((float) current / 100.0f);
        }
    }


    @Override
    public void onClose() {

        showMenus();
        // Tells the gallery to go invisible once the photo view has taken over.
        EventBus.getInstance()
                .post(new GalleryEvent(GalleryEvent.Type.INVISIBLE));
    }


    public boolean isImageValid(String folderId) {

        boolean err = false;
        // A folder in the ERROR or EMPTY state finishes the activity and makes this method return
        // false.
        LoadRequest request = ImageLoader.getInstance().getFolder(folderId);

        err = request.getState() == LoadResult.State.ERROR;
        err = err || request.getState() == LoadResult.State.EMPTY;

        if(err) {
            finish();
        }

        return !err;
    }

    @Override
    public void onBackPressed() {

        // Back does nothing until showMenus has marked the main view ready.
        if(mainReady) {
            super.onBackPressed();
        }
    }
}
