/*
 * Base for the app's activities. It sends the user to LoginActivity when the auto-login preference
 * is off, registers activities that need login with AppManager for their lifetime, and owns a
 * LoadingDialog that is created on first use. The started flag, true between onStart and onStop,
 * decides whether showLoading can show the dialog at once or must leave it to onResume. The back
 * key is handled in onKeyDown, which asks interceptBack first and otherwise needs two presses
 * within two seconds.
 */
package com.obbetia.qingke.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.obbetia.qingke.R;
import com.obbetia.qingke.app.AppManager;
import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.constants.LoginConstants;
import com.obbetia.qingke.module.Log.core.Logger;
import com.obbetia.qingke.module.login.activity.BindMobileActivity;
import com.obbetia.qingke.module.login.activity.LoginActivity;
import com.obbetia.qingke.prefs.SharedPrefs;
import com.obbetia.qingke.utils.AppUtils;
import com.obbetia.qingke.utils.ToastUtils;
import com.obbetia.qingke.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 所有Activity基类
 *
 */
public class BaseActivity extends FragmentActivity {
	private Context context;
	protected LoadingDialog loadingDialog;
	public String tag = "BaseActivity";
	private boolean started = false;
	private long lastBackPressTime = 0L;

	public BaseActivity() {
		tag = "BaseActivity." + this.getClass().getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.setPortrait(this);
		// requiresLogin is true for every activity except LoginActivity and BindMobileActivity, so
		// those two are never registered or redirected.
		if(requiresLogin()) {
			AppManager.getInstance().addActivity(this);
		}
		context = this;
		boolean login = SharedPrefs.getInstance().getBoolean(LoginConstants.KEY_AUTO_LOGIN, false);
		// finish only schedules teardown, so the rest of this method and any subclass onCreate
		// still run after the redirect.
		if(requiresLogin() && !login){
			Logger.errorTagged(tag , "---------->去登录--------->");
			startActivity(new Intent(this,LoginActivity.class));
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		Logger.debugTagged( tag,"onBackPressed.....");
		super.onBackPressed();
	}

	/**
	 * 显示loading，带等待...
	 * 
	 * @param title
	 */
	public void showLoadingWithTitle(String title) {
		showLoading();
		// showLoading always leaves loadingDialog non-null, so the title can be set right after
		// it.
		loadingDialog.setTitle(title);
	}

	public void showLoadingWithTitleRes(int titleId) {

		showLoading();
		loadingDialog.setTitle(titleId);
	}

	public boolean onLoadingCancel(DialogInterface dialog) {
		return false;
	}

	/**
	 * 显示loading
	 */
	public void showLoading() {
		Logger.debugTagged(tag , "showLoading");
		// The dialog is built once and reused until dismissLoading or onDestroy clears it. A
		// cancel goes through LoadingCancelListener, which lets onLoadingCancel act first.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setCancelable(true);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setOnCancelListener(new LoadingCancelListener(this));
		}
		// Before onStart or after onStop the dialog is only created; onResume shows it when the
		// activity comes back.
		if (started && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	/**
	 * 关闭loading
	 */
	public void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		started = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(requiresLogin()) {
			AppManager.getInstance().removeActivity(this);
		}
		Logger.debugTagged( tag,"onDestroy");
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.debugTagged( tag,"onStop");
		started = false;
	}

	public boolean interceptBack() {
		return false;
	}

	/**
	 * 判断是否按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Logger.debugTagged( tag,"onKeyUp.KEYCODE_BACK");
			if (!interceptBack()) {
				// A first press, or one more than 2000 ms after the last, shows the hint and
				// records the time. For example, presses at 10000 and 11500 ms finish the activity
				// on the second press. The back key always returns true, so the default back
				// handling never runs.
				if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
					ToastUtils.showShort(this, getResources().getString(R.string.quit_hint));
					lastBackPressTime = System.currentTimeMillis();
				} else {
					finish();
				}
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onResume(){
		super.onResume();
		Logger.debugTagged( tag,"onResume");
		if(loadingDialog!=null&&!loadingDialog.isShowing()){
			loadingDialog.show();
		}

		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.debugTagged( tag,"onPause");
		MobclickAgent.onPause(this);
	}

	public boolean requiresLogin() {
		return !(this instanceof LoginActivity) && !(this instanceof BindMobileActivity);
	}

	/**
	 * Two specific codes get their own messages, a dialog for the first and a toast for the
	 * second; any other code shows the generic request-failed toast.
	 */
	public void showErrorCode(int errCode){
		if (403001 == errCode) {
			AppUtils.showMessageDialog(getResources().getString(R.string.current_account_error),context);
		}else if (403004==errCode){
			ToastUtils.showShort(this,getResources().getString(R.string.vcode_error));
		} else {
			ToastUtils.showShort(this,getResources().getString(R.string.request_failed));
		}
	}
}
