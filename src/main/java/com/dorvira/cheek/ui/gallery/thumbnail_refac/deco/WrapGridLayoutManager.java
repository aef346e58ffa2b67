/*
 * Adds nothing to GridLayoutManager: it passes the context and column count to the two-argument
 * constructor, which lays out a vertical grid.
 */
package com.dorvira.cheek.ui.gallery.thumbnail_refac.deco;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * The thumbnail grid's layout manager: spanCount columns.
 */
public class WrapGridLayoutManager extends GridLayoutManager {

    public WrapGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
