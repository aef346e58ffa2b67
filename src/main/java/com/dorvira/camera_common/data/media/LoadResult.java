/*
 * A holder that cannot be instantiated, for the State enum that each LoadRequest carries.
 */
package com.dorvira.camera_common.data.media;

/**
 * The state of a LoadRequest: folder found with photos, found without any, or not found.
 */
public final class LoadResult {

    public enum State { LOADED, EMPTY, ERROR }

    private LoadResult() { }
}
