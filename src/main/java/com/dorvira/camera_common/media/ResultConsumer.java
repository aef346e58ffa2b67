package com.dorvira.camera_common.media;

/**
 * A {@link a.a.d.d_2} that receives an {@link org.a.c_2} for the given {@link LoadRequest}.
 */
final class ResultConsumer implements a.a.d.d_2 {

    private final ImageLoader loader;
    private final LoadRequest request;

    private ResultConsumer(ImageLoader loader, LoadRequest request) {
        this.loader = loader;
        this.request = request;
    }

    public static a.a.d.d_2 create(ImageLoader loader, LoadRequest request) {
        return new ResultConsumer(loader, request);
    }

    @Override
    public void a(Object t) throws Exception {
        // The value is cast to org.a.c_2 first; any other type throws ClassCastException before
        // ImageLoader is called.
        ImageLoader.access$2600(loader, request, (org.a.c_2) t);
    }

}
