/*
 * Fills TopMenuFragment's bound fields from the inflated root: each view field gets the view found
 * under its id, and the float and integer fields get resource values from the root's context. The
 * base binding is built first with that context. unbind drops the view references and the stored
 * target before handing off to the base class, and a second call throws.
 */
package com.dorvira.cheek.ui.home.top;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.dorvira.cheek.ui.base.BaseFragment_ViewBinding;
import com.selfie.sweet.camera.R;
import com.ssomai.android.scalablelayout.ScalableLayout;

public class TopMenuFragment_ViewBinding extends BaseFragment_ViewBinding {
  private TopMenuFragment target;

  public TopMenuFragment_ViewBinding(TopMenuFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, if the id is absent from the root or
    // the view is not of the given class.
    target.moreMenuContainer = Utils.findRequiredViewAsType(source, R.id.top_more_menu_container, "field 'moreMenuContainer'", ScalableLayout.class);
    target.aspectRatio = Utils.findRequiredViewAsType(source, R.id.more_menu_image_aspect_ratio, "field 'aspectRatio'", ImageView.class);
    target.timer = Utils.findRequiredViewAsType(source, R.id.more_menu_image_timer, "field 'timer'", ImageView.class);
    target.brightness = Utils.findRequiredViewAsType(source, R.id.more_menu_image_brightness, "field 'brightness'", ImageView.class);
    target.touchshot = Utils.findRequiredViewAsType(source, R.id.more_menu_image_touchshot, "field 'touchshot'", ImageView.class);
    target.settings = Utils.findRequiredViewAsType(source, R.id.more_menu_image_settings, "field 'settings'", ImageView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.home_image_more, "field 'more'", ImageView.class);
    target.rotate = Utils.findRequiredViewAsType(source, R.id.home_image_rotate, "field 'rotate'", ImageView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.moreMenuContainerOriginWidth = Utils.getFloat(context, R.dimen.menu_more_width);
    target.moreMenuContainerResizeDuration = res.getInteger(R.integer.base_resize_anim_duration);

    target.enableDelay = res.getInteger(R.integer.base_btn_enable_delay);

  }

  @Override
  public void unbind() {
    TopMenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields so that a repeated unbind hits the check above; the resource
    // value fields are left as they are.
    this.target = null;

    target.moreMenuContainer = null;
    target.aspectRatio = null;
    target.timer = null;
    target.brightness = null;
    target.touchshot = null;
    target.settings = null;
    target.more = null;
    target.rotate = null;

    super.unbind();
  }
}
