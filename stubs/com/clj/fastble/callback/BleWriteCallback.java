/*
 * Stand-in for FastBle's write callback (com.clj.fastble); FastBle is not served by any registry.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {

    /** current of total packets written; this stand-in writes each frame as one packet. */
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
