/*
 * A static helper that disposes only a non-null subscription that is not yet disposed. Callers can
 * pass a field that may be unset or already ended.
 */
package com.dorvira.camera_common.database;

import io.reactivex.disposables.Disposable;

/**
 * Ends a subscription that may be null or already ended.
 */
public final class Disposables {

    private Disposables() { }

    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
