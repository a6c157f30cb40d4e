/*
 * Stand-in for FastBle's scan rule (com.clj.fastble); FastBle is not served by any registry.
 */
package com.clj.fastble.scan;

public class BleScanRuleConfig {
    /** Kept for a scan that connects on its own; the SDK only scans. */
    private boolean autoConnect = false;
    private long scanTimeOut = 10000;

    /** How long a scan runs, in milliseconds; 0 or less scans until cancelScan. */
    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {
        private final BleScanRuleConfig config = new BleScanRuleConfig();

        public Builder setAutoConnect(boolean autoConnect) {
            config.autoConnect = autoConnect;
            return this;
        }

        public Builder setScanTimeOut(long scanTimeOut) {
            config.scanTimeOut = scanTimeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            return config;
        }
    }
}
