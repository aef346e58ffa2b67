package com.dorvira.camera_common.media;

import io.reactivex.functions.Consumer;

/**
 * A {@link Consumer} that hands received {@link Throwable}s to the {@link ImageLoader}.
 */
final class ErrorConsumer implements Consumer<Throwable> {

    private static final ErrorConsumer INSTANCE = new ErrorConsumer();

    private ErrorConsumer() {
    }

    public static Consumer<Throwable> get() {
        return INSTANCE;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        ImageLoader.logError(throwable);
    }

}
