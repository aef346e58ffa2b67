/*
 * Holds only the level enum; PhotoMenuStateEvent's actions reuse the same five level names for the
 * photo screen.
 */
package com.dorvira.cheek.ui.home.camera.event;

/**
 * The five beauty levels of the filter menu's sliders, in slider order.
 */
public class CameraMenuStateEvent {

    public enum LevelType {
        ADJUST_LEVEL,
        EYE_LEVEL,
        LIP_LEVEL,
        CHEEK_LEVEL,
        SKIN_LEVEL
    }
}
