// Stand-in for ShareSDK (cn.sharesdk.framework.Platform), which no package registry serves. showUser
// signs in with the platform's local account (see PlatformDb) and share completes without sending
// anything; both report to the listener on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

	public static final int ACTION_USER_INFOR = 8;
	static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformActionListener listener;
	private PlatformDb db;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		if (db == null) {
			db = new PlatformDb(name, ShareSDK.localAccountId(name));
		}
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Ignored here; ShareSDK's own turns off authorizing through the platform's client app.
	 */
	public void SSOSetting(boolean disable) {
	}

	/**
	 * account is ignored and no authorization or network call happens; ShareSDK's own authorizes
	 * and fetches the profile, and may report onError or onCancel.
	 */
	public void showUser(String account) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		final PlatformDb user = getDb();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> res = new HashMap<String, Object>();
				res.put("id", user.getUserId());
				res.put("nickname", user.getUserName());
				res.put("icon", user.getUserIcon());
				l.onComplete(Platform.this, ACTION_USER_INFOR, res);
			}
		});
	}

	/**
	 * Forgets the sign-in; the local account id stays, so the next sign-in gives the same account.
	 */
	public void removeAccount(boolean removeCookie) {
		db = null;
	}

	/**
	 * Sends nothing; the share is reported complete to the listener.
	 */
	public void share(ShareParams params) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
			}
		});
	}

	public static class ShareParams {
		final HashMap<String, Object> values;

		public ShareParams(HashMap<String, Object> values) {
			this.values = new HashMap<String, Object>(values);
		}

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setShareType(int shareType) {
			values.put("shareType", shareType);
		}

		public void setImagePath(String imagePath) {
			values.put("imagePath", imagePath);
		}
	}
}
