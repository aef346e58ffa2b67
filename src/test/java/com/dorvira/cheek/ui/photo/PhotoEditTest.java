/*
 * Checks editing a photo on PhotoActivity, opened by intent on the only photo in a test
 * MediaStore. The filter button opens the filter menu on Original. Picking a filter redraws the
 * photo and shows its name, and picking the same filter again opens the sliders. A tap on the eye
 * slider's touch area sets the filter's eye value. The second test confirms an exit through the
 * exit dialog, which drops the chosen filter, so the next press of the filter button opens the
 * menu without asking again. The assertions read the selection from FilterSet's shared photo
 * instance.
 */
package com.dorvira.cheek.ui.photo;

import static com.dorvira.cheek.testing.Loopers.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.dorvira.camera_common.media.CapturedPhoto;
import com.dorvira.camera_common.media.ImageLoader;
import com.dorvira.camera_common.media.ImageLoaderBuilder;
import com.dorvira.camera_common.media.TestMediaStore;
import com.dorvira.cheek.App;
import com.dorvira.cheek.common.PermissionNames;
import com.dorvira.cheek.filter.FilterSet;
import com.dorvira.cheek.model.PrefKeys;
import com.dorvira.cheek.ui.common.ImageMatrix;
import com.dorvira.cheek.ui.dialog.PhotoEditExitDialogFragment;
import com.dorvira.cheek.ui.photo.main.PhotoMainFragment;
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

/** Editing a photo on PhotoActivity, opened from the gallery on the only photo of a test MediaStore. */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditTest {

    private ActivityController<PhotoActivity> controller;
    private PhotoActivity activity;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionNames.REQUIRED_PERMISSIONS);
        TestMediaStore.register();
        // Released before init, so a loader left by an earlier test does not keep its old photo
        // list.
        ImageLoader.release();
        ImageLoader.init(app, ImageLoaderBuilder.newBuilder().mediaType(ImageLoaderBuilder.MediaType.IMAGE));
        // Terms stored as agreed, so the terms setting does not close the photo screen.
        App.getUserSettings().put(PrefKeys.PrefKeyGroup.tos, true);
        File storage = new File("target/photo-edit-storage").getAbsoluteFile();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
        File cameraDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        TestMediaStore.addPhoto(app, new File(cameraDir, "a.jpg"), 100);

        // TOTAL_ID lists photos from every folder; index 0 is a.jpg, the only one.
        CapturedPhoto photo = ImageLoader.getInstance().getPhotos(ImageLoader.TOTAL_ID).get(0);
        // The intent is built as the gallery builds it: the photo, its path, the folder id,
        // position 0 and a default ImageMatrix.
        controller = Robolectric.buildActivity(PhotoActivity.class, PhotoActivity.newIntent(app, photo, photo.getPath(),
                ImageLoader.TOTAL_ID, 0, ImageMatrix.builder().build())).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        ImageLoader.release();
    }

    @Test
    public void filterButtonOpensTheMenuOnOriginalAndAPickOrASliderRedrawsThePhoto() {
        activity.findViewById(R.id.photo_bottom_filter).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.photoFilterContainer.getVisibility());
        assertEquals("Original", FilterSet.getPhotoInstance().getSelectedFilter().getName());
        // The name label sits in the icon's parent; a visible rect as tall as the label means no
        // part of it is clipped.
        View name = ((View) filterIcon(0).getParent()).findViewById(R.id.filter_item_name_pink);
        Rect shown = new Rect();
        assertTrue(name.getGlobalVisibleRect(shown) && shown.height() == name.getHeight()); // all of it shows, under the icon

        filterIcon(1).performClick();
        idle();
        // The photo's GL view took the model: the photo set selects it only there.
        assertEquals("Muhly", FilterSet.getPhotoInstance().getSelectedFilter().getName());
        assertEquals("Muhly", main().filterNameE.getText().toString());

        filterIcon(1).performClick(); // the chosen filter again: opens the sliders
        idle();
        View eyeArea = activity.findViewById(R.id.eye_menu_slider_expand_touch_area);
        // A tap at 90% of the touch area's width, halfway down, moves the eye slider away from its
        // starting value of 50.
        tap(eyeArea, eyeArea.getWidth() * 0.9f, eyeArea.getHeight() / 2f);
        int eye = ((SeekBar) activity.findViewById(R.id.eye_menu_slider)).getProgress();
        assertNotEquals(50, eye);
        assertEquals(eye, FilterSet.getPhotoInstance().getSelectedFilter().getEyeValue());
        // The main fragment's setting text ends with a space and the value, so a progress of 90
        // ends in " 90".
        assertTrue(main().filterSettingValue.getText().toString().endsWith(" " + eye));
    }

    @Test
    public void exitFromAnEditDiscardsItSoTheFilterButtonOpensTheMenuAgain() {
        activity.findViewById(R.id.photo_bottom_filter).performClick();
        idle();
        filterIcon(1).performClick();
        idle();

        // Closing while a filter is applied asks first through the exit dialog, and its positive
        // button confirms leaving.
        activity.findViewById(R.id.photo_bottom_close).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(PhotoEditExitDialogFragment.TAG);
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Leaving hides the filter menu and resets the selection to Original.
        assertEquals(View.INVISIBLE, activity.photoFilterContainer.getVisibility());
        assertEquals("Original", FilterSet.getPhotoInstance().getSelectedFilter().getName());

        activity.findViewById(R.id.photo_bottom_filter).performClick();
        idle();
        // No exit dialog this time, because nothing is being edited.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PhotoEditExitDialogFragment.TAG));
        assertEquals(View.VISIBLE, activity.photoFilterContainer.getVisibility());
    }

    // -----------------------------------------------------------------------------------------

    private PhotoMainFragment main() {
        // The main fragment in the photo view container holds the filter name and setting labels
        // the tests read.
        return (PhotoMainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.photo_photo_view_container);
    }

    private View filterIcon(int position) {
        // findViewHolderForAdapterPosition gives null for rows not laid out, so only rows already
        // shown can be tapped.
        RecyclerView list = activity.findViewById(R.id.filter_menu_recycler);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.filter_item_icon);
    }

    /**
     * DOWN and UP 50 ms apart at one point make a plain tap; the idle then runs whatever the tap
     * posted.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
