package com.dorvira.camera_common.media;

/**
 * A {@link a.a.d.d_2} that receives a {@link Boolean} from {@link MediaChangeObserver#selfChanges}.
 */
final class SelfChangedHandler implements a.a.d.d_2 {

    private final MediaChangeObserver observer;

    private SelfChangedHandler(MediaChangeObserver observer) {
        this.observer = observer;
    }

    public static a.a.d.d_2 create(MediaChangeObserver observer) {
        return new SelfChangedHandler(observer);
    }

    @Override
    public void a(Object t) {
        // selfChanges is only ever fed true, so this reaches the listener as onChanged(true)
        // through broadcastChange.
        observer.broadcastChange((Boolean) t);
    }

}
