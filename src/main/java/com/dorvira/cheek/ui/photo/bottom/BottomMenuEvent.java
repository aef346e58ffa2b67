/*
 * Carries one fixed BottomMenuAction with no payload, so the action alone says what the bar should
 * change.
 */
package com.dorvira.cheek.ui.photo.bottom;

/**
 * Tells the photo screen's bottom bar what to show.
 */
public class BottomMenuEvent {

    public enum BottomMenuAction {
        SAVE_START, SAVE_FINISH, DISABLE_FILTER, ENABLE_FILTER, enableAllButton, disableAllButton,
        resetAlphaSaveIcon, updateAlphaSaveIcon, closeFilterMenu, ENABLE_SHARE_FLAG
    }

    /**
     * Set once in the constructor and never reassigned.
     */
    private final BottomMenuAction action;

    public BottomMenuEvent(BottomMenuAction action) {
        this.action = action;
    }

    public BottomMenuAction getAction() {
        return action;
    }
}
