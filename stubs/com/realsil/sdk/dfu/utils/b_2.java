// Stand-in for the Realtek DFU SDK's ConnectParams (obfuscated com.realsil.sdk.dfu.utils.b).
package com.realsil.sdk.dfu.utils;

public class b_2 {
    final String address;
    final int reconnectTimes;

    b_2(String address, int reconnectTimes) {
        this.address = address;
        this.reconnectTimes = reconnectTimes;
    }

    // Builder (obfuscated ConnectParams.a)
    public static class a_2 {
        private String address;
        private int reconnectTimes;

        // address
        public a_2 a(String address) {
            this.address = address;
            return this;
        }

        // reconnectTimes
        public a_2 a(int times) {
            reconnectTimes = times;
            return this;
        }

        // build
        public b_2 a() {
            return new b_2(address, reconnectTimes);
        }
    }
}
