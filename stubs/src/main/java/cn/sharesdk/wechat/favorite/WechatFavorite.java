// Stand-in for ShareSDK's WeChat favourites platform (cn.sharesdk.wechat.favorite.WechatFavorite), which no package registry serves.
package cn.sharesdk.wechat.favorite;

import cn.sharesdk.framework.Platform;

public class WechatFavorite extends Platform {

	public static final String NAME = "WechatFavorite";

	public WechatFavorite() {
		super(NAME);
	}
}
