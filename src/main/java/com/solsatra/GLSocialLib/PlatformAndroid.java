package com.solsatra.GLSocialLib;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Bridges native code to the Android platform; holds the context passed to the most recent
 * constructor.
 */
public class PlatformAndroid 
{	
	/*
	 * Public variables
	 */
	public static Context m_context = null;
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Constructor 
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public PlatformAndroid(Context context)
	{
		// Static, so every instance shares the context; a later construction replaces the earlier
		// one.
		m_context = context;
	}
	
	/*
	 * Native methods
	 */
	public static native void nativeInit();
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Download Url call
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	
	public static byte[] GetDataFromURL(String urlString)
	{
		byte[] abRetVal = null;
		URLConnection conn = null;
		
		try
		{
			Log.d("PlatformAndroid", "Downloading data from url: " + urlString);
			
			URL url = new URL(urlString);
			conn = url.openConnection();
			
			// Only HTTP(S) connections are handled; other schemes such as file: return null.
			if (conn instanceof HttpURLConnection)
			{
				InputStream inputStream = null;
				int iSize;
				
				try
				{
					HttpURLConnection httpConn = (HttpURLConnection) conn;
					httpConn.setAllowUserInteraction(false);
					httpConn.setInstanceFollowRedirects(true);
					httpConn.setRequestMethod("GET");
					httpConn.connect();
					int iResponse = httpConn.getResponseCode();
					if (iResponse == HttpURLConnection.HTTP_OK) 
					{
						inputStream = httpConn.getInputStream();
						iSize = httpConn.getContentLength();
					} 
					else
					{
						Log.d("PlatformAndroid", "response code diff than ok: " + iResponse);
						// Thrown only so the catch below logs and returns null for non-200
						// responses.
						throw new Exception();
					}
				}
				catch (Exception e)
				{
					Log.e("PlatformAndroid", "Unable to get input stream from URL");
					return null;
				}

				
				// getContentLength returns -1 when the server sends no length, for example with
				// chunked encoding.
				if (iSize < 0)
				{
					// Unknown content length: read in chunks until the stream ends
					byte[] buffer = new byte[4096];
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					int bytes_read;

					while ((bytes_read = inputStream.read(buffer)) > 0) {
						baos.write(buffer, 0, bytes_read);
					}
					abRetVal = baos.toByteArray();
				}
				else
				{
					// With a known length, the array is sized up front, so a stream that ends
					// early returns null rather than an array with zero bytes after the data read.
					abRetVal = new byte[iSize];
					int iTotalRead = 0;
					int bytes_read;
					
					do
					{
						bytes_read = inputStream.read(abRetVal, iTotalRead, iSize - iTotalRead);
						if (bytes_read <= 0)
						{
							// A short body is incomplete data, so it fails like any other error; a
							// length of 0 returns the empty array.
							return iTotalRead < iSize ? null : abRetVal;
						}
						
						iTotalRead += bytes_read;
					}
					while (iTotalRead < iSize);
				}
			}
			else
			{
				Log.e("PlatformAndroid","Unable to open connection");
				abRetVal = null;
			}
		}
		catch (Exception e)
		{
			abRetVal = null;
		}
		finally
		{
			// Releases the stream and the socket on every path.
			if (conn instanceof HttpURLConnection)
			{
				((HttpURLConnection) conn).disconnect();
			}
		}
		
		return abRetVal;
	}
}
