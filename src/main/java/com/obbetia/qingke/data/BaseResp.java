/*
 * Base of the response objects: the server's code and msg, plus a generic Gson loader.
 */
package com.obbetia.qingke.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class BaseResp {

	/**
	 * Gson fills these fields from the JSON keys of the same names. When a key is missing, code
	 * stays 0.
	 */
	public int code;
	public String msg;

	/**
	 * Null or empty input, or input that does not parse into type, returns null.
	 */
	public static <T> T load(String jsonStr, Class<T> type) {
		T resp = null;
		if (!TextUtils.isEmpty(jsonStr)) {
			// A new Gson is made on each call.
			Gson gson = new Gson();
			try {
				resp = gson.fromJson(jsonStr, type);
			} catch (JsonSyntaxException e) {
				// unparsable input yields null
			}
		}
		return resp;
	}

}
