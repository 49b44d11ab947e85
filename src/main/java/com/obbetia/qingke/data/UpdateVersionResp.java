package com.obbetia.qingke.data;

import android.text.TextUtils;

import com.d.a.a.ag;
import com.d.a.a.k;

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
	 * Null or empty input returns null without calling k; an ag thrown by k.a also returns null,
	 * so callers must check for null.
	 */
	public static UpdateVersionResp load(String jsonStr) {
		UpdateVersionResp resp = null;
		if (!TextUtils.isEmpty(jsonStr)) {
			k objectMapper = new k();
			try {
				resp = objectMapper.a(jsonStr, UpdateVersionResp.class);
			} catch (ag e) {
				// unparsable input yields null
			}
		}
		return resp;
	}

}
