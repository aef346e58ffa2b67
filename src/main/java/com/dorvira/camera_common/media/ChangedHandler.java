/*
 * Forwards each value from MediaChangeObserver's outsideChanges stream to broadcastChange, after a
 * 750 ms debounce and on the main thread; that subject only ever emits false.
 */
package com.dorvira.camera_common.media;

import io.reactivex.functions.Consumer;

/**
 * A {@link Consumer} that receives a {@link Boolean} from {@link MediaChangeObserver#outsideChanges}.
 */
final class ChangedHandler implements Consumer<Boolean> {

    private final MediaChangeObserver observer;

    private ChangedHandler(MediaChangeObserver observer) {
        this.observer = observer;
    }

    public static Consumer<Boolean> create(MediaChangeObserver observer) {
        return new ChangedHandler(observer);
    }

    /**
     * The Boolean is unboxed for broadcastChange, so a null would throw NullPointerException.
     */
    @Override
    public void accept(Boolean selfChange) {
        observer.broadcastChange(selfChange);
    }

}
