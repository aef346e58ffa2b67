/*
 * Forwards each value from MediaChangeObserver's selfChanges stream to broadcastChange, after a
 * 100 ms debounce and on the main thread; that subject only ever emits true.
 */
package com.dorvira.camera_common.media;

import io.reactivex.functions.Consumer;

/**
 * A {@link Consumer} that receives a {@link Boolean} from {@link MediaChangeObserver#selfChanges}.
 */
final class SelfChangedHandler implements Consumer<Boolean> {

    private final MediaChangeObserver observer;

    private SelfChangedHandler(MediaChangeObserver observer) {
        this.observer = observer;
    }

    public static Consumer<Boolean> create(MediaChangeObserver observer) {
        return new SelfChangedHandler(observer);
    }

    /**
     * The Boolean is unboxed for broadcastChange, so a null would throw NullPointerException.
     */
    @Override
    public void accept(Boolean selfChange) {
        observer.broadcastChange(selfChange);
    }

}
