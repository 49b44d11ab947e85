/*
 * Builds IcManageActivity's list of bound cards from the server answer and passes 1 as
 * updateCards' second argument. Each entry becomes a CardInfo with its id_card and the flags true
 * and false. An empty or missing list passes null rather than an empty list. Transport failures
 * toast a system error, and nonzero codes go to showErrorCode.
 */
package com.obbetia.qingke.module.leftmenu.icrecharge.activity;

import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.QueryICBindedCardsResp;
import com.obbetia.qingke.module.leftmenu.icrecharge.CardInfo;
import com.obbetia.qingke.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class QueryBindedCardsCallback implements ResponseCallback<QueryICBindedCardsResp> {
    final IcManageActivity activity;

    QueryBindedCardsCallback(IcManageActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(ResponseInfo responseInfo, QueryICBindedCardsResp resp) {
        Log.d(activity.tag, "QueryBindedCards. " + responseInfo.code + ", " + responseInfo.message + ", " + responseInfo.statusCode);
        if (responseInfo.code != 0 || resp == null) {
            ToastUtils.showShort(activity, R.string.system_error);
            return;
        }
        if (resp.code == 0) {
            if(resp.detail != null && resp.detail.size()>0) {
                List<CardInfo> bindCardInfos = new ArrayList<CardInfo>();
                // The server's order of cards is kept in the list handed to updateCards.
                for (QueryICBindedCardsResp.IC card : resp.detail) {
                    bindCardInfos.add(new CardInfo(card.id_card, true, false));
                }
                activity.updateCards(bindCardInfos, 1);
            }else{
                activity.updateCards(null, 1);
            }
        } else {
            activity.showErrorCode(resp.code);
        }
    }
}
