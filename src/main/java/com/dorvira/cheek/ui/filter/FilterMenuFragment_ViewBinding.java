/*
 * Connects FilterMenuFragment's fields and click handler to views in an inflated layout, reads its
 * size resources, and undoes those links in unbind. The constructor looks up each required view by
 * id and wires click handling for the five slider images. It also fills four parallel arrays of
 * slider views and loads five float dimensions into the fragment. The binding keeps its own
 * references to the five clickable images so unbind can detach their listeners. unbind may run
 * only once, after which the fragment's view fields are null.
 */
package com.dorvira.cheek.ui.filter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvira.cheek.ui.base.BaseFragment_ViewBinding;
import com.selfie.sweet.camera.R;
import com.ssomai.android.scalablelayout.ScalableLayout;

public class FilterMenuFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Cleared first in unbind, so a second call is detected.
   */
  private FilterMenuFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the other four image fields follow
   * the same pattern.
   */
  private View filterMenuSliderImage;

  private View eyeMenuSliderImage;

  private View lipMenuSliderImage;

  private View cheekMenuSliderImage;

  private View skinMenuSliderImage;

  public FilterMenuFragment_ViewBinding(final FilterMenuFragment target, View source) {
    // The base binding receives the target and the layout's context.
    super(target, source.getContext());

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // class, so a layout change surfaces here at bind time.
    target.filterSliderContainer = Utils.findRequiredViewAsType(source, R.id.filter_slider_container, "field 'filterSliderContainer'", ScalableLayout.class);
    target.filterSliderLayout = Utils.findRequiredViewAsType(source, R.id.filter_slider_layout, "field 'filterSliderLayout'", LinearLayout.class);
    target.recyclerContainer = Utils.findRequiredViewAsType(source, R.id.filter_menu_recycler_container, "field 'recyclerContainer'", ScalableLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.filter_menu_recycler, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.filter_menu_slider_image, "method 'onSliderImageClick'");
    filterMenuSliderImage = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
    // main-thread pass, so a quick double tap calls onSliderImageClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSliderImageClick(v);
      }
    });
    // All five images call the same handler; the view passed in is the only thing that says which
    // one was tapped.
    view = Utils.findRequiredView(source, R.id.eye_menu_slider_image, "method 'onSliderImageClick'");
    eyeMenuSliderImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSliderImageClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lip_menu_slider_image, "method 'onSliderImageClick'");
    lipMenuSliderImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSliderImageClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cheek_menu_slider_image, "method 'onSliderImageClick'");
    cheekMenuSliderImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSliderImageClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.skin_menu_slider_image, "method 'onSliderImageClick'");
    skinMenuSliderImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSliderImageClick(v);
      }
    });
    // The four arrays share one index order: filter, eye, lip, cheek, skin. Index i in
    // sliderContainers, sliderImageViews, sliderExpandTouchAreas and menuSliders therefore belongs
    // to the same menu. A new menu must go at the same position in each array.
    target.sliderContainers = Utils.arrayOf(new ScalableLayout[]{Utils.findRequiredViewAsType(source, R.id.filter_menu_slider_container, "field 'sliderContainers'", ScalableLayout.class), Utils.findRequiredViewAsType(source, R.id.eye_menu_slider_container, "field 'sliderContainers'", ScalableLayout.class), Utils.findRequiredViewAsType(source, R.id.lip_menu_slider_container, "field 'sliderContainers'", ScalableLayout.class), Utils.findRequiredViewAsType(source, R.id.cheek_menu_slider_container, "field 'sliderContainers'", ScalableLayout.class), Utils.findRequiredViewAsType(source, R.id.skin_menu_slider_container, "field 'sliderContainers'", ScalableLayout.class)});
    // These are the same image views that got click listeners above, looked up a second time by
    // the same ids.
    target.sliderImageViews = Utils.arrayOf(new ImageView[]{Utils.findRequiredViewAsType(source, R.id.filter_menu_slider_image, "field 'sliderImageViews'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.eye_menu_slider_image, "field 'sliderImageViews'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.lip_menu_slider_image, "field 'sliderImageViews'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.cheek_menu_slider_image, "field 'sliderImageViews'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.skin_menu_slider_image, "field 'sliderImageViews'", ImageView.class)});
    target.sliderExpandTouchAreas = Utils.arrayOf(new FrameLayout[]{Utils.findRequiredViewAsType(source, R.id.filter_menu_slider_expand_touch_area, "field 'sliderExpandTouchAreas'", FrameLayout.class), Utils.findRequiredViewAsType(source, R.id.eye_menu_slider_expand_touch_area, "field 'sliderExpandTouchAreas'", FrameLayout.class), Utils.findRequiredViewAsType(source, R.id.lip_menu_slider_expand_touch_area, "field 'sliderExpandTouchAreas'", FrameLayout.class), Utils.findRequiredViewAsType(source, R.id.cheek_menu_slider_expand_touch_area, "field 'sliderExpandTouchAreas'", FrameLayout.class), Utils.findRequiredViewAsType(source, R.id.skin_menu_slider_expand_touch_area, "field 'sliderExpandTouchAreas'", FrameLayout.class)});
    target.menuSliders = Utils.arrayOf(new SeekBar[]{Utils.findRequiredViewAsType(source, R.id.filter_menu_slider, "field 'menuSliders'", SeekBar.class), Utils.findRequiredViewAsType(source, R.id.eye_menu_slider, "field 'menuSliders'", SeekBar.class), Utils.findRequiredViewAsType(source, R.id.lip_menu_slider, "field 'menuSliders'", SeekBar.class), Utils.findRequiredViewAsType(source, R.id.cheek_menu_slider, "field 'menuSliders'", SeekBar.class), Utils.findRequiredViewAsType(source, R.id.skin_menu_slider, "field 'menuSliders'", SeekBar.class)});

    // Read as float values from dimension resources. They supply the recycler heights and padding
    // and the minimum and maximum slider container widths.
    Context context = source.getContext();
    target.recyclerContainerDimen = Utils.getFloat(context, R.dimen.filter_menu_recycler_container_height);
    target.standardDimen = Utils.getFloat(context, R.dimen.filter_menu_recycler_standard_height);
    target.recyclerPaddingDimen = Utils.getFloat(context, R.dimen.filter_menu_padding);
    target.sliderContainerWidth = Utils.getFloat(context, R.dimen.filter_slider_container_min_width);
    target.selectedSliderContainerWidth = Utils.getFloat(context, R.dimen.filter_slider_container_max_width);
  }

  @Override
  public void unbind() {
    FilterMenuFragment target = this.target;
    // A second unbind finds target already null and throws instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    // After this the fragment's view fields are null, so fragment code that runs later must not
    // use them.
    target.filterSliderContainer = null;
    target.filterSliderLayout = null;
    target.recyclerContainer = null;
    target.recyclerView = null;
    target.sliderContainers = null;
    target.sliderImageViews = null;
    target.sliderExpandTouchAreas = null;
    target.menuSliders = null;

    // Each listener is removed before its reference is dropped, so a later click no longer reaches
    // the fragment.
    filterMenuSliderImage.setOnClickListener(null);
    filterMenuSliderImage = null;
    eyeMenuSliderImage.setOnClickListener(null);
    eyeMenuSliderImage = null;
    lipMenuSliderImage.setOnClickListener(null);
    lipMenuSliderImage = null;
    cheekMenuSliderImage.setOnClickListener(null);
    cheekMenuSliderImage = null;
    skinMenuSliderImage.setOnClickListener(null);
    skinMenuSliderImage = null;

    // The base binding is released last, after this class has cleared its own fields.
    super.unbind();
  }
}
