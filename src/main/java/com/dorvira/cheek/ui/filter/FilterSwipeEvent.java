/*
 * Both the direction and the source are fixed at construction and read back unchanged through the
 * getters; the source names which of the two filter menus the swipe is for.
 */
package com.dorvira.cheek.ui.filter;

/**
 * A swipe asking the filter menu of one screen (home camera or photo) to move to the next or
 * previous filter.
 */
public class FilterSwipeEvent {

    public enum FilterDirection {
        NEXT_FILTER,
        PREVIOUS_FILTER
    }

    public enum FilterSource {
        HOME,
        PHOTO
    }

    private final FilterDirection direction;
    private final FilterSource source;

    public FilterSwipeEvent(FilterDirection direction, FilterSource source) {
        this.direction = direction;
        this.source = source;
    }

    public FilterDirection getDirection() {
        return direction;
    }

    public FilterSource getSource() {
        return source;
    }
}
