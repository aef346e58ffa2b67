/*
 * Adapts the SeekBar listener to a narrower Callback that drops the SeekBar argument, so the
 * receiving side never sees the widget. Each of the three events passes straight through, in the
 * order the SeekBar fires them.
 */
package com.dorvira.cheek.ui.home.camera;

import android.widget.SeekBar;

/**
 * Hands the exposure slider's moves to the presenter.
 */
final class ExposureSliderListener implements SeekBar.OnSeekBarChangeListener {

    interface Callback {

        /**
         * fromUser is false when the progress was set from code rather than by a drag, which lets
         * the receiver tell the two apart.
         */
        void onProgressChanged(int progress, boolean fromUser);

        void onStartTrackingTouch();

        void onStopTrackingTouch();
    }

    private final Callback callback;

    private ExposureSliderListener(Callback callback) {
        this.callback = callback;
    }

    static SeekBar.OnSeekBarChangeListener create(Callback callback) {
        return new ExposureSliderListener(callback);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        callback.onProgressChanged(progress, fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        callback.onStartTrackingTouch();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        callback.onStopTrackingTouch();
    }
}
