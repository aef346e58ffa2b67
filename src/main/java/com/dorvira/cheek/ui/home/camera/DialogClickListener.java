/*
 * Adapts a CameraFragment to DialogInterface.OnClickListener. The constructor is private, so
 * create builds each instance, and every click forwards the dialog and button index unchanged.
 */
package com.dorvira.cheek.ui.home.camera;

import android.content.DialogInterface;

/**
 * Passes dialog clicks to CameraFragment.finishOnDialogClick, using the fragment captured at creation.
 */
final class DialogClickListener implements DialogInterface.OnClickListener {
  private final CameraFragment fragment;

  private DialogClickListener(CameraFragment fragment) {
    this.fragment = fragment;
  }

  public static DialogInterface.OnClickListener create(CameraFragment fragment) {
    return new DialogClickListener(fragment);
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    fragment.finishOnDialogClick(dialog, which);
  }
}
