package com.dorvira.cheek;

/**
 * Switches for development builds.
 */
public class Config {

    /** Makes inconsistent states throw instead of falling back. */
    public static boolean debug = false;
}
