/*
 * Connects a native engine to the Android activity. Its native methods pass lifecycle, input,
 * resize and path events into the engine. Its static Java methods report paths, device details,
 * CPU speed and memory, and store view settings. All state is static: setupPaths reads
 * s_resourcePath, so setResourcePath must run first. Most helpers read GL2JNIActivity.s_activity,
 * which must already be set when they are called.
 */
package com.solsatra.glf;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;

import com.solsatra.android.ANMP.GloftIMCN.GLUtils.Device;
import com.gl.mul.billing.MulBilling;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;

public class GL2JNILib {
	
	static String s_resourcePath;
	/**
	 * Holds -1 until JGetMaxAvailableRam first reads /proc/meminfo, then keeps the total RAM in MB
	 * for the rest of the process.
	 */
	public static float sRam = -1;		// max available ram
	private static boolean mSoundEnabled = true;
	
	/**
	 * The defaults are 24-bit color, a 24-bit depth buffer, no stencil and no CSAA, and
	 * setViewSettings overwrites all five.
	 */
	public static int mPixelSize = 24;
	public static int mDepthSize = 24;
	public static int mStencilSize = 0;
	public static int mCSAA = 0;
	public static int mDepthNonLinear = 0;
	
	private static final String TAG = "GLF";
	
	public native static void init();

	public native static void initGL();
	
	public native static void destroy();

	public native static void resize(int w, int h);

	public native static void step();
	
	public native static void onPause();
	
	public native static void onResume();

	public native static void touchEvent(int action, int x, int y, int pointerId);


	public native static void OnKeyDown(int keyCode);

	public native static void OnKeyUp(int keyCode);
 
	public native static void orientationChanged(int orientation, int getRotation);

	public native static void setNumExtraContext(int numExtraContexts);

	public native static int getNumExtraContext();

	public native static void getViewSettings();

	public native static void setPaths(String resources, String filesDir, String cacheDir);
	
	/**
	 * The sound flag lives only on the Java side and starts as true.
	 */
	public static void enableSound(boolean en) {
		mSoundEnabled = en;
	}
	public static boolean isSoundEnabled() {
		return mSoundEnabled;
	}

	public native static void UpdateNetworkState(boolean connected);


	public native static void stateChanged(boolean running);

	public native static void focusChanged(int hasFocus);

	public native static void OnGLLiveClosed();
	public native static void OnIGPClosed();
	public native static void OnKeyboardClosed();
	
	public native static void InitViewSettings();

	/**
	 * Delegates to MulBilling, so the meaning of the returned int is defined there.
	 */
	public static int 

	billingType() {

		return MulBilling.getBillingType();
	}
	
	/**
	 * mkdirs also creates any missing parent directories, and any exception is printed and
	 * swallowed so that setupPaths always goes on to call setPaths.
	 */
	private static void ensurePathExists(String path) {
		try	{
			File file = new File(path);
			file.mkdirs();
		}
		catch(Exception e) {
			e.printStackTrace();
		}	
	}
	
	public static void setupPaths() {
		String resPath = s_resourcePath;
		Environment.getExternalStorageDirectory();
		String homePath = GL2JNIActivity.s_activity.getFilesDir().getAbsolutePath();
		String tempPath = GL2JNIActivity.s_activity.getCacheDir().getAbsolutePath();
		
		// The directories are created before setPaths hands them to native code, so the engine
		// receives paths that have already been created when possible.
		ensurePathExists(resPath);
		ensurePathExists(homePath);
		ensurePathExists(tempPath);
		setPaths(resPath, homePath, tempPath);
	}
	
	public static void setResourcePath(String path) {
		s_resourcePath = path;
	}

	public static void createView() {		
		GL2JNIActivity.s_activity.createView();
	}
	
	/**
	 * The values are only stored in the static fields and take effect when other code reads them.
	 */
	public static void setViewSettings(int pixel, int depth, int stencil, int csaa, int depthNonLinear) {
		mPixelSize = pixel;
		mDepthSize = depth;
		mStencilSize = stencil;
		mCSAA = csaa;
		mDepthNonLinear = depthNonLinear;
	}
	
