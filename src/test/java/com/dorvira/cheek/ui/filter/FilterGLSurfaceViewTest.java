/*
 * Tests FilterGLSurfaceView's photo path against a real PNG file. loadPhoto writes a red 400x300
 * image and starts an asynchronous load, and runMainLooper pumps the main looper until the view
 * reports a size through the FilterViewCallback methods this class implements. The viewSize field
 * is the only signal the tests read: it stays null until onViewSizeChanged is called. Because of
 * that, the second test can show that releasing the view after its decode has come back stops any
 * renderer setup.
 */
package com.dorvira.cheek.ui.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.util.Size;

import com.dorvira.camera_common.CommonConfig;
import com.dorvira.cheek.filter.FilterSet;
import com.dorvira.cheek.model.FilterModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class FilterGLSurfaceViewTest implements FilterGLSurfaceView.FilterViewCallback {

    /**
     * Written only by onViewSizeChanged, and JUnit builds a new instance per test, so each test
     * starts with null here.
     */
    private Point viewSize;

    /** Writes a 400x300 photo and starts loading it into a new view. */
    private FilterGLSurfaceView loadPhoto() throws Exception {
        // Set before the view is built, so the view sizes itself against a 1080x1920 display; the
        // first test expects a width of 1080 from it.
        CommonConfig.setContext(RuntimeEnvironment.getApplication());
        CommonConfig.setDisplaySize(new Point(1080, 1920));
        // A real file in the app's cache directory gives loadImage an actual path to decode.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FilterGLSurfaceView view = new FilterGLSurfaceView(RuntimeEnvironment.getApplication(), this);
        view.loadImage(photo.getPath(), new Size(400, 300), 0);
        return view;
    }

    /**
     * Runs up to the given number of passes, each draining the main looper and then sleeping 10 ms
     * so background decoding can post its result; it stops early once a size arrives, so 500
     * rounds wait at most about 5 seconds.
     */
    private void runMainLooper(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && viewSize == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aPhotoIsDecodedUploadedAndShownThroughTheModelAppliedBeforeItWasReady() throws Exception {
        FilterGLSurfaceView view = loadPhoto();
        // The model is applied right after loading starts, before the photo is decoded, so the
        // view has to hold it until its renderer exists.
        FilterModel muhly = FilterSet.getPhotoInstance().getFilters().get(1);
        view.applyModel(muhly);
        runMainLooper(500);

        assertNotNull(viewSize);
        assertEquals(1080, viewSize.x);
        // the rotation applied once the renderer exists keeps the same size
        assertEquals(1080, view.getLayoutParams().width);
        assertSame(muhly, FilterSet.getPhotoInstance().getSelectedFilter());
        view.release();
    }

    @Test
    public void aViewReleasedAfterItsDecodeCameBackSetsUpNoRenderer() throws Exception {
        FilterGLSurfaceView view = loadPhoto();
        // Spins while the main looper has nothing queued, so release happens once the decode
        // result is waiting but before it has run.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            Thread.sleep(5);
        }
        view.release();
        // The queued result runs after release, and viewSize stays null only if it set nothing up.
        runMainLooper(200);

        assertNull(viewSize);
    }

    /**
     * Only the size callback is recorded; the other two are not checked.
     */
    @Override public void onViewSizeChanged(Point newSize) { viewSize = newSize; }
    @Override public void onRenderReady() {}
    @Override public void onSurfaceShown() {}
}
