package com.dorvira.camera_common.media;

import io.reactivex.functions.Consumer;

/**
 * A {@link Consumer} that receives a {@link Boolean} from {@link MediaChangeObserver#selfChanges}.
 */
final class SelfChangedHandler implements Consumer {

    private final MediaChangeObserver observer;

    private SelfChangedHandler(MediaChangeObserver observer) {
        this.observer = observer;
    }

    public static Consumer create(MediaChangeObserver observer) {
        return new SelfChangedHandler(observer);
    }

    @Override
    public void accept(Object t) {
        // selfChanges is only ever fed true, so this reaches the listener as onChanged(true)
        // through broadcastChange.
        observer.broadcastChange((Boolean) t);
    }

}
