/*
 * Lets a logged-in user look up an IC card by a typed or scanned number and shows the cards bound
 * to the account. onCreate calls initViews, which checks the user and wires the views, and then
 * calls initList. initList attaches an adapter over the shared cards list and GETs the bound
 * cards. Search replies go to QueryBindedCallback and list replies go to QueryBindedCardsCallback.
 * Both callbacks are given this activity and feed updateCards. The scanner is started with request
 * code 1 and its result fills the search box. A returned result code 3 reloads the list when
 * selectedCard is set.
 */
package com.obbetia.qingke.module.leftmenu.icrecharge.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.JsonRequest;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.base.BaseActionBarActivity;
import com.obbetia.qingke.base.BaseWebViewActivity;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.data.QueryICBindedCardsResp;
import com.obbetia.qingke.data.QueryICBindedResp;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.module.leftmenu.icrecharge.CardInfo;
import com.obbetia.qingke.module.leftmenu.icrecharge.CardInfoAdapter;
import com.obbetia.qingke.module.qrcode.activity.CaptureActivity1;
import com.obbetia.qingke.utils.AppUtils;
import com.obbetia.qingke.utils.ToastUtils;
import com.obbetia.qingke.utils.api.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IC卡管理页面
 * 
 */
public class IcManageActivity extends BaseActionBarActivity implements
        View.OnClickListener {

    String cardNum;
    /**
     * Must be non-null for a result code 3 to reload the list in onActivityResult.
     */
    CardInfo selectedCard;
    private EditText searchEdit;
    private CardInfoAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * The adapter is built over this list. updateCards therefore changes it in place and never
     * reassigns it.
     */
    List<CardInfo> cards;
    private UserInfo userInfo;
    private ResponseCallback searchCallback = new QueryBindedCallback(this);
    private ResponseCallback cardsCallback = new QueryBindedCardsCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ic_manage);
        initViews();
        // without a logged-in user the views and the list are not set up
        if (userInfo != null) {
            initList();
        }
    }

    private void initViews() {
        // Stored here and checked by onCreate afterwards to decide whether to call initList.
        userInfo = UserInfoHandler.getInstance().getUserInfo();
        if (userInfo == null) {
            ToastUtils.showShort(MyApplication.getContext(), getResources()
                    .getString(R.string.dialog_not_login_hint));
            AppUtils.logout(this);
        } else {
            setTitle("卡片搜索");
            findViewById(R.id.button_scan).setOnClickListener(this);

            recyclerView = (RecyclerView) findViewById(R.id.recycler_list);
            // Tells RecyclerView that changes to item content do not change its own size.
            recyclerView.setHasFixedSize(true);

            // use a linear layout manager
            recyclerView
                    .setLayoutManager(new LinearLayoutManager(this));

            // use default animator
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            searchEdit = (EditText) findViewById(R.id.editText_search);
            findViewById(R.id.button_search).setOnClickListener(this);
            findViewById(R.id.button_hint).setOnClickListener(this);

        }
    }

    private void initList() {
        cards = new ArrayList<CardInfo>();
        adapter = new CardInfoAdapter(cards, this);
        // Clicks on per-item buttons go to CardItemClickListener, which holds this activity.
        adapter.setButtonListener(new CardItemClickListener(this));
        recyclerView.setAdapter(adapter);
        loadBoundCards();
        
    }

    /**
     * With state 0, only cardInfos[0] is merged in, so the list must be non-empty. If the first
     * card is rechargeable, its number and bound flag are overwritten; otherwise the new card is
     * inserted at index 0. For example, [A rechargeable, B] plus C gives [A carrying C's number
     * and flag, B], and [B] plus C gives [C, B]. With state 1 the list is replaced, and null
     * leaves it empty. Any other state only triggers the notify.
     */
    void updateCards(List<CardInfo> cardInfos, int state) {
        if (state == 0) {
            if (cards.size() > 0) {
                if (cards.get(0).isRechargeable()) {
                    cards.get(0).setCardNumber(cardInfos.get(0).getCardNumber());
                    cards.get(0).setBound(cardInfos.get(0).isBound());
                } else
                    cards.add(0, cardInfos.get(0));
            } else
                cards.add(0, cardInfos.get(0));
        } else if (state == 1) {
            cards.clear();
            if (cardInfos != null)
                cards.addAll(cardInfos);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button_scan:
            Intent intent = new Intent(this, CaptureActivity1.class);
            startActivityForResult(intent, 1);
            break;

        case R.id.button_search:
            // The text is not trimmed, so spaces alone pass the empty check and are sent.
            cardNum = searchEdit.getText().toString();
            if (TextUtils.isEmpty(cardNum)) {
                ToastUtils.showShort(this, R.string.card_num_empty);
                return;
            }
            searchCard();
            break;

        case R.id.button_hint:
            // Reuses the intent variable from the scan case, because case labels share one switch
            // scope.
            intent = new Intent(this, BaseWebViewActivity.class);
            intent.putExtra("webview_title", getResources().getString(R.string.ic_about_title));
            intent.putExtra("webview_url",
                    "http://mp.weixin.qq.com/s/4kJAABrASXl4_zEIIzz0_w");
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    private void searchCard() {
        String apiUrl = ApiUrls.signUrl(userInfo.getUserId(),
                userInfo.getAccessToken(),
                "https://api.cardservice.example/card/cardcheckbundle");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id_card", cardNum);
        new JsonRequest<QueryICBindedResp>(searchCallback,
                QueryICBindedResp.class).post(apiUrl, params);
    }

    private void loadBoundCards() {
        String apiUrl = ApiUrls.signUrl(userInfo.getUserId(),
                userInfo.getAccessToken(),
                "https://api.cardservice.example/card/showbundlecard");
        new JsonRequest<QueryICBindedCardsResp>(cardsCallback,
        		QueryICBindedCardsResp.class).get(apiUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 3 is checked before the request code, so any child returning 3 triggers the
        // reload, which also clears the search box.
        if (resultCode == 3) {
            if (selectedCard != null) {
                loadBoundCards();
                searchEdit.setText("");
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) { // 扫一扫
            // The scanner returns the scanned text in the "result" extra.
            searchEdit.setText(data.getStringExtra("result"));
        }
    }
}
