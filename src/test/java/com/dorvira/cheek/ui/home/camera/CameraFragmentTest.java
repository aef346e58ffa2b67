/*
 * Hosts CameraFragment alone in a bare FragmentActivity, on two shadowed camera2 cameras, and
 * checks the preview, filter change, focus ring, the saved photo's size and orientation, and the
 * error dialog when the camera is gone. setUp only seeds permissions and cameras; each test calls
 * startScreen when it has set what the screen reads on start. Shots go through the event bus in
 * the same way as a bottom-menu press, and shoot collects the bottom-menu events until the save
 * ends. addCamera, startScreen and shoot are also used by HomeMenusTest and ShotScanTest.
 */
package com.dorvira.cheek.ui.home.camera;

import static com.dorvira.cheek.testing.Loopers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.media.ExifInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvira.camera_common.camera.PreviewConfig;
import com.dorvira.camera_common.util.FileUtil;
import com.dorvira.cheek.App;
import com.dorvira.cheek.core.imaging.OrientationTracker;
import com.dorvira.cheek.filter.FilterSet;
import com.dorvira.cheek.image.filter.effect.BaseFilter;
import com.dorvira.cheek.model.FilterModel;
import com.dorvira.cheek.ui.home.bottom.BottomMenuEvent;
import com.dorvira.cheek.util.EventBus;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera screen on Robolectric's camera2 shadows: two cameras, back "0" and front "1".
 */
@RunWith(RobolectricTestRunner.class)
public class CameraFragmentTest {

    private ActivityController<FragmentActivity> screen;
    private FragmentActivity activity;
    private CameraFragment fragment;

    @Before
    public void setUp() {
        // Only the camera permission is granted; saving in these tests works without the storage
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Clearing the static model gives each test the default ratio and facing unless it sets
        // them itself.
        ReflectionHelpers.setStaticField(App.class, "cameraModel", null); // ratio of an earlier test
        CameraManager manager = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        addCamera(manager, "0", CameraCharacteristics.LENS_FACING_BACK);
        addCamera(manager, "1", CameraCharacteristics.LENS_FACING_FRONT);
    }

    /** The bus outlives the test: the screen leaves it as Android would close it. */
    @After
    public void tearDown() {
        // Destroying the activity unregisters the fragment from the bus, which is shared across
        // tests.
        if (!activity.isDestroyed()) {
            screen.pause().stop().destroy();
        }
        // sidewaysShotKeepsWholeLandscapeFrame sets this static to 90; resetting it keeps later
        // tests shooting upright.
        ReflectionHelpers.setStaticField(OrientationTracker.class, "orientation", 0);
    }

