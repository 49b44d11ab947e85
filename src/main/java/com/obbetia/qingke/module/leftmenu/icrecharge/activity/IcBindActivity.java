/*
 * Binds an IC card to the logged-in user, or unbinds it, after checking the identity number, phone
 * and name that were typed in. The "cardNum" and "isBinded" extras set the status text, the title
 * and which request the button sends. onClick validates the three fields in order, stores them in
 * fields, and then calls bindCard or unbindCard. Both methods POST the same four parameters to
 * different endpoints and share BindCallback. showTipDialog shows a dialog that cannot be
 * cancelled, and its confirm button hands off to BindDismissListener.
 */
package com.obbetia.qingke.module.leftmenu.icrecharge.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.JsonRequest;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.base.BaseActionBarActivity;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.data.QueryICBalanceResp;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.utils.AppUtils;
import com.obbetia.qingke.utils.StringUtils;
import com.obbetia.qingke.utils.ToastUtils;
import com.obbetia.qingke.utils.api.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * IC卡绑定/解绑设置界面
 * 
 */
public class IcBindActivity extends BaseActionBarActivity implements
        View.OnClickListener {

    private String cardNum;
    /**
     * Defaults to false when the extra is missing, which makes the screen a bind screen.
     */
    boolean isBinded;
    private String identityCard;
    private String phone;
    private String name;
    private TextView cardNumView, statusView;
    private EditText idCardEdit, phoneEdit, nameEdit;

    private UserInfo userInfo;
    /**
     * One callback instance serves both bind and unbind requests.
     */
    private ResponseCallback callback = new BindCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ic_bind);
        // initViews must run first because initData writes into statusView and cardNumView.
        initViews();
        initData();
    }

    private void initViews() {
        cardNumView = (TextView) findViewById(R.id.textView_cardnum);
        statusView = (TextView) findViewById(R.id.textView_status);
        idCardEdit = (EditText) findViewById(R.id.editText_id);
        nameEdit = (EditText) findViewById(R.id.editText_name);
        phoneEdit = (EditText) findViewById(R.id.editText_phone);
        findViewById(R.id.button_id).setOnClickListener(this);
    }

    private void initData() {
        userInfo = UserInfoHandler.getInstance().getUserInfo();
        // Binding and unbinding send the user id and token, so without a user the session ends here.
        if (userInfo == null) {
            ToastUtils.showShort(MyApplication.getContext(), getResources()
                    .getString(R.string.dialog_not_login_hint));
            AppUtils.logout(this);
            return;
        }
        // Read only after the login check passes. With no user it stays null.
        cardNum = getIntent().getStringExtra("cardNum");
        isBinded = getIntent().getBooleanExtra("isBinded", false);
        if (isBinded) {
            statusView.setText("已绑定");
            setTitle("卡解绑");
        } else {
            statusView.setText("未绑定");
            setTitle("卡绑定");
        }
        cardNumView.setText(cardNum);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button_id:

            // Inputs are trimmed, so whitespace-only input counts as empty. The checks run in the
            // order identity number, phone, name. The first failure shows a toast and returns with
            // no request sent. For example, an empty identity field stops here before the phone is
            // read.
            identityCard = idCardEdit.getText().toString().trim();
            if (TextUtils.isEmpty(identityCard)) {
                ToastUtils.showShort(this, "请输入身份证号码");
                return;
            } else if (!StringUtils.isIdCard(identityCard)) {
                ToastUtils.showShort(this, "身份证号码格式不正确");
                return;
            }
            phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShort(this, "请输入手机号码");
                return;
            } else if (!StringUtils.isPhoneNumber(phone)) {
                ToastUtils.showShort(this, "手机号码格式不正确");
                return;
            }
            name = nameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShort(this, "请输入名称");
                return;
            }

            // The validated values are kept in fields, and bindCard and unbindCard read them from
            // there.
            if (isBinded) {
                unbindCard();
            } else
                bindCard();
            break;
        default:
            break;
        }
    }

    private void bindCard() {
        String apiUrl = ApiUrls.signUrl(userInfo.getUserId(),
                userInfo.getAccessToken(),
                "https://api.cardservice.example/card/cardbundle");
        Map<String, Object> params = new HashMap<String, Object>();
        // "id_card" holds the card number. The typed identity number goes under "identity_card".
        params.put("id_card", cardNum);
        params.put("phone", phone);
        params.put("identity_card", identityCard);
        params.put("name", name);
        new JsonRequest<BaseResp>(callback, BaseResp.class).post(apiUrl, params);
    }

    private void unbindCard() {
        String apiUrl = ApiUrls.signUrl(userInfo.getUserId(),
                userInfo.getAccessToken(),
                "https://api.cardservice.example/card/carduntie");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id_card", cardNum);
        params.put("phone", phone);
        params.put("identity_card", identityCard);
        params.put("name", name);
        // The unbind response is parsed as QueryICBalanceResp, while bind uses BaseResp.
        new JsonRequest<QueryICBalanceResp>(callback, QueryICBalanceResp.class)
                .post(apiUrl, params);
    }

    /**
     * With setCancelable(false), back and outside taps do not close the dialog. Only the confirm
     * button closes it, through a listener that holds this activity.
     */
    public void showTipDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("温馨提示").setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", new BindDismissListener(this)).create()
                .show();
    }
}
