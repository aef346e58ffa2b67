/*
 * Forwards a click on one adapter row to FilterMenuAdapter.onItemClick, passing the clicked view
 * along with a position stored when the listener was built.
 */
package com.dorvira.cheek.ui.filter;

import android.view.View;

final class AdapterItemClickListener implements View.OnClickListener {

    private final FilterMenuAdapter adapter;

    /**
     * Fixed at creation, so if rows move later the click still reports this original index.
     */
    private final int position;

    private AdapterItemClickListener(FilterMenuAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static View.OnClickListener create(FilterMenuAdapter adapter, int position) {
        return new AdapterItemClickListener(adapter, position);
    }

    @Override
    public void onClick(View v) {
        adapter.onItemClick(position, v);
    }
}
