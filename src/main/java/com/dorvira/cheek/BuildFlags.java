package com.dorvira.cheek;

/**
 * Build switches.
 */
public final class BuildFlags {

    /** Crash reports through ACRA. */
    public static final boolean CRASH_REPORT_ENABLED = true;
}
