/*
 * Stand-in for FastBle's notification callback (com.clj.fastble); FastBle is not served by any
 * registry.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    /** Each value the device notifies on the characteristic. */
    public abstract void onCharacteristicChanged(byte[] data);
}
