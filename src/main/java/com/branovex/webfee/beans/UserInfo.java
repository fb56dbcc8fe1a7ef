/*
 * Holds one user's id, account, nickname, IMSI and phone number; the constructor sets every field
 * and only the nickname can change afterwards. Urls.getLogParams reads the id and phone number
 * from it.
 */
package com.branovex.webfee.beans;

public class UserInfo {
	private int mUserId;
	private String mAccount;
	private String mNickname;
	private String mImsi;
	private String mPhoneNumber;
	
	public UserInfo(int userId, String name, String nickName, String imsi, String phone) {
		mUserId = userId;
		mAccount = name;
		mNickname = nickName;
		mImsi = imsi;
		mPhoneNumber = phone;
	}
	
	public int getUserID() {
		return mUserId;
	}
	public String getAccount() {
		return mAccount;
	}
	
	public String getNickname() {
        return mNickname;
    }

    public String getImsi() {
		return mImsi;
	}
	public String getPhoneNumber() {
		return mPhoneNumber;
	}
	
	public void setNickname(String nickname) {
	    mNickname = nickname;
	}
}
