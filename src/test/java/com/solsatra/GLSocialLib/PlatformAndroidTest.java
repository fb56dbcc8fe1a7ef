package com.solsatra.GLSocialLib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformAndroidTest {
	@Test
	public void getDataFromUrlReturnsTheBodyOfAnHttp200Only() throws Exception {
		byte[] body = "level data".getBytes(StandardCharsets.UTF_8);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// /sized sends its length, /chunked none; anything else is not found.
			exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, path.equals("/sized") ? body.length : 0);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			assertArrayEquals(body, PlatformAndroid.GetDataFromURL(base + "/sized"));
			assertArrayEquals(body, PlatformAndroid.GetDataFromURL(base + "/chunked"));
			assertNull(PlatformAndroid.GetDataFromURL(base + "/missing"));
			File file = File.createTempFile("data", ".bin");
			assertNull(PlatformAndroid.GetDataFromURL(file.toURI().toString()));
		} finally {
			server.stop(0);
		}
	}
}
