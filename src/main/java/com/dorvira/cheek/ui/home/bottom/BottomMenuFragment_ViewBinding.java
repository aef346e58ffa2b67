/*
 * Binds the bottom-menu fragment's views and click handlers once its view exists, and unbinds them
 * later. The constructor looks up each required view by id and assigns it to a field on the
 * fragment. It attaches click listeners for gallery, shutter, filter and shutter-cancel that call
 * the fragment's handlers, and copies two integer resources onto it. unbind() can run only once:
 * it nulls those fields, detaches the four listeners, and then defers to the base binding.
 */
package com.dorvira.cheek.ui.home.bottom;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvira.cheek.ui.base.BaseFragment_ViewBinding;
import com.selfie.sweet.camera.R;

public class BottomMenuFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Serves as the bound/unbound flag: unbind() sets it to null, and a second call then fails.
   */
  private BottomMenuFragment target;

  /**
   * The four clickable views are kept here only so that unbind() can remove their listeners.
   */
  private View galleryView;

  private View shutterView;

  private View filterView;

  private View shutterCancelView;

  public BottomMenuFragment_ViewBinding(final BottomMenuFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    // Each required lookup throws if the id is not in the inflated layout, and the quoted
    // description names the field in that error.
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.bottom_menu_main_container, "field 'mainContainer'", FrameLayout.class);
    target.filterContainer = Utils.findRequiredViewAsType(source, R.id.bottom_menu_filter_container, "field 'filterContainer'", FrameLayout.class);
    target.shutterCancelContainer = Utils.findRequiredViewAsType(source, R.id.bottom_menu_shutter_cancel_container, "field 'shutterCancelContainer'", FrameLayout.class);
    // The view is found once and reused for both the field cast and the listener, so both refer to
    // the same instance.
    view = Utils.findRequiredView(source, R.id.home_image_gallery, "field 'galleryC' and method 'onGalleryClick'");
    target.galleryC = Utils.castView(view, R.id.home_image_gallery, "field 'galleryC'", ImageView.class);
    galleryView = view;
    // The anonymous listener captures the final target parameter, which stays reachable from the
    // view until unbind() clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGalleryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_image_shutter, "field 'shutterC' and method 'onShutterClick'");
    target.shutterC = Utils.castView(view, R.id.home_image_shutter, "field 'shutterC'", ImageView.class);
    shutterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShutterClick();
      }
    });
    target.smile = Utils.findRequiredViewAsType(source, R.id.home_image_shutter_smile, "field 'smile'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.home_image_filter, "field 'filterC' and method 'onFilterClick'");
    target.filterC = Utils.castView(view, R.id.home_image_filter, "field 'filterC'", ImageView.class);
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_image_shutter_cancel, "field 'shutterCancel' and method 'onShutterCancelClick'");
    target.shutterCancel = Utils.castView(view, R.id.home_image_shutter_cancel, "field 'shutterCancel'", ImageView.class);
    shutterCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShutterCancelClick();
      }
    });
    target.saveThumbnail = Utils.findRequiredViewAsType(source, R.id.home_save_picture_thumbnail, "field 'saveThumbnail'", ImageView.class);
    target.saveProgress = Utils.findRequiredViewAsType(source, R.id.home_save_picture_progress, "field 'saveProgress'", ImageView.class);
    // Holds the gallery, shutter and filter views again, as a three-element list in that order,
    // looked up by the same ids as above.
    target.colorIcons = Utils.listOf(new ImageView[]{
        Utils.findRequiredViewAsType(source, R.id.home_image_gallery, "field 'colorIcons'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.home_image_shutter, "field 'colorIcons'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.home_image_filter, "field 'colorIcons'", ImageView.class)});
    Context context = source.getContext();
    Resources res = context.getResources();
    // Both durations are read once, at bind time, from integer resources, so the fragment sees
    // fixed values.
    target.animDuration = res.getInteger(R.integer.base_view_anim_duration);
    target.enableDelay = res.getInteger(R.integer.base_btn_enable_delay);
  }

  @Override
  public void unbind() {
    BottomMenuFragment target = this.target;
    // Calling unbind() twice throws here instead of nulling fields on a fragment that is already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContainer = null;
    target.filterContainer = null;
    target.shutterCancelContainer = null;
    target.galleryC = null;
    target.shutterC = null;
    target.smile = null;
    target.filterC = null;
    target.shutterCancel = null;
    target.saveThumbnail = null;
    target.saveProgress = null;
    target.colorIcons = null;

    // Clearing each listener drops the view's reference to the captured fragment, so the view no
    // longer calls the handlers after unbinding.
    galleryView.setOnClickListener(null);
    galleryView = null;
    shutterView.setOnClickListener(null);
    shutterView = null;
    filterView.setOnClickListener(null);
    filterView = null;
    shutterCancelView.setOnClickListener(null);
    shutterCancelView = null;

    // The base binding is released only after this class has cleared its own fields and listeners.
    super.unbind();
  }
}
