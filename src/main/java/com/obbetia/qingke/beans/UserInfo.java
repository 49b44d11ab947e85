/*
 * Serializable record of a user's profile, access token, region and balance. Most fields are
 * public and also have plain getters and setters, so callers can write them either way with no
 * checks. Only accessToken and userId are reachable solely through their accessors. String fields
 * start empty rather than null, balance starts as the text "0.00", and gender and expire_time
 * start at 0.
 */
package com.obbetia.qingke.beans;

import java.io.Serializable;

public class UserInfo implements Serializable {
	public String getRegion_base_addr() {
		return region_base_addr;
	}

	private String accessToken = "";
	private String userId = "";
	public int gender;
	public String avatarUrl = "";
	public String nick_name = "";
	public String region_code = "";
	public String region_addr = "";
	public String region_base_addr = "";
	public String mobile = "";
	/**
	 * Kept as text, so any arithmetic needs parsing first.
	 */
	public String balance = "0.00";
	public long expire_time;
	public String washer_id = "";

	public String getWasher_id() {
		return washer_id;
	}

	public void setWasher_id(String washer_id) {
		this.washer_id = washer_id;
	}

	public void setRegion_base_addr(String region_base_addr) {
		this.region_base_addr = region_base_addr;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}



	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getRegion_code() {
		return region_code;
	}

	public void setRegion_code(String region_code) {
		this.region_code = region_code;
	}

	public String getRegion_addr() {
		return region_addr;
	}

	public void setRegion_addr(String region_addr) {
		this.region_addr = region_addr;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public long getExpire_time() {
		return expire_time;
	}

	public void setExpire_time(long expire_time) {
		this.expire_time = expire_time;
	}

}
