/*
 * Drives the photo screen through the ways the program opens it. A tap on a gallery thumbnail runs
 * a grow animation that ends in the folder pager with its menus. An image shared from another app
 * opens at its own position, or the screen closes while the terms are not agreed. Deleting photos
 * one by one ends by closing the screen. Each test builds a fresh storage folder holding two
 * camera photos. The activity controllers are kept in fields, so tear-down can pause, stop and
 * destroy them before the ImageLoader is released.
 */
package com.dorvira.cheek.ui.photo;

import static com.dorvira.cheek.testing.Loopers.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvira.camera_common.media.ImageLoader;
import com.dorvira.camera_common.media.TestMediaStore;
import com.dorvira.cheek.App;
import com.dorvira.cheek.common.PermissionNames;
import com.dorvira.cheek.model.PrefKeys;
import com.dorvira.cheek.ui.dialog.PhotoDeleteDialogFragment;
import com.dorvira.cheek.ui.gallery.GalleryActivity;
import com.selfie.sweet.camera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * The photo screen as the program opens it: from a gallery thumbnail, or from another app's share,
 * on the app's own ImageLoader and a test MediaStore holding two camera photos (newest first: b, a).
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

    private Application app;
    private File cameraDir;
    /**
     * Content Uri of a.jpg, second in the newest-first list, sent as the shared stream.
     */
    private Uri olderPhoto;
    /**
     * Kept so tear-down can also end the gallery, which stays alive behind the photo screen.
     */
    private ActivityController<GalleryActivity> gallery;
    private ActivityController<PhotoActivity> photo;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionNames.REQUIRED_PERMISSIONS);
        // Registered before any photo is added, so the rows addPhoto writes land in the test
        // MediaStore.
        TestMediaStore.register();
        File storage = new File("target/photo-activity-storage").getAbsoluteFile();
        // Emptied first, so files from an earlier run do not show up as extra photos.
        TestMediaStore.deleteFiles(storage);
        // The storage root and the public folders both point at one directory, so DCIM/Camera sits
        // under it as on a device.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
        cameraDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        olderPhoto = TestMediaStore.addPhoto(app, new File(cameraDir, "a.jpg"), 100);
        TestMediaStore.addPhoto(app, new File(cameraDir, "b.jpg"), 200);
    }

    @After
    public void tearDown() {
        if (photo != null) photo.pause().stop().destroy();
        if (gallery != null) gallery.pause().stop().destroy();
        // Releasing the loader singleton lets the next test start from a fresh photo list.
        ImageLoader.release();
    }

    @Test
    public void thumbnailTapGrowsThePhotoThenShowsTheFolderPagerWithMenus() {
        PhotoActivity activity = openFromGallery();

        // Idling the main looper runs the grow animation to its end.
        idle();

        // the grow ran to its end (background faded in, menus shown) and its fragment is gone
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.photo_expand_image_container));
        assertEquals(1f, activity.findViewById(R.id.photo_background).getAlpha(), 0f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.photo_top_menu_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.photo_bottom_menu_container).getVisibility());
        assertEquals(0f, gallery.get().findViewById(R.id.gallery_root_view).getAlpha(), 0f);
        // The indicator reads position plus one over the count: b at position 0 of 2 gives "1 /
        // 2".
        assertEquals("1 / 2", indicator(activity));
        ((ViewPager) activity.findViewById(R.id.photo_view_pager)).setCurrentItem(1);
        idle();
        assertEquals("2 / 2", indicator(activity));
    }

    @Test
    public void sharedImageOpensAtItsPlaceWithoutTheIndex() {
        // The terms flag is stored before opening, because a shared image is shown only once the
        // terms are agreed, as the next test shows.
        App.getUserSettings().put(PrefKeys.PrefKeyGroup.tos, true);

        PhotoActivity activity = openShared();

        assertFalse(activity.isFinishing());
        // a.jpg is second in the newest-first list, so the pager opens at index 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.photo_view_pager)).getCurrentItem());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.photo_top_index_indicator).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.photo_bottom_menu_container).getVisibility());
    }

    @Test
    public void sharedImageClosesWhileTheTermsAreNotAgreed() {
        App.getUserSettings().put(PrefKeys.PrefKeyGroup.tos, false);

        assertTrue(openShared().isFinishing());
    }

    @Test
    public void deletingTheLastPhotoRemovesItsFileAndClosesThePhotoScreen() {
        PhotoActivity activity = openFromGallery();
        idle();

        // Deletes b, the current photo, and the pager is left with a alone, shown as "1 / 1".
        confirmDelete(activity);
        assertFalse(new File(cameraDir, "b.jpg").exists());
        assertEquals("1 / 1", indicator(activity));
        // Deleting the last photo leaves nothing to show, and the screen finishes.
        confirmDelete(activity);

        assertFalse(new File(cameraDir, "a.jpg").exists());
        assertTrue(activity.isFinishing());
    }

    // -----------------------------------------------------------------------------------------

    /** Opens the gallery, taps its first thumbnail and starts the photo screen it asks for. */
    private PhotoActivity openFromGallery() {
        gallery = Robolectric.buildActivity(GalleryActivity.class, GalleryActivity.getStartIntent(app)).setup();
        idle();
        RecyclerView thumbnails = gallery.get().findViewById(R.id.gallery_thumbnail_recycler);
        // Measured and laid out at 1080 by 1920, so the first row's view holder exists to be
        // clicked.
        thumbnails.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        thumbnails.layout(0, 0, 1080, 1920);
        thumbnails.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        // The started photo screen is not built on its own, so the intent the gallery asked for is
        // taken from its shadow.
        Intent intent = shadowOf(gallery.get()).getNextStartedActivity();
        // The gallery is paused and stopped as it would be when the photo screen comes to the
        // front, and it is destroyed in tear-down.
        gallery.pause().stop();
        photo = Robolectric.buildActivity(PhotoActivity.class, intent).setup();
        return photo.get();
    }

    private PhotoActivity openShared() {
        // ACTION_SEND with a JPEG type and the photo's Uri as EXTRA_STREAM, the form another app's
        // share takes.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, olderPhoto);
        photo = Robolectric.buildActivity(PhotoActivity.class, send).setup();
        idle();
        return photo.get();
    }

    private static void confirmDelete(PhotoActivity activity) {
        activity.findViewById(R.id.photo_bottom_delete).performClick();
        idle();
        // The delete dialog is found by its tag, and its positive button confirms the delete.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PhotoDeleteDialogFragment.TAG);
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String indicator(PhotoActivity activity) {
        return ((TextView) activity.findViewById(R.id.photo_top_index_indicator)).getText().toString();
    }
}
