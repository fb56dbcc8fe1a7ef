/*
 * Fills placeholders in billing and unlock URLs from content and device values held in static
 * fields, signs requests with an MD5 of content ID, price and a carrier key, and fetches responses
 * over HTTP. Callers set the state through the setUrl overloads first. rePlaceURL then picks the
 * key from MulBilling's billing type, and HttpHeader_Run() sends the filled check URL with the
 * same values as headers and returns the body. All state is static and shared, so concurrent
 * callers overwrite each other's values.
 */
package com.gl.mul.billing;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UrlTool {

	/**
	 * Content and device values shared by every static method. They stay null until a setUrl
	 * overload assigns them, and string concatenation then puts the text null into URLs, headers
	 * and signatures.
	 */
	private static String 
	_sign,
	_contentID,
	_content_price,
	_imei,
	_gliveId,
	_ggi,
	_ua;
	
	/**
	 * Per-carrier signing keys; rePlaceURL copies one of them into _key according to the billing
	 * type.
	 */
	private static final String 
		_key_cmcc       = "<CMCC_SMS_SIGN_KEY>",
		_key_telcom 	= "<TELECOM_SMS_SIGN_KEY>",		
		_key_unlock_cmcc 	= "<CMCC_UNLOCK_SIGN_KEY>",
		_key_unicom 	= "<UNICOM_SMS_SIGN_KEY>";
	
	
	
	/**
	 * _CHECK_URL is the template that HttpHeader_Run() sends. _key keeps the last key chosen by
	 * rePlaceURL, so a billing type outside the switch reuses the previous key.
	 */
	private static String
		_CHECK_URL = "",
        _key = "";
	private static String UNLOCK_URL = "";
	
	/**
	 * Sets the check URL, content and device values in one call, the same as calling the
	 * 3-argument and 4-argument overloads together.
	 */
	public static void setUrl(String CHECK_URL,
			String contentID,
			String content_price,
			String imei,
			String gliveId,
			String ggi, 
			String ua){
		_CHECK_URL = CHECK_URL;
		_contentID = contentID;
		_content_price = content_price;
		_imei = imei;
		_gliveId = gliveId;
		_ggi = ggi;
		_ua = ua;
	}
	
	public static void setUrl(String CHECK_URL,
			String contentID,
			String content_price){
		_CHECK_URL = CHECK_URL;
		_contentID = contentID;
		_content_price = content_price;
		
		
	}
	
	public static void setUrl(String imei,String gliveId,String ggi, String ua){
		_imei = imei;
		_gliveId = gliveId;
		_ggi = ggi;
		_ua = ua;
	
	}  

    /**
     * Fills the imei, msisdn, ua and datetime placeholders of an unlock URL, accepting both the %s
     * and the s% spellings, then stores the result in UNLOCK_URL and returns it.
     */
    public static String setUnlockUrl(String URL){
		// hh is the 12-hour clock with no AM/PM marker, so both 2:05:09 AM and 2:05:09 PM format
		// their time part as 02:05:09.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd-hh:mm:ss");
		Date date = new Date(System.currentTimeMillis()); 
		String datetime = formatter.format(date);		
		UNLOCK_URL = URL;		
		// replaceAll reads its replacement text specially, so a '$' or backslash inside a
		// substituted value is taken as a group reference rather than copied literally.
		UNLOCK_URL = UNLOCK_URL.replaceAll("imei=%s", "imei="+_imei);
		UNLOCK_URL = UNLOCK_URL.replaceAll("imei=s%", "imei="+_imei);
		
		UNLOCK_URL = UNLOCK_URL.replaceAll("msisdn=%s", "msisdn="+"");
		UNLOCK_URL = UNLOCK_URL.replaceAll("msisdn=s%", "msisdn="+"");
		
		UNLOCK_URL = UNLOCK_URL.replaceAll("ua=%s", "ua="+_ua);
		UNLOCK_URL = UNLOCK_URL.replaceAll("ua=s%", "ua="+_ua);
		
		UNLOCK_URL = UNLOCK_URL.replaceAll("datetime=%s", "datetime="+datetime);
		UNLOCK_URL = UNLOCK_URL.replaceAll("datetime=s%", "datetime="+datetime);
		
		String URL_temp = UNLOCK_URL;
		// Extraction runs in two steps: product=4711 in the URL gives temp as product=4711 and
		// then product as 4711. Without a match, both stay empty.
		Pattern p = Pattern.compile("product=\\d+");
        Matcher m = p.matcher(URL_temp);
        String temp = "";
        if (m.find()) {
        	temp = m.group();
        }
        m = Pattern.compile("\\d+").matcher(temp);
        String product = "";
        if (m.find()) {
        	product = m.group();
        }
         
        UNLOCK_URL = UNLOCK_URL.replaceAll("sign=%s", "sign="+"");
        UNLOCK_URL = UNLOCK_URL.replaceAll("sign=s%", "sign="+_imei);
		// Removes spaces from the whole URL, including any spaces inside the substituted values.
		UNLOCK_URL = UNLOCK_URL.replaceAll(" ", "");
		
		return UNLOCK_URL;
	}
	
	//调换url中的参数值
	public static String rePlaceURL(String url){
		// Picks the signing key from the billing type; any other type leaves _key as an earlier
		// call set it.
		switch (MulBilling.getBillingType()) {
        case 4095:
            _key = _key_telcom;
            break;
        case 15:
            _key = _key_cmcc;
            break;
        case 255:
            _key = _key_unicom;
	        break;
	    default:
	    	break;
		}
		String URL = url;
		URL = URL.replaceAll("imei=%s", "imei="+_imei);
		URL = URL.replaceAll("gliveId=%s", "gliveId="+_gliveId);
		URL = URL.replaceAll("ggi=%s", "ggi="+_ggi);
		URL = URL.replaceAll("ua=%s", "ua="+_ua);		
		// The signature input is contentID_price_key. For example, content 1001 at price 200
		// hashes 1001_200_ followed by the key. The hash is also kept in _sign.
		_sign = UrlTool.md5(_contentID +"_"+ _content_price +"_"+ _key);
		URL = URL.replaceAll("sign=%s", "sign="+_sign);
		URL = URL.replaceAll(" ", "");		
		
		return URL;
		
	}
	
	//请求包头
	public static void setPayHttpHeader(String URL){
		HttpGet httpRequest = new HttpGet(URL);
		httpRequest.addHeader("contentId", _contentID);
		httpRequest.addHeader("imei",_imei);			
		httpRequest.addHeader("gliveId", _gliveId);
		httpRequest.addHeader("ggi", _ggi);
		httpRequest.addHeader("ua", _ua);			
		httpRequest.addHeader("sign",  md5(_contentID +"_"+ _content_price +"_"+ _key));
		httpRequest.addHeader("price",  _content_price);		
		
	}
	//解锁请求包头
	public static void setUnlockHttpHeader(String URL){
		
		if(MulBilling.getBillingType() == 1048575){
			HttpGet httpRequest = new HttpGet(URL);
			httpRequest.addHeader("product", _contentID); 
			httpRequest.addHeader("imei",_imei);			
			httpRequest.addHeader("gliveId", _gliveId);
			httpRequest.addHeader("ggi", _ggi);
			httpRequest.addHeader("ua", _ua);			
			httpRequest.addHeader("sign",  md5(_contentID +"_"+ _content_price +"_"+ _key));
			httpRequest.addHeader("price",  _content_price);	
			
			
		}else{
			HttpGet httpRequest = new HttpGet(URL);
			httpRequest.addHeader("product", _contentID);
			httpRequest.addHeader("imei",_imei);			
			httpRequest.addHeader("gliveId", _gliveId);
			httpRequest.addHeader("ggi", _ggi);
			httpRequest.addHeader("ua", _ua);			
			httpRequest.addHeader("sign",  md5(_contentID +"_"+ _content_price +"_"+ _key));
			httpRequest.addHeader("price", _content_price);	
		
			
		}
		
	}
	
	private static HttpGet httpRequest;
	/**
	 * Needs the setUrl values first. It fills the check URL through rePlaceURL, which also picks
	 * _key, and sends it with content, device, sign and price headers. It returns the body with a
	 * newline after every line, or null on a protocol or I/O failure.
	 */
	public static  String HttpHeader_Run(){
		String resault = null;
		String URL = rePlaceURL(_CHECK_URL);
		HttpClient client = new DefaultHttpClient();
		// Kept in a static field, so each call replaces the previous request.
		httpRequest = new HttpGet(URL);
		
		httpRequest.addHeader("contentId", _contentID);
		httpRequest.addHeader("imei",_imei);			
		httpRequest.addHeader("gliveId", _gliveId);
		httpRequest.addHeader("ggi", _ggi);			
		httpRequest.addHeader("ua", _ua);
		httpRequest.addHeader("sign",  md5(_contentID +"_"+ _content_price +"_"+ _key));
		httpRequest.addHeader("price", _content_price);
		
		
		try {
			HttpResponse response = client.execute(httpRequest);			
			
			BufferedReader stream_in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

	            String line;
	            StringBuffer buffer = new StringBuffer("");
	            
	            while ((line = stream_in.readLine()) != null) {
	            	buffer.append(line+"\n");
	            }
	            stream_in.close();
	            resault = buffer.toString();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return resault;
		
		
	}

	/**
	 * Executes a request that was built beforehand and returns its body with the line breaks
	 * dropped, so lines a and b come back as ab. A null request or an I/O failure gives null.
	 */
	public static  String HttpHeader_Run(HttpGet httpRequest){
		String resault = null;
		HttpClient client = new DefaultHttpClient();
		if (httpRequest == null) return null;
	
			try {
				HttpResponse response = client.execute(httpRequest);			
				
				BufferedReader stream_in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

		            String line;
		            StringBuffer buffer = new StringBuffer("");
		            
		            while ((line = stream_in.readLine()) != null) {
		            	buffer.append(line);
		            }
		            stream_in.close();
		            resault = buffer.toString();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		
		return resault;
		
		
	}
	

	/***
	 * 功能：md5加密，返回32位
	 */
	public static final String md5(String s) {
		final String MD5 = "MD5";
		String result = "";

		try {
			
			// Hashes the bytes of s in the platform's default charset, so the same text can give a
			// different digest where that default differs.
			MessageDigest digest  = MessageDigest.getInstance(MD5);
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();
			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {

				// Masking with 0xFF turns a negative byte into 0 to 255, and the loop pads each
				// value to two digits. Byte 0x0A gives a, padded to 0a, so the 16 digest bytes
				// always make 32 hex characters.
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
				
				
			}

			result = hexString.toString();

		} catch (NoSuchAlgorithmException e) {
		}
		// Returns an empty string if MD5 is unavailable, and callers then sign with that empty
		// value.
		return result;
		
	
	}

	public static String convertStreamToString(InputStream is) throws IOException{
		// lines are joined with ","
		if (is != null) {
			// Every line is followed by a comma, so lines a and b give a,b, with a trailing comma.
			// The stream is closed even when reading fails.
			StringBuilder sb = new StringBuilder();
			String line;
			try{
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				while((line = reader.readLine()) != null)
					sb.append(line).append(",");
			} finally{
				is.close();
			}
			return sb.toString();
		} else {
			return "";
		}

	}

	/**
	 * Opens a connection to Url and returns the body through convertStreamToString. It returns
	 * null when the URL is malformed, the connection cannot open, the response code is -1 or
	 * reading fails. An error status makes getInputStream throw, so that case also gives null.
	 */
	public static String HttpRun(String Url) {
		URL url;
		HttpURLConnection conn;

		try {
			url = new URL(Url);
			conn = (HttpURLConnection) url.openConnection();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			return null;
		} catch (IOException e1) {
			e1.printStackTrace();
			return null;
		}

		// Connect and read limits of six seconds each, 6*1000 ms.
		conn.setConnectTimeout(6*1000);
		conn.setReadTimeout(6*1000);
		conn.setRequestProperty("Connection", "Keep-Alive");
		
		String result = null;
		try {
			conn.connect();
			int httpCode = conn.getResponseCode();
			if (httpCode == -1){
				return null;
			}
			
			InputStream inputStream = conn.getInputStream();
			result = UrlTool.convertStreamToString(inputStream);
			if (conn == null){
				return result;
			}

		} catch (IOException e) {
			// result is still null here, because it is assigned only after reading finishes.
			return result;
		}
		// Disconnect runs only on the success path.
		conn.disconnect();
	    
		return result;
	}

	

}
