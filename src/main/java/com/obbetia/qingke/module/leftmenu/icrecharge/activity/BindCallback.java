/*
 * Handles the server's answer to a bind or unbind request sent from IcBindActivity. A transport
 * failure or a missing body shows a generic error toast. Code 0 shows a success tip whose text
 * depends on activity.isBinded. Code 503001 toasts the server's own msg, and any other code goes
 * to showErrorCode.
 */
package com.obbetia.qingke.module.leftmenu.icrecharge.activity;

import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.utils.ToastUtils;

class BindCallback implements ResponseCallback<BaseResp>{
    final IcBindActivity activity;

    BindCallback(IcBindActivity activity){
        this.activity = activity;
    }
    @Override
    public void onResponse(ResponseInfo responseInfo, BaseResp resp) {
        Log.d(activity.tag, "queryBind. "+responseInfo.code+", "+responseInfo.message+", "+responseInfo.statusCode);
        // Both the network layer's code and a null body are checked before any field of resp is
        // read.
        if(responseInfo.code != 0 || resp == null){
            ToastUtils.showShort(activity, R.string.system_error);
            return;
        }
        if(resp.code == 0){
            if(activity.isBinded){
                activity.showTipDialog("解绑成功");
            } else{
                activity.showTipDialog("绑定成功");
            }
        }else if(resp.code == 503001){
            ToastUtils.showShort(activity, resp.msg);
        }else{
            activity.showErrorCode(resp.code);
        }
    }
}
