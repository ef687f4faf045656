/*
 * Plain mutable holder of a device's mac, name, status and firmware version.
 */
package com.belvinor.www.LookfitPlatform.repository;

public class DeviceInfoHolder {

    public String deviceMac;
    public String deviceName;
    public int deviceStatus;
    public String firmwareVersion;
}
