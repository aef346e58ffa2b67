/*
 * Binds the terms header's back button to TermsHeaderFragment.onMoveBackClick and removes that
 * listener again on unbind.
 */
package com.dorvira.cheek.ui.terms;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selfie.sweet.camera.R;

public class TermsHeaderFragment_ViewBinding implements Unbinder {
  private TermsHeaderFragment target;

  private View moveBackView;

  public TermsHeaderFragment_ViewBinding(final TermsHeaderFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.terms_header_move_back, "method 'onMoveBackClick'");
    moveBackView = view;
    // DebouncingOnClickListener suppresses repeated clicks arriving in quick succession, so a fast
    // double tap does not run onMoveBackClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoveBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    moveBackView.setOnClickListener(null);
    moveBackView = null;
  }
}
