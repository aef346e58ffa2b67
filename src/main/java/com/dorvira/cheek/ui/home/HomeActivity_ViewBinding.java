/*
 * Fills HomeActivity's annotated fields: three FrameLayouts found under the source view, plus a
 * button color, an animation duration and six strings read through the source view's context.
 * unbind clears only the three view fields; the resource values stay on the activity.
 */
package com.dorvira.cheek.ui.home;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selfie.sweet.camera.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // Each lookup fails immediately if the view is missing or is not a FrameLayout.
    target.bottomMenuContainer = Utils.findRequiredViewAsType(source, R.id.home_bottom_menu_container, "field 'bottomMenuContainer'", FrameLayout.class);
    target.topHiderContainer = Utils.findRequiredViewAsType(source, R.id.home_hider_top_container, "field 'topHiderContainer'", FrameLayout.class);
    target.bottomHiderContainer = Utils.findRequiredViewAsType(source, R.id.home_hider_bottom_container, "field 'bottomHiderContainer'", FrameLayout.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // ContextCompat resolves the color the same way on every API level the compat library
    // supports.
    target.btnColor = ContextCompat.getColor(context, R.color.authPopupButton);
    target.animDuration = res.getInteger(R.integer.base_view_anim_duration);
    target.gpsRationaleDesc = res.getString(R.string.home_gps_rationale);
    target.gpsDenyDesc = res.getString(R.string.home_gps_denied);
    target.systemGpsDenyDesc = res.getString(R.string.home_gps_system_off);
    target.settingBtnStr = res.getString(R.string.setting);
    target.positiveBtnStr = res.getString(R.string.positive);
    target.negativeBtnStr = res.getString(R.string.home_negative);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // Calling unbind a second time throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomMenuContainer = null;
    target.topHiderContainer = null;
    target.bottomHiderContainer = null;
  }
}
