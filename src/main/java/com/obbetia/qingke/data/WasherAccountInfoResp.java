package com.obbetia.qingke.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class WasherAccountInfoResp {

	/**
	 * Non-static inner class; registed is a String, not a boolean.
	 */
	public class WasherAccountInfoRespDetails {
		public String registed;
		public String userid;
		public String nick_name;
		public String mobile;
	}

	public List<WasherAccountInfoRespDetails> auth_user;
	public int code;
	public String msg;

	/**
	 * Null or empty input returns null; a JsonSyntaxException from fromJson also leaves null. code
	 * and msg are declared here, since this class does not extend BaseResp.
	 */
	public static WasherAccountInfoResp load(String jsonStr) {
		WasherAccountInfoResp resp = null;
		if (!TextUtils.isEmpty(jsonStr)) {
			Gson gson = new Gson();
			try {
				resp = gson.fromJson(jsonStr, WasherAccountInfoResp.class);
			} catch (JsonSyntaxException e) {
				// unparsable input yields null
			}
		}
		return resp;
	}

}
