// Stand-in for the blakequ bluetooth-manager library: scan and pause periods (ms) of a cycle scan, while the
// app is in the foreground and in the background.
package com.blakequ.bluetooth_manager_lib;

public class BleParamsOptions {
    private final long foregroundScanPeriod;
    private final long foregroundBetweenScanPeriod;
    private final long backgroundScanPeriod;
    private final long backgroundBetweenScanPeriod;
    private final boolean debugMode;

    private BleParamsOptions(Builder builder) {
        foregroundScanPeriod = builder.foregroundScanPeriod;
        foregroundBetweenScanPeriod = builder.foregroundBetweenScanPeriod;
        backgroundScanPeriod = builder.backgroundScanPeriod;
        backgroundBetweenScanPeriod = builder.backgroundBetweenScanPeriod;
        debugMode = builder.debugMode;
    }

    public long getScanPeriod(boolean foreground) {
        return foreground ? foregroundScanPeriod : backgroundScanPeriod;
    }

    public long getBetweenScanPeriod(boolean foreground) {
        return foreground ? foregroundBetweenScanPeriod : backgroundBetweenScanPeriod;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public static class Builder {
        private long foregroundScanPeriod = 10000;
        private long foregroundBetweenScanPeriod = 1000;
        private long backgroundScanPeriod = 10000;
        private long backgroundBetweenScanPeriod = 5000;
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
            backgroundScanPeriod = period;
            return this;
        }

        public Builder setBackgroundBetweenScanPeriod(long period) {
            backgroundBetweenScanPeriod = period;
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
