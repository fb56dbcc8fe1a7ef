package com.branovex.server;

import android.util.Base64;

import com.branovex.alipay.MobileSecurePayer;
import com.branovex.webfee.common.HttpConnect;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the egame fee server (Urls.URL, a billing service), on 127.0.0.1. start() points
 * HttpConnect at it through the system property HttpConnect.SERVER_PROPERTY. Every payment
 * answers unpaid unless a test sets paid; users, passwords and aidou balances are kept in memory.
 */
public class FeeServer implements HttpHandler {
	/** Whether payments (SMS, card, handpay) go through; only a test sets it. */
	public volatile boolean paid;
	/** isShow of the pay ways, in the list's order (index 1 cards, 4 alipay, 5 handpay). */
	public final int[] payWays = { 1, 1, 1, 1, 1, 1 };
	/** Paths and queries received, in order. */
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	/** Registered users: phone to { userId, password }; aidou balances by userId. */
	public final Map<String, String[]> users = new HashMap<String, String[]>();
	/** The last SMS that the server sent to each phone (validate codes, passwords). */
	public final Map<String, String> sms = new HashMap<String, String>();
	public final Map<String, Integer> aidou = new HashMap<String, Integer>();

	private final HttpServer mServer;
	private final String mBase;
	private final Random mRandom = new Random();
	private final String mDesKey = Integer.toString(10000000 + mRandom.nextInt(89999999));

	private FeeServer() throws Exception {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		mServer.createContext("/", this);
		mServer.start();
		mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	public static FeeServer start() throws Exception {
		FeeServer server = new FeeServer();
		System.setProperty(HttpConnect.SERVER_PROPERTY, server.mBase);
		return server;
	}

	public void stop() {
		mServer.stop(0);
	}

	public void handle(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getRawPath();
			String query = exchange.getRequestURI().getRawQuery();
			requests.add(path + "?" + query);
			Map<String, String> q = new HashMap<String, String>();
			for (String pair : (query == null ? "" : query).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
			String body;
			synchronized (this) {
				body = answer(path.substring(path.lastIndexOf('/', path.lastIndexOf('/') - 1) + 1), q);
			}
			byte[] data = body.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, data.length);
			OutputStream out = exchange.getResponseBody();
			out.write(data);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			exchange.close();
		}
	}

	private String answer(String endpoint, Map<String, String> q) throws Exception {
		if (endpoint.equals("xmobo/pay")) {
			return paid ? "0" : "1";
		}
		JSONObject reply = result(0, "");
		String phone = q.containsKey("mobilePhone") ? q.get("mobilePhone") : q.get("phone");
		String[] user = users.get(phone != null ? phone : q.get("account"));
		if (endpoint.equals("action/payWayList.json")) {
			JSONArray list = new JSONArray();
			for (int i = 0; i < payWays.length; i++) {
				list.put(new JSONObject().put("id", i).put("isShow", payWays[i]));
			}
			reply.put("payWayList", list);
		} else if (endpoint.equals("action/getEncryptKey.json")) {
			reply.put("desKey", mDesKey);
		} else if (endpoint.equals("action/resultOfSMS.json")) {
			reply.put("resultKey", paid ? "00" : "01");
		} else if (endpoint.equals("newPay/alipayRequest.json")) {
			reply.put("partner", "2088000000000001").put("seller", "egame@127.0.0.1")
					.put("rsaPrivate", Base64.encodeToString(MobileSecurePayer.MERCHANT_KEYS.getPrivate().getEncoded(), Base64.NO_WRAP))
					.put("rsaAlipayPublic", Base64.encodeToString(MobileSecurePayer.ALIPAY_KEYS.getPublic().getEncoded(), Base64.NO_WRAP))
					.put("callbackUrl", mBase + "/alipay/notify")
					.put("transactionId", "A" + q.get("serialno"));
		} else if (endpoint.equals("newPay/xmobo.json")) {
			reply.put("payUrl", mBase + "/xmobo/pay?serialno=" + q.get("serialno"));
		} else if (endpoint.equals("pay/requestForSZF.json")) {
			reply.put("transactionId", "S" + q.get("serialno"));
		} else if (endpoint.equals("pay/resultOfSZF.json")) {
			reply = paid ? result(0, "充值成功") : result(1, "充值失败");
		} else if (endpoint.equals("action/getAiDouBalance.json")) {
			reply.put("aidouBalance", balance(q.get("USERID")));
		} else if (endpoint.equals("pay/netAidouPay.json")) {
			int money = Integer.parseInt(q.get("money"));
			int balance = balance(q.get("USERID"));
			if (balance < money) {
				return result(1, "爱豆余额不足").toString();
			}
			aidou.put(q.get("USERID"), balance - money);
		} else if (endpoint.equals("basic/getMobilePhone.json")) {
			reply.put("userId", 0).put("accountStatus", 3).put("mobilePhone", "");
		} else if (endpoint.equals("action/getValidateCode.json")) {
			if (user != null) {
				return result(1, "已经注册, 请直接登录").toString();
			}
			String text = "您的验证码是[" + (100000 + mRandom.nextInt(900000)) + "]";
			sms.put(phone, text);
			reply.put("validateCode", text);
		} else if (endpoint.equals("user/userRegister.json")) {
			if (phone == null || phone.length() == 0 || user != null) {
				return result(1, "手机号为空或已经注册").toString();
			}
			user = new String[] { Integer.toString(users.size() + 1001),
					Integer.toString(100000 + mRandom.nextInt(900000)) };
			users.put(phone, user);
			sms.put(phone, "您的密码是[" + user[1] + "]");
			reply.put("userId", Integer.parseInt(user[0])).put("nickName", "玩家" + user[0]);
		} else if (endpoint.equals("user/userLogin.json")) {
			if (user == null || !user[1].equals(q.get("cipher"))) {
				return result(1, "帐号或密码错误").toString();
			}
			reply.put("userId", Integer.parseInt(user[0])).put("nickName", "玩家" + user[0])
					.put("mobilephone", q.get("account"));
		} else if (endpoint.equals("user/retrievePassword.json")) {
			if (user == null) {
				return result(1, "该帐号不存在").toString();
			}
			sms.put(phone, "您的密码是[" + user[1] + "]");
		} else {
			return result(1, "未知请求").toString();
		}
		return reply.toString();
	}

	private int balance(String userId) {
		Integer balance = aidou.get(userId);
		return balance == null ? 0 : balance;
	}

	/** The envelope: resultcode and resultmsg inside result. */
	private static JSONObject result(int code, String msg) throws Exception {
		return new JSONObject().put("result",
				new JSONObject().put("resultcode", code).put("resultmsg", msg));
	}
}
