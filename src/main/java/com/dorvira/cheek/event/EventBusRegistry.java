/*
 * Process-wide singleton that keeps a subscriber list and pushes face results to it. upload copies
 * an RGBA buffer into a bitmap, runs Android's FaceDetector on an RGB_565 copy, turns each face
 * into three points and passes them to update, which calls every subscriber. register and
 * unregister are synchronized; update copies the list under the lock and calls subscribers outside
 * it, so a subscriber may unregister from inside its own callback.
 */
package com.dorvira.cheek.event;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.FaceDetector;
import android.util.Size;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The face-detection hub: pictures are uploaded, their faces found (each as left eye, right eye,
 * eye midpoint) and handed to every subscriber.
 */
public class EventBusRegistry {

    /**
     * FaceDetector reports at most this many faces per picture.
     */
    private static final int MAX_FACES = 5;
    private static final EventBusRegistry instance = new EventBusRegistry();

    private final List<EventSubscriber> subscribers = new ArrayList<>();

    public static EventBusRegistry getInstance() {
        return instance;
    }

    public synchronized void register(EventSubscriber subscriber) {
        // Duplicates are ignored, so a subscriber is called at most once per update.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(EventSubscriber subscriber) {
        subscribers.remove(subscriber);
    }

    /** Hands the faces on; null, null says there are none. */
    public void update(List<PointF[]> faces, Size size) {
        List<EventSubscriber> targets;
        synchronized (this) {
            // A snapshot, so callbacks run without holding the lock.
            targets = new ArrayList<>(subscribers);
        }
        for (EventSubscriber subscriber : targets) {
            subscriber.onFacesDetected(faces, size);
        }
    }

    /** Finds the faces in an RGBA picture and hands them on. */
    public void upload(byte[] rgba, int width, int height) {
        Bitmap argb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The buffer must hold at least width*height*4 bytes in RGBA order, which is ARGB_8888's
        // byte layout in memory.
        argb.copyPixelsFromBuffer(ByteBuffer.wrap(rgba));
        // FaceDetector takes RGB_565 pictures
        Bitmap picture = argb.copy(Bitmap.Config.RGB_565, false);
        argb.recycle();
        FaceDetector.Face[] found = new FaceDetector.Face[MAX_FACES];
        // count is how many leading entries of found were filled.
        int count = new FaceDetector(width, height, MAX_FACES).findFaces(picture, found);
        picture.recycle();
        List<PointF[]> faces = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            PointF mid = new PointF();
            found[i].getMidPoint(mid);
            // The eyes sit half the eye distance either side of the midpoint, on the same row. A
            // midpoint of (100, 80) with distance 40 gives eyes at (80, 80) and (120, 80).
            float half = found[i].eyesDistance() / 2;
            faces.add(new PointF[]{new PointF(mid.x - half, mid.y), new PointF(mid.x + half, mid.y), mid});
        }
        // An empty result is sent as null faces, but unlike FilterEngine's reset, the size is
        // still passed.
        update(faces.isEmpty() ? null : faces, new Size(width, height));
    }
}
