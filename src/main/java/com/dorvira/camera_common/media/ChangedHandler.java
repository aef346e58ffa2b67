package com.dorvira.camera_common.media;

/**
 * A {@link a.a.d.d_2} that receives a {@link Boolean} from {@link MediaChangeObserver#outsideChanges}.
 */
final class ChangedHandler implements a.a.d.d_2 {

    private final MediaChangeObserver observer;

    private ChangedHandler(MediaChangeObserver observer) {
        this.observer = observer;
    }

    public static a.a.d.d_2 create(MediaChangeObserver observer) {
        return new ChangedHandler(observer);
    }

    @Override
    public void a(Object t) {
        // Outside changes are fed false in the observer, so this reaches onChanged as false
        // through broadcastChange.
        observer.broadcastChange((Boolean) t);
    }

}
