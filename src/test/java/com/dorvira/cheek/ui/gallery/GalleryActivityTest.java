/*
 * Runs GalleryActivity on the app's own ImageLoader over a test media store whose files live in a
 * storage directory under target. setUp grants permissions, registers TestMediaStore and points
 * external storage at that directory, so addPhoto creates photos there with the given modified
 * dates. tearDown destroys the activity and releases the ImageLoader singleton, so the next test
 * starts without loaded state. The first test reaches the gallery through the home screen's button
 * and replays the intent it started; the second opens the start intent directly. recycler forces a
 * layout so rows exist, and waitFor polls until covers or thumbnails have loaded in the
 * background.
 */
package com.dorvira.cheek.ui.gallery;

import static com.dorvira.cheek.testing.Loopers.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvira.camera_common.media.ImageLoader;
import com.dorvira.camera_common.media.TestMediaStore;
import com.dorvira.cheek.App;
import com.dorvira.cheek.common.PermissionNames;
import com.dorvira.cheek.model.PrefKeys;
import com.dorvira.cheek.ui.home.HomeActivity;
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

/** The gallery screen as the camera screen's gallery button opens it, on the app's own ImageLoader. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    private Application app;
    private File storage;
    /**
     * Set by open; it stays null when a test fails before opening, which is why tearDown checks
     * it.
     */
    private ActivityController<GalleryActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionNames.REQUIRED_PERMISSIONS);
        TestMediaStore.register();
        // Resolved against the working directory, so the photo paths built from it are absolute.
        storage = new File("target/gallery-activity-storage").getAbsoluteFile();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        ImageLoader.release();
    }

    @Test
    public void cameraGalleryButtonOpensTheFolderListWithCountsAndCovers() throws Exception {
        // Two photos in DCIM/Camera, dated 100 and 200, and one in Pictures/Sweet, dated 300.
        addPhoto("DCIM/Camera/a.jpg", 100);
        addPhoto("Pictures/Sweet/b.jpg", 300);
        addPhoto("DCIM/Camera/c.jpg", 200);
        // With the first-run prompts answered, home shows its camera screen and the gallery
        // button.
        App.getUserSettings().put(PrefKeys.PrefKeyGroup.tos, true);
        App.getUserSettings().put(PrefKeys.PrefKeyGroup.permission, true);
        App.getUserSettings().put(PrefKeys.PrefKeyGroup.gps, true);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true);
        idle();
        home.get().findViewById(R.id.home_image_gallery).performClick();
        idle();
        // The started intent is only recorded, so it is replayed below on a new GalleryActivity.
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        // Home is destroyed first so that only the gallery is live while it is checked.
        home.pause().stop().destroy();

        GalleryActivity activity = open(intent);
        View folders = activity.findViewById(R.id.gallery_folder_container);
        // The folder list starts hidden; tapping the top bar opens it.
        assertEquals(View.INVISIBLE, folders.getVisibility());
        activity.findViewById(R.id.gallery_top_item_container).performClick();
        idle();

        assertEquals(View.VISIBLE, folders.getVisibility());
        // A translation of 0 means the list has slid fully into place.
        assertEquals(0f, folders.getTranslationY(), 0f);
        RecyclerView list = recycler(activity, R.id.gallery_folder_recycler);
        // Three rows: all photos plus the two folders; row 2 is Camera with its two photos.
        assertEquals(3, list.getAdapter().getItemCount());
        View camera = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("2", ((TextView) camera.findViewById(R.id.gallery_folder_number)).getText().toString());
        // The cover is decoded in the background, so the test polls until a bitmap is set.
        waitFor(() -> ((ImageView) camera.findViewById(R.id.gallery_folder_image)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void choosingAFolderClosesTheListAndShowsItsThumbnailsNewestFirst() throws Exception {
        addPhoto("DCIM/Camera/a.jpg", 100);
        addPhoto("Pictures/Sweet/b.jpg", 300);
        addPhoto("DCIM/Camera/c.jpg", 200);
        GalleryActivity activity = open(GalleryActivity.getStartIntent(app));
        activity.findViewById(R.id.gallery_top_item_container).performClick();
        idle();

        recycler(activity, R.id.gallery_folder_recycler).findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.gallery_holder_container).performClick();
        idle();

        // A negative translation means the list has slid up out of view.
        assertTrue(activity.findViewById(R.id.gallery_folder_container).getTranslationY() < 0);
        assertEquals("Camera", ((TextView) activity.findViewById(R.id.gallery_top_folder_name)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.gallery_top_nums)).getText().toString());
        RecyclerView thumbnails = recycler(activity, R.id.gallery_thumbnail_recycler);
        assertEquals(2, thumbnails.getAdapter().getItemCount());
        // the first cell opens the newest photo of the folder
        thumbnails.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        // In Camera, c.jpg (date 200) is newer than a.jpg (100), so the first cell opens c.jpg.
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("PhotoActivity.image_path").endsWith("/c.jpg"));
        // The holder is looked up again on each poll because recycler lays the list out anew every
        // call.
        waitFor(() -> ((ImageView) recycler(activity, R.id.gallery_thumbnail_recycler).findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.gallery_thumbnail_image)).getDrawable() instanceof BitmapDrawable);
    }

    /**
     * Kept in the field so tearDown can destroy the activity; idle drains what the lifecycle
     * posted.
     */
    private GalleryActivity open(Intent intent) {
        controller = Robolectric.buildActivity(GalleryActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    private void addPhoto(String path, long dateModified) throws Exception {
        TestMediaStore.addPhoto(app, new File(storage, path), dateModified);
    }

    /**
     * Measuring and laying out at exactly 1080x1920 creates the row views, so view holders can be
     * found for the visible positions.
     */
    private static RecyclerView recycler(GalleryActivity activity, int id) {
        RecyclerView recycler = activity.findViewById(id);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler;
    }

    /**
     * Each of up to 100 rounds sleeps 25 ms for background threads and then advances the main
     * looper by 100 ms of its clock. The wait is therefore about 2.5 s of real time and 10 s of
     * looper time at most. The final assert fails with the last reading.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }
}
