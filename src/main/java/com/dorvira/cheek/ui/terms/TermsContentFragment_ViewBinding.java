/*
 * Binds the terms_webview view from the inflated layout into the fragment's termsWebView field and
 * clears that field on unbind; findRequiredViewAsType throws if the layout lacks that view or it
 * is not a WebView.
 */
package com.dorvira.cheek.ui.terms;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selfie.sweet.camera.R;

public class TermsContentFragment_ViewBinding implements Unbinder {
  private TermsContentFragment target;

  public TermsContentFragment_ViewBinding(TermsContentFragment target, View source) {
    this.target = target;

    target.termsWebView = Utils.findRequiredViewAsType(source, R.id.terms_webview, "field 'termsWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    TermsContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.termsWebView = null;
  }
}
