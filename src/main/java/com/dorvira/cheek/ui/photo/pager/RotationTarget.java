/*
 * Implemented by pages; PhotoHolderPresenter keeps one through attach.
 */
package com.dorvira.cheek.ui.photo.pager;

/**
 * A page that turns its picture with the device.
 */
public interface RotationTarget {
    void rotate(float degrees, int duration, boolean isReset);
}
