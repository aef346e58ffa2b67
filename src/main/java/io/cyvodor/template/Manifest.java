/*
 * Holds one permission name as a string constant under a nested class.
 */
package io.cyvodor.template;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.selfie.sweet.camera.permission.C2D_MESSAGE";
    }
}
