/*
 * Turns the answer to a single-card bind query into one CardInfo row for IcManageActivity. After
 * the transport and server code checks, an error text of 卡号不存在 toasts that the card does not
 * exist. Otherwise flag picks the row's bound state, and updateCards receives a one-item list with
 * 0 as its second argument.
 */
package com.obbetia.qingke.module.leftmenu.icrecharge.activity;

import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.QueryICBindedResp;
import com.obbetia.qingke.module.leftmenu.icrecharge.CardInfo;
import com.obbetia.qingke.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class QueryBindedCallback implements ResponseCallback<QueryICBindedResp> {
    final IcManageActivity activity;
    QueryBindedCallback(IcManageActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(ResponseInfo responseInfo, QueryICBindedResp resp) {
        Log.d(activity.tag, "QueryBinded. " + responseInfo.code + ", " + responseInfo.message + ", " + responseInfo.statusCode);
        if (responseInfo.code != 0 || resp == null) {
            ToastUtils.showShort(activity, R.string.system_error);
            return;
        }
        if (resp.code == 0) {
            // The error text is checked before flag, so a not-found answer adds no row even if
            // flag is set.
            if(null != resp.error && resp.error.equals("卡号不存在")){
                ToastUtils.showShort(activity, R.string.ic_card_not_exist);
            }else if(resp.flag) {
                // flag true builds the row with false as its second argument, and flag false
                // builds it with true. Either way, the card number comes from activity.cardNum.
                List<CardInfo> cardInfos = new ArrayList<>();
                cardInfos.add(new CardInfo(activity.cardNum, false, true));
                activity.updateCards(cardInfos, 0);
            } else if(!resp.flag) {
                List<CardInfo> cardInfos = new ArrayList<>();
                cardInfos.add(new CardInfo(activity.cardNum, true, true));
                activity.updateCards(cardInfos, 0);
            }else {
                ToastUtils.showShort(activity, R.string.ic_card_not_exist);
            }
        } else {
            activity.showErrorCode(resp.code);
        }
    }
}
