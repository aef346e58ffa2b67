/*
 * Extends GPUImageFilter with five integer levels kept in params and mirrored into the shader
 * uniforms first to fifth. onInit looks up the uniform locations after the program links, and
 * onInitialized pushes the stored levels. The setters push right away only once the filter is
 * initialised, so levels set earlier are kept and applied later. reset drops the GL program, but
 * params survive it.
 */
package com.dorvira.cheek.image.filter.effect;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * A GPUImage filter with five levels (0..100) fed to the shader as the floats "first" to "fifth"
 * (0..1). Levels set before the GL program exists are pushed once it is initialised.
 */
public class BaseFilter extends GPUImageFilter {

    private static final String[] UNIFORMS = {"first", "second", "third", "fourth", "fifth"};

    /**
     * Levels as set, 0..100. They outlive the GL program, so a rebuilt program gets them back.
     */
    private final int[] params = new int[UNIFORMS.length];
    /**
     * Uniform locations, valid only for the current program; a location is -1 when the shader does
     * not declare that name.
     */
    private final int[] locations = new int[UNIFORMS.length];

    public BaseFilter(String fragmentShader) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        for (int i = 0; i < UNIFORMS.length; i++) {
            locations[i] = GLES20.glGetUniformLocation(getProgram(), UNIFORMS[i]);
        }
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        refresh();
    }

    public void setFirstParam(int value) { setParam(0, value); }
    public void setSecondParam(int value) { setParam(1, value); }
    public void setThirdParam(int value) { setParam(2, value); }
    public void setFourthParam(int value) { setParam(3, value); }
    public void setFifthParam(int value) { setParam(4, value); }

    private void setParam(int index, int value) {
        params[index] = value;
        // The level is divided by 100 for the shader, so 50 becomes 0.5.
        if (isInitialized()) setFloat(locations[index], value / 100f);
    }

    /** Pushes all five levels to the shader again, for the next draw. */
    public void refresh() {
        for (int i = 0; i < UNIFORMS.length; i++) {
            setFloat(locations[i], params[i] / 100f);
        }
    }

    /** Drops the GL program (its context is going away); the next draw builds it again. */
    public void reset() {
        // Only an initialised filter is destroyed; params are kept for the rebuild.
        if (isInitialized()) destroy();
    }
}
