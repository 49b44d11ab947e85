package com.obbetia.qingke.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class UpdateVersionResp extends DataBaseResp<UpdateVersionResp.UpdateVersionRespDetail> {

	/**
	 * This is a non-static inner class, so each instance holds a reference to an enclosing
	 * UpdateVersionResp.
	 */
	public class UpdateVersionRespDetail {
		public String content;
		public String version;
		public String url;
		public int vc;
		public String checksum;
		public int filesize;
	}

	/**
	 * Null or empty input returns null without calling Gson; a JsonSyntaxException from fromJson
	 * also returns null, so callers must check for null.
	 */
	public static UpdateVersionResp load(String jsonStr) {
		UpdateVersionResp resp = null;
		if (!TextUtils.isEmpty(jsonStr)) {
			Gson gson = new Gson();
			try {
				resp = gson.fromJson(jsonStr, UpdateVersionResp.class);
			} catch (JsonSyntaxException e) {
				// unparsable input yields null
			}
		}
		return resp;
	}

}
