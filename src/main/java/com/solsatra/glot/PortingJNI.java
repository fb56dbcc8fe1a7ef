/*
 * Gathers device data through static methods, next to the native initMethods hook. Init stores the
 * Android Context and calls initMethods. getIdentifier tries the Android ID, the Build serial, the
 * ro.serialno property, the CPU serial and the MAC in that order and keeps the first non-null one.
 * getMac, getAndroidID, getIdentifier and hasConnectivity read the stored Context, so Init must
 * run before them.
 */
package com.solsatra.glot;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import java.io.InputStream;
import java.lang.reflect.Method;

public class PortingJNI {
	private static Context currentContext = null;

	/**
	 * The context is stored before initMethods runs, since the getters that use currentContext do
	 * not check it for null.
	 */
	public static void Init(Context context) {
		currentContext = context;
		initMethods();
	}

	/**
	 * Milliseconds since boot, counting deep sleep, as elapsedRealtime reports them.
	 */
	public static long getSystemUpTimeMillis() {
		return android.os.SystemClock.elapsedRealtime();
	}

	/** get the device's Mac **/
	public static String getMac() {
		try {
			// Any failure, including a missing Init, is swallowed and the fixed fallback string is
			// returned, so this method never returns null.
			WifiManager wifiMgr = (WifiManager) currentContext.getSystemService(Context.WIFI_SERVICE);
			String mac = wifiMgr.getConnectionInfo().getMacAddress();
			if (null != mac && mac.length() > 0)
				return mac;
		} catch (Exception e) {
		}
		return "00:00:00:00:00:00";
	}

	/** get cloud's identifier **/
	public static String getIdentifier() {
		// The first non-null source wins. For example, a device with no Android ID but with a
		// Build serial returns that serial.
		String deviceID = getAndroidID();
		if (null == deviceID) {
			deviceID = getSerial();
			if (null == deviceID) {
				deviceID = getSerialNo();
				if (null == deviceID) {
					deviceID = getCPUSerial();
					if (deviceID == null) {
						deviceID = getMac();
						if (deviceID == null)
							deviceID = "ErrorDetectDeviceInfo";
					}
				}
			}
		}
		return deviceID;
	}


	/** get the Serial of Android Device **/
	public static String getSerial() {
		String serial = null;
		// Build.SERIAL is read only on Gingerbread or later. Older versions get null, and so does
		// the value unknown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			serial = android.os.Build.SERIAL;
		}
		if ("unknown".equals(serial))
			serial = null;
		return serial;
	}

	/** get the serial number from the system property ro.serialno **/
	public static String getSerialNo() {
		try {
			// SystemProperties is not public API, so it is reached by reflection, and any
			// reflection failure returns null.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			String serial = (String) get.invoke(c, "ro.serialno");
			if ((serial.length() > 0) && !"unknown".equals(serial))
				return serial;
		} catch (Exception e) {
		}
		return null;
	}

	/** Read CPU Information **/
	public static String getCPUSerial() {
		String CPU = null;
		try {
			// Runs cat on /proc/cpuinfo and scans the output in chunks of up to 1024 bytes.
			String[] args = { "/system/bin/cat", "/proc/cpuinfo" };    
            ProcessBuilder cmd = new ProcessBuilder(args);
            
            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] buffer = new byte[1024];
            int len;
            while((len = in.read(buffer)) != -1)
            {
            	// Splitting on newlines and colons puts each value right after its key. Serial :
            	// 0000abc1 gives the tokens Serial and 0000abc1 with a leading space, and the
            	// value is returned untrimmed.
            	String[] prop = new String(buffer, 0, len).split("\n|:");
                for (int i = 0; i < prop.length; i++) {
                	if (prop[i].trim().equals("Serial")){
                		// A value made only of zeros, such as 00000000, is skipped and the scan
                		// continues.
                		if (prop[i+1] != null && !prop[i+1].replace("0", "").trim().equals("")) {
                    		CPU = prop[i+1];
                    		in.close();
                    		return CPU;
                    	}
                	}
                }
            }
            in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return CPU;
	}

	public static String getAndroidID() {
		String androidId = Settings.Secure.getString(
				currentContext.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		// An empty ID becomes null so that getIdentifier moves on to the next source.
		if (androidId != null && androidId.length() <= 0)
			androidId = null;
		return androidId;
	}

	/**
	 * False when there is no connectivity service or no active network; otherwise the active
	 * network's isConnected state.
	 */
	public static boolean hasConnectivity() {
        boolean connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager)currentContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null)
        {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null)
            {
                connected = netInfo.isConnected();
            }
        }

        return connected;
    }
	
	/**
	 * Implemented in native code; Init calls it after the context is stored.
	 */
	public static native void initMethods();
}
