// Stand-in for the Umeng analytics SDK (com.umeng.analytics.AnalyticsConfig), which no package
// registry serves. No statistics are sent, so the channel is not needed.
package com.umeng.analytics;

public class AnalyticsConfig {

	public static void setChannel(String channel) {
	}
}
