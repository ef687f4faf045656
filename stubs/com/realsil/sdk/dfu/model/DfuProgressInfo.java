// Stand-in for the Realtek DFU SDK's DfuProgressInfo.
package com.realsil.sdk.dfu.model;

public class DfuProgressInfo {
    private final int totalProgress;

    public DfuProgressInfo(int totalProgress) {
        this.totalProgress = totalProgress;
    }

    // getTotalProgress, in percent
    public int m() {
        return totalProgress;
    }
}
