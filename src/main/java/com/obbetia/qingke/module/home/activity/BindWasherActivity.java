/*
 * Lets the user type a washer id and bind it to their account. A click on the bind button opens a
 * confirmation sheet whose message shows the typed id, and the sheet's listeners receive this
 * activity. bindWasher posts the id along with the current user's id and token, and the JSON reply
 * goes to the single response handler held in a field.
 */
package com.obbetia.qingke.module.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.JsonRequest;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.base.BaseActionBarActivity;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.data.SelfBindWashIdReq;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.data.bindwasher.BindWasherResp;
import com.obbetia.qingke.utils.api.ApiUrls;
import com.obbetia.qingke.view.SheetDialogBuilder;

public class BindWasherActivity extends BaseActionBarActivity implements View.OnClickListener {

    EditText washerIdInput;
    Button bindButton;

    Context context;
    private UserInfo mUserInfo;
    /**
     * Created once per activity and reused for every bind request, so each reply reaches the same
     * handler.
     */
    private ResponseCallback mBindCallback = new BindWasherResponseHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setTitle(R.string.qdgl_add);
        // Must come before bindViews, which looks up views from this layout.
        setContentView(R.layout.activity_washer_bind);
        mUserInfo = UserInfoHandler.getInstance().getUserInfo();
        bindViews();
    }

    private void bindViews() {
        washerIdInput = (EditText) findViewById(R.id.washer_id_input);
        bindButton = (Button) findViewById(R.id.bind_button);
        bindButton.setOnClickListener(this);
        // The button starts unclickable, and the text watcher attached below receives every edit
        // of the id field.
        bindButton.setClickable(false);
        washerIdInput.addTextChangedListener(new WasherIdTextWatcher(this));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bind_button:


                // The message is the fixed prompt followed by the raw input, with no trimming and
                // no check for an empty id.
                String msgText = getResources().getString(R.string.qdgl_all_bing) + washerIdInput.getText().toString();
                new SheetDialogBuilder(context) //
                        .build() //
                        .setMessageText(msgText) //
                        .setPositiveButton(R.string.ok, new BindWasherSubmitListener(this)) //
                        .setNegativeButton(R.string.clear, new BindWasherNoOpClickListener(this)) //
                        .show();
                break;
        }
    }

    /**
     * The id is read from the field when this runs, not taken from the dialog message. mUserInfo
     * must already be set by onCreate, or the URL line throws.
     */
    final void bindWasher() {
        SelfBindWashIdReq body = new SelfBindWashIdReq(washerIdInput.getText().toString());
        String bindUrl = ApiUrls.getBindSelfWasherUrl(mUserInfo.getUserId(), mUserInfo.getAccessToken());

        new JsonRequest<BindWasherResp>(mBindCallback, BindWasherResp.class) //
                .post(bindUrl, body);
    }


    @Override
    public void finish(){
        super.finish();
    }
}
