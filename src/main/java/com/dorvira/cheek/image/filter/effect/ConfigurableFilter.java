/*
 * Sets up BaseFilter with a fixed shader plus the five levels and tone of a FilterModel, all read
 * once in the constructor. The tone colour has its own uniform, looked up in onInit after
 * BaseFilter's lookups and set in onInitialized after the five levels.
 */
package com.dorvira.cheek.image.filter.effect;

import android.opengl.GLES20;

import com.dorvira.cheek.model.FilterModel;

/**
 * The filter a FilterModel describes: its tone, mixed in by the adjust level, then eye (contrast),
 * lip (saturation), cheek (rosy warmth) and skin (brightness). A level of 50 leaves the image as
 * it is, except adjust, which sets how much of the tone is used.
 */
public class ConfigurableFilter extends BaseFilter {

    /**
     * With the levels as floats 0..1: first blends the colour toward colour*tone; second scales
     * contrast around 0.5 by 0.5+second, so 1.0 gives 1.5x; third scales saturation away from the
     * grey luma by 2*third; fourth adds up to ±0.06 red and ±0.03 blue; fifth shifts every channel
     * by up to ±0.1.
     */
    private static final String FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp vec3 tone;\n"
            + "uniform lowp float first;\n"
            + "uniform lowp float second;\n"
            + "uniform lowp float third;\n"
            + "uniform lowp float fourth;\n"
            + "uniform lowp float fifth;\n"
            + "void main() {\n"
            + "  lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "  lowp vec3 c = mix(color.rgb, color.rgb * tone, first);\n"
            + "  c = (c - 0.5) * (0.5 + second) + 0.5;\n"
            + "  lowp float luma = dot(c, vec3(0.299, 0.587, 0.114));\n"
            + "  c = mix(vec3(luma), c, third * 2.0);\n"
            + "  c += vec3(0.12, 0.0, 0.06) * (fourth - 0.5);\n"
            + "  c += (fifth - 0.5) * 0.2;\n"
            + "  gl_FragColor = vec4(clamp(c, 0.0, 1.0), color.a);\n"
            + "}\n";

    private final float[] tone;
    private int toneLocation;

    public ConfigurableFilter(FilterModel model) {
        super(FRAGMENT_SHADER);
        // Must hold at least three floats to fill the vec3 tone uniform.
        tone = model.getTone();
        // The program is not initialised yet, so these setters only store their values.
        setFirstParam(model.getAdjustValue());
        setSecondParam(model.getEyeValue());
        setThirdParam(model.getLipValue());
        setFourthParam(model.getCheekValue());
        setFifthParam(model.getSkinValue());
    }

    @Override
    public void onInit() {
        super.onInit();
        toneLocation = GLES20.glGetUniformLocation(getProgram(), "tone");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Runs after super, so the levels are pushed first. Tone is set only here, so a rebuilt
        // program receives it again on its next initialisation.
        setFloatVec3(toneLocation, tone);
    }
}
