/*
 * Runs on LoginActivity's handler and turns ShareSDK results into app actions. Message 2 shows a
 * failure toast; message 3 reads the platform's stored user id, name and icon and starts
 * requestThirdLogin under a loading dialog. After any message it removes the stored account of
 * each platform the activity has used.
 */
package com.obbetia.qingke.module.login.activity;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

import com.obbetia.qingke.R;
import com.obbetia.qingke.utils.ToastUtils;

class ThirdLoginHandler extends Handler{
	final LoginActivity activity;
	
	ThirdLoginHandler( LoginActivity activity){
		this.activity = activity;
	}
	
	@Override
    public void handleMessage(Message msg) {
		String platName;
		String userIcon;
		String userId;
        Platform plat =  (Platform)msg.obj;
        switch(msg.what) {
            case 2: 
				// onError sends message 2 without an object, so it lands in this null branch.
				if(plat == null){
					ToastUtils.showShort( activity, R.string.cannot_get_info_from_tencent_server);
				}else{
					ToastUtils.showShort( activity, R.string.fail_to_get_info_from_third_platform);
				}
			break;
            case 3: {
                // Message 3 must carry a Platform in obj. "SinaWeibo" lowercases to "sinaweibo"
                // and becomes "qkweibo"; qq and wechat map the same way, and any other name
                // becomes unknow.
                platName = plat.getName().toLowerCase();
				if(platName.equals("sinaweibo")){
					platName = "qkweibo";
				}else if(platName.equals("qq")){
					platName = "qkqq";
				}else if(platName.equals("wechat")){
					platName = "qkwechat";
				}else{
					platName = "unknow";
				}
                PlatformDb platDB = plat.getDb();
                userId = platDB.getUserId();
                String userName = platDB.getUserName();
                userIcon = platDB.getUserIcon();
				activity.showLoadingWithTitleRes(R.string.progress_title_login_by_phone);	
				// 请求第三方登录
				activity.requestThirdLogin(platName, userId, userName, userIcon);
            }
            break;
        }
		if(activity.weiboPlatform != null){
			activity.weiboPlatform.removeAccount(true);
		}
		if(activity.wechatPlatform != null){
			activity.wechatPlatform.removeAccount(true);
		}
		if(activity.qqPlatform != null){
			activity.qqPlatform.removeAccount(true);
		}
    }
}
