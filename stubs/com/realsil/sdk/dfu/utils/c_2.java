// Stand-in for the Realtek DFU SDK's DfuAdapter (obfuscated com.realsil.sdk.dfu.utils.c).
package com.realsil.sdk.dfu.utils;

import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.Throughput;

public abstract class c_2 {

    // DfuHelperCallback (obfuscated DfuAdapter.b)
    public abstract static class b_2 {
        // onStateChanged
        public void a(int state) {
        }

        // onError
        public void a(int type, int code) {
        }

        // onProcessStateChanged
        public void a(int state, Throughput throughput) {
        }

        // onProgressChanged
        public void a(DfuProgressInfo info) {
        }
    }
}
