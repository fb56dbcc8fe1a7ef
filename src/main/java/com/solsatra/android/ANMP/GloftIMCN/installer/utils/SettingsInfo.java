/*
 * Holds a device list and a carrier list, set and read through plain accessors.
 */
package com.solsatra.android.ANMP.GloftIMCN.installer.utils;

import java.util.ArrayList;

class SettingsInfo {
	/**
	 * Both lists stay null until set, and getters return the stored list itself.
	 */
	private ArrayList<cDevice> mDeviceList = null;
	private ArrayList<cCarrier> mCarrierList = null;

	public SettingsInfo(){		
	}
	public ArrayList<cDevice> getDeviceList() {
		return mDeviceList;
	}

	public void setDeviceList(ArrayList<cDevice> dList) {
		mDeviceList = dList;
	}

	public ArrayList<cCarrier> getCarrierList() {
		return mCarrierList;
	}

	public void setCarrierList(ArrayList<cCarrier> cList) {
		mCarrierList = cList;
	}
}
