// Stand-in for the Umeng push SDK message (com.umeng.message.entity.UMessage), which no package
// registry serves: a pushed message built from its JSON.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {

	private final JSONObject raw;

	public UMessage(JSONObject json) {
		raw = json;
	}

	@Override
	public String toString() {
		return raw.toString();
	}
}
