// Test stand-in for the framework's EGL10 (its natives have no build for the test JVM, and
// Robolectric leaves javax.microedition uninstrumented): one display, one RGBA8888 pbuffer config,
// contexts and surfaces that draw nothing. It comes first on the test class path.
package com.google.android.gles_jni;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * Every call succeeds without doing any work, and each context or surface is a fresh anonymous
 * object, while the display and the config are always the same instance.
 */
public class EGLImpl implements EGL10 {

    /**
     * One display and one config are shared by every call, so comparing against an earlier
     * eglGetDisplay or eglChooseConfig result holds.
     */
    private final EGLDisplay display = new EGLDisplay() {};
    private final EGLConfig config = new EGLConfig() {};

    @Override public EGLDisplay eglGetDisplay(Object nativeDisplay) { return display; }
    @Override public boolean eglInitialize(EGLDisplay display, int[] version) { return true; }

    @Override
    public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] count) {
        // Fills only the first slot and always reports a count of one, even when configs is null
        // or size is zero, in which case the array is left untouched.
        if (configs != null && size > 0) configs[0] = config;
        count[0] = 1;
        return true;
    }

    @Override
    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        // Depth and stencil report 0 bits and every other attribute reports 8, so EGL_RED_SIZE
        // gives 8 and EGL_DEPTH_SIZE gives 0, which is what makes the single config read as
        // RGBA8888 without a depth buffer.
        value[0] = attribute == EGL_DEPTH_SIZE || attribute == EGL_STENCIL_SIZE ? 0 : 8;
        return true;
    }

    @Override
    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attribs) {
        // Every GL10 call on this proxy returns null: void calls do nothing, and a call with a
        // primitive result throws NullPointerException, because the proxy cannot unbox null.
        final GL gl = (GL) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> null);
        return new EGLContext() {
            @Override public GL getGL() { return gl; }
        };
    }

    /**
     * Each surface is a new object with no pixels behind it.
     */
    @Override public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribs) { return new EGLSurface() {}; }
    @Override public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attribs) { return new EGLSurface() {}; }
    @Override public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs) { return new EGLSurface() {}; }
    @Override public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) { return true; }
    @Override public boolean eglDestroyContext(EGLDisplay display, EGLContext context) { return true; }
    @Override public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) { return true; }
    @Override public boolean eglTerminate(EGLDisplay display) { return true; }
    /**
     * Delegates with null attributes, so it reports the same single config.
     */
    @Override public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count) { return eglChooseConfig(display, null, configs, size, count); }
    /**
     * Nothing is ever current: these report no context and no surface even after eglMakeCurrent
     * has returned true.
     */
    @Override public EGLContext eglGetCurrentContext() { return EGL_NO_CONTEXT; }
    @Override public EGLDisplay eglGetCurrentDisplay() { return display; }
    @Override public EGLSurface eglGetCurrentSurface(int readdraw) { return EGL_NO_SURFACE; }
    @Override public int eglGetError() { return EGL_SUCCESS; }
    /**
     * Queries report failure and leave value untouched.
     */
    @Override public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) { return false; }
    @Override public String eglQueryString(EGLDisplay display, int name) { return ""; }
    @Override public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) { return false; }
    @Override public boolean eglReleaseThread() { return true; }
    @Override public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) { return true; }
    /**
     * Copying to a pixmap is the only surface operation here that reports failure.
     */
    @Override public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object pixmap) { return false; }
    @Override public boolean eglWaitGL() { return true; }
    @Override public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}
