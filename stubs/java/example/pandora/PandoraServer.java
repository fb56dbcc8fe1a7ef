/*
 * Stand-in for the game's push server, which is not part of this tree: the Pandora locator
 * (plain http, GET /locate?service=auth|message answers "host:port") and the https services it
 * points to (Janus /authorize tokens, C2DM endpoints, /devices/mydevice, and the messages that
 * users send each other, with delete). Both bind to 127.0.0.1 on free ports; the https side
 * serves the JVM's default key (javax.net.ssl.keyStore). Messages are kept, not delivered:
 * a run hands them to the device's C2DM service itself.
 */
package example.pandora;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLContext;

public class PandoraServer {
	private final HttpServer locator;
	private final HttpsServer services;
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final Map<String, Set<String>> endpoints = new HashMap<String, Set<String>>();
	private final Map<String, Map<String, String>> devices = new HashMap<String, Map<String, String>>();
	private final Map<String, Map<String, String>> messages = new LinkedHashMap<String, Map<String, String>>();
	private final SecureRandom random = new SecureRandom();
	private int nextMessageId = 1;

	private PandoraServer() throws Exception {
		services = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		services.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		services.createContext("/", exchange -> handle(exchange));
		locator = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		locator.createContext("/", exchange -> handle(exchange));
	}

	public static PandoraServer start() throws Exception {
		PandoraServer server = new PandoraServer();
		server.services.start();
		server.locator.start();
		return server;
	}

	/** The locator's address, for the client's PANDORA_SERVICE_URL setting. */
	public String url() {
		return "http://127.0.0.1:" + locator.getAddress().getPort();
	}

	public void stop() {
		locator.stop(0);
		services.stop(0);
	}

	/** The messages that wait for delivery, oldest first. */
	public synchronized List<Map<String, String>> messages() {
		return new ArrayList<Map<String, String>>(messages.values());
	}

	private void handle(HttpExchange exchange) throws IOException {
		int code;
		String body = "";
		try {
			Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
			form.putAll(parse(read(exchange.getRequestBody())));
			String[] reply = answer(exchange.getRequestURI().getPath(), form, exchange.getHttpContext().getServer() == locator);
			code = Integer.parseInt(reply[0]);
			body = reply[1];
		} catch (Exception e) {
			code = 400;
		}
		byte[] bytes = body.getBytes("UTF-8");
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private synchronized String[] answer(String path, Map<String, String> form, boolean locate) throws Exception {
		if (locate) {
			String service = form.get("service");
			if (path.equals("/locate") && ("auth".equals(service) || "message".equals(service))) {
				return reply(200, "127.0.0.1:" + services.getAddress().getPort());
			}
			return reply(404, "");
		}
		if (path.equals("/authorize")) {
			return authorize(form);
		}
		String user = tokens.get(form.get("access_token"));
		if (user == null) {
			return reply(401, "");
		}
		String[] parts = path.split("/");
		if (path.startsWith("/transports/c2dm/endpoints/") && parts.length == 5) {
			Set<String> ids = endpoints.get(user);
			if (ids == null) {
				endpoints.put(user, ids = new HashSet<String>());
			}
			return reply(ids.add(parts[4]) ? 200 : 409, "");
		}
		if (path.equals("/devices/mydevice")) {
			form.remove("access_token");
			devices.put(user, form);
			return reply(200, "");
		}
		if (path.startsWith("/messages/c2dm/me/") && parts.length == 5) {
			Map<String, String> message = messages.get(parts[4]);
			if (message == null || !user.equals(message.get("from"))) {
				return reply(404, "");
			}
			messages.remove(parts[4]);
			return reply(200, "");
		}
		if (path.startsWith("/messages/c2dm/") && parts.length == 4) {
			return send(user, parts[3], form);
		}
		return reply(404, "");
	}

	private String[] authorize(Map<String, String> form) {
		String type = form.get("credential_type");
		String name = strip(form.get("username"), type);
		String password = strip(form.get("password"), type);
		// An anonymous device account's password is its name; a social login's password is the
		// social network's token, which this stand-in cannot check beyond its presence.
		if (type == null || type.length() == 0 || name.length() == 0 || password.length() == 0
				|| ("android".equals(type) && !name.equals(password))) {
			return reply(401, "");
		}
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		StringBuilder token = new StringBuilder();
		for (byte b : bytes) {
			token.append(String.format("%02x", b));
		}
		tokens.put(token.toString(), type + ":" + name);
		return reply(200, token.toString());
	}

	private String[] send(String from, String to, Map<String, String> form) {
		if (!endpoints.containsKey(to)) {
			return reply(404, "");
		}
		Integer.parseInt(form.get("delay"));
		String label = form.get("replace_label");
		if (label != null) {
			for (Iterator<Map<String, String>> it = messages.values().iterator(); it.hasNext();) {
				Map<String, String> old = it.next();
				if (from.equals(old.get("from")) && to.equals(old.get("to")) && label.equals(old.get("replace_label"))) {
					it.remove();
				}
			}
		}
		Map<String, String> message = new LinkedHashMap<String, String>();
		String id = String.valueOf(nextMessageId++);
		message.put("id", id);
		message.put("from", from);
		message.put("to", to);
		for (Map.Entry<String, String> entry : form.entrySet()) {
			String key = entry.getKey();
			if (key.startsWith("X_")) {
				message.put(key.substring(2), entry.getValue());
			} else if (!key.equals("access_token")) {
				message.put(key, entry.getValue());
			}
		}
		messages.put(id, message);
		return reply(200, "{\"id\":\"" + id + "\"}");
	}

	private static String strip(String value, String type) {
		if (value == null) {
			return "";
		}
		return type != null && value.startsWith(type + ":") ? value.substring(type.length() + 1) : value;
	}

	private static String[] reply(int code, String body) {
		return new String[] { String.valueOf(code), body };
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	private static Map<String, String> parse(String query) throws IOException {
		Map<String, String> form = new LinkedHashMap<String, String>();
		if (query != null && query.length() > 0) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return form;
	}
}
