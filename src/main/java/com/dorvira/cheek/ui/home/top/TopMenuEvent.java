/*
 * Carries one fixed TopMenuEventType for the camera screen's top menu. The event has no payload,
 * so each request is told apart only by its type.
 */
package com.dorvira.cheek.ui.home.top;

/**
 * Bus event for the camera screen's TopMenuFragment.
 */
public class TopMenuEvent {

    public enum TopMenuEventType {
        hideContainer,
        showContainer,
        updateIcons,
        enableSwitchBtn,
        disableSwitchBtn,
        enableRotateBtn,
        closeMoreMenu,
        isOpenMoreMenu
    }

    private final TopMenuEventType type;

    public TopMenuEvent(TopMenuEventType type) {
        this.type = type;
    }

    public TopMenuEventType getType() {
        return type;
    }
}
