/*
 * Holds a snapshot of one OTA progress event. Every setter returns this, so an event can be filled
 * in by chaining, and the getters read the values back. UpgradeFragment receives these snapshots
 * from a LiveData, branches on state, otaType and stopResult, and logs them through toString.
 */
package com.belvinor.www.LookfitPlatform.ota.jieli;

import com.jieli.jl_bt_ota.model.base.BaseError;

/**
 * OTA状态
 */
public class OtaState {
    /**
     * UpgradeFragment reads 3 as preparing, 4 as upgrading, 5 as stopped and 1 as idle; other
     * values fall to its default branch.
     */
    private int state;
    private String otaFilePath;
    /**
     * Type 3 is shown as a resource update using otaIndex of otaTotal, and type 2 as a firmware
     * upgrade; anything else is shown as a file check.
     */
    private int otaType;
    /**
     * A percentage kept as a float; the fragment rounds it and caps the shown value at 100, so
     * 99.6 displays as 100.
     */
    private float otaProgress;
    /**
     * Only meaningful when state is 5: 1 complete, 2 failed (details in error), 3 cancelled.
     */
    private int stopResult;
    private BaseError error;
    private int otaTotal;

    public OtaState setOtaProgress(float otaProgress) {
        this.otaProgress = otaProgress;
        return this;
    }

    private int otaIndex;
    private String otaFileInfo;

    public OtaState setOtaTotal(int otaTotal) {
        this.otaTotal = otaTotal;
        return this;
    }

    public OtaState setOtaType(int otaType) {
        this.otaType = otaType;
        return this;
    }

    public OtaState setState(int state) {
        this.state = state;
        return this;
    }

    public int getOtaType() {
        return otaType;
    }

    public int getState() {
        return state;
    }

    public int getStopResult() {
        return stopResult;
    }

    @Override
    public String toString() {
        return "OtaState{" +
                "state=" + state +
                ", otaFilePath='" + otaFilePath + '\'' +
                ", otaType=" + otaType +
                ", otaProgress=" + otaProgress +
                ", stopResult=" + stopResult +
                ", error=" + error +
                ", otaTotal=" + otaTotal +
                ", otaIndex=" + otaIndex +
                ", otaFileInfo='" + otaFileInfo + '\'' +
                '}';
    }

    public BaseError getError() {
        return error;
    }

    public int getOtaIndex() {
        return otaIndex;
    }

    public float getOtaProgress() {
        return otaProgress;
    }

    public int getOtaTotal() {
        return otaTotal;
    }

    public OtaState setStopResult(int stopResult) {
        this.stopResult = stopResult;
        return this;
    }

    public OtaState setError(BaseError error) {
        this.error = error;
        return this;
    }

    public OtaState setOtaIndex(int otaIndex) {
        this.otaIndex = otaIndex;
        return this;
    }

    public OtaState setOtaFileInfo(String otaFileInfo) {
        this.otaFileInfo = otaFileInfo;
        return this;
    }
}
