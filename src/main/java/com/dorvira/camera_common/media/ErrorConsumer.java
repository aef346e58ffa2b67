package com.dorvira.camera_common.media;

import io.reactivex.functions.Consumer;

/**
 * A {@link Consumer} that hands received {@link Throwable}s to the {@link ImageLoader}.
 */
final class ErrorConsumer implements Consumer {

    private static final ErrorConsumer INSTANCE = new ErrorConsumer();

    private ErrorConsumer() {
    }

    public static Consumer get() {
        return INSTANCE;
    }

    @Override
    public void accept(Object t) throws Exception {
        // Any value that is not a Throwable fails this cast before ImageLoader sees it.
        ImageLoader.logError((Throwable) t);
    }

}
