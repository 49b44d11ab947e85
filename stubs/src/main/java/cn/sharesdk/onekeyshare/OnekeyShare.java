// Stand-in for ShareSDK's one-key share (cn.sharesdk.onekeyshare.OnekeyShare), which no package
// registry serves. show() shares to the platform set with setPlatform without sending anything: the
// content callback runs, then the share is reported complete. With no platform set (the SDK would
// show a platform picker), it is as if the picker was closed without a choice.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public class OnekeyShare {

	private final HashMap<String, Object> params = new HashMap<String, Object>();
	private String platform;
	private ShareContentCustomizeCallback customizeCallback;
	private PlatformActionListener callback;

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/**
	 * Ignored here; OnekeyShare's own then authorizes through the web instead of the client app.
	 */
	public void disableSSOWhenAuthorize() {
	}

	/**
	 * Ignored here; OnekeyShare's own leaves this platform out of its picker.
	 */
	public void addHiddenPlatform(String platform) {
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImagePath(String imagePath) {
		params.put("imagePath", imagePath);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.customizeCallback = callback;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		if (platform == null) {
			return;
		}
		ShareSDK.initSDK(context);
		Platform target = ShareSDK.getPlatform(platform);
		Platform.ShareParams shareParams = new Platform.ShareParams(params);
		if (customizeCallback != null) {
			customizeCallback.onShare(target, shareParams);
		}
		target.setPlatformActionListener(callback);
		target.share(shareParams);
	}
}