    /**
     * Registers a shadowed camera that reports a sensor orientation of 90 and two PRIVATE preview
     * sizes, 1280x720 and 1440x1080; the 1440x1080 size is what later shows up as 1080x1440
     * upright photos.
     */
    public static void addCamera(CameraManager manager, String id, int facing) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.PRIVATE, new Size(1280, 720))
                .addOutputSize(ImageFormat.PRIVATE, new Size(1440, 1080))
                .build());
        shadowOf(manager).addCamera(id, characteristics);
    }

    void startScreen() {
        // A bare FragmentActivity keeps HomeActivity's menus and first-run logic out of these
        // tests.
        screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = screen.get();
        fragment = new CameraFragment();
        // commitNow attaches the fragment at once, and the idle then runs the camera open and
        // preview start it queues.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the GL thread's work has come back, or fails after 5 s. */

    /** Presses the shutter as the bottom menu does; returns the bottom-menu events until the save ends. */
    static List<BottomMenuEvent> shoot() throws InterruptedException {
        // Otto calls @Subscribe methods on whatever object is registered, so this anonymous
        // subscriber stands in for the bottom menu and records every event sent to it.
        List<BottomMenuEvent> posted = new ArrayList<>();
        Object bottomMenu = new Object() {
            @Subscribe public void on(BottomMenuEvent event) {
                posted.add(event);
            }
        };
        EventBus.getInstance().register(bottomMenu);
        // The fragment must already be registered on the bus, through startScreen, or this post
        // reaches no one and the wait below times out.
        EventBus.getInstance().post(CameraEvent.of(CameraEvent.ShotType.SHUTTER));
        waitFor(() -> posted.stream().anyMatch(e -> e.getType() == BottomMenuEvent.BottomMenuEventType.saveEnd));
        // Unregistering keeps events from later shots going into a list that is no longer read.
        EventBus.getInstance().unregister(bottomMenu);
        return posted;
    }

    private static File onlyPhoto(File folder) {
        File[] photos = folder.listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, photos.length);
        return photos[0];
    }

    @Test
    public void previewOpensStoredFacingInRatioWithSelectedFilterAndFocusFollowsTap() throws Exception {
        // The facing is stored before the screen starts, since the fragment reads it when opening
        // the camera.
        App.getCameraModel().setCameraFacing(0);
        startScreen();

        CameraDevice device = ReflectionHelpers.getStaticField(ShadowCameraManager.class, "lastDevice");
        assertEquals("0", device.getId());
        assertEquals(1f, fragment.cameraView.getAlpha(), 0f);
        int width = fragment.cameraViewContainer.getLayoutParams().width;
        // The default ratio is 3:4, so the container is 4/3 as tall as it is wide; with integer
        // division a width of 1080 gives 1440.
        assertEquals(width * 4 / 3, fragment.cameraViewContainer.getLayoutParams().height);

        FilterSet filters = FilterSet.getHomeInstance();
        FilterModel chosen = filters.getFilters().get(1);
        EventBus.getInstance().post(new CameraEvent.FilterChangeEvent(
                CameraEvent.FilterChangeEvent.FilterChangeType.CHANGE, chosen));
        // The filter is applied on the GL thread, so the test waits until the renderer holds a
        // BaseFilter before checking the name label.
        waitFor(() -> fragment.cameraView.getCameraRenderer().getFilter() instanceof BaseFilter);
        assertEquals(chosen, filters.getSelectedFilter());
        assertEquals(chosen.getEnglishName(), fragment.filterNameE.getText().toString());

        long now = SystemClock.uptimeMillis();
        fragment.cameraView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 400, 0));
        fragment.cameraView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 300, 400, 0));
        assertEquals(View.VISIBLE, fragment.focusImage.getVisibility());
        FrameLayout.LayoutParams ring = (FrameLayout.LayoutParams) fragment.focusImage.getLayoutParams();
        // The focus ring is centred on the tap: its margins are the tap point minus half the
        // ring's size.
        assertEquals(300 - fragment.focusImage.getWidth() / 2, ring.leftMargin);
        assertEquals(400 - fragment.focusImage.getHeight() / 2, ring.topMargin);
    }

    @Test
    public void shutterSavesUprightJpegAndHandsThumbnailToBottomMenu() throws Exception {
        startScreen();

        List<BottomMenuEvent> posted = shoot();

        File photo = onlyPhoto(FileUtil.getPhotoFolder(activity));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the size from the JPEG header, without decoding pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getPath(), bounds);
        assertEquals(1080, bounds.outWidth);
        assertEquals(1440, bounds.outHeight);
        // Width 1080 and height 1440 together with a NORMAL tag mean the 1440x1080 sensor frame
        // was rotated into the pixels rather than marked with an EXIF rotation.
        assertEquals(ExifInterface.ORIENTATION_NORMAL,
                new ExifInterface(photo.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
        List<BottomMenuEvent.BottomMenuEventType> types = new ArrayList<>();
        posted.forEach(e -> types.add(e.getType()));
        assertTrue(types.indexOf(BottomMenuEvent.BottomMenuEventType.saveStart)
                < types.indexOf(BottomMenuEvent.BottomMenuEventType.saveEnd));
        Bitmap thumbnail = posted.stream()
                .filter(e -> e.getType() == BottomMenuEvent.BottomMenuEventType.saveThumbnail)
                .findFirst().get().getThumbnail();
        // The thumbnail passed to the bottom menu is checked by height only, 200 pixels.
        assertEquals(200, thumbnail.getHeight());
    }

    @Test
    public void squareRatioKeepsThreeByFourPreviewAndSavesSquarePicture() throws Exception {
        startScreen();
        File folder = FileUtil.getPhotoFolder(activity);

        // The frame event moves the ratio on from 3:4 to 1:1, as asserted below.
        EventBus.getInstance().post(new CameraEvent(CameraEvent.CameraEventType.frame));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PreviewConfig.Ratio.ratio_1_1.getValue(), App.getCameraModel().getAspectRatio());
        int width = fragment.cameraViewContainer.getLayoutParams().width;
        // The preview stays at 3:4 while the ratio is square; the square is made in the saved
        // picture.
        assertEquals(width * 4 / 3, fragment.cameraViewContainer.getLayoutParams().height);

        shoot();

        File photo = onlyPhoto(folder);
        Bitmap picture = BitmapFactory.decodeFile(photo.getPath());
        // The 1080x1440 upright frame is cut to 1080x1080.
        assertEquals(1080, picture.getWidth());
        assertEquals(1080, picture.getHeight());
    }

    @Test
    public void sidewaysShotKeepsWholeLandscapeFrame() throws Exception {
        startScreen();
        // Set after the screen starts, so only the shot sees the device turned by 90 degrees.
        ReflectionHelpers.setStaticField(OrientationTracker.class, "orientation", 90);

        shoot();

        Bitmap picture = BitmapFactory.decodeFile(onlyPhoto(FileUtil.getPhotoFolder(activity)).getPath());
        // Turned sideways, the whole 1440x1080 frame is kept in landscape, not cropped to the
        // portrait shape.
        assertEquals(1440, picture.getWidth());
        assertEquals(1080, picture.getHeight());
    }

    @Test
    public void shotWithCameraGoneShowsErrorDialogThatClosesScreen() {
        startScreen();
        // The disconnect is idled through before the shot, so the shutter event finds the camera
        // already gone.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class)).triggerDisconnect();
        shadowOf(Looper.getMainLooper()).idle();

        EventBus.getInstance().post(CameraEvent.of(CameraEvent.ShotType.SHUTTER));
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's positive button finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
