/*
 * Gives screen tests two ways to run the main looper: a fixed five seconds of looper time, or a
 * poll against the real clock until a condition holds.
 */
package com.dorvira.cheek.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Main-looper waits shared by the screen tests. */
public final class Loopers {

    private Loopers() {}

    /** Runs five seconds of the main looper's clock, so animations, delays and loads end. */
    public static void idle() {
        // The looper clock advances in five one-second steps, running the tasks that fall due at
        // each step.
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the main looper's due tasks until done holds; fails after five real seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline uses wall-clock time, so background threads that post results get real time
        // to do so.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The sleep gives other threads time to post before the next looper run.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
