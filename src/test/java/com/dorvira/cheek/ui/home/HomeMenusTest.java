/*
 * Drives the full HomeActivity through Robolectric, with permissions granted and the first-run
 * flags set, and checks what each top and bottom menu control does to the stored camera model, the
 * window, the camera device and the saved photos. setUp builds the activity after seeding the
 * camera shadows and the media store, so every test starts on a running back-or-front preview. The
 * fragment getters look the menus up afresh on each call, so they follow any fragment the activity
 * replaces. Saves finish on another thread, so tests that shoot poll through waitFor instead of
 * idling the looper once.
 */
package com.dorvira.cheek.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.camera2.CameraDevice;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import com.dorvira.camera_common.camera.PreviewConfig;
import com.dorvira.cheek.ui.common.VerticalSeekBar;
import com.dorvira.cheek.ui.gallery.GalleryActivity;
import com.dorvira.cheek.ui.home.top.TopMenuFragment;
import com.dorvira.cheek.ui.photo.PhotoActivity;
import com.dorvira.cheek.ui.setting.SettingActivity;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.util.ReflectionHelpers;
import java.time.Duration;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.database.Cursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.dorvira.camera_common.media.TestMediaStore;
import com.dorvira.camera_common.util.FileUtil;
import com.dorvira.cheek.App;
import com.dorvira.cheek.model.PrefKeys;
import com.dorvira.cheek.ui.home.bottom.BottomMenuFragment;
import com.dorvira.cheek.ui.home.camera.CameraFragment;
import com.dorvira.cheek.ui.home.camera.CameraFragmentTest;
import com.selfie.sweet.camera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * The camera screen's menus on HomeActivity, past the first run, with two cameras: back "0" and front "1".
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMenusTest {

    /**
     * Kept so tearDown can take the activity through pause, stop and destroy when a test leaves it
     * alive.
     */
    private ActivityController<HomeActivity> home;
    private HomeActivity activity;

    @Before
    public void setUp() {
        // Granting these before the activity is built keeps Home on the camera screen and off its
        // permission-denial screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Both cameras must be registered before the activity opens one, since the preview opens
        // the stored facing during setup.
        CameraManager manager = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        CameraFragmentTest.addCamera(manager, "0", CameraCharacteristics.LENS_FACING_BACK);
        CameraFragmentTest.addCamera(manager, "1", CameraCharacteristics.LENS_FACING_FRONT);
        TestMediaStore.register();
        // Clearing the static makes App.getCameraModel() build a new model, so facing, timer,
        // ratio or touch-shot values left by an earlier test do not carry over.
        ReflectionHelpers.setStaticField(App.class, "cameraModel", null); // settings of an earlier test
        // The tos, permission and gps flags mark the first run as done, so Home shows the camera
        // instead of its first-run screens.
        App.getUserSettings().put(PrefKeys.PrefKeyGroup.tos, true);
        App.getUserSettings().put(PrefKeys.PrefKeyGroup.permission, true);
        App.getUserSettings().put(PrefKeys.PrefKeyGroup.gps, true);
        // Window focus is given as well as setup, since some of Home's start-up work waits for it.
        home = Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true);
        activity = home.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // preview resumed, switch enabled
    }

    @After
    public void tearDown() {
        // A test may already have destroyed the activity; destroying it twice would throw.
        if (!activity.isDestroyed()) {
            home.pause().stop().destroy();
        }
    }

    /** Runs the main looper one task at a time until done (the save's work comes back from its thread), or fails after 5 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The limit is wall-clock time, not looper time, because the save runs on a real
        // background thread that the looper cannot fast-forward.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // When the looper has nothing queued, the background thread has not posted back yet,
            // so a short real sleep lets it; otherwise one task is run and the condition is
            // checked again.
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(10);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private CameraFragment camera() {
        return (CameraFragment) activity.getSupportFragmentManager().findFragmentById(R.id.home_camera_container);
    }

    private TopMenuFragment top() {
        return (TopMenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.home_top_menu_container);
    }

    /**
     * Returns the drawable resource id the shadow recorded when the image was set, so tests can
     * tell which icon a button shows.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Only .jpg files are counted, so any other file in the folder does not change the count that
     * waitForPhoto and the tests expect.
     */
    private File[] photos() {
        return FileUtil.getPhotoFolder(activity).listFiles((dir, name) -> name.endsWith(".jpg"));
    }

    /** Waits until a shot has been saved and the shutter is free again. */
    private void waitForPhoto() throws InterruptedException {
        // Requiring exactly one photo assumes the folder started empty; the shutter check waits
        // for the save to finish, not only for the file to appear.
        waitFor(() -> photos().length == 1 && bottomMenu().shutterC.isEnabled());
    }

    /**
     * A down and an up at the same point 50 ms apart, which the preview's gesture handling takes
     * as a single tap at (300, 400).
     */
    private void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 300, 400, 0));
    }

    private BottomMenuFragment bottomMenu() {
        return (BottomMenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.home_bottom_menu_container);
    }

    @Test
    public void shutterInBottomMenuSavesPhotoAndShowsThumbnail() throws Exception {
        // Alpha 1 means the preview is showing before the shot.
        assertEquals(1f, camera().cameraView.getAlpha(), 0f);

        bottomMenu().shutterC.performClick();
        // The shutter is disabled as soon as it is pressed and stays so until the save ends, so a
        // second press cannot start an overlapping save.
        assertFalse(bottomMenu().shutterC.isEnabled());
        boolean[] thumbnailShown = new boolean[1];
        // The flag is latched with |=, so the thumbnail only has to have been visible on some
        // pass, even if it is hidden again before the shutter re-enables.
        waitFor(() -> (thumbnailShown[0] |= bottomMenu().saveThumbnail.getVisibility() == View.VISIBLE)
                && bottomMenu().shutterC.isEnabled());

        File[] photos = photos();
        assertEquals(1, photos.length);
        Bitmap photo = BitmapFactory.decodeFile(photos[0].getPath());
        // the watermark (on by default) lights the bottom right of the dark frame
        assertTrue(Color.red(photo.getPixel(945, 1380)) > 100);
        assertTrue(Color.red(photo.getPixel(100, 100)) < 50);
        // Querying by the file's path checks that the saved file was also scanned into MediaStore,
        // not only written to disk.
        try (Cursor scanned = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media.DATA + "=?", new String[]{photos[0].getPath()}, null)) {
            assertEquals(1, scanned.getCount());
        }
    }

    @Test
    public void showTakenPictureOpensTheNewPhoto() throws Exception {
        // With this setting on, the end of the save should open the photo screen on the new file.
        App.getCameraModel().setShowTakenPicture(true);
        bottomMenu().shutterC.performClick();
        waitForPhoto();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(photos()[0].getPath(), next.getStringExtra("PhotoActivity.image_path"));
        // Building PhotoActivity from the captured intent checks that the path extra is one it
        // accepts without finishing itself.
        assertFalse(Robolectric.buildActivity(PhotoActivity.class, next).setup().get().isFinishing());
    }

    @Test
    public void timerCountsDownKeepingScreenOnAndCancelTakesNoPhoto() {
        // The timer, touch-shot, ratio, brightness and settings buttons sit behind the "more"
        // button, so it is opened first.
        top().more.performClick();
        top().timer.performClick();
        // One tap moves the timer from index 0 to 1, which the icon shows as the 3-second setting.
        assertEquals(1, App.getCameraModel().getTimerIndex());
        assertEquals(R.drawable.home_timer_3, icon(top().timer));

        bottomMenu().shutterC.performClick();
        // A single idle runs only the start of the countdown, which leaves "3" shown on the
        // preview.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", camera().textSettingVal.getText().toString());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(View.VISIBLE, bottomMenu().shutterCancelContainer.getVisibility());

        bottomMenu().shutterCancel.performClick();
        // Six seconds is twice the 3-second countdown, so a shot not stopped by the cancel would
        // have been taken and saved within this time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals(0, photos().length);
        assertTrue(bottomMenu().shutterC.isEnabled());
    }

    @Test
    public void volumeKeyTakesShot() throws Exception {
        // True means the activity consumed the volume-down key instead of passing it to the system
        // volume control.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        waitForPhoto();
    }

    @Test
    public void touchShotToggleIsStoredAndTapTakesShot() throws Exception {
        top().more.performClick();
        top().touchshot.performClick();
        assertTrue(App.getCameraModel().isTouchShotOn());
        assertEquals(R.drawable.home_touchshot_on, icon(top().touchshot));
        // Checks the icon is a bitmap drawable rather than a drawable built from a shape.
        assertTrue(top().touchshot.getDrawable() instanceof BitmapDrawable); // worded art, not a bare shape

        // With touch shot on, a single tap on the preview takes a photo instead of only focusing.
        tap(camera().cameraView);
        waitForPhoto();
    }

    @Test
    public void rotateSwitchesCameraAndStoresFacing() {
        // The ordinal arithmetic below assumes exactly two facings, 0 and 1, so 1 - facing is the
        // other one.
        int facing = App.getCameraModel().getCameraFacing().ordinal();
        top().rotate.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1 - facing, App.getCameraModel().getCameraFacing().ordinal());
        // The camera shadow keeps the last opened device in a static field; after the switch it
        // must be the other camera's id, "1" when the stored facing had ordinal 0.
        CameraDevice device = ReflectionHelpers.getStaticField(ShadowCameraManager.class, "lastDevice");
        assertEquals(facing == 0 ? "1" : "0", device.getId());
    }

    @Test
    public void aTapOnThePreviewKeepsTheCameraAndADoubleTapSwitchesIt() {
        // Two more seconds on top of setUp's wait let the preview finish starting so that double
        // taps are acted on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int facing = App.getCameraModel().getCameraFacing().ordinal();
        tap(camera().cameraView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(facing, App.getCameraModel().getCameraFacing().ordinal());

        long now = SystemClock.uptimeMillis();
        // Two down-up pairs 100 ms apart, each up 50 ms after its down, form a double tap; the
        // single tap above must leave the facing as it was.
        for (long down : new long[]{now, now + 100}) {
            camera().cameraView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 300, 400, 0));
            camera().cameraView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 300, 400, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1 - facing, App.getCameraModel().getCameraFacing().ordinal());
    }

    @Test
    public void ratioCyclesThreeFourSquareFullMovingHiders() {
        // The ratio starts at 3:4 and each tap moves it on: 1:1, then full, then back to 3:4; each
        // step waits a second for the hider animation.
        top().more.performClick();
        top().aspectRatio.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(PreviewConfig.Ratio.ratio_1_1.getValue(), App.getCameraModel().getAspectRatio());
        assertEquals(R.drawable.home_ratio_1_1, icon(top().aspectRatio));
        // At 1:1 the top hider is expected to sit at a translation of 0.
        assertEquals(0f, activity.topHiderContainer.getTranslationY(), 0f);

        top().aspectRatio.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(PreviewConfig.Ratio.ratio_full.getValue(), App.getCameraModel().getAspectRatio());
        assertEquals(R.drawable.home_ratio_full, icon(top().aspectRatio));

        top().aspectRatio.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(PreviewConfig.Ratio.ratio_3_4.getValue(), App.getCameraModel().getAspectRatio());
    }

    @Test
    public void exposureSliderOpensSetsExposureAndCloses() {
        top().more.performClick();
        top().brightness.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the slider is expected to make it INVISIBLE, not GONE, as asserted below.
        assertEquals(View.VISIBLE, camera().sliderContainer.getVisibility());
        assertTrue(App.getCameraModel().isBrightnessOn());

        VerticalSeekBar slider = camera().slider;
        long now = SystemClock.uptimeMillis();
        // A touch down a quarter of the way down the vertical bar is expected to set progress 30
        // and store exposure 75; no move or up event is needed.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, slider.getHeight() / 4f, 0));
        assertEquals(30, slider.getProgress());
        assertEquals(75, App.getCameraModel().getExposure());

        top().brightness.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, camera().sliderContainer.getVisibility());
        assertFalse(App.getCameraModel().isBrightnessOn());
    }

    @Test
    public void settingsAndGalleryButtonsOpenTheirScreens() {
        top().more.performClick();
        // Both screens are checked through the intents the activity started; neither activity is
        // built here.
        top().settings.performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        bottomMenu().galleryC.performClick();
        assertEquals(GalleryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
