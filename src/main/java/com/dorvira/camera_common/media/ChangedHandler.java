package com.dorvira.camera_common.media;

import io.reactivex.functions.Consumer;

/**
 * A {@link Consumer} that receives a {@link Boolean} from {@link MediaChangeObserver#outsideChanges}.
 */
final class ChangedHandler implements Consumer {

    private final MediaChangeObserver observer;

    private ChangedHandler(MediaChangeObserver observer) {
        this.observer = observer;
    }

    public static Consumer create(MediaChangeObserver observer) {
        return new ChangedHandler(observer);
    }

    @Override
    public void accept(Object t) {
        // Outside changes are fed false in the observer, so this reaches onChanged as false
        // through broadcastChange.
        observer.broadcastChange((Boolean) t);
    }

}
