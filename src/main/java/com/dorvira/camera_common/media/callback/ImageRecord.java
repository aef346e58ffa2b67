/*
 * Callback interface for the lifecycle of a scan. Each call names the scan by its request id, so
 * one listener can follow several scans at once.
 */
package com.dorvira.camera_common.media.callback;

/**
 * Hears how a scan asked of ImageLoader.requestScan goes. The id is the one requestScan returned.
 */
public interface ImageRecord {

    void onScanStarted(int requestId);

    void onScanFinished(int requestId);

    /**
     * The scan failed, or did not finish within 5 seconds (a TimeoutException).
     */
    void onScanError(int requestId, Exception e);
}
