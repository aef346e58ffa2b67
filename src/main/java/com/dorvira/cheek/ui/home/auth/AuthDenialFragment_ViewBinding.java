/*
 * Binds AuthDenialFragment's annotated fields and dimension values to the inflated layout and
 * routes taps on the denial layout to onClick. unbind undoes this work, and both directions chain
 * to BaseFragment_ViewBinding through super.
 */
package com.dorvira.cheek.ui.home.auth;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvira.cheek.ui.base.BaseFragment_ViewBinding;
import com.selfie.sweet.camera.R;

public class AuthDenialFragment_ViewBinding extends BaseFragment_ViewBinding {
  private AuthDenialFragment target;

  private View denialLayout;

  public AuthDenialFragment_ViewBinding(final AuthDenialFragment target, View source) {
    super(target, source.getContext());
    this.target = target;

    target.authDenialIconContainer = Utils.findRequiredViewAsType(source, R.id.auth_denial_icon_container, "field 'authDenialIconContainer'", LinearLayout.class);
    target.authDenialDesc = Utils.findRequiredViewAsType(source, R.id.auth_denial_desc, "field 'authDenialDesc'", TextView.class);
    // The root layout is kept in a field only so unbind can remove its click listener.
    denialLayout =  Utils.findRequiredView(source, R.id.auth_denial_layout, "method 'onClick'");
    // The debouncing listener turns a quick double tap into a single onClick call.
    denialLayout.setOnClickListener(new DebouncingOnClickListener () {
                                     @Override
                                     public void doClick(View doClick) {
                                       target.onClick();
                                     }});

    Context context = source.getContext();
    target.iconWidth = Utils.getFloat(context, R.dimen.auth_denial_icon_width);
    target.iconHeight = Utils.getFloat(context, R.dimen.auth_denial_icon_height);
  }

  @Override
  public void unbind() {
    AuthDenialFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.authDenialIconContainer = null;
    target.authDenialDesc = null;

    // The listener is removed before the reference is dropped so the view no longer points back at
    // the fragment.
    denialLayout.setOnClickListener(null);
    denialLayout = null;

    super.unbind();
  }
}
