package com.dorvira.cheek.ui.home.bottom;

/** Runs a private action of the given fragment when posted. */
final class BottomMenuRunnable implements Runnable {
  private final BottomMenuFragment fragment;

  private BottomMenuRunnable(BottomMenuFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Returns a new runnable on every call and stores the fragment as given.
   */
  public static Runnable create(BottomMenuFragment fragment) {
    return new BottomMenuRunnable(fragment);
  }

  @Override
  public void run() {
    fragment.hideSaveThumbnail();
  }
}
