/*
 * Callback contract for EventBusRegistry. Each array holds the left eye, right eye and eye
 * midpoint in the pixel coordinates of the given size.
 */
package com.dorvira.cheek.event;

import android.graphics.PointF;
import android.util.Size;

import java.util.List;

/**
 * Told by the face-detection hub which faces the picture of the given size holds (null when none).
 */
public interface EventSubscriber {

    void onFacesDetected(List<PointF[]> faces, Size previewSize);
}
