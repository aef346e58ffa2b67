package com.dorvira.camera_common.media;

/**
 * A {@link a.a.d.d_2} that receives an {@link org.a.c_2} for the given {@link LoadRequest}.
 */
final class ResultHandler implements a.a.d.d_2 {

    private final ImageLoader loader;
    private final LoadRequest request;

    private ResultHandler(ImageLoader loader, LoadRequest request) {
        this.loader = loader;
        this.request = request;
    }

    public static a.a.d.d_2 create(ImageLoader loader, LoadRequest request) {
        return new ResultHandler(loader, request);
    }

    @Override
    public void a(Object t) throws Exception {
        // Goes to a different ImageLoader entry than ResultConsumer; any value other than
        // org.a.c_2 fails at this cast.
        ImageLoader.access$2900(loader, request, (org.a.c_2) t);
    }

}
