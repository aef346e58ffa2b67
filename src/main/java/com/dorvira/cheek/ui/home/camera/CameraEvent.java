/*
 * A camera action event whose function is fixed at construction; shots are built through of, which
 * also records how the shot was asked for. The nested classes are separate event types that share
 * this file: the more menu's open state, filter and level changes, and swipe-driven filter moves.
 */
package com.dorvira.cheek.ui.home.camera;

import com.dorvira.cheek.model.FilterModel;
import com.dorvira.cheek.ui.filter.FilterSwipeEvent;

/**
 * Bus event for CameraFragment: a camera function from the menus, or a shot with the way it was
 * taken. The nested events carry the more menu's state and the filter menu's changes.
 */
public class CameraEvent {

    public enum CameraEventType {
        takePicture,
        cameraSwitch,
        timer,
        cancelTimer,
        flash,
        frame,
        brightness,
        touchshot,
        grid
    }

    /** How a shot was asked for: shutter button, tap on the preview or volume key. */
    public enum ShotType {
        SHUTTER,
        TOUCH,
        VOLUME
    }

    private final CameraEventType function;
    /**
     * Set only by of; it is null for every other event, including a takePicture built with the
     * plain constructor.
     */
    private ShotType captureOption;

    public CameraEvent(CameraEventType function) {
        this.function = function;
    }

    /**
     * Always builds a takePicture event; for example, of(ShotType.VOLUME) gives function
     * takePicture with captureOption VOLUME.
     */
    public static CameraEvent of(ShotType shotType) {
        CameraEvent event = new CameraEvent(CameraEventType.takePicture);
        event.captureOption = shotType;
        return event;
    }

    public CameraEventType getFunction() {
        return function;
    }

    public ShotType getCaptureOption() {
        return captureOption;
    }

    /** Answer of the top menu to isOpenMoreMenu. */
    public static class MoreMenuStateEvent {
        private final boolean open;

        public MoreMenuStateEvent(boolean open) {
            this.open = open;
        }

        public boolean isOpen() {
            return open;
        }
    }

    /** A filter or one of the five beauty levels changed in the filter menu. */
    public static class FilterChangeEvent {

        /**
         * FilterMenuPresenter turns a LevelType into this type by name, so these level names must
         * match LevelType's.
         */
        public enum FilterChangeType {
            CHANGE,
            ADJUST_LEVEL,
            EYE_LEVEL,
            LIP_LEVEL,
            CHEEK_LEVEL,
            SKIN_LEVEL
        }

        private final FilterChangeType type;
        private FilterModel filterModel;
        private int level;

        /**
         * FilterMenuPresenter uses this one for CHANGE; level stays 0.
         */
        public FilterChangeEvent(FilterChangeType type, FilterModel filterModel) {
            this.type = type;
            this.filterModel = filterModel;
        }

        /**
         * Used for the level types; filterModel stays null.
         */
        public FilterChangeEvent(FilterChangeType type, int level) {
            this.type = type;
            this.level = level;
        }

        public FilterChangeType getType() {
            return type;
        }

        public FilterModel getFilterModel() {
            return filterModel;
        }

        public int getLevel() {
            return level;
        }
    }

    /** The filter menu moved to the next or previous filter after a swipe on the preview. */
    public static class SwipeEvent {
        private final FilterSwipeEvent.FilterDirection direction;

        public SwipeEvent(FilterSwipeEvent.FilterDirection direction) {
            this.direction = direction;
        }

        public FilterSwipeEvent.FilterDirection getDirection() {
            return direction;
        }
    }
}
