/*
 * Each event carries one fixed PhotoAction. position can be changed and stays 0 until setPosition
 * is called.
 */
package com.dorvira.cheek.ui.photo;

/**
 * A request from the photo screen's menus and pages.
 */
public class PhotoActionEvent {

    public enum PhotoAction { SAVE, DELETE, SHARE, SHARE_AFTER_SAVE, BACK, DOUBLE_BACK, HOLDER_IMAGE_LOADED }

    private final PhotoAction type;
    private int position;

    public PhotoActionEvent(PhotoAction type) {
        this.type = type;
    }

    public PhotoAction getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** A finger down on or up from the photo. */
    public static class TouchViewEvent {

        /**
         * PhotoViewPager posts UP both when the finger lifts and when the gesture is cancelled, so
         * a receiver sees UP either way.
         */
        public enum Type { DOWN, UP }

        private final Type type;

        public TouchViewEvent(Type type) {
            this.type = type;
        }

        public Type getType() {
            return type;
        }
    }
}
