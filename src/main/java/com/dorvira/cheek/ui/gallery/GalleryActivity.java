/*
 * Hosts the gallery screen: three fragments fill the top menu, thumbnail and folder containers,
 * and the folder panel slides down over the thumbnails or back up out of view. The panel state
 * lives in isOpen and isFirstRun, and toggleFolder flips it and then posts a TopEvent so the menu
 * arrow follows. Fragments talk back by posting GalleryEvent objects on the Otto bus, and onEvent
 * turns them into panel toggles, closing, choosing a folder or opening a photo in PhotoActivity.
 * The first toggle, from onCreate, only hides the panel, so the screen starts with it closed.
 */
package com.dorvira.cheek.ui.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindInt;
import butterknife.BindString;
import butterknife.BindView;

import com.dorvira.camera_common.media.CapturedPhoto;
import com.dorvira.camera_common.media.ImageLoader;
import com.dorvira.camera_common.media.LoadRequest;
import com.dorvira.cheek.ui.base.BaseActivity;
import com.dorvira.cheek.ui.base.BaseFragment;
import com.dorvira.cheek.ui.common.ImageMatrix;
import com.dorvira.cheek.ui.gallery.folder_refac.FolderFragment;
import com.dorvira.cheek.ui.gallery.thumbnail_refac.FolderEvent;
import com.dorvira.cheek.ui.gallery.thumbnail_refac.ThumbnailFragment;
import com.dorvira.cheek.ui.gallery.top.TopEvent;
import com.dorvira.cheek.ui.gallery.top.TopMenuFragment;
import com.dorvira.cheek.ui.photo.PhotoActivity;
import com.dorvira.cheek.util.AppUtils;
import com.dorvira.cheek.util.EventBus;
import com.squareup.otto.Subscribe;
import com.selfie.sweet.camera.R;

public class GalleryActivity extends BaseActivity {

    private static final String TAG = GalleryActivity.class.getSimpleName();

    /**
     * Container ids that initCommon fills; each matches one of the FrameLayouts bound below.
     */
    private final int topMenuContainerId = R.id.gallery_top_menu_container;
    private final int folderContainerId = R.id.gallery_folder_container;
    private final int thumbnailContainerId = R.id.gallery_thumbnail_container;

    @BindView(R.id.gallery_thumbnail_container) public FrameLayout galleryContainer;
    @BindView(R.id.gallery_folder_container) public FrameLayout folderContainer;
    @BindView(R.id.gallery_top_menu_container) public FrameLayout menuContainer;
    @BindView(R.id.gallery_root_view) public View rootView;

    @BindString(R.string.error_load_picture) public String loadErrorMsg;
    @BindInt(R.integer.base_view_anim_duration) public int animDuration;
    BaseFragment thumbnailFragment;
    BaseFragment folderFragment;
    BaseFragment topMenuFragment;

    private LoadRequest selectedFolder;
    private CapturedPhoto selectedPicture;

    /**
     * isFirstRun makes the first toggleFolder call only hide the panel; isOpen tracks whether the
     * panel is shown and drives the arrow, shadow, scroll and back-key handling.
     */
    private boolean isFirstRun = true;
    private boolean isOpen = true;

    @Override protected int getLayoutId() {
        return R.layout.gallery_activity;
    }

    public static Intent getStartIntent(Context context) {
        Intent galleryIntent = new Intent(context, GalleryActivity.class);
        // Adds a marker extra whose key and value are the same string; nothing in this class reads
        // it.
        galleryIntent.putExtra("GalleryActivity.exam", "GalleryActivity.exam");

        return galleryIntent;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initCommon();
        // Takes the first-run branch of toggleFolder, which hides the panel and posts ARROW_DOWN
        // without animating.
        toggleFolder();
    }

    @Override protected void onStart() {
        super.onStart();

        AppUtils.hideOverlay(this);
    }

    @Override protected void onResume() {
        super.onResume();

        // Undoes the zero alpha set by an INVISIBLE event whenever the activity resumes.
        rootView.setAlpha(1.0f);
    }

    @Override protected void onPause() {
        super.onPause();
    }

    @Override protected void onStop() {
        super.onStop();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    private void initCommon() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        thumbnailFragment = ThumbnailFragment.newInstance();
        folderFragment = FolderFragment.newInstance();
        topMenuFragment = TopMenuFragment.newInstance();

        // replace rather than add, so each container holds only the new fragment; the folder
        // fragment's getLocation later sets how far the panel slides.
        transaction.replace(topMenuContainerId, topMenuFragment)
                .replace(thumbnailContainerId, thumbnailFragment)
                .replace(folderContainerId, folderFragment);

        transaction.commit();
    }

