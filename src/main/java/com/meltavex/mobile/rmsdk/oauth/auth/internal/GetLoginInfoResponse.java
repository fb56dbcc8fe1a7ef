/*
 * Holds the reply of client.getLoginInfo. The JSON binder builds it through the annotated
 * constructor, which maps keys such as session_key, head_url and login_count to fields.
 * LoginLogic.verify copies the ticket, uid, user name and head URL into the shared user info. The
 * session key, secret key, time, login count and fill stage are reachable only through getters and
 * toString.
 */
package com.meltavex.mobile.rmsdk.oauth.auth.internal;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;
import com.meltavex.mobile.rmsdk.core.json.JsonCreator;
import com.meltavex.mobile.rmsdk.core.json.JsonProperty;

public class GetLoginInfoResponse extends ResponseBase {
	private  long uid ;
	private  String sessionKey ;
	private  String ticket ;
	private  String secretKey ;
	private  String userName ;
	private  String headUrl ;
	private  long now ;
	private  long loginCount ;
	private  long fillStage ;
	
	@JsonCreator
	public GetLoginInfoResponse(@JsonProperty("uid") long uid,
			@JsonProperty("session_key") String sessionKey,
			@JsonProperty("ticket") String ticket,
			@JsonProperty("secret_key") String secretKey,
			@JsonProperty("user_name") String userName,
			@JsonProperty("head_url") String headUrl,
			@JsonProperty("now") long now,
			@JsonProperty("login_count") long loginCount,
			@JsonProperty("fill_stage") long fillStage) {
		super();
		this.uid = uid;
		this.sessionKey = sessionKey;
		this.ticket = ticket;
		this.secretKey = secretKey;
		this.userName = userName;
		this.now = now;
		this.loginCount = loginCount;
		this.fillStage = fillStage;
		// The head URL is the only field assigned through a setter, which is also the only way to
		// change a value after construction.
		setHeadUrl(headUrl);
	}
	public long getUid() {
		return uid;
	}
	public String getSessionKey() {
		return sessionKey;
	}
	public String getTicket() {
		return ticket;
	}
	public String getSecretKey() {
		return secretKey;
	}
	public String getUserName() {
		return userName;
	}
	public long getNow() {
		return now;
	}
	public long getLoginCount() {
		return loginCount;
	}
	public long getFillStage() {
		return fillStage;
	}
	/**
	 * Lists every field except headUrl, in declaration order.
	 */
	@Override
	public String toString() {
		return "GetLoginInfoResponse [uid=" + uid + ", sessionKey=" + sessionKey + ", ticket=" + ticket + ", secretKey="
				+ secretKey + ", userName=" + userName + ", now=" + now + ", loginCount=" + loginCount + ", fillStage="
				+ fillStage + "]";
	}
	public void setHeadUrl(String headUrl) {		
		this.headUrl = headUrl;
	}
	public String getHeadUrl() {
		return headUrl;
	}
}
