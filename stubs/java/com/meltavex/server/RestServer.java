package com.meltavex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the Renren REST server (a sign-in and social service that is not part of this
 * tree). Plain JDK HTTP server on 127.0.0.1, started by the tests that need it; start() points the
 * SDK at it through the system property rmsdk.rest.url, read by RenRenHttpClient.
 *
 * It keeps users, friendships, the apps each user uses and the access tokens that its login page
 * would hand out (issueToken), and answers POST /restserver.do by the form field "method":
 * client.getLoginInfo, users.getInfo, friends.getFriends, friends.search, app.getFriendsInApps,
 * share.publishLink, client.actionLog and client.getCount. Errors are {"error_code","error_msg"}:
 * 2002 for an unknown or expired token, 3 for an unknown method, 100 for a bad parameter.
 * GET /head/{uid}.png serves an avatar.
 */
public class RestServer {

    public static final int ERROR_METHOD = 3;
    public static final int ERROR_PARAM = 100;
    public static final int ERROR_TOKEN = 2002;

    private final HttpServer mServer;
    private final Map<Long, String[]> mUsers = new LinkedHashMap<Long, String[]>();
    private final Map<Long, Set<Long>> mFriends = new HashMap<Long, Set<Long>>();
    private final Map<Long, Set<String>> mApps = new HashMap<Long, Set<String>>();
    private final Map<String, Long> mTokens = new HashMap<String, Long>();
    private final Map<String, Map<String, String>> mLastParams = new HashMap<String, Map<String, String>>();
    private final List<Map<String, String>> mShares = new ArrayList<Map<String, String>>();
    private int mTokenCount;

    private RestServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    public static RestServer start() throws IOException {
        RestServer server = new RestServer();
        server.mServer.start();
        System.setProperty("rmsdk.rest.url", server.baseUrl() + "/restserver.do");
        return server;
    }

