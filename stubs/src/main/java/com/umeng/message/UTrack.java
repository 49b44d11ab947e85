// Stand-in for the Umeng push SDK tracker (com.umeng.message.UTrack), which no package registry
// serves. Message statistics are not reported anywhere, so tracking does nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {

	private static final UTrack INSTANCE = new UTrack();

	public static UTrack getInstance(Context context) {
		return INSTANCE;
	}

	public void trackMsgClick(UMessage message) {
	}
}
