/*
 * Tests the photo screen's delete, share, save and exit paths on a plain FragmentActivity rather
 * than PhotoActivity. It gets the photo_activity layout with the top menu, bottom menu and main
 * photo fragments placed in their containers. Filters are chosen by calling FilterSet and posting
 * the EventBus events a menu tap posts. Results are read from the loader's photo list, the app's
 * photo folder, started intents and toasts. Saving finishes off the main thread, so the class's
 * own waitFor alternates real sleeps with advancing the main looper. Tear-down resets FilterSet's
 * photo instance and releases the loader, which outlive a single test.
 */
package com.dorvira.cheek.ui.photo;

import static com.dorvira.cheek.testing.Loopers.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.dorvira.camera_common.CommonConfig;
import com.dorvira.camera_common.media.CapturedPhoto;
import com.dorvira.camera_common.media.ImageLoader;
import com.dorvira.camera_common.media.ImageLoaderBuilder;
import com.dorvira.camera_common.media.TestMediaStore;
import com.dorvira.camera_common.util.DisplayUtil;
import com.dorvira.camera_common.util.FileUtil;
import com.dorvira.cheek.App;
import com.dorvira.cheek.common.PermissionNames;
import com.dorvira.cheek.filter.FilterSet;
import com.dorvira.cheek.model.FilterModel;
import com.dorvira.cheek.model.PrefKeys;
import com.dorvira.cheek.ui.dialog.PhotoDeleteDialogFragment;
import com.dorvira.cheek.ui.dialog.PhotoEditExitDialogFragment;
import com.dorvira.cheek.ui.dialog.PhotoShareDialogFragment;
import com.dorvira.cheek.ui.photo.bottom.BottomMenuFragment;
import com.dorvira.cheek.ui.photo.main.PhotoMainFragment;
import com.dorvira.cheek.ui.photo.top.TopMenuFragment;
import com.dorvira.cheek.util.EventBus;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

