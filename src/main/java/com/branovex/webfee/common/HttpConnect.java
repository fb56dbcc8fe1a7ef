package com.branovex.webfee.common;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP access to the fee server. The system property "egame.fee.url" points the server's
 * address (Urls.URL) elsewhere; by default the address stays Urls.URL.
 */
public class HttpConnect {

	public static final String SERVER_PROPERTY = "egame.fee.url";

	/**
	 * GET the url.
	 * 
	 * @return the body as UTF-8 text, or null when the server answers other than 200
	 */
	public static String getHttpString(String url) throws Exception {
		if (url.startsWith(Urls.URL)) {
			// Only the Urls.URL prefix is swapped, e.g. with the property set to "P", Urls.URL +
			// "/fee" becomes "P/fee".
			url = System.getProperty(SERVER_PROPERTY, Urls.URL)
					+ url.substring(Urls.URL.length());
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// 15 seconds each to connect and to read; a timeout throws to the caller.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// A blocking read returns -1 at end of stream and does not return 0 for a non-empty
			// buffer.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
