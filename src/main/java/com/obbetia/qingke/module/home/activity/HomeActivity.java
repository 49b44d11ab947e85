/*
 * Hosts the home screen: a washer list fragment, a title fragment, a left drawer menu, and a web
 * notice dialog driven by a message handler. onCreate builds the fragments, binds the wash control
 * service and registers the alert receiver. onDestroy unbinds the service and unregisters the
 * receiver, so each pair must stay together. The notice is scheduled in onCreate and its pending
 * message is removed on stop. A showing notice page's URL is saved across recreation so it can be
 * shown again. Fragments call back through the two callback interfaces to open the menu, open the
 * message center or refresh wash control.
 */
package com.obbetia.qingke.module.home.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.obbetia.qingke.R;
import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.base.BaseActivity;
import com.obbetia.qingke.base.BaseWebViewActivity;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.module.home.fragment.HomeFragmentCallback;
import com.obbetia.qingke.module.home.fragment.LeftMenuFragment;
import com.obbetia.qingke.module.home.fragment.TitleFragment;
import com.obbetia.qingke.module.home.fragment.WasherFragment;
import com.obbetia.qingke.module.home.listener.HomeActivityCallback;
import com.obbetia.qingke.module.home.service.WashControlBinder;
import com.obbetia.qingke.module.home.service.WashControlService;
import com.obbetia.qingke.module.upgrade.service.AlertDialogReceiver;
import com.obbetia.qingke.operation.OperationManager;
import com.obbetia.qingke.utils.AppUtils;
import com.obbetia.qingke.utils.DialogUtils;
import com.obbetia.qingke.utils.NotificationUtils;
import com.obbetia.qingke.view.dialog.WebNoticeDialog;

/**
 * 洗衣列表(洗衣点列表)
 */
public class HomeActivity extends BaseActivity implements HomeActivityCallback, HomeFragmentCallback {

    private TitleFragment titleFragment;
    private DrawerLayout drawerLayout;
    /**
     * Stays null until something assigns it. onStop, onDestroy and onSaveInstanceState each check
     * it for null first.
     */
    WebNoticeDialog webNoticeDialog;
    Context context;
    private final String logTag = "HomeActivity";
    UserInfo userInfo;

    private HomeMessageHandler handler = null;
    /**
     * The only message code used here. onStop removes any pending copy from the queue.
     */
    static final int MSG_SHOW_WEBVIEW_DIALOG = 1;
    /**
     * Filled only from the saved state. A non-empty value makes onCreate ask the handler to show
     * that page.
     */
    private String webNoticeUrl;


    private AlertDialogReceiver alertReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        userInfo = UserInfoHandler.getInstance().getUserInfo();
        // A null user only triggers a message dialog; the rest of onCreate still runs.
        if (userInfo == null) {
            AppUtils.showMessageDialog(MyApplication.getContext().getResources().getString(R.string.f7_user_null), this);
        }

        if (ViewHeightAdjuster.hasNavigationBar(this)) {
            View layoutView = findViewById(android.R.id.content);
            ViewHeightAdjuster.attach(layoutView);
        }

        // Must exist before the message sends at the end of onCreate, and before onStop uses it.
        handler = new HomeMessageHandler(this);

        context=this;

