/*
 * Once registered through init, the tracker counts activities between onActivityStarted and
 * onActivityStopped and calls its single listener on the 0-to-1 and 1-to-0 transitions. Moving
 * between activities keeps the count above zero, because the new activity starts before the old
 * one stops, so no background event fires then.
 */
package com.dorvira.cheek;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the started activities: the app comes to the foreground when the first one starts and
 * goes to the background when the last one stops.
 */
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onForeground();

        void onBackground();
    }

    /**
     * Set by init; getInstance returns null until init has run.
     */
    private static ForegroundTracker instance;

    /**
     * Holds one listener only: setListener replaces any earlier one, and null stops notifications.
     */
    private Listener listener;
    private int started;

    public static void init(Application application) {
        instance = new ForegroundTracker();
        application.registerActivityLifecycleCallbacks(instance);
    }

    public static ForegroundTracker getInstance() {
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment compares the old count, so only the first start fires.
        if (started++ == 0 && listener != null) listener.onForeground();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement compares the new count, so only the last stop fires.
        if (--started == 0 && listener != null) listener.onBackground();
    }

    /**
     * The other lifecycle events leave the count alone.
     */
    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityResumed(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override public void onActivityDestroyed(Activity activity) {}
}
