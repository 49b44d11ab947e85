/*
 * Checks where login state survives. Values put through SharedPrefs must be readable both by a
 * fresh instance and by Android's own preferences under LOGIN_PREF_NAME. AppUtils.saveObject and
 * loadObject must round-trip an object and give null when nothing, or null, was saved.
 * UserInfoHandler.save must store the whole handler under USER_INFO_FILE until logout removes it
 * and turns auto-login off.
 */
package com.obbetia.qingke.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.beans.WMInfo;
import com.obbetia.qingke.constants.LoginConstants;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The login preferences file and the session saved with AppUtils.saveObject.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionStoreTest {

	@Test
	public void sharedPrefsWritesTheLoginPrefsFileAtOnce() {
		Context context = RuntimeEnvironment.getApplication();
		SharedPrefs prefs = new SharedPrefs(context);
		prefs.putBoolean(LoginConstants.KEY_AUTO_LOGIN, true);
		prefs.putString(LoginConstants.KEY_PHONE_NUMBER, "13800000000");
		prefs.putInt("push_sys_type", 1);

		// A second instance holds no values of the first, so these reads pass only if the puts
		// reached the preferences store.
		SharedPrefs reread = new SharedPrefs(context);
		assertTrue(reread.getBoolean(LoginConstants.KEY_AUTO_LOGIN, false));
		assertEquals("13800000000", reread.getString(LoginConstants.KEY_PHONE_NUMBER, ""));
		assertEquals(1, reread.getInt("push_sys_type", 0));
		assertEquals("13800000000", context.getSharedPreferences(LoginConstants.LOGIN_PREF_NAME, Context.MODE_PRIVATE)
				.getString(LoginConstants.KEY_PHONE_NUMBER, ""));
	}

	@Test
	public void saveObjectRoundTripsAndMissingOrNullGivesNull() {
		Context context = RuntimeEnvironment.getApplication();
		UserInfo user = new UserInfo();
		user.setUserId("u1");
		user.setExpire_time(1234L);
		// saveObject reports success with true. The loaded copy is then compared field by field,
		// not by identity.
		assertTrue(AppUtils.saveObject(context, "obj_test", user));
		UserInfo loaded = (UserInfo) AppUtils.loadObject(context, "obj_test");
		assertEquals("u1", loaded.getUserId());
		assertEquals(1234L, loaded.getExpire_time());

		assertNull(AppUtils.loadObject(context, "never_saved"));
		// Saving null over an existing entry must leave loadObject answering null, the same as for
		// a key never written.
		AppUtils.saveObject(context, "obj_test", null);
		assertNull(AppUtils.loadObject(context, "obj_test"));
	}

	@Test
	public void sessionIsSavedToTheUserInfoFileAndLogoutClearsIt() {
		UserInfo user = new UserInfo();
		user.setUserId("u7");
		user.setAccessToken("tok7");
		UserInfoHandler.getInstance().setUserInfo(user);
		UserInfoHandler.getInstance().setWMInfo(new WMInfo());
		UserInfoHandler.getInstance().save();

		// What lands in USER_INFO_FILE is the handler object itself, with its UserInfo and WMInfo
		// inside.
		Object saved = AppUtils.loadObject(MyApplication.getContext(), LoginConstants.USER_INFO_FILE);
		assertTrue(saved instanceof UserInfoHandler);
		assertEquals("tok7", ((UserInfoHandler) saved).getUserInfo().getAccessToken());
		assertEquals("u7", ((UserInfoHandler) saved).getUserInfo().getUserId());
		assertTrue(((UserInfoHandler) saved).getWMInfo() != null);

		// Auto-login is turned on first so the last check can see logout change it.
		SharedPrefs.getInstance().putBoolean(LoginConstants.KEY_AUTO_LOGIN, true);
		UserInfoHandler.getInstance().logout();
		assertNull(UserInfoHandler.getInstance().getUserInfo());
		assertNull(AppUtils.loadObject(MyApplication.getContext(), LoginConstants.USER_INFO_FILE));
		// The default passed here is true, so a false answer means logout stored false rather than
		// only removing the key.
		assertFalse(SharedPrefs.getInstance().getBoolean(LoginConstants.KEY_AUTO_LOGIN, true));
	}
}
