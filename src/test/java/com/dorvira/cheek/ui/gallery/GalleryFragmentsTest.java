/*
 * Hosts the gallery's top menu, thumbnail and folder fragments in a plain FragmentActivity with
 * the gallery layout, and checks how they stay in step over one ImageLoader and TestMediaStore.
 * setUp makes RxJava io work run inline and computation work wait on a TestScheduler. settle then
 * controls when that work runs by alternating main-looper idles with one-second scheduler
 * advances. The ImageLoader singleton is released and initialised for images before each test,
 * then released and the RxJava hooks reset afterwards. pictures reads the thumbnail adapter's
 * private list by reflection, to check which photos it holds and in what order.
 */
package com.dorvira.cheek.ui.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvira.camera_common.media.CapturedPhoto;
import com.dorvira.camera_common.media.ImageLoader;
import com.dorvira.camera_common.media.ImageLoaderBuilder;
import com.dorvira.camera_common.media.TestMediaStore;
import com.dorvira.cheek.ui.gallery.folder_refac.FolderFragment;
import com.dorvira.cheek.ui.gallery.thumbnail_refac.ThumbnailAdapter;
import com.dorvira.cheek.ui.gallery.thumbnail_refac.ThumbnailFragment;
import com.dorvira.cheek.ui.gallery.top.TopMenuFragment;
import com.selfie.sweet.camera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentsTest {

    /**
     * Computation work scheduled here only runs when settle advances its clock.
     */
    private final TestScheduler scheduler = new TestScheduler();
    private Application app;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        // trampoline runs io work at once on the subscribing thread, so loads finish inside the
        // call that starts them.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
        app = RuntimeEnvironment.getApplication();
        TestMediaStore.register();
        // Released first so an instance left by an earlier test cannot carry its setup into this
        // one.
        ImageLoader.release();
        ImageLoader.init(app, ImageLoaderBuilder.newBuilder().mediaType(ImageLoaderBuilder.MediaType.IMAGE));
    }

    @After
    public void tearDown() {
        ImageLoader.release();
        RxJavaPlugins.reset();
    }

    private void open() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(R.layout.gallery_activity);
        // commitNow attaches all three fragments synchronously, so settle sees their start-up
        // work.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.gallery_top_menu_container, TopMenuFragment.newInstance())
                .replace(R.id.gallery_thumbnail_container, ThumbnailFragment.newInstance())
                .replace(R.id.gallery_folder_container, FolderFragment.newInstance())
                .commitNow();
        settle();
    }

    private void settle() {
        // Three alternating rounds give work that passes between the main looper and the scheduler
        // more than one chance to finish. The final idle delivers whatever the last advance
        // posted.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            scheduler.advanceTimeBy(1, TimeUnit.SECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Laid out at exactly 1080x1920 so that holders exist for findViewHolderForAdapterPosition.
     */
    private RecyclerView recycler(int id) {
        RecyclerView recycler = activity.findViewById(id);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler;
    }

    @SuppressWarnings("unchecked")
    private List<CapturedPhoto> pictures() throws Exception {
        ThumbnailAdapter adapter = (ThumbnailAdapter) recycler(R.id.gallery_thumbnail_recycler).getAdapter();
        // Reads the private field by name, so renaming it makes this throw NoSuchFieldException.
        Field field = ThumbnailAdapter.class.getDeclaredField("pictures");
        field.setAccessible(true);
        return (List<CapturedPhoto>) field.get(adapter);
    }

    @Test
    public void listsFoldersWithCountsAndAllPhotosNewestFirst() throws Exception {
        // Dates give b.jpg (300) as the newest, then c.jpg (200), then a.jpg (100).
        TestMediaStore.addImage(app, "/sdcard/DCIM/Camera/a.jpg", 100);
        TestMediaStore.addImage(app, "/sdcard/Pictures/Sweet/b.jpg", 300);
        TestMediaStore.addImage(app, "/sdcard/DCIM/Camera/c.jpg", 200);

        open();

        RecyclerView folders = recycler(R.id.gallery_folder_recycler);
        // One row for all photos plus one per folder: Camera and Sweet.
        assertEquals(3, folders.getAdapter().getItemCount());
        View all = folders.findViewHolderForAdapterPosition(0).itemView;
        // the name view may break after any character (zero-width spaces)
        assertEquals("All photos", ((TextView) all.findViewById(R.id.gallery_folder_name)).getText().toString().replace("\u200B", ""));
        assertEquals("3", ((TextView) all.findViewById(R.id.gallery_folder_number)).getText().toString());
        View camera = folders.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("2", ((TextView) camera.findViewById(R.id.gallery_folder_number)).getText().toString());
        assertEquals("All photos", text(R.id.gallery_top_folder_name));
        assertEquals("3", text(R.id.gallery_top_nums));
        // Across all photos, b.jpg, with the highest date, comes first.
        assertEquals("/sdcard/Pictures/Sweet/b.jpg", pictures().get(0).getPath());
        assertEquals(3, pictures().size());
    }

    @Test
    public void choosingAFolderShowsItsPhotosAndName() throws Exception {
        TestMediaStore.addImage(app, "/sdcard/DCIM/Camera/a.jpg", 100);
        TestMediaStore.addImage(app, "/sdcard/Pictures/Sweet/b.jpg", 300);
        TestMediaStore.addImage(app, "/sdcard/DCIM/Camera/c.jpg", 200);
        open();

        // Row 2 is Camera; the click goes to its container view, which handles the choice.
        recycler(R.id.gallery_folder_recycler).findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.gallery_holder_container).performClick();
        settle();

        assertEquals("Camera", text(R.id.gallery_top_folder_name));
        assertEquals("2", text(R.id.gallery_top_nums));
        assertEquals(2, pictures().size());
        // c.jpg (200) precedes a.jpg (100), newest first.
        assertEquals("/sdcard/DCIM/Camera/c.jpg", pictures().get(0).getPath());
        assertEquals("/sdcard/DCIM/Camera/a.jpg", pictures().get(1).getPath());
    }

    @Test
    public void emptyMediaStoreShowsNoPicturesAndHidesTheArrow() {
        open();

        // With no photos, the no-picture view shows, the top arrow is gone and the count reads
        // "0".
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gallery_thumbnail_no_picture).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gallery_top_arrow).getVisibility());
        assertEquals("0", text(R.id.gallery_top_nums));
    }

    @Test
    public void photoAddedOrDeletedElsewhereRefreshesOpenLists() throws Exception {
        TestMediaStore.addImage(app, "/sdcard/DCIM/Camera/a.jpg", 100);
        open();
        List<Integer> insertedFolders = new ArrayList<>();
        // Registered after open, so only changes made after start-up are recorded.
        recycler(R.id.gallery_folder_recycler).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeInserted(int start, int count) {
                for (int i = start; i < start + count; i++) insertedFolders.add(i);
            }
        });

        // Added behind the fragments' backs with date 500, so it becomes the newest of the two
        // photos and brings a second folder row.
        TestMediaStore.addImage(app, "/sdcard/Pictures/Sweet/new.jpg", 500);
        settle();

        assertEquals("2", text(R.id.gallery_top_nums));
        assertEquals("/sdcard/Pictures/Sweet/new.jpg", pictures().get(0).getPath());
        assertEquals(3, recycler(R.id.gallery_folder_recycler).getAdapter().getItemCount());
        // The folder list goes from two rows to three, and the new one is reported as an insertion
        // at position 2.
        assertEquals(Arrays.asList(2), insertedFolders); // one row more: the third comes in as a new row

        // Deleting through the loader drops the count back to 1 in the open lists.
        ImageLoader.getInstance().delete(pictures().get(0));
        settle();

        assertEquals("1", text(R.id.gallery_top_nums));
        assertEquals(1, pictures().size());
    }
}
