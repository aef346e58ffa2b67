/*
 * Picks the start intent: the activity named by a system property, or else the first launcher
 * activity of the package. It launches that activity, then launches each explicit activity the
 * current screen starts, in turn, until none is left. It then draws the final window's decor view
 * into a bitmap and saves it as a PNG.
 */
package com.dorvira.cheek;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric (not a test): boots App and the launcher activity as Android
 * would, follows the screens it opens, and writes what the screen shows to target/screen.png.
 * Run: mvn -B test -Dtest=StartApp [-Dstart.activity=fully.qualified.Activity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // An empty default means no activity was named, so the launcher activity is used.
        String name = System.getProperty("start.activity", "");
        if (!name.isEmpty()) intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        else intent.setComponent(RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0).get(0).activityInfo.getComponentName());

        Activity activity = launch(intent);
        // The loop stops at an intent without a component, because launch needs a class name to
        // build the activity.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null
                && next.getComponent() != null; ) {
            activity = launch(next);
        }

        View screen = activity.getWindow().getDecorView();
        // The qualifiers give a 360 × 640 dp screen at xhdpi, which is 720 × 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the file lands in that directory's
        // target folder.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showing " + activity.getClass().getName() + ": target/screen.png");
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Reporting window focus lets views that start work on gaining focus begin before the
        // screen is drawn.
        Activity activity = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
