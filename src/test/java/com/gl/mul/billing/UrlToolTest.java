/*
 * Drives the static UrlTool to fill placeholder URLs and to fetch from a local HTTP server, after
 * MulBilling.init or one of the setUrl overloads has handed it its values. Later calls such as
 * rePlaceURL use what init and setUrl stored, so each test sets those values before it builds or
 * fetches.
 */
package com.gl.mul.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.apache.http.client.methods.HttpGet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlToolTest {

	private static final String IMEI = "860000000000001";

	// China Mobile SIM; init hands the game's and the device's ids to UrlTool.
	private void initChinaMobile() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The permission is granted before init, so the device id set on the shadow next can be
		// read.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId(IMEI);
		shadowOf(tm).setSimOperator("46000");
		// The second argument comes back as ggi in the filled URL in the test below.
		MulBilling.init(activity, "53173", "", 0x00FFFFFF);
	}

	@Test
	public void rePlaceURLSignsForTheCarrier() {
		initChinaMobile();
		UrlTool.setUrl("", "C001", "200");
		// The five %s are filled in order: the IMEI from the device, an empty gliveId, ggi from
		// init, a ua taken from the environment, and a sign computed by UrlTool; the expected sign
		// holds only for these exact inputs, so changing any of them changes it.
		assertEquals("http://check.example/c?imei=" + IMEI + "&gliveId=&ggi=53173&ua=robolectric&sign=5a5bac1f80598a42275d792b65ed124a",
				UrlTool.rePlaceURL("http://check.example/c?imei=%s&gliveId=%s&ggi=%s&ua=%s&sign=%s"));
	}

	@Test
	public void setUnlockUrlFillsDeviceAndTime() {
		// Here setUrl alone supplies the values; the ua "M 1" comes back as "M1", with the space
		// removed.
		UrlTool.setUrl(IMEI, "", "53173", "M 1");
		String url = UrlTool.setUnlockUrl("http://unlock.example/u?imei=s%&msisdn=%s&ua=%s&datetime=%s&product=12");
		// The datetime is matched only by its pattern, a four-digit year and two-digit fields,
		// because it is read from the clock during the call.
		assertTrue(url, url.matches("http://unlock\\.example/u\\?imei=" + IMEI
				+ "&msisdn=&ua=M1&datetime=\\d{4}_\\d\\d_\\d\\d-\\d\\d:\\d\\d:\\d\\d&product=12"));
	}

	@Test
	public void fetchesJoinLinesAsTheCodeDoes() throws IOException {
		final String[] contentId = new String[1];
		// Port 0 lets the system pick a free port, which getAddress reads back below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// Records the contentId request header so the last fetch can be checked for what
				// it sent.
				contentId[0] = exchange.getRequestHeaders().getFirst("contentId");
				byte[] body = "ok\nyes".getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/check";
			// The same two-line body is joined three ways: HttpRun ends each line with a comma,
			// the HttpGet overload joins the lines with nothing, and the no-argument overload,
			// which fetches the URL given to setUrl, ends each line with a newline.
			assertEquals("ok,yes,", UrlTool.HttpRun(url));
			assertEquals("okyes", UrlTool.HttpHeader_Run(new HttpGet(url)));
			UrlTool.setUrl(url + "?imei=%s", "C002", "400", IMEI, "", "53173", "M1");
			assertEquals("ok\nyes\n", UrlTool.HttpHeader_Run());
			// The second setUrl argument arrives as the contentId request header.
			assertEquals("C002", contentId[0]);
		} finally {
			server.stop(0);
		}
	}
}
