package com.dorvira.cheek;

/**
 * Build switches.
 */
public final class BuildFlags {

    /** Crash reports through ACRA; off in this build. */
    public static final boolean CRASH_REPORT_ENABLED = false;
}
