/*
 * Runnable that clears the fragment's shareInProgress flag; onEvent posts it with a 2000 ms delay
 * on ENABLE_SHARE_FLAG so that sharing can start again.
 */
package com.dorvira.cheek.ui.photo.bottom;

final class ShareFlagResetTask implements Runnable {

  private final BottomMenuFragment fragment;

  private ShareFlagResetTask(BottomMenuFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(BottomMenuFragment fragment) {
    return new ShareFlagResetTask(fragment);
  }

  @Override
  public void run() {
    fragment.shareInProgress = false;
  }
}
