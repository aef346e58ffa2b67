/*
 * Delayed task from showProgressDelayed that makes the progress image visible and starts its
 * rotate animation.
 */
package com.dorvira.cheek.ui.photo.pager;

import android.view.View;
import android.view.animation.AnimationUtils;

final class ShowProgressRunnable implements Runnable {

  /**
   * Holds the fragment until the handler runs the task.
   */
  private final PhotoHolderFragment fragment;

  private ShowProgressRunnable(PhotoHolderFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(PhotoHolderFragment fragment) {
    return new ShowProgressRunnable(fragment);
  }

  @Override
  public void run() {
    // Does nothing once the load has ended (flag cleared) or the views are unbound (progress
    // null).
    if (fragment.progressVisible && fragment.progress != null) {
      fragment.progress.setVisibility(View.VISIBLE);
      fragment.progress
          .startAnimation(
                AnimationUtils.loadAnimation(fragment.getContext(),
                com.selfie.sweet.camera.R.anim.photo_progress_rotate)
          );
    }
  }
}
