/*
 * Handles taps on the rotate icon by posting a cameraSwitch CameraEvent. It holds no fragment, so
 * one shared stateless instance serves every caller and no icon is redrawn.
 */
package com.dorvira.cheek.ui.home.top;

import android.view.View;

import com.dorvira.cheek.ui.home.camera.CameraEvent;
import com.dorvira.cheek.util.EventBus;

final class RotateClickListener implements View.OnClickListener {
    private static final RotateClickListener INSTANCE = new RotateClickListener();

    private RotateClickListener() {

    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View view) {
        EventBus.getInstance().post(new CameraEvent(CameraEvent.CameraEventType.cameraSwitch));
    }
}
