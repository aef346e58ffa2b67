/*
 * Binds TopMenuFragment's container, indicator and two buttons to the inflated layout, failing if
 * a view is absent or has the wrong type. The back and close views each get a
 * DebouncingOnClickListener that calls onBackClicked or onDoubleBackClicked, which ignores a click
 * arriving while an earlier debounced click is pending. The views are also kept in this object so
 * unbind can detach the listeners. unbind nulls the fragment's view fields, and calling it a
 * second time throws.
 */
package com.dorvira.cheek.ui.photo.top;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvira.cheek.ui.base.BaseFragment_ViewBinding;
import com.selfie.sweet.camera.R;
import com.ssomai.android.scalablelayout.ScalableLayout;

public class TopMenuFragment_ViewBinding extends BaseFragment_ViewBinding
{
  private TopMenuFragment fragment;
  private View backView;
  private View closeView;

  public TopMenuFragment_ViewBinding(final TopMenuFragment fragment, View view)
  {
    super(fragment, view.getContext());
    this.fragment = fragment;
    fragment.defaultContainer = Utils.findRequiredViewAsType(view, R.id.photo_top_default_container, "field 'defaultContainer'", ScalableLayout.class);
    fragment.indexIndicator = Utils.findRequiredViewAsType(view, R.id.photo_top_index_indicator, "field 'indexIndicator'", TextView.class);

    // The description names both the field and the click method, so a missing view reports both.
    View backButton = Utils.findRequiredView(view, R.id.photo_top_back, "field 'back' and method 'onBackClicked'");
    fragment.back = Utils.castView(backButton, R.id.photo_top_back, "field 'back'", ImageView.class);
    backView = backButton;
    backButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onBackClicked();
      }
    });

    View closeButton = Utils.findRequiredView(view, R.id.photo_top_close, "field 'close' and method 'onDoubleBackClicked'");
    fragment.close = Utils.castView(closeButton, R.id.photo_top_close, "field 'close'", ImageView.class);
    closeView = closeButton;
    closeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onDoubleBackClicked();
      }
    });
  }

  @Override
  public void unbind()
  {
    TopMenuFragment targetFragment = fragment;
    // A null fragment means unbind already ran, so a second call throws.
    if (targetFragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      fragment = null;
      targetFragment.defaultContainer = null;
      targetFragment.indexIndicator = null;
      targetFragment.back = null;
      targetFragment.close = null;
      // Detaching the listeners stops the views from keeping the fragment reachable through the
      // anonymous click handlers.
      backView.setOnClickListener(null);
      backView = null;
      closeView.setOnClickListener(null);
      closeView = null;
      super.unbind();
    }
  }
}
