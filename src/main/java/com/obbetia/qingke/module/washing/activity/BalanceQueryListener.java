/*
 * Handles the balance-query reply for the pay screen. On a 0 code it reads the integer amount
 * under key "2" and stores the value in the activity. It also shows the value in the balance
 * label, sets it on the user info and then calls save on UserInfoHandler. Server errors go to
 * showErrorCode and transport failures to a toast.
 */
package com.obbetia.qingke.module.washing.activity;

import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.QueryBalanceResp;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.utils.ToastUtils;

import java.text.DecimalFormat;

class BalanceQueryListener implements ResponseCallback<QueryBalanceResp> {
	final ChoosePayModeActivity activity;
	
	BalanceQueryListener(ChoosePayModeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(ResponseInfo info, QueryBalanceResp result) {
		Log.d(activity.tag, "querySetupRepairOrders. " + info.code + ", "
				+ info.message + ", " + info.statusCode);
		if (info.code == 0 && result != null) {
			if (result.code == 0) {
				//balance amount
				double balance = result.balance.get("2").intValue() / 100.0;
				// The integer under "2" is divided by 100.0, so 1234 gives 12.34 and 5 gives 0.05,
				// and the "0.00" format prints these as "12.34" and "0.05".
				activity.balance = balance;
				DecimalFormat decimalFormat=new DecimalFormat("0.00");
				activity.balanceText.setText(activity.getString(R.string.account_balance) + decimalFormat.format(balance));
				activity.userInfo.setBalance(decimalFormat.format(balance));
				UserInfoHandler.getInstance().save();
			} else {
				activity.showErrorCode(result.code);
			}
		} else {
			ToastUtils.showShort(activity,R.string.network_get_failed);
		}
	}
}
