/*
 * Handles the balance query. A good answer stores the balance map on the activity, shows the entry
 * under key "2" as a two-decimal amount and saves that text into the cached user info, which
 * initViews shows the next time the screen opens.
 */
package com.obbetia.qingke.module.leftmenu.mywallet.activity;

import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.QueryBalanceResp;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.utils.ToastUtils;

import java.text.DecimalFormat;

class BalanceCallback implements ResponseCallback<QueryBalanceResp> {
    final MyWalletActivity activity;

    BalanceCallback(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseInfo info, QueryBalanceResp response) {
        Log.d(activity.tag,
                "querySetupRepairOrders. " + info.code + ", " + info.message + ", " + info.statusCode);
        if (info.code != 0 || response == null) {
            ToastUtils.showShort(activity, R.string.server_error);
            return;
        }

        if (response.code == 0) {
            activity.balances = response.balance;
            // The stored value is in hundredths: 12345 becomes 123.45, and DecimalFormat "0.00"
            // prints "123.45"; 5 prints "0.05".
            float balance = activity.balances.get("2") / 100.0f;
            DecimalFormat df = new DecimalFormat("0.00");
            activity.balanceText.setText(df.format(balance));
            activity.userInfo.setBalance(df.format(balance));
            UserInfoHandler.getInstance().save();
        } else {
            activity.showErrorCode(response.code);
        }
    }
}
