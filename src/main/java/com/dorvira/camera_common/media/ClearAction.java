package com.dorvira.camera_common.media;

import io.reactivex.functions.Action;

/**
 * Stateless action that calls back into the {@link ImageLoader}.
 */
final class ClearAction implements Action {

    /**
     * Holds no state, so one shared instance serves every caller of get().
     */
    private static final ClearAction INSTANCE = new ClearAction();

    private ClearAction() {
    }

    public static Action get() {
        return INSTANCE;
    }

    @Override
    public void run() throws Exception {
        ImageLoader.logComplete();
    }

}
