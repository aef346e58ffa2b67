/*
 * Fluent settings passed to ImageLoader.init. mediaType writes a static field shared by every
 * builder, so the last call on any builder wins and stays in effect after the builder is gone.
 * useCache is per instance.
 */
package com.dorvira.camera_common.media;

/**
 * The media the image loader reads and observes. The media type is kept statically, as the
 * change observer reads it.
 */
public class ImageLoaderBuilder {

    public enum MediaType { IMAGE, VIDEO, ALL }

    public static MediaType mediaType = MediaType.IMAGE;

    boolean useCache;

    public static ImageLoaderBuilder newBuilder() {
        return new ImageLoaderBuilder();
    }

    public ImageLoaderBuilder mediaType(MediaType type) {
        mediaType = type;
        return this;
    }

    public ImageLoaderBuilder useCache(boolean useCache) {
        this.useCache = useCache;
        return this;
    }
}