    private void toggleFolder() {
        if (isFirstRun) {
            folderContainer.setVisibility(View.INVISIBLE);
            isFirstRun = false;
            isOpen = false;
        } else {
            // Animates from the current state before flipping it: an open panel slides up by its y
            // location, and a closed one slides back to zero.
            animateFolder(isOpen);
            isOpen = !isOpen;
        }

        // Posted after every toggle, including the first hide, so the top menu arrow matches
        // isOpen: up when open, down when closed.
        updateArrow();
    }

    private void updateArrow() {
        if (isOpen) {
            EventBus.getInstance().post(new TopEvent(TopEvent.Type.ARROW_UP));
        } else {
            EventBus.getInstance().post(new TopEvent(TopEvent.Type.ARROW_DOWN));
        }
    }

    private void updateShadow() {
        if (isOpen) {
            EventBus.getInstance().post(new FolderEvent(FolderEvent.Action.SHOW_SHADOW));
        } else {
            EventBus.getInstance().post(new FolderEvent(FolderEvent.Action.HIDE_SHADOW));
        }
    }

    private void animateFolder(boolean isOpen) {
        // Example: with getLocation().y of 600, closing moves the container to translationY -600,
        // above its place, and opening moves it back to 0.
        int translation = isOpen ? -folderFragment.getLocation().y : 0;

        // On the first opening the container is still hidden at its layout spot, so it is moved up
        // first and then slides down into view instead of popping in.
        if (folderContainer.getVisibility() == View.INVISIBLE) {
            folderContainer.setY(folderFragment.getLocation().y * -1);
        }

        folderContainer.setVisibility(View.VISIBLE);
        folderContainer.animate().translationY(translation).setDuration(animDuration);
    }

    private ImageMatrix createCropRegion(Point leftTop, Point rightBottom) {

        // Only the top is shifted by the top menu's y location, e.g. leftTop.y 40 with a menu y of
        // 120 gives a top of 160; left, right and bottom pass through unchanged.
        return ImageMatrix.builder()
                .left(leftTop.x)
                .top(leftTop.y + topMenuFragment.getLocation().y)
                .right(rightBottom.x)
                .bottom(rightBottom.y)
                .build();
    }

    public void openPhoto(GalleryEvent event) {
        // Collapses an open panel before leaving; a closed one stays as it is.
        if (isOpen) toggleFolder();

        selectedPicture = event.getPhoto();
        selectedFolder = ImageLoader.getInstance().getFolder(event.getFolderPath());

        startActivity(PhotoActivity.newIntent(
                this,
                event.getPhoto(), event.getPhoto().getPath(),
                event.getFolderPath(),
                event.getPosition(),
                createCropRegion(event.getTopLeft(), event.getBottomRight())
                ));
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(GalleryEvent event) {

        switch (event.getType()) {

            case TOP_CLICK:
                toggleFolder();
                // Runs after toggleFolder, so the shadow follows the new isOpen value and is shown
                // when the panel has just opened.
                updateShadow();
                break;

            case CLOSE:
                closeGallery();
                break;

            case FOLDER_SELECT:
                selectedFolder = ImageLoader.getInstance().getFolder(event.getFolderPath());
                // Records the chosen folder, then toggles the panel; selectedFolder is only
                // stored, here and in openPhoto.
                toggleFolder();
                break;

            case PICTURE_SELECT:
                openPhoto(event);
                break;

            case SCROLL:
                // Scrolling only closes the panel; a closed panel stays closed.
                if (isOpen) toggleFolder();
                break;

            case INVISIBLE:
                // Hides the whole screen by alpha without changing the panel state; onResume sets
                // it back to 1.
                rootView.setAlpha(0.0f);
                break;
        }
    }

    private void closeGallery() {
        // Calls the base back handling directly, skipping the panel check in the override below,
        // so a CLOSE event is not swallowed by an open panel.
        super.onBackPressed();
    }

    @Override public void onBackPressed() {
        // Back first closes an open panel and hides the thumbnail shadow; only a press with the
        // panel closed reaches the default handling.
        if (isOpen) {
            toggleFolder();
            ((ThumbnailFragment) thumbnailFragment).setShadowVisible(false);
        } else {
            super.onBackPressed();
        }
    }
}
