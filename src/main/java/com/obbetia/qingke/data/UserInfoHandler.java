/*
 * Keeps the current UserInfo and WMInfo in one process-wide instance that getInstance builds
 * lazily, first restoring a saved copy from LoginConstants.USER_INFO_FILE through AppUtils.
 * putUserInfo and save write the whole instance back, including QUERY_TYPE, since it is not
 * transient; the plain setters change memory only.
 */
package com.obbetia.qingke.data;

import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.beans.WMInfo;
import com.obbetia.qingke.constants.LoginConstants;
import com.obbetia.qingke.prefs.SharedPrefs;
import com.obbetia.qingke.utils.AppUtils;

import java.io.Serializable;

/**
 * <Pre>
 * 功能说明：用户信息本地拥有数据类
 * </Pre>
 */
public class UserInfoHandler implements Serializable {

	private UserInfo mUserInfo;
	private WMInfo mWMInfo;
	private static UserInfoHandler sInstance = null;
	/**
	 * Kind of the user-info request in flight; -1 when none.
	 */
	public int QUERY_TYPE = -1;

	public UserInfo getUserInfo() {
		return mUserInfo;
	}

	public void setUserInfo(UserInfo mUserInfo) {
		this.mUserInfo = mUserInfo;
	}

	/**
	 * Sets the user info and saves it at once.
	 */
	public void putUserInfo(UserInfo userInfo) {
		mUserInfo = userInfo;
		save();
	}

	public WMInfo getWMInfo() {
		return mWMInfo;
	}

	public void setWMInfo(WMInfo mWMInfo) {
		this.mWMInfo = mWMInfo;
	}

	/**
	 * Clears both fields, stores null in the file so a later fresh load builds an empty handler,
	 * and turns auto-login off.
	 */
	public void logout() {
		mUserInfo = null;
		mWMInfo = null;
		AppUtils.saveObject(MyApplication.getContext(),
				LoginConstants.USER_INFO_FILE, null);
		SharedPrefs.getInstance().putBoolean(LoginConstants.KEY_AUTO_LOGIN,
				false);
	}

	public static UserInfoHandler getInstance() {
		if (sInstance == null) {
			synchronized (UserInfoHandler.class) {
				if (sInstance == null) {
					Object object = AppUtils.loadObject(
							MyApplication.getContext(),
							LoginConstants.USER_INFO_FILE);
					if (object != null && object instanceof UserInfoHandler) {
						sInstance = (UserInfoHandler) object;
					} else {
						sInstance = new UserInfoHandler();
					}
				}
			}
		}

		return sInstance;
	}

	/**
	 * Saves getInstance() rather than this, so the shared instance is written; call it after
	 * setUserInfo or setWMInfo to keep those changes.
	 */
	public void save() {
		AppUtils.saveObject(MyApplication.getContext(),
				LoginConstants.USER_INFO_FILE, getInstance());
	}

}