    public void stop() {
        mServer.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public synchronized void addUser(long uid, String name, int gender) {
        mUsers.put(uid, new String[] { name, String.valueOf(gender) });
    }

    public synchronized void befriend(long a, long b) {
        friendsOf(a).add(b);
        friendsOf(b).add(a);
    }

    public synchronized void useApp(long uid, String appId) {
        Set<String> apps = mApps.get(uid);
        if (apps == null) {
            mApps.put(uid, apps = new LinkedHashSet<String>());
        }
        apps.add(appId);
    }

    /** What the login page does once the user has signed in: a new token for uid. */
    public synchronized String issueToken(long uid) {
        String token = "token-" + uid + "-" + (++mTokenCount);
        mTokens.put(token, uid);
        return token;
    }

    public synchronized void expireToken(String token) {
        mTokens.remove(token);
    }

    /** The form fields of the last call of a method, or null. */
    public synchronized Map<String, String> lastParams(String method) {
        return mLastParams.get(method);
    }

    public synchronized List<Map<String, String>> shares() {
        return new ArrayList<Map<String, String>>(mShares);
    }

    private Set<Long> friendsOf(long uid) {
        Set<Long> friends = mFriends.get(uid);
        if (friends == null) {
            mFriends.put(uid, friends = new LinkedHashSet<Long>());
        }
        return friends;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type;
        if (path.startsWith("/head/")) {
            body = png();
            type = "image/png";
        } else {
            String reply;
            try {
                reply = answer(parseForm(read(exchange.getRequestBody()))).toString();
            } catch (Exception e) {
                reply = error(ERROR_PARAM, String.valueOf(e.getMessage())).toString();
            }
            body = reply.getBytes("UTF-8");
            type = "application/json; charset=UTF-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private synchronized Object answer(Map<String, String> params) throws Exception {
        String method = params.get("method");
        mLastParams.put(method, params);
        if ("client.getCount".equals(method)) {
            return new JSONObject().put("update_time", System.currentTimeMillis());
        }
        if ("client.actionLog".equals(method)) {
            return new JSONObject().put("result", 1);
        }
        Long me = mTokens.get(params.get("access_token"));
        if (me == null) {
            return error(ERROR_TOKEN, "access token is invalid or expired");
        }
        if ("client.getLoginInfo".equals(method)) {
            return user(me).put("uid", me).put("ticket", "ticket-" + me).put("session_key", params.get("access_token"))
                    .put("secret_key", "secret-" + me).put("now", System.currentTimeMillis()).put("login_count", 1);
        }
        if ("users.getInfo".equals(method)) {
            long uid = Long.parseLong(params.get("uid"));
            return mUsers.containsKey(uid) ? user(uid).put("uid", uid) : error(ERROR_PARAM, "no user " + uid);
        }
        if ("friends.getFriends".equals(method)) {
            long uid = params.containsKey("userId") && !"0".equals(params.get("userId")) ? Long.parseLong(params.get("userId")) : me;
            List<Long> all = new ArrayList<Long>(friendsOf(uid));
            int size = Integer.parseInt(params.containsKey("pageSize") ? params.get("pageSize") : "30");
            int from = (Integer.parseInt(params.containsKey("page") ? params.get("page") : "1") - 1) * size;
            JSONArray friends = new JSONArray();
            for (int i = Math.max(from, 0); i < all.size() && i < from + size; i++) {
                friends.put(user(all.get(i)).put("user_id", all.get(i)).put("is_friend", 1));
            }
            return new JSONObject().put("total", all.size()).put("friends", friends);
        }
        if ("friends.search".equals(method)) {
            JSONArray friends = new JSONArray();
            for (long uid : friendsOf(me)) {
                if (mUsers.get(uid)[0].startsWith(params.get("name"))) {
                    friends.put(user(uid).put("user_id", uid).put("is_friend", 1));
                }
            }
            return new JSONObject().put("total", friends.length()).put("friends", friends);
        }
        if ("app.getFriendsInApps".equals(method)) {
            long uid = params.containsKey("uid") ? Long.parseLong(params.get("uid")) : me;
            JSONArray list = new JSONArray();
            for (long friend : friendsOf(uid)) {
                Set<String> apps = mApps.get(friend);
                for (String app : params.get("app_ids").split(",")) {
                    if (apps != null && apps.contains(app.trim())) {
                        list.put(new JSONObject().put("id", friend).put("name", mUsers.get(friend)[0])
                                .put("tiny_url", headUrl(friend)));
                        break;
                    }
                }
            }
            return new JSONObject().put("list", list);
        }
        if ("share.publishLink".equals(method)) {
            if (!params.containsKey("url") || !params.containsKey("title")) {
                return error(ERROR_PARAM, "url and title are required");
            }
            mShares.add(params);
            return new JSONObject().put("result", 1);
        }
        return error(ERROR_METHOD, "unknown method " + method);
    }

    private JSONObject user(long uid) throws Exception {
        String[] user = mUsers.get(uid);
        return new JSONObject().put("user_name", user[0]).put("gender", Integer.parseInt(user[1]))
                .put("head_url", headUrl(uid));
    }

    private String headUrl(long uid) {
        return baseUrl() + "/head/" + uid + ".png";
    }

    private static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("error_code", code).put("error_msg", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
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

    /** A 4x4 blue PNG. */
    private static byte[] png() throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 4; y++) {
            raw.write(0);
            for (int x = 0; x < 4; x++) {
                raw.write(new byte[] { 0x30, 0x71, (byte) 0xB9 });
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] data = new byte[256];
        data = java.util.Arrays.copyOf(data, deflater.deflate(data));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
        chunk(png, "IHDR", new byte[] { 0, 0, 0, 4, 0, 0, 0, 4, 8, 2, 0, 0, 0 });
        chunk(png, "IDAT", data);
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes("US-ASCII"));
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
