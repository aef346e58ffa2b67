/*
 * Carries only the FilterEventType fixed at construction; receivers read it through getAction and
 * choose the view step from it.
 */
package com.dorvira.cheek.ui.filter;

/**
 * Bus event for FilterMenuFragment: resync or lock its views, reset the photo menu, close the
 * slider panel.
 */
public class FilterEvent {

    public enum FilterEventType {
        updateSliderProgress,
        enableAllView,
        disableAllView,
        resetPhotoFilterMenu,
        closeFilterSlider
    }

    private final FilterEventType action;

    public FilterEvent(FilterEventType action) {
        this.action = action;
    }

    public FilterEventType getAction() {
        return action;
    }
}
