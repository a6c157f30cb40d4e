/*
 * Stand-in for FastBle's scan state (com.clj.fastble); FastBle is not served by any registry.
 */
package com.clj.fastble.data;

public enum BleScanState {
    STATE_IDLE,
    STATE_SCANNING
}
