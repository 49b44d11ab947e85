// Stand-in for ShareSDK (cn.sharesdk.framework.PlatformDb), which no package registry serves: the
// signed-in account of a platform. Here it is the local account of the platform, derived from the
// platform name and the id ShareSDK keeps for it.
package cn.sharesdk.framework;

public class PlatformDb {

	private final String userId;
	private final String userName;
	private final String userIcon;

	/**
	 * Built locally here; ShareSDK fills these from the platform's authorized account.
	 */
	PlatformDb(String platformName, String localId) {
		userId = platformName.toLowerCase() + "_" + localId;
		userName = platformName + "用户" + localId.substring(0, 4);
		userIcon = "https://" + platformName.toLowerCase() + ".example/avatar/" + localId + ".png";
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	/**
	 * Not known for a local account.
	 */
	public String getUserGender() {
		return "";
	}
}
