/*
 * Immutable value holder. getDefault gives 0.25, so the brightness control moves the picture by up
 * to a quarter of full white in either direction.
 */
package com.dorvira.cheek.core.effect;

/**
 * The preview's effects: how far the brightness control moves the picture at either end (a share
 * of full white).
 */
public class EffectConfig {

    private final float brightnessRange;

    public EffectConfig(float brightnessRange) {
        this.brightnessRange = brightnessRange;
    }

    public static EffectConfig getDefault() {
        return new EffectConfig(0.25f);
    }

    public float getBrightnessRange() {
        return brightnessRange;
    }
}