	/**
	 * Loads a classpath resource into a byte array, or returns null if it is not found or an
	 * IOException occurs. Stripping a leading dot turns "./data/a.bin" into "/data/a.bin", which
	 * getResourceAsStream resolves from the classpath root. A name without a leading slash would
	 * resolve relative to this package.
	 */
	static public byte[] getResource(String filename){
		
		try {
			// Remove starting "."
			if(filename.startsWith(".")) {
				filename = filename.substring(1);
			}
			
			InputStream raw = GL2JNILib.class.getResourceAsStream( filename );
			if(raw != null)
			{
				DataInputStream is = new DataInputStream( raw );
				// The resource is read to its end, since available() may report less than its
				// whole length, as for a compressed entry of the application archive.
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				
				byte[] chunk = new byte[4096];
				for (int len; (len = is.read(chunk)) != -1; )
					buffer.write(chunk, 0, len);
				is.close();
				
				return buffer.toByteArray();
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		

	    return null;
	}

	/**
	 * Passes the thread id to the view and returns whatever the view reports.
	 */
	public static boolean setCurrentContext(int threadId) {
		return GL2JNIActivity.m_view.setCurrentContext(threadId);
	}
		
		
	public static int GetWindowWidth(){ return GL2JNIActivity.s_activity.GetWindowWidth(); }
	public static int GetWindowHeight(){ return GL2JNIActivity.s_activity.GetWindowHeight(); }
	
	public static String GetDeviceName(){ return Build.MODEL;}
	public static String GetDeviceUDID(){ return Device.getDeviceId();}
	public static String GetManufacturer(){ return Build.MANUFACTURER; }
	public static String GetDeviceFirmware(){ return Build.VERSION.RELEASE;}
	public static float JGetFreeDiskSpace(){ return GL2JNIActivity.s_activity.GetFreeDiskSpace(); 	}
	public static boolean JGetIsTablet(){ return GL2JNIActivity.s_activity.GetIsTablet(GL2JNIActivity.s_activity.getApplicationContext()); }
	
	/**
	 * Reads cpu0's maximum frequency in kHz from sysfs and divides it by 1000 to get MHz, so
	 * "1512000" becomes 1512.0. It returns -1 on an IOException.
	 */
	public static float JGetMaxCPUSpeed(){
		
		
		FileReader fileReader;
		float rez = -1;
		
		try {
			
			fileReader = new FileReader(new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));

			LineNumberReader lnreader = new LineNumberReader(fileReader);

			String field = lnreader.readLine();

			field = field.trim();
			rez = (Float.valueOf(field).floatValue())/1000;

			lnreader.close();
			fileReader.close();

		} catch (IOException e) {
			return -1;
		}

		return rez;
	}

	/**
	 * Works the same way as JGetMaxCPUSpeed but reads the current scaling frequency, which changes
	 * as the governor scales the CPU.
	 */
	public static float JGetCurrentCPUSpeed(){
		
		
		FileReader fileReader;
		float rez = -1;
		
		try {
			
			fileReader = new FileReader(new File("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq"));

			LineNumberReader lnreader = new LineNumberReader(fileReader);

			String field = lnreader.readLine();

			field = field.trim();
			rez = (Float.valueOf(field).floatValue())/1000;

			lnreader.close();
			fileReader.close();

		} catch (IOException e) {
			return -1;
		}

		return rez;
	}

	/**
	 * Returns {total, free} in MB parsed from /proc/meminfo. For "MemTotal:  2048000 kB", the text
	 * between the colon and the space before "kB" is trimmed to 2048000 and divided by 1024,
	 * giving 2000.0. A missing entry stays 0, and after an IOException the values parsed so far
	 * are returned.
	 */
	public static float[] GetRamInfo(){


		float memory[] = new float[2];
		
		try {
			
			FileReader fileReader = new FileReader(new File("/proc/meminfo"));
			LineNumberReader lnreader = new LineNumberReader(fileReader);

			int end;

			String result = lnreader.readLine();
			while ( result != null) {

				if ( result.indexOf("MemTotal: ") == 0 ) {
					end = result.indexOf("kB");
					memory[0] = (Float.valueOf( result.substring(result.indexOf(":") + 1, end -1).trim()).floatValue())/1024;
				}

				if ( result.indexOf("MemFree: ") == 0 ) {
					end = result.indexOf("kB");
					memory[1] = (Float.valueOf( result.substring(result.indexOf(":") + 1, end -1).trim()).floatValue())/1024;
				}

				result = lnreader.readLine();
			}
			
			lnreader.close();
			fileReader.close();

		} catch (IOException e) {
			return memory;
		}

		return memory;		
	}
	
	public static float JGetMaxAvailableRam(){ 
		
		// The lookup runs only while the -1 sentinel is present, so a parsed total of 0 is also
		// cached and never read again.
		if(sRam == -1)
			sRam = GetRamInfo()[0];
		
		return sRam;
	}
	
	public static float JGetFreeRam(){
		
		ActivityManager am =(ActivityManager) GL2JNIActivity.s_activity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
		
        am.getMemoryInfo(outInfo);
		
		// availMem is in bytes, so 536870912 bytes becomes 512.0 MB. This is the system's
		// available-memory figure, not the MemFree line that GetRamInfo parses.
		return ((float)(outInfo.availMem))/((float)(1024*1024));
	}
	
	public native static boolean nativeIsInputBoxState();

	// Returns the Wi-Fi MAC address without colons, or null if unavailable
		public String getMac() {

		    try {
		      
		      // Unlike the other helpers, this is an instance method. Any exception, such as a
		      // missing Wi-Fi service, falls through to the null return.
		      WifiManager wifiMgr = (WifiManager) GL2JNIActivity.s_activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		      String mac = wifiMgr.getConnectionInfo().getMacAddress();
		      
		      if (mac != null && mac.length() > 0)
		      {
		        // format it
		        mac = mac.replaceAll(":", "");
		        return mac;
		      }       
		    } catch (Exception ex) {}
		    
		    return null;
		  }
	/**
	 * The flag is set by nativeTapjoyonResume and consumed by nativeTapjoyisResume.
	 */
	private static boolean bTapjoyIsResume = false;
	public static void nativeTapjoyonResume(boolean bValue){
		bTapjoyIsResume = bValue;
	}
	public static boolean nativeTapjoyisResume(){
		// Reading true clears the flag, so only the first check after it is set returns true, and
		// later checks return false until it is set again.
		if (bTapjoyIsResume == true){
			bTapjoyIsResume=false;
			return true;
		}else{
			return bTapjoyIsResume;
		}
	}

}
