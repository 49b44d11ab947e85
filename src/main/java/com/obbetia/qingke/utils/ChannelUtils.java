/*
 * Reads the two channel names from application meta-data, passing an empty string as the default.
 */
package com.obbetia.qingke.utils;

/**
 * Channels named by the application meta-data (see AppMetaDataUtils).
 */
public class ChannelUtils {

	public static String getUMengChannel() {
		return AppMetaDataUtils.getMetaString(AppMetaDataUtils.umengChannelKey, "");
	}

	public static String getSkyChannel() {
		return AppMetaDataUtils.getMetaString(AppMetaDataUtils.skyChannelKey, "");
	}
}
