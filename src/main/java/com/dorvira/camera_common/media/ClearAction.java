package com.dorvira.camera_common.media;

/**
 * Stateless action that calls back into the {@link ImageLoader}.
 */
final class ClearAction implements a.a.d.a_2 {

    /**
     * Holds no state, so one shared instance serves every caller of get().
     */
    private static final ClearAction INSTANCE = new ClearAction();

    private ClearAction() {
    }

    public static a.a.d.a_2 get() {
        return INSTANCE;
    }

    @Override
    public void a() throws Exception {
        ImageLoader.access$2400();
    }

}
