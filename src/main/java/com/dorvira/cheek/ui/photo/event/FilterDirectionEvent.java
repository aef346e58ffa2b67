/*
 * Wraps a FilterSwipeEvent direction in a type of its own. Otto routes events by class, so
 * subscribers to photo filter moves get only these.
 */
package com.dorvira.cheek.ui.photo.event;

import com.dorvira.cheek.ui.filter.FilterSwipeEvent;

/**
 * The photo filter menu moved to the next or previous filter.
 */
public class FilterDirectionEvent {

    private final FilterSwipeEvent.FilterDirection type;

    public FilterDirectionEvent(FilterSwipeEvent.FilterDirection type) {
        this.type = type;
    }

    public FilterSwipeEvent.FilterDirection getType() {
        return type;
    }
}
