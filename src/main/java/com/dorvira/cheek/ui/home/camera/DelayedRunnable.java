package com.dorvira.cheek.ui.home.camera;

/**
 * When run, calls CameraFragment.onControlsEnabledDelayed with the fragment and flag fixed at
 * creation.
 */
final class DelayedRunnable implements Runnable {
  private final CameraFragment fragment;

  private final boolean enabled;

  private DelayedRunnable(CameraFragment fragment, boolean enabled) {
    this.fragment = fragment;
    this.enabled = enabled;
  }

  public static Runnable create(CameraFragment fragment, boolean enabled) {
    return new DelayedRunnable(fragment, enabled);
  }

  @Override public void run() {
    CameraFragment.onControlsEnabledDelayed(fragment, enabled);
  }
}
