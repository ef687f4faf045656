/*
 * Mutable holder for a data string, a mac string and a timestamp, written and read through plain
 * accessors with no validation.
 */
package com.belvinor.www.LookfitPlatform.bean;

public class DeviceData {
	private String data;
	/**
	 * An int, so values above Integer.MAX_VALUE cannot be stored, unlike the long timestamps used
	 * by the dao beans.
	 */
	private int timestamp;
	private String mac;

	public String getData() {
		return data;
	}

	public String getMac() {
		return mac;
	}

	public int getTimestamp() {
		return timestamp;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}
}
