// Test stand-in for the framework's GL10 object, whose natives have no build for the test JVM;
// EGL10's constants create one. GPUImage draws through GLES20, never through it.
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

/**
 * GL declares no methods, so this empty body fully implements it and draws nothing.
 */
public class GLImpl implements GL {
}
