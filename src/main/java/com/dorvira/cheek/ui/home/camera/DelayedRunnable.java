package com.dorvira.cheek.ui.home.camera;

/**
 * When run, enables or disables the camera screen's switch buttons, as fixed at creation.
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
    if (enabled) {
      fragment.enableSwitchButtons();
    } else {
      fragment.disableSwitchButtons();
    }
  }
}
