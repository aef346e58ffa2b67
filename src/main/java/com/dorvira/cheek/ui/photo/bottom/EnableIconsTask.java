/*
 * Wraps one BottomMenuFragment so that re-enabling its icons can be posted as a Runnable. The
 * fragment is held until the task runs or is dropped.
 */
package com.dorvira.cheek.ui.photo.bottom;

/**
 * Re-enables every bar icon when run on the main handler.
 */
final class EnableIconsTask implements Runnable {

  private final BottomMenuFragment fragment;

  private EnableIconsTask(BottomMenuFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(BottomMenuFragment fragment) {
    return new EnableIconsTask(fragment);
  }

  @Override
  public void run() {
    fragment.setAllIconsEnabled(true);
  }
}
