/*
 * Groups the camera screen's option enums; the class holds no state.
 */
package com.dorvira.cheek.camera;

public class CameraOptions {

    public enum FlashMode { OFF, ON }

    public enum TimerMode { OFF, S3, S5, S10 }

    public enum GridMode { OFF, ON }

    public enum Facing { Back, Front }

    public enum FocusArea { Center, Touch }
}
