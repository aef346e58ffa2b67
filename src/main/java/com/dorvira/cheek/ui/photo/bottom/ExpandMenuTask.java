package com.dorvira.cheek.ui.photo.bottom;

/**
 * Re-enables every bar icon when run on the main handler.
 */
final class ExpandMenuTask implements Runnable {

  private final BottomMenuFragment fragment;

  private ExpandMenuTask(BottomMenuFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(BottomMenuFragment fragment) {
    return new ExpandMenuTask(fragment);
  }

  @Override
  public void run() {
    fragment.setAllIconsEnabled(true);
  }
}
