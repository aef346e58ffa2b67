/*
 * Holds a smoothing factor and, when reset with no faces, publishes a null update through
 * EventBusRegistry so that its subscribers drop the faces they hold.
 */
package com.dorvira.cheek.core.render;

import com.dorvira.cheek.event.EventBusRegistry;

/**
 * Follows the faces the beauty filters work on. Reset to no faces, it clears the faces known to the
 * face-detection hub.
 */
public class FilterEngine {

    private final float smoothing;

    /** smoothing: how much of each new face position is taken (0..1). */
    public FilterEngine(float smoothing) {
        this.smoothing = smoothing;
    }

    public void reset(int faceCount) {
        // Any other count leaves the hub untouched.
        if (faceCount == 0) {
            EventBusRegistry.getInstance().update(null, null);
        }
    }
}
