package com.dorvira.cheek.ui.photo.event;

import com.dorvira.cheek.ui.filter.FilterEvent2;

/**
 * The photo filter menu moved to the next or previous filter.
 */
public class FilterDirectionEvent {

    private final FilterEvent2.FilterDirection type;

    public FilterDirectionEvent(FilterEvent2.FilterDirection type) {
        this.type = type;
    }

    public FilterEvent2.FilterDirection getType() {
        return type;
    }
}
