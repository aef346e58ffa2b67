package com.dorvira.cheek.ui.filter;

import com.dorvira.cheek.model.FilterModel;

/**
 * Same interface as FragmentModelSelectListener, but it sends the model to applyHomeFilter
 * instead of applyFilterModel.
 */
final class FragmentModelChangeListener implements FilterMenuAdapter.OnFilterSelectListener {

    private final FilterMenuFragment fragment;

    private FragmentModelChangeListener(FilterMenuFragment fragment) {
        this.fragment = fragment;
    }

    public static FilterMenuAdapter.OnFilterSelectListener create(FilterMenuFragment fragment) {
        return new FragmentModelChangeListener(fragment);
    }

    @Override
    public void onFilterSelect(FilterModel changedItem) {
        fragment.applyHomeFilter(changedItem);
    }

}
