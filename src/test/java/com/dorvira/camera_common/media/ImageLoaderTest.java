/*
 * Drives the image loader against the in-memory media provider with RxJava time held in a
 * TestScheduler. Each test runs in a fixed order: register the provider, rebuild the loader on the
 * test schedulers, act, then pump the main looper and the scheduler until callbacks settle. The
 * tests check three things: how rows group into newest-first folders, how outside and self changes
 * reach listeners, and how a scan reports started, finished or a five-second timeout.
 */
package com.dorvira.camera_common.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dorvira.camera_common.data.media.LoadResult;
import com.dorvira.camera_common.media.callback.ImageRecord;
import com.dorvira.camera_common.media.folder.FolderType;
import com.dorvira.camera_common.media.listener.ViewListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    /**
     * Io and computation work both run on this scheduler, so delays and timeouts only move when a
     * test advances it.
     */
    private final TestScheduler scheduler = new TestScheduler();
    private final List<String> events = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        // These handlers must be installed before ImageLoader.init, so that the loader's streams
        // pick up the test scheduler.
        RxJavaPlugins.setIoSchedulerHandler(s -> scheduler);
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
        app = RuntimeEnvironment.getApplication();
        // This installs a fresh provider and clears any scan gate left over from an earlier test.
        TestMediaStore.register();
        // again after the schedulers above are set: App.onCreate made the first one
        ImageLoader.release();
        ImageLoader.init(app, ImageLoaderBuilder.newBuilder().mediaType(ImageLoaderBuilder.MediaType.IMAGE));
    }

    @After
    public void tearDown() {
        // Opening a gate that is still closed lets a blocked scan call return, instead of holding
        // a thread for up to twenty seconds after the test.
        CountDownLatch gate = TestMediaStore.scanGate;
        if (gate != null) gate.countDown();
        ImageLoader.release();
        // Restores the default schedulers so later test classes get real ones.
        RxJavaPlugins.reset();
    }

    @Test
    public void emptyMediaStoreGivesOnlyAnEmptyTotalFolder() {
        List<LoadRequest> folders = ImageLoader.getInstance().getFolders();

        assertEquals(1, folders.size());
        assertEquals(FolderType.Kind.TOTAL, folders.get(0).getKind());
        assertEquals(LoadResult.State.EMPTY, folders.get(0).getState());
        assertTrue(ImageLoader.getInstance().getPhotos(ImageLoader.TOTAL_ID).isEmpty());
        assertEquals(LoadResult.State.ERROR, ImageLoader.getInstance().getFolder("12").getState());
    }

    @Test
    public void foldersGroupRowsByBucketNewestFirst() {
        TestMediaStore.addImage(app, "/sdcard/DCIM/Camera/a.jpg", 100);
        TestMediaStore.addImage(app, "/sdcard/Pictures/Sweet/b.jpg", 300);
        TestMediaStore.addImage(app, "/sdcard/DCIM/Camera/c.jpg", 200);

        List<LoadRequest> folders = ImageLoader.getInstance().getFolders();

        assertEquals(3, folders.size());
        assertEquals(3, folders.get(0).getCount());
        assertEquals("/sdcard/Pictures/Sweet/b.jpg", folders.get(0).getImagePath());
        assertEquals("Sweet", folders.get(1).getName());
        assertEquals("Camera", folders.get(2).getName());
        assertEquals(2, folders.get(2).getCount());
        assertEquals("/sdcard/DCIM/Camera", folders.get(2).getPath());
        List<CapturedPhoto> camera = ImageLoader.getInstance().getPhotos(folders.get(2).getQuery());
        assertEquals("/sdcard/DCIM/Camera/c.jpg", camera.get(0).getPath());
        assertEquals("/sdcard/DCIM/Camera/a.jpg", camera.get(1).getPath());
        assertEquals(2, ImageLoader.getInstance().getPosition("/sdcard/DCIM/Camera/a.jpg"));
    }

    @Test
    public void outsideAndSelfChangesReloadAndReachListeners() {
        ImageLoader loader = ImageLoader.getInstance();
        loader.addListener(new ViewListener() {
            @Override public void onVisibilityChanged(boolean self) { events.add("changed self=" + self); }
            @Override public void onReady() { events.add("ready " + loader.getFolder(ImageLoader.TOTAL_ID).getCount()); }
        });
        // The count is read before any change so that the starting total of zero is known.
        assertEquals(0, loader.getFolder(ImageLoader.TOTAL_ID).getCount());

        TestMediaStore.addImage(app, "/sdcard/DCIM/Camera/a.jpg", 100);
        settle();
        CapturedPhoto photo = loader.getPhotos(ImageLoader.TOTAL_ID).get(0);
        assertTrue(loader.delete(photo));
        settle();

        assertEquals("[changed self=false, ready 1, changed self=true, ready 0]", events.toString());
    }

    @Test
    public void scanAddsTheFileAndReportsStartedThenFinished() throws Exception {
        File file = newFile();

        int id = ImageLoader.getInstance().requestScan(file.getPath(), new Record());
        for (int i = 0; i < 250 && events.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals("[started " + id + ", finished " + id + "]", events.toString());
        assertEquals(file.getPath(), ImageLoader.getInstance().getPhotos(ImageLoader.TOTAL_ID).get(0).getPath());
    }

    @Test
    public void scanNotDoneInFiveSecondsReportsTimeout() throws Exception {
        // A closed gate holds the provider's scan call, so the scan cannot finish before the
        // timeout.
        TestMediaStore.scanGate = new CountDownLatch(1);

        int id = ImageLoader.getInstance().requestScan(newFile().getPath(), new Record());
        shadowOf(Looper.getMainLooper()).idle();
        // At 4900 ms of scheduler time only the start has been reported. The final 100 ms brings
        // the total to exactly 5000 ms, which fires the timeout error.
        scheduler.advanceTimeBy(4900, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[started " + id + "]", events.toString());
        scheduler.advanceTimeBy(100, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[started " + id + ", error " + id + " TimeoutException]", events.toString());
    }

    /**
     * Alternates main-looper runs with one-second scheduler steps, four times, and then runs the
     * looper once more. This lets work that hops between the main thread and the scheduler finish
     * its chain.
     */
    private void settle() {
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            scheduler.advanceTimeBy(1, TimeUnit.SECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The file holds three bytes and is not a real image. The provider's scan call adds a row for
     * any path it is given.
     */
    private File newFile() throws Exception {
        File file = new File(app.getCacheDir(), "scan.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    /**
     * Records scan callbacks as text in the form the assertions compare against, including the
     * exception's simple class name on error.
     */
    private class Record implements ImageRecord {
        @Override public void onScanStarted(int id) { events.add("started " + id); }
        @Override public void onScanFinished(int id) { events.add("finished " + id); }
        @Override public void onScanError(int id, Exception e) {
            events.add("error " + id + " " + e.getClass().getSimpleName());
        }
    }
}
