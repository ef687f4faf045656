// Stand-in for the Realtek DFU SDK's DfuConfig: the settings of one firmware upgrade.
package com.realsil.sdk.dfu.model;

public class DfuConfig {
    private int channelType;
    private String address;
    private String filePath;
    private int otaWorkMode;
    private boolean automaticActiveEnabled;
    private boolean breakpointResumeEnabled;
    private boolean batteryCheckEnabled;
    private int lowBatteryThreshold;
    private boolean versionCheckEnabled;
    private byte[] secretKey;
    private String fileSuffix;
    private ConnectionParameters connectionParameters;
    private int fileLocation;
    private boolean mtuUpdateEnabled;

    // setChannelType
    public void c(int channelType) {
        this.channelType = channelType;
    }

    // setAddress
    public void a(String address) {
        this.address = address;
    }

    // setFilePath
    public void b(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    // setOtaWorkMode
    public void e(int workMode) {
        otaWorkMode = workMode;
    }

    // setAutomaticActiveEnabled
    public void a(boolean enabled) {
        automaticActiveEnabled = enabled;
    }

    // setBreakpointResumeEnabled
    public void c(boolean enabled) {
        breakpointResumeEnabled = enabled;
    }

    // setBatteryCheckEnabled
    public void b(boolean enabled) {
        batteryCheckEnabled = enabled;
    }

    // setLowBatteryThreshold
    public void d(int threshold) {
        lowBatteryThreshold = threshold;
    }

    // setVersionCheckEnabled
    public void e(boolean enabled) {
        versionCheckEnabled = enabled;
    }

    // setSecretKey
    public void a(byte[] key) {
        secretKey = key;
    }

    // setFileSuffix
    public void c(String suffix) {
        fileSuffix = suffix;
    }

    // setConnectionParameters
    public void a(ConnectionParameters parameters) {
        connectionParameters = parameters;
    }

    // setFileLocation
    public void g(int location) {
        fileLocation = location;
    }

    // setMtuUpdateEnabled
    public void d(boolean enabled) {
        mtuUpdateEnabled = enabled;
    }
}
