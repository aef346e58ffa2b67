/*
 * Wires the seven view fields of a filter-menu row holder to the views of its inflated layout, and
 * later clears them. The constructor looks up each id inside the source view with Butter Knife's
 * required lookup, which throws when an id is absent or has another type. Unbind drops its own
 * holder reference before nulling the fields, so it can run only once per binding.
 */
package com.dorvira.cheek.ui.filter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selfie.sweet.camera.R;

public class FilterMenuAdapter$FilterHolder_ViewBinding implements Unbinder {
  private FilterMenuAdapter.FilterHolder target;

  public FilterMenuAdapter$FilterHolder_ViewBinding(FilterMenuAdapter.FilterHolder target,
      View source) {
    this.target = target;

    // Each string names the holder field, so a failed lookup's error message points to the field
    // whose id is missing from the row layout.
    target.filterIcon = Utils.findRequiredViewAsType(source, R.id.filter_item_icon, "field 'filterIcon'", ImageView.class);
    target.originMark = Utils.findRequiredViewAsType(source, R.id.filter_origin_mark, "field 'originMark'", ImageView.class);
    target.filterNamePink = Utils.findRequiredViewAsType(source, R.id.filter_item_name_pink, "field 'filterNamePink'", TextView.class);
    target.filterNameGray = Utils.findRequiredViewAsType(source, R.id.filter_item_name_gray, "field 'filterNameGray'", TextView.class);
    target.selectMarkBackground = Utils.findRequiredViewAsType(source, R.id.filter_item_select_mark_container, "field 'selectMarkBackground'", FrameLayout.class);
    target.selectMark = Utils.findRequiredViewAsType(source, R.id.filter_item_select_mark, "field 'selectMark'", ImageView.class);
    target.defaultSelectMark = Utils.findRequiredViewAsType(source, R.id.filter_item_default_select_mark, "field 'defaultSelectMark'", ImageView.class);
  }

  @Override
  public void unbind() {
    FilterMenuAdapter.FilterHolder target = this.target;
    // A second unbind finds target already null and fails here instead of silently nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterIcon = null;
    target.originMark = null;
    target.filterNamePink = null;
    target.filterNameGray = null;
    target.selectMarkBackground = null;
    target.selectMark = null;
    target.defaultSelectMark = null;
  }
}
