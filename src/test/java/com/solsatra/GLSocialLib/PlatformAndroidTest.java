/*
 * Checks PlatformAndroid.GetDataFromURL against a local HTTP server and a raw socket. It must
 * return the body of an HTTP 200 reply whether or not a length is sent. It must return null for
 * other statuses and for non-HTTP URLs, and it must close its connection after reading.
 */
package com.solsatra.GLSocialLib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;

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
			// A file URI is not HTTP, so the call gives null even though the file exists.
			assertNull(PlatformAndroid.GetDataFromURL(file.toURI().toString()));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void getDataFromUrlClosesItsConnection() throws Exception {
		// A backlog of 1 suffices, since only the single connection from the call below is
		// expected.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			CompletableFuture<Void> closed = CompletableFuture.runAsync(() -> {
				try (Socket socket = server.accept()) {
					// The reply is written before the request is read, so the call can finish
					// while this side is still reading.
					socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok".getBytes(StandardCharsets.US_ASCII));
					// Reads the request, then waits at most 2 s for the game to close the connection.
					socket.setSoTimeout(2000);
					InputStream in = socket.getInputStream();
					while (in.read() != -1) {
					}
				} catch (Exception e) {
					// A read timeout means the connection was not closed; wrapping it fails the
					// future, so closed.get() throws and the test fails.
					throw new RuntimeException(e);
				}
			});
			assertArrayEquals("ok".getBytes(StandardCharsets.US_ASCII), PlatformAndroid.GetDataFromURL("http://127.0.0.1:" + server.getLocalPort() + "/"));
			// Waits until the server side has seen the end of the stream.
			closed.get();
		}
	}
}
