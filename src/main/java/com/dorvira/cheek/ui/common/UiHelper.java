/*
 * Holds one lazily built UiHelper: create makes it on the first call and returns it after that,
 * and release drops it so the next create makes another.
 */
package com.dorvira.cheek.ui.common;

/**
 * The app-wide UI object that the app puts on the event bus while it is in the foreground.
 */
public class UiHelper {

    private static UiHelper instance;

    public static UiHelper create() {
        if (instance == null) instance = new UiHelper();
        return instance;
    }

    public static void release() {
        instance = null;
    }
}
