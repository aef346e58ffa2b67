/*
 * Turns a value into label text, and maps null to an empty string so a missing value never shows
 * as the word null.
 */
package com.dorvira.cheek.util;

/**
 * Text for labels: a value as the text a view shows.
 */
public class StringUtils {

    /** The value's text; nothing (an empty text) for null. */
    public static String toText(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
