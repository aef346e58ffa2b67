/*
 * A Runnable meant for the GL thread that turns the renderer's current frame into a picture.
 * readFrame draws the frame through the renderer's filter into a temporary framebuffer and copies
 * the RGBA pixels into a bitmap. run then rotates, mirrors and crops that bitmap and scales a
 * thumbnail from it. Every callback is posted through the given Handler: first the start
 * callbacks, then the thumbnail and picture, or the error listener on failure. All GL objects are
 * created and deleted within one readFrame call.
 */
package com.dorvira.camera_common.camera.view;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.Handler;

import com.dorvira.camera_common.util.BitmapCropper;
import com.dorvira.camera_common.util.ImageProcessor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;

/**
 * Takes the shot on the GL thread: the newest camera frame is drawn through the selected filter
 * into its own frame buffer and read back, then turned upright, mirrored as asked and cropped to
 * the preview's ratio. The picture and a thumbnail go to the request's callbacks on the main thread.
 */
public class FrameExtractor implements Runnable {

    public interface Callback {

        void onExtractingStart();

        void onThumbnailExtracted(Bitmap thumbnail);
    }

    /** Told when the frame could not be read. */
    public interface ErrorListener {
        void onExtractFailed(Exception e);
    }

    private final CameraRenderer renderer;
    private final CaptureRequest request;
    private final int cropWidth;
    private final int cropHeight;
    private final Handler handler;
    private final ErrorListener errorListener;

    public FrameExtractor(CameraRenderer renderer, CaptureRequest request, int cropWidth, int cropHeight,
                   Handler handler, ErrorListener errorListener) {
        this.renderer = renderer;
        this.request = request;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        this.handler = handler;
        this.errorListener = errorListener;
    }

    @Override
    public void run() {
        // The start callbacks are posted before any work begins, so on the same handler they
        // arrive ahead of the result or the failure.
        handler.post(() -> {
            request.callback.onCaptureStart();
            request.extractorCallback.onExtractingStart();
        });
        try {
            Bitmap frame = readFrame();
            // If the -1 call mirrors horizontally, the vertical flip below is a 180-degree turn
            // plus that mirror, which equals a vertical mirror.
            Bitmap picture = ImageProcessor.transform(frame, request.orientation, null);
            if (request.flipHorizontal) {
                picture = ImageProcessor.transform(picture, -1, null);
            }
            if (request.flipVertical) {
                picture = ImageProcessor.transform(ImageProcessor.transform(picture, 180, null), -1, null);
            }
            // a sideways shot keeps the crop's ratio turned with it
            final Bitmap output = request.orientation % 180 == 0 ? BitmapCropper.crop(picture, cropWidth, cropHeight)
                    : BitmapCropper.crop(picture, cropHeight, cropWidth);
            // Example: thumbnailSize 200 and output 1080x1440 give scale 200/1440 ≈ 0.139 and a
            // 150x200 thumbnail. Math.max(1, …) keeps very thin pictures at least one pixel wide
            // or tall, since createScaledBitmap rejects a zero size.
            float scale = (float) request.thumbnailSize / Math.max(output.getWidth(), output.getHeight());
            final Bitmap thumbnail = Bitmap.createScaledBitmap(output,
                    Math.max(1, Math.round(output.getWidth() * scale)),
                    Math.max(1, Math.round(output.getHeight() * scale)), true);
            handler.post(() -> {
                request.extractorCallback.onThumbnailExtracted(thumbnail);
                request.callback.onCaptured(output);
            });
        } catch (RuntimeException e) {
            // Failures in reading, transforming or cropping all arrive here. Because
            // onCaptureStart was already posted, a caller sees the start and then the failure,
            // never onCaptured.
            handler.post(() -> errorListener.onExtractFailed(e));
        }
    }

    /**
     * The frame size is taken before drawFrame. When drawFrame returns NO_TEXTURE, the filter draw
     * is skipped but the framebuffer is still read and turned into a bitmap.
     */
    private Bitmap readFrame() {
        int width = renderer.getFrameWidth();
        int height = renderer.getFrameHeight();
        int texture = renderer.drawFrame();
        GPUImageFilter filter = renderer.prepareFilter();
        int[] buffer = new int[1];
        int[] bufferTexture = new int[1];
        CameraRenderer.createFrameBuffer(width, height, buffer, bufferTexture);
        // Four bytes per RGBA pixel, so a 1920x1080 frame needs 8,294,400 bytes. glReadPixels
        // needs a direct buffer.
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        try {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, buffer[0]);
            GLES20.glViewport(0, 0, width, height);
            if (texture != OpenGlUtils.NO_TEXTURE) {
                filter.onDraw(texture, renderer.cubeBuffer, CameraRenderer.toBuffer(CameraRenderer.TEXTURE_FLIPPED));
            }
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
            // One check covers every GL error raised since the last check, including those from
            // the filter draw.
            int error = GLES20.glGetError();
            if (error != GLES20.GL_NO_ERROR) {
                throw new IllegalStateException("Frame read failed: GL error " + error);
            }
        } finally {
            // This runs in finally, so the default framebuffer is bound again and the temporary
            // buffer and texture are freed even when the read throws. The renderer's later draws
            // therefore never target the deleted buffer.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glDeleteFramebuffers(1, buffer, 0);
            GLES20.glDeleteTextures(1, bufferTexture, 0);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Rewinding makes the copy start at the first pixel, whatever position the read left in
        // the buffer.
        pixels.rewind();
        // ARGB_8888 stores each pixel as R, G, B, A bytes in memory, so the GL_RGBA bytes copy
        // over without conversion.
        bitmap.copyPixelsFromBuffer(pixels);
        return bitmap;
    }
}
