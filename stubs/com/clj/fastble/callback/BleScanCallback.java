/*
 * Stand-in for FastBle's scan callback (com.clj.fastble); FastBle is not served by any registry.
 */
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {

    /** success is false when Bluetooth is off or a scan is already running. */
    public abstract void onScanStarted(boolean success);

    /** Once for each device the scan finds. */
    public abstract void onScanning(BleDevice bleDevice);

    /** At the scan rule's time-out or on cancelScan, with every device found. */
    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
