/*
 * An immutable set of parameters for one capture, whose fields FrameExtractor reads directly
 * within the package. Its Callback hears that the capture started and then receives the finished
 * picture.
 */
package com.dorvira.camera_common.camera.view;

import android.graphics.Bitmap;

/**
 * One shot: the device orientation in degrees, the picture quality, the mirroring, the thumbnail's
 * long side, and who gets the picture and its thumbnail.
 */
public class CaptureRequest {

    /**
     * FrameExtractor rotates the frame by this value. When it is not a multiple of 180, it also
     * swaps the crop width and height.
     */
    final int orientation;
    final int quality;
    final boolean flipHorizontal;
    final boolean flipVertical;
    /**
     * The thumbnail is scaled so that its longer side has this many pixels.
     */
    final int thumbnailSize;
    final Callback callback;
    final FrameExtractor.Callback extractorCallback;

    public CaptureRequest(int orientation, int quality, boolean flipHorizontal, boolean flipVertical,
                          int thumbnailSize, Callback callback, FrameExtractor.Callback extractorCallback) {
        this.orientation = orientation;
        this.quality = quality;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        this.thumbnailSize = thumbnailSize;
        this.callback = callback;
        this.extractorCallback = extractorCallback;
    }

    public interface Callback {

        void onCaptureStart();

        void onCaptured(Bitmap output);
    }
}
