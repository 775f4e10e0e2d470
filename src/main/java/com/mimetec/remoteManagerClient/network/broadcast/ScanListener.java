package com.mimetec.remoteManagerClient.network.broadcast;

/**
 * Told when a network scan starts and when its device list is complete; both are called on the
 * main thread.
 */
public interface ScanListener {

    /**
     * Called before the scan thread starts, and never for a call dropped during a running scan.
     */
    void onScanStarted();

    /**
     * Called once getDevices holds the new list.
     */
    void onScanCompleted();
}