/**
 * The photo screen's pages and menus in their containers, set up as PhotoActivity sets them up,
 * on a test MediaStore holding two photos in the camera folder (newest first: b, a).
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoScreenTest {

    private Application app;
    private File cameraDir;
    /**
     * A bare FragmentActivity, so the only fragments on screen are those openFromGallery places.
     */
    private ActivityController<FragmentActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionNames.REQUIRED_PERMISSIONS);
        TestMediaStore.register();
        // Released and set up again for images only, so the rows of this test's MediaStore are
        // read fresh.
        ImageLoader.release();
        ImageLoader.init(app, ImageLoaderBuilder.newBuilder().mediaType(ImageLoaderBuilder.MediaType.IMAGE));
        App.getUserSettings().put(PrefKeys.PrefKeyGroup.tos, true);
        // One storage folder for every test (the file provider keeps the first root it finds),
        // emptied first, with the public folders under it as on a device.
        File storage = new File("target/photo-test-storage").getAbsoluteFile();
        TestMediaStore.deleteFiles(storage);
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
        cameraDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        TestMediaStore.addPhoto(app, new File(cameraDir, "a.jpg"), 100);
        TestMediaStore.addPhoto(app, new File(cameraDir, "b.jpg"), 200);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        FilterSet.resetPhotoInstance();
        ImageLoader.release();
    }

    @Test
    public void confirmedDeleteRemovesThePhoto() {
        FragmentActivity activity = openFromGallery();

        activity.findViewById(R.id.photo_bottom_delete).performClick();
        idle();
        dialogButton(activity, PhotoDeleteDialogFragment.TAG, AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // After b at position 0 is deleted, only a is left in the all-photos list.
        List<CapturedPhoto> photos = ImageLoader.getInstance().getPhotos(ImageLoader.TOTAL_ID);
        assertEquals(1, photos.size());
        assertEquals(new File(cameraDir, "a.jpg").getPath(), photos.get(0).getPath());
        assertEquals("1 / 1", indicator(activity));
    }

    @Test
    public void cancelledDeleteKeepsThePhoto() {
        FragmentActivity activity = openFromGallery();

        activity.findViewById(R.id.photo_bottom_delete).performClick();
        idle();
        // The negative button only closes the dialog, so both photos stay and the indicator is
        // unchanged.
        dialogButton(activity, PhotoDeleteDialogFragment.TAG, AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();

        assertEquals(2, ImageLoader.getInstance().getPhotos(ImageLoader.TOTAL_ID).size());
        assertEquals("1 / 2", indicator(activity));
    }

    @Test
    public void shareSendsTheFileThroughTheProvider() {
        FragmentActivity activity = openFromGallery();

        activity.findViewById(R.id.photo_bottom_share).performClick();
        idle();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, so the stream Uri is read from the inner intent.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // A content Uri under the app's file provider authority rather than a file Uri.
        assertEquals("com.selfie.sweet.camera.fileprovider", uri.getAuthority());
        // b.jpg, the photo at position 0.
        assertTrue(uri.getPath().endsWith("/b.jpg"));
    }

    @Test
    public void saveWritesAScannedFilteredCopyAndShowsIt() throws Exception {
        FragmentActivity activity = openFromGallery();
        openFilterOn(activity, 1);

        activity.findViewById(R.id.photo_bottom_save).performClick();
        // The scanned copy makes three photos; the save completes off the main thread, so this
        // polls.
        waitFor(() -> ImageLoader.getInstance().getPhotos(ImageLoader.TOTAL_ID).size() == 3);
        idle();

        File[] saved = FileUtil.getPhotoFolder(app).listFiles();
        // One file in the photo folder, the saved copy, and it is not empty.
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        // The list is newest first, so the saved copy heads it.
        assertEquals(saved[0].getPath(), ImageLoader.getInstance().getPhotos(ImageLoader.TOTAL_ID).get(0).getPath());
        // the pager follows the saved photo's folder once its refresh (real-time debounce) has run
        waitFor(() -> "1 / 1".equals(indicator(activity)));
    }

    @Test
    public void shareAfterSaveSharesTheNewFile() throws Exception {
        FragmentActivity activity = openFromGallery();
        openFilterOn(activity, 1);

        // With a filter applied, the share-expand button asks through a dialog, and confirming
        // saves a copy before sharing it.
        activity.findViewById(R.id.photo_bottom_share_expand).performClick();
        idle();
        dialogButton(activity, PhotoShareDialogFragment.TAG, AlertDialog.BUTTON_POSITIVE).performClick();
        // The chooser starts only once the save has finished, so this polls for it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        File saved = FileUtil.getPhotoFolder(app).listFiles()[0];
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared Uri ends with the saved file's name, not b.jpg.
        assertTrue(uri.getPath().endsWith("/" + saved.getName()));
    }

    @Test
    public void saveToAnUnwritableFolderReportsTheError() throws Exception {
        // Replacing the photo folder with a plain file makes the save's write fail.
        FileUtil.getPhotoFolder(app).delete();
        FileUtil.getPhotoFolder(app).createNewFile();
        FragmentActivity activity = openFromGallery();
        openFilterOn(activity, 1);

        activity.findViewById(R.id.photo_bottom_save).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(app.getString(R.string.error_load_picture), ShadowToast.getTextOfLatestToast());
        // The failed save added no photo.
        assertEquals(2, ImageLoader.getInstance().getPhotos(ImageLoader.TOTAL_ID).size());
        // Save is enabled again for another try.
        assertTrue(activity.findViewById(R.id.photo_bottom_save).isEnabled());

        // the failed save holds the filter no longer: it opens and closes again
        EventBus.getInstance().post(new PhotoMenuStateEvent(PhotoMenuStateEvent.PhotoMenuStateAction.OPEN,
                FilterSet.getPhotoInstance().getSelectedFilter()));
        EventBus.getInstance().post(new PhotoMenuStateEvent(PhotoMenuStateEvent.PhotoMenuStateAction.CLOSE));
        idle();
        // A null filterRenderer on the main fragment shows the filter was let go once the menu
        // closed.
        assertNull(ReflectionHelpers.getField(activity.getSupportFragmentManager()
                .findFragmentById(R.id.photo_photo_view_container), "filterRenderer"));
    }

    @Test
    public void exitDialogCancelStaysAndExitLeavesEditing() {
        FragmentActivity activity = openFromGallery();
        openFilterOn(activity, 1);
        BottomMenuFragment bottom = (BottomMenuFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.photo_bottom_menu_container);

        activity.findViewById(R.id.photo_bottom_close).performClick();
        idle();
        dialogButton(activity, PhotoEditExitDialogFragment.TAG, AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancelling keeps the bottom menu expanded, so editing goes on.
        assertTrue(bottom.isExpanded());

        activity.findViewById(R.id.photo_bottom_close).performClick();
        idle();
        dialogButton(activity, PhotoEditExitDialogFragment.TAG, AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the exit collapses the bottom menu.
        assertFalse(bottom.isExpanded());
    }

    // -----------------------------------------------------------------------------------------

    /** The pages of all photos from the first, as PhotoActivity.setupFragments puts them in. */
    private FragmentActivity openFromGallery() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        // The real layout, so every container id the fragments need exists.
        activity.setContentView(R.layout.photo_activity);
        // What BaseActivity hands the camera library for every screen.
        CommonConfig.setContext(activity);
        CommonConfig.setDisplaySize(DisplayUtil.getDisplaySize(activity.getWindowManager()));
        // Both menus and the main fragment start at position 0 of all photos; commitNow attaches
        // them before it returns, so their views can be found at once.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.photo_top_menu_container, TopMenuFragment.newInstance(0, ImageLoader.TOTAL_ID, false))
                .replace(R.id.photo_bottom_menu_container, new BottomMenuFragment())
                .replace(R.id.photo_photo_view_container, PhotoMainFragment.newInstance(ImageLoader.TOTAL_ID, 0, false))
                .commitNow();
        idle();
        return activity;
    }

    /** Opens the filter menu and picks the filter at index, as a tap in the menu would. */
    private void openFilterOn(FragmentActivity activity, int index) {
        activity.findViewById(R.id.photo_bottom_filter).performClick();
        idle();
        FilterModel model = FilterSet.getPhotoInstance().getFilters().get(index);
        FilterSet.getPhotoInstance().applyFilter(model);
        // applyFilter sets FilterSet's selection; the two events then tell the main fragment and
        // the bottom menu, as a tap in the menu would.
        EventBus.getInstance().post(new PhotoMenuStateEvent(PhotoMenuStateEvent.PhotoMenuStateAction.CHANGE, model));
        EventBus.getInstance().post(new com.dorvira.cheek.ui.photo.bottom.BottomMenuEvent(
                com.dorvira.cheek.ui.photo.bottom.BottomMenuEvent.BottomMenuAction.updateAlphaSaveIcon));
        idle();
    }

    private static View dialogButton(FragmentActivity activity, String tag, int which) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // The tag is the failure message, so a missing dialog is named.
        assertNotNull(tag, dialog);
        return ((AlertDialog) dialog.getDialog()).getButton(which);
    }

    private static String indicator(Activity activity) {
        return ((TextView) activity.findViewById(R.id.photo_top_index_indicator)).getText().toString();
    }

    /**
     * Up to 200 rounds of a 25 ms real sleep plus 100 ms of main-looper time, about 5 s real and
     * 20 s simulated; the final assert fails the test on a timeout.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }
}
