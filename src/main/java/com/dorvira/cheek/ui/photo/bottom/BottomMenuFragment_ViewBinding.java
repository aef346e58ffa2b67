/*
 * Wires BottomMenuFragment's view fields, list fields and resource values to what it finds under
 * the given root view. It attaches click listeners that forward to the fragment's handlers. Every
 * lookup is required, so the constructor fails for an id missing from the inflated layout. unbind
 * clears the fragment fields and listeners before calling the base unbind, and works only once per
 * instance.
 */
package com.dorvira.cheek.ui.photo.bottom;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvira.cheek.ui.base.BaseFragment_ViewBinding;
import com.selfie.sweet.camera.R;

public class BottomMenuFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Held until unbind; becoming null marks the bindings as cleared.
   */
  private BottomMenuFragment target;

  /**
   * Each clickable view is kept so that unbind can remove its listener.
   */
  private View deleteView;

  private View shareView;

  private View filterView;

  private View saveView;

  private View shareExpandView;

  private View closeView;

  public BottomMenuFragment_ViewBinding(final BottomMenuFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    target.mainMenuContainer = Utils.findRequiredView(source, R.id.photo_main_menu_container, "field 'mainMenuContainer'");
    target.defaultMenuContainer = Utils.findRequiredView(source, R.id.photo_default_menu_container, "field 'defaultMenuContainer'");
    target.expandMenuContainer = Utils.findRequiredView(source, R.id.photo_expand_menu_container, "field 'expandMenuContainer'");
    // One lookup serves both the field and the click listener; the string only names the binding
    // in error messages.
    view = Utils.findRequiredView(source, R.id.photo_bottom_delete, "field 'delete' and method 'onDeleteClick'");
    target.delete = Utils.castView(view, R.id.photo_bottom_delete, "field 'delete'", ImageView.class);
    deleteView = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, before its
    // reset runs on the main thread. This is in addition to the fragment's own guards.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_bottom_share, "field 'share' and method 'onShareClick'");
    target.share = Utils.castView(view, R.id.photo_bottom_share, "field 'share'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_bottom_filter, "field 'filter' and method 'onFilterButtonClick'");
    target.filter = Utils.castView(view, R.id.photo_bottom_filter, "field 'filter'", ImageView.class);
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFilterButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_bottom_save, "field 'save' and method 'onSaveClick'");
    target.save = Utils.castView(view, R.id.photo_bottom_save, "field 'save'", ImageView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClick();
      }
    });
    // Both share buttons route to onShareClick, so they share a single shareInProgress guard.
    view = Utils.findRequiredView(source, R.id.photo_bottom_share_expand, "field 'shareExpand' and method 'onShareClick'");
    target.shareExpand = Utils.castView(view, R.id.photo_bottom_share_expand, "field 'shareExpand'", ImageView.class);
    shareExpandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick();
      }
    });
    // Close and filter both route to onFilterButtonClick, so either button can open or close the
    // expanded row.
    view = Utils.findRequiredView(source, R.id.photo_bottom_close, "field 'close' and method 'onFilterButtonClick'");
    target.close = Utils.castView(view, R.id.photo_bottom_close, "field 'close'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFilterButtonClick();
      }
    });
    target.saveProgress = Utils.findRequiredViewAsType(source, R.id.photo_bottom_save_progress, "field 'saveProgress'", ImageView.class);
    target.saveSuccess = Utils.findRequiredViewAsType(source, R.id.photo_bottom_save_success, "field 'saveSuccess'", ImageView.class);
    // The lists reuse the views found above, so enabling or rotating a list affects those same
    // buttons.
    target.defaultMenuIcons = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.photo_bottom_delete, "field 'defaultMenuIcons'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.photo_bottom_share, "field 'defaultMenuIcons'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.photo_bottom_filter, "field 'defaultMenuIcons'", ImageView.class));
    target.expandMenuIcons = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.photo_bottom_save, "field 'expandMenuIcons'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.photo_bottom_share_expand, "field 'expandMenuIcons'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.photo_bottom_close, "field 'expandMenuIcons'", ImageView.class));
    Context context = source.getContext();
    Resources res = context.getResources();
    target.saveIcon = ContextCompat.getDrawable(context, R.drawable.photo_icon_save);
    // The float values come from dimen resources, matching the fragment's @BindFloat fields.
    target.saveAlpha = Utils.getFloat(context, R.dimen.photo_bottom_save_alpha);
    target.notSaveAlpha = Utils.getFloat(context, R.dimen.photo_bottom_save_not_alpha);
    target.animDuration = res.getInteger(R.integer.base_view_anim_duration);
  }

  @Override
  public void unbind() {
    BottomMenuFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainMenuContainer = null;
    target.defaultMenuContainer = null;
    target.expandMenuContainer = null;
    target.delete = null;
    target.share = null;
    target.filter = null;
    target.save = null;
    target.shareExpand = null;
    target.close = null;
    target.saveProgress = null;
    target.saveSuccess = null;
    target.defaultMenuIcons = null;
    target.expandMenuIcons = null;

    // Removing the listeners stops the views from calling into the fragment after its fields are
    // null.
    deleteView.setOnClickListener(null);
    deleteView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    filterView.setOnClickListener(null);
    filterView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    shareExpandView.setOnClickListener(null);
    shareExpandView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    super.unbind();
  }
}
