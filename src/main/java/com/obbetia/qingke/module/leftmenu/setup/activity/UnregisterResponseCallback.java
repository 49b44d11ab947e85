/*
 * Handles the reply to SetupActivity's unregister request. Success requires both a transport code
 * of 0 and a body whose own code is 0; it writes empty values to the stored unregister_user_id and
 * access_token. Any other outcome stores the user id again through saveUnregisterId.
 */
package com.obbetia.qingke.module.leftmenu.setup.activity;

import android.util.Log;

import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.prefs.SharedPrefs;

class UnregisterResponseCallback implements ResponseCallback<BaseResp>
{
	final SetupActivity setupActivity;
	
	UnregisterResponseCallback(SetupActivity setupActivity)
	{
		this.setupActivity = setupActivity;
	}
	
	@Override
	public void onResponse(ResponseInfo responseInfo,BaseResp resp)
	{
		Log.d(setupActivity.tag,"mQmuitDeviceTokenInfo," + responseInfo.code + ", " + responseInfo.message + ", " + responseInfo.statusCode);
		// A nonzero transport code or a missing body counts as failure without checking resp.code.
		if (responseInfo.code != 0 || resp == null)
		{
			setupActivity.saveUnregisterId();
		}
		else
		{
			Log.d(setupActivity.tag,"resp,退出umeng推送=" + resp.code);
			if (resp.code == 0)// 删除用户id成功
			{
				SharedPrefs.getInstance().putString("unregister_user_id","");
				SharedPrefs.getInstance().putString("access_token","");
			}
			else
			{
				setupActivity.saveUnregisterId();
			}
		}
	}
}
