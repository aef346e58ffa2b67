/*
 * The filter menu as FilterMenuPresenter drives it: its filter list and selected index, plus
 * showing, hiding or toggling the level slider.
 */
package com.dorvira.cheek.ui.filter;

import com.dorvira.cheek.model.FilterModel;
import com.dorvira.cheek.ui.base.PermissionHost;

import java.util.ArrayList;

public interface FilterMenuView extends PermissionHost {

    void updateAdapter();

    void toggleSliderVisibility();

    void hideSlider(boolean anim);

    void setFilterList(ArrayList<FilterModel> list);

    void refreshFilters();

    void setFilterIndex(int index);
}
