/*
 * A mutable record for one filter. FilterJsonParser fills the package-private fields directly and
 * sets the five levels through setLevels. Public getters expose everything, but only state and the
 * levels have public setters, so a filter's identity, icon and tone stay as parsed. copy gives an
 * independent entry that owns its own tone array.
 */
package com.dorvira.cheek.model;

import android.support.annotation.NonNull;

import java.util.Arrays;

/**
 * One entry of the filter list: its names, icon, tone and the five beauty levels (adjust, eye,
 * lip, cheek, skin; 0..100). index is the entry's place in the list.
 */
public class FilterModel {

    /**
     * Package-private so FilterJsonParser, in the same package, can fill them without setters.
     */
    int index;
    int filterId;
    String name;
    String englishName;
    String koreanName;
    boolean origin;
    String iconUri;
    int state;
    /**
     * The three values read from the asset's tone array.
     */
    float[] tone;

    private int adjustValue;
    private int eyeValue;
    private int lipValue;
    private int cheekValue;
    private int skinValue;

    public FilterModel copy() {
        FilterModel copy = new FilterModel();
        copy.index = index;
        copy.filterId = filterId;
        copy.name = name;
        copy.englishName = englishName;
        copy.koreanName = koreanName;
        copy.origin = origin;
        copy.iconUri = iconUri;
        copy.state = state;
        // tone is cloned so changing one entry's array does not reach the other; the remaining
        // fields are strings or primitives. tone must be non-null here.
        copy.tone = tone.clone();
        copy.setLevels(adjustValue, eyeValue, lipValue, cheekValue, skinValue);
        return copy;
    }

    /**
     * Package-private; from outside the package, levels change one at a time through the public
     * setters.
     */
    void setLevels(int adjust, int eye, int lip, int cheek, int skin) {
        adjustValue = adjust;
        eyeValue = eye;
        lipValue = lip;
        cheekValue = cheek;
        skinValue = skin;
    }

    public int getIndex() { return index; }
    public int getFilterId() { return filterId; }
    public String getName() { return name; }
    public String getEnglishName() { return englishName; }
    public String getKoreanName() { return koreanName; }
    public boolean isOrigin() { return origin; }
    public String getIconUri() { return iconUri; }
    /**
     * Returns the array itself, so changes a caller makes show in this entry.
     */
    public float[] getTone() { return tone; }

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }

    public int getAdjustValue() { return adjustValue; }
    /**
     * Stores the value as given, without checking the 0..100 range.
     */
    public void setAdjustValue(int value) { adjustValue = value; }
    public int getEyeValue() { return eyeValue; }
    public void setEyeValue(int value) { eyeValue = value; }
    public int getLipValue() { return lipValue; }
    public void setLipValue(int value) { lipValue = value; }
    public int getCheekValue() { return cheekValue; }
    public void setCheekValue(int value) { cheekValue = value; }
    public int getSkinValue() { return skinValue; }
    public void setSkinValue(int value) { skinValue = value; }

    @NonNull
    @Override
    public String toString() {
        return "FilterModel{" + index + " " + name + " tone=" + Arrays.toString(tone) + " levels="
                + adjustValue + "," + eyeValue + "," + lipValue + "," + cheekValue + "," + skinValue + "}";
    }
}
