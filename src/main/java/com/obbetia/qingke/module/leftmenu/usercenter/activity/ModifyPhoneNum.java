/*
 * Lets the user type a phone number and request a verification code for it. The send button first
 * checks the network, then checks that the button is still enabled, then validates the number.
 * Only after that is the captcha request POSTed and a 60-second resend countdown started on a
 * main-thread Handler.
 */
package com.obbetia.qingke.module.leftmenu.usercenter.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.JsonRequest;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.base.BaseActionBarActivity;
import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.data.SendCaptchaReq;
import com.obbetia.qingke.utils.StringUtils;
import com.obbetia.qingke.utils.ToastUtils;
import com.obbetia.qingke.utils.api.ApiUrls;
import com.obbetia.qingke.utils.api.NetworkUtils;

public class ModifyPhoneNum extends BaseActionBarActivity implements View.OnClickListener {
    Button sendCodeButton;
    private Button nextButton;
    private EditText phoneEdit;
    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.uf_modifyphonenum);

        initViews();
    }


    private void initViews() {

        sendCodeButton = (Button) findViewById(R.id.sendCodeButton);
        // The next button is obtained here, but click dispatch for it goes to goToNextStep.
        nextButton = (Button) findViewById(R.id.nextButton);

        phoneEdit = (EditText) findViewById(R.id.phoneNumberET);
        codeEdit = (EditText) findViewById(R.id.codeET);

        sendCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // initially, the next button is not clickable
        nextButton.setClickable(false);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.sendCodeButton:
                requestCaptcha();
                break;

            case R.id.nextButton:
                goToNextStep();
                break;

            default:
                break;
        }

    }

    private void goToNextStep() {

    }


    private void requestCaptcha() {

        // The enabled check blocks repeat sends while the countdown runs, because the button is
        // disabled as soon as a request goes out.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, getResources().getString(R.string.no_available_network));

        } else if (sendCodeButton.isEnabled()) {
            if (!isPhoneNumberValid()) {
                ToastUtils.showShort(this, getResources().getString(R.string.invalid_phone_number));
                Log.e(tag, "PhoneNumber invalid!");

            } else {
                // The button is disabled and greyed right after the request is queued, so a second
                // tap cannot send another code before the countdown frees it.
                sendCaptchaRequest();
                sendCodeButton.setEnabled(false);
                sendCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_send_code_disabled_bg));
                sendCodeButton.setTextColor(getResources().getColor(R.color.thirdplatforms_darkgray));

                // The countdown starts at 60 and is formatted into the resend template, e.g. 60
                // gives the template text filled with 60; the first tick is posted one second
                // later.
                countdownSeconds = 60;
                String template = getString(R.string.resend_after_seconds);

                sendCodeButton.setText(String.format(template, countdownSeconds));
                // CountdownRunnable receives this activity and the template, and reads the
                // package-visible countdownSeconds, handler and sendCodeButton.
                handler.postDelayed(new CountdownRunnable(this, template), 1000);
            }
        }
    }


    private String savedPhoneNumber = "";
    private String savedCaptcha = "";

    private ResponseCallback captchaCallback = new CaptchaResultCallback(this);

    int countdownSeconds;
    /**
     * Created during activity construction with no looper argument, so it binds to the main
     * thread's looper and its posted runnables may touch views.
     */
    Handler handler = new Handler();

    private boolean isPhoneNumberValid() {
        return StringUtils.isPhoneNumber(phoneEdit.getText().toString());
    }

    /**
     * Request a captcha for this phone number entered.
     */
    private void sendCaptchaRequest() {
        // The captcha type is sent unchanged along with the raw text of the phone field, which
        // isPhoneNumberValid has just checked.
        int captchaType = 2;

        SendCaptchaReq sendCaptchaReq = new SendCaptchaReq(phoneEdit.getText().toString(), captchaType);
        String queryUrl = ApiUrls.getCaptchaUrl();

        new JsonRequest<BaseResp>(captchaCallback, BaseResp.class).post(queryUrl, sendCaptchaReq);
    }

}
