package com.dorvira.camera_common.media;

/**
 * A {@link a.a.d.d_2} that hands received {@link Throwable}s to the {@link ImageLoader}.
 */
final class ErrorConsumer implements a.a.d.d_2 {

    private static final ErrorConsumer INSTANCE = new ErrorConsumer();

    private ErrorConsumer() {
    }

    public static a.a.d.d_2 get() {
        return INSTANCE;
    }

    @Override
    public void a(Object t) throws Exception {
        // Any value that is not a Throwable fails this cast before ImageLoader sees it.
        ImageLoader.access$2300((Throwable) t);
    }

}
