/*
 * Adapter selection callback that passes the chosen FilterModel straight to
 * FilterMenuFragment.applyFilterModel. Each instance holds one fragment reference and does nothing
 * else.
 */
package com.dorvira.cheek.ui.filter;

import com.dorvira.cheek.model.FilterModel;

final class FragmentModelSelectListener implements FilterMenuAdapter.OnFilterSelectListener {

    private final FilterMenuFragment fragment;

    private FragmentModelSelectListener(FilterMenuFragment fragment) {
        this.fragment = fragment;
    }

    public static FilterMenuAdapter.OnFilterSelectListener create(FilterMenuFragment fragment) {
        return new FragmentModelSelectListener(fragment);
    }

    @Override
    public void onFilterSelect(FilterModel selectedItem) {
        fragment.applyFilterModel(selectedItem);
    }

}
