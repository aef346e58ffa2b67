/*
 * Holds the photo save path and a context. getApplicationContext is stored, so the object never
 * keeps the passed-in Activity alive, and a null context throws at construction.
 */
package com.dorvira.camera_common.config;

import android.content.Context;

/**
 * Where the camera's photos are saved.
 */
public class ImageLoaderConfig {

    private final String photoPath;
    private final Context context;

    public ImageLoaderConfig(String photoPath, Context context) {
        this.photoPath = photoPath;
        this.context = context.getApplicationContext();
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
