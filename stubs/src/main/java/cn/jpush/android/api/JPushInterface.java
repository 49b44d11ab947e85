// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface), which no package registry serves.
// It keeps a registration id generated once on the device and tells the app's receiver about it with
// the SDK's registration broadcast; messages reach the app as the SDK's broadcasts with these names.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static final String PREFS = "jpush_stand_in";
	private static final String KEY_RID = "registration_id";

	/**
	 * Does nothing in this stub; JPush's own turns its debug logging on or off.
	 */
	public static void setDebugMode(boolean debug) {
	}

	/**
	 * Makes the registration id on the first start and sends the registration broadcast to this
	 * app; later starts keep the stored id.
	 */
	public static void init(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (prefs.getString(KEY_RID, null) != null) {
			return;
		}
		// The id is made locally from a random UUID, with no server contact; JPush's own id is
		// assigned by its servers.
		String rid = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
		prefs.edit().putString(KEY_RID, rid).commit();

		Intent intent = new Intent(ACTION_REGISTRATION_ID);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_REGISTRATION_ID, rid);
		context.sendBroadcast(intent);
	}

	/**
	 * "" until init has run.
	 */
	public static String getRegistrationID(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_RID, "");
	}
}