        WasherFragment washerFragment = new WasherFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, washerFragment).commit();

        initTitleFragment();
        initDrawer();
        postNoticeCheck();

        bindWashControlService();

        alertReceiver = new AlertDialogReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("AlertDialogReceiver");
        intentFilter.addAction("AlertDialogReceiver_first");
        // Receives both alert actions until onDestroy unregisters the receiver.
        HomeActivity.this.registerReceiver(alertReceiver, intentFilter);

        if (savedInstanceState != null) {
            webNoticeUrl = savedInstanceState.getString("web_notice_url");
        }

        // Three cases. A restored URL shows that page at once, carried in msg.obj. Otherwise, if
        // an operation of type 3 is available, the notice is shown at once. Otherwise the message
        // is sent 2000 ms later.
        if (!TextUtils.isEmpty(webNoticeUrl)) {
            Message msg = handler.obtainMessage(MSG_SHOW_WEBVIEW_DIALOG, webNoticeUrl);
            handler.sendMessage(msg);
        } else if (OperationManager.getInstance().getAvailableOp(3) != null) {
            handler.sendEmptyMessage(MSG_SHOW_WEBVIEW_DIALOG);
        } else {
            Log.w(logTag, "onCreate." + "MSG_SHOW_WEBVIEW_DIALOG.delay");
            handler.sendEmptyMessageDelayed(MSG_SHOW_WEBVIEW_DIALOG, 2000);
        }


        // Asks the user to turn notifications on every time this activity is created while they
        // are off.
        if (!NotificationUtils.isNotificationEnabled(HomeActivity.this)) {

            DialogUtils.showConfirmDialog(this, "通知栏消息权限被禁用，这将导致设备通知、提示等功能不能正常使用，请点击确定前往应用权限管理页面中打开。", new NoticeDialogListener(this));

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.v(logTag, "onStop");
        super.onStop();
        // Drops any pending notice message, such as the delayed one, so it cannot fire while
        // stopped. Only onCreate queues the message.
        handler.removeMessages(MSG_SHOW_WEBVIEW_DIALOG);
        if (webNoticeDialog != null) {
            webNoticeDialog.cancelLoadTimeout();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.initialized = true;
        // Releases the service binding and the receiver registration that onCreate set up.
        unbindService(washControlConnection);
        unregisterReceiver(alertReceiver);
        if (webNoticeDialog != null) {
            webNoticeDialog.dismissDialog();
        }
    }

    private void initTitleFragment() {
        if (titleFragment == null) {
            titleFragment = new TitleFragment();
            Bundle bundle = new Bundle();
            bundle.putString("HomeTitle", getResources().getString(R.string.qdgl_section));
            titleFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.title_container, titleFragment).commit();
        }
    }

    private void initDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        AppUtils.setDrawerEdgeSize(this, drawerLayout, 0.15F);

        LeftMenuFragment leftMenuFragment = new LeftMenuFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.left_menu_container, leftMenuFragment).commit();
    }

    @Override
    public void openMenu() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    @Override
    public void openMessageCenter() {
        Intent intent = new Intent(this, BaseWebViewActivity.class);
        intent.putExtra("webview_title", getResources().getString(R.string.qd_setting_msg_center));
        intent.putExtra("webview_url", "https://www.washapp.example/app/message/");
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        MyApplication.getInstance().checkUpdate(this, false);
        super.onResume();
    }

    private void postNoticeCheck() {
        // new Handler() binds to the calling thread's looper, which here is the main thread. The
        // runnable holds this activity and runs 500 ms later.
        new Handler().postDelayed(new UpdateCheckRunnable(this), 500L);
    }

    /**
     * Null until assigned. refreshWashControl skips the update while it is null.
     */
    WashControlBinder washControlBinder;
    private ServiceConnection washControlConnection = new HomeServiceConnection(this);

    private void bindWashControlService() {
        Intent service = new Intent(MyApplication.getContext(), WashControlService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. The binding lasts until
        // onDestroy.
        bindService(service, washControlConnection, BIND_AUTO_CREATE);
    }

    @Override
    public void refreshWashControl() {
        if (washControlBinder != null) {
            washControlBinder.updateImmediately();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(logTag, "onSaveInstanceState");
        // Saves a URL only when the notice dialog is showing and its web view has a non-empty URL.
        // onCreate reads it back under the same key.
        if (webNoticeDialog != null && webNoticeDialog.getDialog() != null && webNoticeDialog.getDialog().isShowing()) {
            if (webNoticeDialog.getWebView() != null) {
                String url = webNoticeDialog.getWebView().getUrl();
                if (!TextUtils.isEmpty(url)) {
                    outState.putString("web_notice_url", url);
                }
            }
        }
    }
}
