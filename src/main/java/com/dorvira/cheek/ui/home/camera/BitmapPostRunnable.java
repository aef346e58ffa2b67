/*
 * Wraps a presenter and a bitmap into a Runnable whose run passes the bitmap to
 * CameraPresenter.showThumbnail, so the thumbnail update can be posted to a handler and run later.
 */
package com.dorvira.cheek.ui.home.camera;

import android.graphics.Bitmap;

final class BitmapPostRunnable implements Runnable {
  private final CameraPresenter presenter;

  private final Bitmap bitmap;

  private BitmapPostRunnable(CameraPresenter presenter, Bitmap bitmap) {
    this.presenter = presenter;
    this.bitmap = bitmap;
  }

  public static Runnable create(CameraPresenter presenter, Bitmap bitmap) {
    return new BitmapPostRunnable(presenter, bitmap);
  }

  @Override public void run() {
    CameraPresenter.showThumbnail(presenter, bitmap);
  }
}
