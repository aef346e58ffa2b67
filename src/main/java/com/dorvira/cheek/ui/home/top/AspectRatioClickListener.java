/*
 * Handles taps on the aspect-ratio icon by posting a frame CameraEvent, then telling
 * TopMenuFragment to redraw that icon from the camera model.
 */
package com.dorvira.cheek.ui.home.top;

import android.view.View;

import com.dorvira.cheek.ui.home.camera.CameraEvent;
import com.dorvira.cheek.util.EventBus;

final class AspectRatioClickListener implements View.OnClickListener {
    private final TopMenuFragment fragment;

    private AspectRatioClickListener(TopMenuFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(TopMenuFragment fragment) {
        return new AspectRatioClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        EventBus.getInstance().post(new CameraEvent(CameraEvent.CameraEventType.frame));
        // Runs after the post, so the icon shows whatever ratio the model holds at that point.
        fragment.updateAspectRatioIcon();
    }
}
