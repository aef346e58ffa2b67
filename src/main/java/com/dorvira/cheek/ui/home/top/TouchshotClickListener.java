/*
 * Handles taps on the touch-shot icon by posting a touchshot CameraEvent, then telling
 * TopMenuFragment to redraw the icon from the model's isTouchShotOn flag.
 */
package com.dorvira.cheek.ui.home.top;

import android.view.View;

import com.dorvira.cheek.ui.home.camera.CameraEvent;
import com.dorvira.cheek.util.EventBus;

final class TouchshotClickListener implements View.OnClickListener {
    private final TopMenuFragment fragment;

    private TouchshotClickListener(TopMenuFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(TopMenuFragment fragment) {
        return new TouchshotClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        EventBus.getInstance().post(new CameraEvent(CameraEvent.CameraEventType.touchshot));
        // Runs after the post, so the icon reflects the flag as read at that moment.
        fragment.updateTouchshotIcon();
    }
}
