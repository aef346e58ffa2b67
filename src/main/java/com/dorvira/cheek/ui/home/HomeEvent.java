/*
 * Carries only the HomeEventType fixed at construction; receivers read it through getType.
 */
package com.dorvira.cheek.ui.home;

/**
 * Bus event for HomeActivity: keep-screen-on flag and hider panel layout.
 */
public class HomeEvent {

    public enum HomeEventType {
        addFlagKeepScreenOn,
        removeFlagKeepScreenOn,
        updateHiderFragment
    }

    private final HomeEventType type;

    public HomeEvent(HomeEventType type) {
        this.type = type;
    }

    public HomeEventType getType() {
        return type;
    }
}
