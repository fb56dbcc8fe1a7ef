/*
 * Keeps the server's error messages in a Properties table that is persisted as XML in an
 * app-private directory. The singleton constructor loads any existing file. updateErrorInfo clears
 * the table, refills it from a list of items, stamps the updatetime key with the current clock and
 * rewrites the file. needUpdate compares that stamp against a 90-day window, and
 * getErrorStringByCode reads entries keyed by the decimal code.
 */
package com.meltavex.mobile.rmsdk.core.errorhandler;

import android.content.Context;
import android.util.Log;

import com.meltavex.mobile.rmsdk.core.errorhandler.ErrorMsgResponse.ErrorInfoItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Properties;

/**
 *  服务提示语保存以及更新
 */

public class ServerErrorUtils {
	private static final String SAVE_FILE_DIR = "renrenerror";
	private static final String SAVE_FILE_NAME = "error.xml" ; 
	private static final String TAG = "ServerErrorUtils";
	private static final boolean DEBUG = false ; 
	private static ServerErrorUtils gServerErrorUtils ; 
	private Properties mDataMap ; 
	// 90 days in milliseconds
	private static final long UPDATE_INTERVAL = 90L * 24 * 60 * 60 * 1000 ;
	private Context mContext ; 
	/**
	 * The first caller's context is kept; later calls return the same object whatever context they
	 * pass.
	 */
	public  static ServerErrorUtils getInstance(Context context){
		if(gServerErrorUtils == null){
			gServerErrorUtils = new ServerErrorUtils(context) ; 
		}
		return gServerErrorUtils ;
	}
	private ServerErrorUtils(Context context) {
		super();
		this.mContext = context ;
		this.mDataMap = new Properties();
	    // getDir creates the directory if it is absent. A missing file leaves an empty table,
	    // which needUpdate treats as stale.
	    File errorFile = new File(this.mContext.getDir(SAVE_FILE_DIR, Context.MODE_PRIVATE), SAVE_FILE_NAME);
		if(errorFile.exists()){
			loadErrorInfoFromFile(errorFile);
		}
		this.dumpErrorMap() ; 
	}
	
	/**
	 * Returns -1 when the stamp is absent or is not a valid long; parse errors are swallowed.
	 */
	public long getLastUpdateTime(){
		long updateTime = -1  ;
		if(mDataMap != null){
			String time =  mDataMap.getProperty("updatetime"); 
			if(time != null){
				try{
					updateTime = Long.parseLong(time);
				}catch (Exception e) {
				}
			}
		}
		return updateTime ;
	}
	
	public boolean needUpdate(){
		boolean needupdate = true ;
		// With fewer than two entries the table cannot hold both the timestamp and a message, so
		// it counts as stale whatever its age.
		if(! (mDataMap == null || mDataMap.size() < 2)){
			long lastUpdateTime = getLastUpdateTime() ;
			if(lastUpdateTime != -1){
				// Example: a stamp of 1,000 ms stays fresh until the clock passes 1,000 +
				// 7,776,000,000 ms, which is 90 days.
				if (UPDATE_INTERVAL + lastUpdateTime > System.currentTimeMillis()) {
					needupdate = false ;  
				}
			}
			

		}
		return needupdate ;
	} 
	
	/**
	 * Negative codes return null at once; otherwise the code's decimal text is the key, so 200
	 * looks up "200".
	 */
	public String getErrorStringByCode(long errorCode){
		if(errorCode < 0){
			return null ;
		}
		String  errorString = mDataMap.getProperty(String.valueOf(errorCode)) ; 
		if(errorString == null){
			return null ;
		}
		return errorString ; 
	}
	
	public void updateErrorInfo(List<ErrorInfoItem> itemList) {
		LOGD("[[updateErrorInfo]] entry into >>>>>>>>>>");
		if(itemList != null ){
			// Clearing first drops codes that are absent from the new list; a null list leaves
			// both the table and the file unchanged.
			mDataMap.clear() ; 
			for(ErrorInfoItem item : itemList){
				LOGD("[[updateErrorInfo]] update property by key : "+item.error_code+" value : "+
						item.error_msg);
				// Duplicate codes keep the last message; an item without a message is skipped.
				if(item.error_msg != null){
					mDataMap.setProperty(String.valueOf(item.error_code), item.error_msg) ; 
				}
			}
			// The stamp is added after the items, so an empty list leaves a single entry and
			// needUpdate will ask again on the next call.
			mDataMap.setProperty("updatetime", String.valueOf(System.currentTimeMillis())) ; 
			File oldFile = new File(this.mContext.getDir(SAVE_FILE_DIR, Context.MODE_PRIVATE),SAVE_FILE_NAME);
			
			// If the following write fails, no file remains, and only the in-memory table holds
			// the new data until the process ends.
			if(oldFile.exists()){
				oldFile.delete() ; 
			}
			saveErrorInfoToFile(oldFile);
		}
	}
	
	private void saveErrorInfoToFile(File file){
		LOGD("[[saveErrorInfoToFile]] save data to file : "+file.getAbsolutePath());
		try {
			OutputStream out = new FileOutputStream(file);
			// Written as XML so loadFromXML reads it back; the stream is closed on failure too.
			try {
				mDataMap.storeToXML(out, null);
			} finally {
				out.close(); 
			}
		 } catch (Exception e) {
			 e.printStackTrace();
		}
	}
	/**
	 * Read failures are printed and ignored; construction still completes, and needUpdate decides
	 * from whatever the table then holds.
	 */
	private void loadErrorInfoFromFile(File file){
		LOGD("[[loadErrorInfoFromFile]] load data from file : "+file.getAbsolutePath());
		try{
			InputStream in = new FileInputStream(file) ;
			try {
				mDataMap.loadFromXML(in);
			} finally {
				in.close(); 
			}
		}catch (Exception e) {
			e.printStackTrace();
        }
	}
	
	private void dumpErrorMap(){
	}
	
	private final static void LOGD(String message){
		if(DEBUG){
			Log.d(TAG, message) ; 
		}
	}
	
}
