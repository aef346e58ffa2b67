/*
 * attach keeps the given RotationTarget, replacing any earlier one.
 */
package com.dorvira.cheek.ui.photo.pager;

/**
 * Holds the page it serves.
 */
class PhotoHolderPresenter {

    private RotationTarget target;

    void attach(RotationTarget target) {
        this.target = target;
    }
}
