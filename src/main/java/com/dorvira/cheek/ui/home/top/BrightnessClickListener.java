/*
 * Handles taps on the brightness icon by posting a brightness CameraEvent, then telling
 * TopMenuFragment to redraw that icon from the model's isBrightnessOn flag.
 */
package com.dorvira.cheek.ui.home.top;

import android.view.View;

import com.dorvira.cheek.ui.home.camera.CameraEvent;
import com.dorvira.cheek.util.EventBus;

final class BrightnessClickListener implements View.OnClickListener {
    private final TopMenuFragment fragment;

    private BrightnessClickListener(TopMenuFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(TopMenuFragment fragment) {
        return new BrightnessClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        EventBus.getInstance().post(new CameraEvent(CameraEvent.CameraEventType.brightness));
        // Runs after the post, so the on/off icon reflects the flag as it stands once the event
        // has been sent.
        fragment.updateBrightnessIcon();
    }
}
