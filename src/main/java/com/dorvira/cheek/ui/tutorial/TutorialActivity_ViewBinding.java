/*
 * Looks up the two tutorial containers in the activity's view and assigns them to termsContainer
 * and permissionContainer, setting both to null again on unbind; either lookup throws if its view
 * is missing from the layout.
 */
package com.dorvira.cheek.ui.tutorial;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selfie.sweet.camera.R;

public class TutorialActivity_ViewBinding implements Unbinder {
  private TutorialActivity target;

  public TutorialActivity_ViewBinding(TutorialActivity target, View source) {
    this.target = target;

    target.termsContainer = Utils.findRequiredView(source, R.id.tutorial_container_terms, "field 'termsContainer'");
    target.permissionContainer = Utils.findRequiredView(source, R.id.tutorial_container_permission, "field 'permissionContainer'");
  }

  @Override
  public void unbind() {
    TutorialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.termsContainer = null;
    target.permissionContainer = null;
  }
}
