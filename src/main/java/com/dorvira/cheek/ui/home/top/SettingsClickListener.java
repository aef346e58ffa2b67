/*
 * Handles taps on the settings icon. It first posts a closeMoreMenu TopMenuEvent, which
 * TopMenuFragment.onEvent answers by collapsing the container only if it is open, and then
 * launches the settings screen.
 */
package com.dorvira.cheek.ui.home.top;

import android.view.View;

import com.dorvira.cheek.util.EventBus;

final class SettingsClickListener implements View.OnClickListener {
    private final TopMenuFragment fragment;

    private SettingsClickListener(TopMenuFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(TopMenuFragment fragment) {
        return new SettingsClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        EventBus.getInstance().post(new TopMenuEvent(TopMenuEvent.TopMenuEventType.closeMoreMenu));
        fragment.openSettings();
    }
}
