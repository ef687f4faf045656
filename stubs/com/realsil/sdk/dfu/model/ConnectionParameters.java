// Stand-in for the Realtek DFU SDK's ConnectionParameters: the BLE link parameters for the upgrade.
package com.realsil.sdk.dfu.model;

public class ConnectionParameters {
    final int minInterval;
    final int maxInterval;
    final int latency;
    final int timeout;

    ConnectionParameters(int minInterval, int maxInterval, int latency, int timeout) {
        this.minInterval = minInterval;
        this.maxInterval = maxInterval;
        this.latency = latency;
        this.timeout = timeout;
    }

    // Builder (obfuscated ConnectionParameters.b)
    public static class b_2 {
        private int minInterval;
        private int maxInterval;
        private int latency;
        private int timeout;

        // minInterval
        public b_2 b(int value) {
            minInterval = value;
            return this;
        }

        // maxInterval
        public b_2 c(int value) {
            maxInterval = value;
            return this;
        }

        // latency
        public b_2 a(int value) {
            latency = value;
            return this;
        }

        // timeout
        public b_2 d(int value) {
            timeout = value;
            return this;
        }

        // build
        public ConnectionParameters a() {
            return new ConnectionParameters(minInterval, maxInterval, latency, timeout);
        }
    }
}
