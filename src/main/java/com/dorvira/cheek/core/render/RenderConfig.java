/*
 * Immutable holder; getDefault limits the longest side of a preview buffer to 1920 pixels.
 */
package com.dorvira.cheek.core.render;

/**
 * How the camera preview is rendered: the longest side a preview buffer may have.
 */
public class RenderConfig {

    private final int maxPreviewSize;

    public RenderConfig(int maxPreviewSize) {
        this.maxPreviewSize = maxPreviewSize;
    }

    public static RenderConfig getDefault() {
        return new RenderConfig(1920);
    }

    public int getMaxPreviewSize() {
        return maxPreviewSize;
    }
}
