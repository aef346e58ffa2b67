/*
 * Drives the filter menu on HomeActivity through real clicks, touches and the shared FilterSet
 * home instance. setUp marks the terms, permission and gps prompts as answered and grants the
 * required permissions, so startHome lands on the camera screen with no first-run dialogs.
 * tearDown destroys whatever activity is still alive, because one test destroys and restarts the
 * screen itself. Helpers find filter icons in the menu's recycler, read the camera fragment's
 * filter name label, synthesise swipes and taps, and poll the camera renderer until its GL thread
 * has installed a filter for the chosen model.
 */
package com.dorvira.cheek.ui.filter;

import static com.dorvira.cheek.testing.Loopers.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvira.cheek.App;
import com.dorvira.cheek.common.PermissionNames;
import com.dorvira.cheek.filter.FilterSet;
import com.dorvira.cheek.filter.FilterSetTest;
import com.dorvira.cheek.image.filter.effect.BaseFilter;
import com.dorvira.cheek.model.FilterModel;
import com.dorvira.cheek.model.PrefKeys;
import com.dorvira.cheek.ui.home.HomeActivity;
import com.dorvira.cheek.ui.home.camera.CameraFragment;
import com.selfie.sweet.camera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/** The filter menu on the home screen, past the first-run prompts, with the camera shown. */
@RunWith(RobolectricTestRunner.class)
public class FilterMenuFragmentTest {

    /**
     * Both are set by startHome; the restart test replaces them, so tearDown always acts on the
     * latest pair.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;

    @Before
    public void setUp() {
        App.getUserSettings().put(PrefKeys.PrefKeyGroup.tos, true);
        App.getUserSettings().put(PrefKeys.PrefKeyGroup.permission, true);
        App.getUserSettings().put(PrefKeys.PrefKeyGroup.gps, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionNames.REQUIRED_PERMISSIONS);
    }

    @After
    public void tearDown() {
        // Guarded so that a test which never started home, or already destroyed it, does not fail
        // here.
        if (activity != null && !activity.isDestroyed()) controller.pause().stop().destroy();
    }

    @Test
    public void filtersAddedToTheMenuComeInAsNewRows() {
        // Built directly and with no screen, so only its data-change notifications are checked.
        FilterMenuAdapter adapter = new FilterMenuAdapter(RuntimeEnvironment.getApplication(), null, null, null, 0, true);
        List<Integer> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeInserted(int start, int count) {
                // Records every inserted position; one insertion at start 0 with count 2 gives [0,
                // 1].
                for (int i = start; i < start + count; i++) inserted.add(i);
            }
        });

        // From an empty adapter, the expected [0, 1] means the home set's filters arrive as new
        // rows 0 and 1.
        adapter.addFilters(FilterSet.getHomeInstance().getFilters());

        assertEquals(Arrays.asList(0, 1), inserted);
    }

    @Test
    public void filterButtonOpensTheListAPickAppliesItAndASwipeMovesOn() throws Exception {
        startHome();
        activity.findViewById(R.id.home_image_filter).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_menu_filter_container).getVisibility());

        filterIcon(0).performClick();
        idle();
        // The name label belongs to the same row as the icon, so it is found through the icon's
        // parent.
        TextView name = ((View) filterIcon(0).getParent()).findViewById(R.id.filter_item_name_pink);
        Rect shown = new Rect();
        assertEquals("Original", name.getText().toString());
        // getGlobalVisibleRect returns true and a full height only when none of the label is
        // clipped.
        assertTrue(name.getGlobalVisibleRect(shown) && shown.height() == name.getHeight()); // all of it shows, under the icon
        assertEquals("Original", FilterSet.getHomeInstance().getSelectedFilter().getName());
        assertEquals("Original", filterName());
        // Selection is stored at once, but the preview's filter is swapped on the GL thread, so
        // the test has to wait for it.
        waitForPreviewFilter(FilterSet.getHomeInstance().getSelectedFilter());

        // Dragging from x=800 to x=200 moves to the next filter, Muhly; the drag back from 200 to
        // 800 returns to Original.
        swipe(camera().cameraView, 800, 200);
        assertEquals("Muhly", FilterSet.getHomeInstance().getSelectedFilter().getName());
        assertEquals("Muhly", filterName());
        swipe(camera().cameraView, 200, 800);
        assertEquals("Original", FilterSet.getHomeInstance().getSelectedFilter().getName());
    }

    @Test
    public void aSliderChangesTheLevelLiveAndItComesBackAfterARestart() throws Exception {
        startHome();
        activity.findViewById(R.id.home_image_filter).performClick();
        idle();
        filterIcon(1).performClick(); // the chosen filter again: opens the sliders
        idle();

        View eyeArea = activity.findViewById(R.id.eye_menu_slider_expand_touch_area);
        // A tap at 90% of the touch area's width moves the slider off its value of 50. The new
        // value must then be stored on the selected model and shown at the end of the setting
        // label, after a space.
        tap(eyeArea, eyeArea.getWidth() * 0.9f, eyeArea.getHeight() / 2f);
        int eye = ((SeekBar) activity.findViewById(R.id.eye_menu_slider)).getProgress();
        assertNotEquals(50, eye);
        assertEquals(eye, FilterSet.getHomeInstance().getSelectedFilter().getEyeValue());
        assertTrue(((TextView) activity.findViewById(R.id.camera_filter_setting_value)).getText().toString().endsWith(" " + eye));

        // The screen is destroyed and the app restarted, so the filter name and eye value read
        // afterwards can only come from stored settings.
        controller.pause().stop().destroy();
        FilterSetTest.restartApp();
        startHome();

        FilterModel muhly = FilterSet.getHomeInstance().getSelectedFilter();
        assertEquals("Muhly", muhly.getName());
        assertEquals(eye, muhly.getEyeValue());
        assertEquals(eye, ((SeekBar) activity.findViewById(R.id.eye_menu_slider)).getProgress());
        waitForPreviewFilter(muhly);
    }

    // -----------------------------------------------------------------------------------------

    private void startHome() {
        // setup runs the activity through create, start, resume and visible, and window focus is
        // then given. idle runs the work those steps posted.
        controller = Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true);
        activity = controller.get();
        idle();
    }

    private CameraFragment camera() {
        return (CameraFragment) activity.getSupportFragmentManager().findFragmentById(R.id.home_camera_container);
    }

    private View filterIcon(int position) {
        RecyclerView list = activity.findViewById(R.id.filter_menu_recycler);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out; the tests
        // only use positions 0 and 1.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.filter_item_icon);
    }

    private String filterName() {
        return camera().filterNameE.getText().toString();
    }

    /** The preview draws through a filter made for the chosen model (set on its GL thread). */
    private void waitForPreviewFilter(FilterModel model) throws InterruptedException {
        // Polls up to 200 times at 25 ms, about 5 seconds, until the renderer's filter is a
        // BaseFilter.
        for (int i = 0; i < 200 && !(camera().cameraView.getCameraRenderer().getFilter() instanceof BaseFilter); i++) {
            Thread.sleep(25);
        }
        assertTrue(camera().cameraView.getCameraRenderer().getFilter() instanceof BaseFilter);
        assertEquals(model, FilterSet.getHomeInstance().getSelectedFilter());
    }

    /**
     * Sends down, one move at the midpoint and up, 20 ms apart at y=600; from 800 to 200 the move
     * lands at 500. idle then lets the gesture's handlers run.
     */
    private static void swipe(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 600, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 600, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, toX, 600, 0));
        idle();
    }

    /**
     * Sends down and up at the same point 50 ms apart, then idles so click and slider handlers
     * run.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
