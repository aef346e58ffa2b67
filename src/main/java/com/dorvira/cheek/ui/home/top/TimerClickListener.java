/*
 * Handles taps on the timer icon by posting a timer CameraEvent, then telling TopMenuFragment to
 * redraw the icon from the model's timer delay.
 */
package com.dorvira.cheek.ui.home.top;

import android.view.View;

import com.dorvira.cheek.ui.home.camera.CameraEvent;
import com.dorvira.cheek.util.EventBus;

final class TimerClickListener implements View.OnClickListener {
    private final TopMenuFragment fragment;

    private TimerClickListener(TopMenuFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(TopMenuFragment fragment) {
        return new TimerClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        EventBus.getInstance().post(new CameraEvent(CameraEvent.CameraEventType.timer));
        // Only delays of 0, 3, 5 and 10 map to an icon in updateTimerIcon.
        fragment.updateTimerIcon();
    }
}
