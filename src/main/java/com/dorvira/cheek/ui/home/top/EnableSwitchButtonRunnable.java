/*
 * Deferred task that TopMenuFragment posts to the main handler on an enableSwitchBtn event; when
 * run, it re-enables every top-menu icon and ends the rotate-only exemption.
 */
package com.dorvira.cheek.ui.home.top;

final class EnableSwitchButtonRunnable implements Runnable {
    private final TopMenuFragment fragment;

    private EnableSwitchButtonRunnable(TopMenuFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(TopMenuFragment fragment) {
        return new EnableSwitchButtonRunnable(fragment);
    }

    @Override
    public void run() {
        TopMenuFragment.enableAllIcons(fragment);
    }
}
