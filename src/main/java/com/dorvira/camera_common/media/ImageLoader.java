package com.dorvira.camera_common.media;

import android.content.Context;

/**
 * Loads the device's photo folders and photos from MediaStore.
 */
public class ImageLoader {

    private static ImageLoader instance;

    private final Context context;
    private final ImageLoaderBuilder builder;

    private ImageLoader(Context context, ImageLoaderBuilder builder) {
        this.context = context.getApplicationContext();
        this.builder = builder;
    }

    public static void init(Context context, ImageLoaderBuilder builder) {
        if (instance == null) instance = new ImageLoader(context, builder);
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    public static void release() {
        instance = null;
    }
}
