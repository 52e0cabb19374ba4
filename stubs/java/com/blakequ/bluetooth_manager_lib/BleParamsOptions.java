// Stand-in for the blakequ bluetooth-manager library: scan and pause periods (ms) of a cycle scan. The
// stand-in scans with the foreground periods alone; the app gives the background ones the same values.
package com.blakequ.bluetooth_manager_lib;

public class BleParamsOptions {
    private final long scanPeriod;
    private final long betweenScanPeriod;
    private final boolean debugMode;

    private BleParamsOptions(Builder builder) {
        scanPeriod = builder.foregroundScanPeriod;
        betweenScanPeriod = builder.foregroundBetweenScanPeriod;
        debugMode = builder.debugMode;
    }

    public long getScanPeriod() {
        return scanPeriod;
    }

    public long getBetweenScanPeriod() {
        return betweenScanPeriod;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public static class Builder {
        private long foregroundScanPeriod = 10000;
        private long foregroundBetweenScanPeriod = 1000;
        private boolean debugMode;

        public Builder setForegroundScanPeriod(long period) {
            foregroundScanPeriod = period;
            return this;
        }

        public Builder setForegroundBetweenScanPeriod(long period) {
            foregroundBetweenScanPeriod = period;
            return this;
        }

        public Builder setBackgroundScanPeriod(long period) {
            return this;
        }

        public Builder setBackgroundBetweenScanPeriod(long period) {
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public BleParamsOptions build() {
            return new BleParamsOptions(this);
        }
    }
}
