/*
 * Shows the live progress of one washer's run. initData takes the washer id and order from the
 * launching intent, binds WashControlService and listens for local status broadcasts. Each
 * WashDetail that reaches updateWashStatus is matched to this washer and user, then dispatched on
 * its show code, and run updates go to handleWashRun. setWashProgress draws the bar from the
 * reported times, and a 500 ms timer grows it between reports; setRunProgress starts and stops
 * that timer, guarded by the static isRunProgress flag.
 */
package com.obbetia.qingke.module.washing.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.base.BaseActionBarActivity;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.constants.DeviceInfo;
import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.data.WashingStatusResp.WashDetail;
import com.obbetia.qingke.module.home.service.WashControlBinder;
import com.obbetia.qingke.module.home.service.WashControlService;
import com.obbetia.qingke.utils.ToastUtils;
import com.obbetia.qingke.view.ShareDialog;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 洗衣控制界面
 */
public class WashControlActivity extends BaseActionBarActivity implements View.OnClickListener{

    private UserInfo userInfo;
	private ImageView statusIcon;
	TextView stateText;
	TextView remainTimeText;
	private TextView costText;
	private TextView unitText;
	private TextView finishTimeText;
	private TextView messageText;
	private FrameLayout.LayoutParams progressParams;
	
	private ImageView progressView;
	final private int startValue = 0;
	/**
	 * Bar width in px, the screen width minus 100. incProgress snaps the bar to full once it
	 * reaches 95% of this.
	 */
	int barWidth;
	/**
	 * One percent of the bar, by integer division. A 1080 px screen gives barWidth 980 and
	 * unitWidth 9, so 100 units draw 900 px.
	 */
	private int unitWidth;
	
	/**
	 * Cost time plus remaining time from the latest status-2 update; it is 100 until one arrives.
	 */
	int totalTime = 100;
	/**
	 * Last remaining time that handleWashRun accepted. It starts at 1000 so that a first run
	 * update of up to 1000 is accepted. It becomes 1 when incProgress snaps the bar full and 0
	 * when status 7 arrives, and after that any run update reporting more time is dropped.
	 */
	int remainTime = 1000;
	String washerId = "";
	private String orderId;
	private int shopId;
	private boolean isShare;
	private ShareDialog shareDialog;
	private WashStatusReceiver statusReceiver;
	
    /**
     * Static, so every instance of this screen shares the flag; setRunProgress starts the timer
     * only when the flag changes from false to true.
     */
    static boolean isRunProgress = false;
    
    WashControlBinder washControlBinder;
    private Context  appContext = MyApplication.getContext();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    	setTitle(R.string.wash_control_title);
    	
        setContentView(R.layout.activity_wash_control);
        Log.d(tag, "mIsRunProgress:" + isRunProgress);
        
        // initData must run first. When the washer id is missing it calls finish and returns, but
        // finish only schedules the close, so initViews still runs and the id label shows empty.
        initData();
        initViews();
    }
    
    // view will be destroyed, unbind service
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(tag, "onDestroy!!!!");
		// Clears the run flag and cancels the timer so that no ticks arrive after the views are
		// gone.
		setRunProgress(false);
		// the service is only bound, and the receiver registered, when a washer id was given
		if (!TextUtils.isEmpty(washerId)) {
			unbindService(serviceConnection);
			LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
		}
	}

	private void initData() {
    	userInfo = UserInfoHandler.getInstance().getUserInfo();
    	
    	Intent intent = getIntent();
    	
    	washerId = intent.getStringExtra("washer_id");
    	orderId = intent.getStringExtra("order_id");
    	shopId = intent.getIntExtra("sid", 2);
    	isShare = intent.getBooleanExtra("is_share", false);
    	// With no washer id nothing is bound or registered, which is why onDestroy checks the same
    	// condition before undoing both.
    	if(TextUtils.isEmpty(washerId)) {
    		finish();
    		ToastUtils.showShort(this, R.string.wash_error_control_not_find_laundry);
    		return;
    	}
    	
    	if(isShare) {
    		if(shareDialog != null) {
    			shareDialog.dismiss();
    			shareDialog = null;
    		}
    		shareDialog = new ShareDialog(this,
    				shopId, orderId);
    		shareDialog.build().setTitle("洗衣支付成功！").
    		setOutsideCancelable(false).
    		setCancelClickListener(new WashControlClickListener(this)).show();
    	}
    	
        Intent serviceIntent = new Intent(MyApplication.getContext(), WashControlService.class);
		// serviceConnection is assigned by its field initializer during construction, so it is
		// already set here even though it is declared further down. BIND_AUTO_CREATE starts the
		// service if it is not running.
		bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		
		// Updates arrive as local broadcasts carrying a WashDetail under "detail".
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("broadcast_update_washing_view");
		statusReceiver = new WashStatusReceiver(this);
		LocalBroadcastManager.getInstance(this)
		        .registerReceiver(statusReceiver, intentFilter);
	}

	@Override
	public void onClick(View v) {
	}

	private void initViews() {
		statusIcon = (ImageView)findViewById(R.id.messageIcon);
		stateText = (TextView)findViewById(R.id.stateText);
		remainTimeText = (TextView)findViewById(R.id.remainTimeText);
		costText = (TextView)findViewById(R.id.costText);
		unitText = (TextView)findViewById(R.id.unitText);
		finishTimeText = (TextView)findViewById(R.id.finishTimeText);
		messageText = (TextView)findViewById(R.id.messageText);
		
		TextView washerIdText = (TextView)findViewById(R.id.washerIdText);
		washerIdText.setText(washerId);
		messageText.setText("");
		
		progressView = (ImageView)findViewById(R.id.progressView);
		barWidth = DeviceInfo.getInstance().screenWidth - 100;
		unitWidth = barWidth / 100;
		Log.d(tag, "Unit:" + unitWidth + ", Width" + barWidth);
		View progress = findViewById(R.id.progress);
		progressParams = (FrameLayout.LayoutParams) progress.getLayoutParams();
		setWashProgress(0);
	}

	/**
	 * Ticks every 500 ms and grows the bar in step with totalTime while the run flag is set.
	 */
	private CountDownTimer countDownTimer = new WashCountDownTimer(this, Integer.MAX_VALUE, 500);
    
    /**
     * Ignores a null detail, a missing washer id, a detail for another washer and one not marked
     * is_myself. Anything else is shown according to ws_show_code, and codes outside 0 to 6 change
     * nothing.
     */
    void updateWashStatus(WashDetail detail) {
		if(detail == null) {
			Log.e(tag, "detail == null");
			return;
		}
		
		//1.check washer ID is match now
		if(washerId == null) {
			return;
		}
		
		if(!washerId.equals(detail.washer_id)) {
			Log.e(tag, "washer_id " + washerId + " not match " + detail.washer_id);
			return;
		}
		
		if(!detail.is_myself) {
			Log.e(tag, "detail is not myself...");
			return;
		}
		
		// The message falls back to "^_^" when ws_show_msg is empty. For work status 8 or 3 it is
		// replaced by wash_exception_msg, even if that is empty.
		String showMsg = "^_^";
		if (!TextUtils.isEmpty(detail.ws_show_msg)) {
			showMsg = detail.ws_show_msg;
		}
		
		if (detail.work_status_code == 8
				|| detail.work_status_code == 3) {
			showMsg = detail.wash_exception_msg;
		}
		//2. code handle
		switch(detail.ws_show_code) {
		case 0:
		case 1:
		case 3:
			Log.d(tag, "WashShowCode.FREE...");
			messageText.setText("");
			break;
		case 2:
			Log.d(tag, "WashShowCode.FATAL...");
			messageText.setText(showMsg);
			ToastUtils.showShort(R.string.wash_machine_broken);
			break;
		case 5:
			Log.d(tag, "WashShowCode.SLIGHT_FAULT...");
			messageText.setText(showMsg);
			break;
		case 4:
			Log.d(tag, "WashShowCode.RUN...");
			handleWashRun(detail);
			break;
		case 6:
			Log.d(tag, "WashShowCode.LOST...");
			stateText.setText(showMsg);
			break;
		}
	}

	private void handleWashRun(WashDetail detail) {
		// Two chains run in turn. The first handles status 2 and 7, and the second sets the
		// message line for 8, 3, 9 and 6 and clears it for any other status, including 2 and 7.
		if(detail.work_status_code == 2) {
			Log.d(tag, "handleWashRun. cost: " + detail.wash_cost_time
					+ ", remain: " + detail.wash_remain_time);
			// totalTime is assigned before the drop check, so a dropped update still changes it.
			totalTime = detail.wash_remain_time + detail.wash_cost_time;
			// An update with more remaining time than the last accepted one is dropped whole, so
			// the bar and labels keep their earlier values. With no times at all the bar stays.
			if(detail.wash_remain_time > remainTime) {
				return;
			} else {
				// For example, cost 20 and remain 30 give totalTime 50 and 100 * (50 - 30) / 50 =
				// 40 units. The zero check avoids dividing by zero.
				if(totalTime != 0)
					setWashProgress(100 * (totalTime - detail.wash_remain_time) / totalTime);
				
				// Called on every accepted update, but only the first, while the flag is false,
				// starts the timer.
				setRunProgress(true);
			}
			
			remainTime = detail.wash_remain_time;
			
			remainTimeText.setText(String.valueOf(detail.wash_remain_time));
			stateText.setText(detail.wash_state_msg);
			finishTimeText.setText(getResources().getString(R.string.expect_laundry_finish_time)
					+ formatFinishTime(detail.wash_remain_time));
			
		} else if(detail.work_status_code == 7) {
			Log.d(tag, "mIsDone!!!!");
			// Status 7 zeroes the remaining time and sets the remain, cost and unit labels to
			// txt_green. It also sets the bar to 104 units, which is 936 px at unitWidth 9, and
			// stops the timer.
			statusIcon.setImageResource(R.drawable.ic_group);
			remainTime = 0;
			remainTimeText.setText("0");
			remainTimeText.setTextColor(getResources().getColor(R.color.txt_green));
			costText.setTextColor(getResources().getColor(R.color.txt_green));
			unitText.setTextColor(getResources().getColor(R.color.txt_green));
			messageText.setText("");
			stateText.setText(R.string.wash_laundry_done);
			finishTimeText.setText(R.string.wash_to_refresh);
			
			setWashProgress(104);
			setRunProgress(false);
		}
		
		if(detail.work_status_code == 8
				|| detail.work_status_code == 3) {//status8,3失败
			messageText.setText(detail.wash_exception_msg);
			// Statuses 8, 3 and 9 stop the timer; status 6 does not touch it.
			setRunProgress(false);
		} else if(detail.work_status_code == 9) {
			messageText.setText(detail.ws_show_msg);
			setRunProgress(false);
		} else if(detail.work_status_code == 6) {
			messageText.setText(detail.work_status_msg);
			stateText.setText(detail.ws_show_msg);
			// Each status-6 update posts another task. Ten seconds later the state line is
			// replaced by the refresh prompt and the status is asked for again.
			stateText.postDelayed(new WashControlRefreshTask(this), 10* 1000);
		} else {
			messageText.setText("");
		}
	}
	
	/**
	 * Starting is skipped while the flag is already set, so repeated run updates do not restart
	 * the timer. Stopping always clears the flag and cancels the timer.
	 */
	void setRunProgress(boolean isRun) {
		if(isRun) {
			if(!isRunProgress) {
				countDownTimer.start();
			}
			isRunProgress = true;
		} else {
			isRunProgress = false;
			if(countDownTimer != null) {
				countDownTimer.cancel();
			}
		}
		Log.d(tag, "mIsRunProgress:" + isRunProgress);
	}
	
	/**
	 * Sets the bar to that many units. Once it is at least 30 px wide, the progress marker's left
	 * margin follows it at width minus 22 px; narrower bars leave the margin as it was.
	 */
	private void setWashProgress(int units) {
		Log.d(tag, "setWashProgress..." + units);
		ViewGroup.LayoutParams params = progressView.getLayoutParams();
		// For example, 40 units at unitWidth 9 give a 360 px bar with its marker margin at 338 px.
		params.width = unitWidth * units;
		if(params.width >= 30) {
			progressParams.setMargins(params.width - 22, 0, 0, 0);
		}
		progressView.setLayoutParams(params);
		progressView.requestLayout();
	}

	/**
	 * Grows the bar by step px; a zero step does nothing. At 95% of barWidth (931 px for a 980
	 * px bar) it snaps to 100%, shows 1 remaining and stops the run.
	 */
	final void incProgress(int step) {
		if(step != 0) {
		    ViewGroup.LayoutParams params = progressView.getLayoutParams();
		    // Growth builds on the current layout width, whatever setWashProgress or an earlier
		    // step last set.
		    params.width = params.width + step;
		    Log.d(tag, "incProgress to: " + params.width);
		    if(params.width >= (int)(0.95 * barWidth)) {
		    	remainTime = 1;
			    remainTimeText.setText("1");
			    // 100 units is unitWidth * 100, for example 900 px for a 980 px bar, which is
			    // below the 931 px threshold just crossed.
			    setWashProgress(100);
			    
		    	handler.sendEmptyMessage(0);
		    } else {
		    	if(params.width >= 30) {
					progressParams.setMargins(params.width - 22, 0, 0, 0);
				}
				progressView.setLayoutParams(params);
				progressView.requestLayout();
		    }
		}
	}
	private Handler handler = new WashControlHandler(this);
	/**
	 * Adds remainTime minutes to the current time and returns it as hour:minute, with the minute
	 * zero-padded and the hour not, as in 9:05. A result past midnight gets the "明天" prefix, so
	 * 23:50 plus 25 gives 明天0:15.
	 */
	private String formatFinishTime(int remainTime) {
		Calendar calendar = Calendar.getInstance();
		// The zone is fixed to GMT+8, so the device's own time zone has no effect on the result.
		TimeZone tz = TimeZone.getTimeZone("GMT+8:00");
		calendar.setTimeZone(tz);
		
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		minute += remainTime;
		boolean isTomorrow = false;
		
		if(minute >= 60) {
			int addTime = minute / 60;
			minute -= addTime * 60;
			hour += addTime;
			if(hour >= 24) {
				hour -= 24;
				isTomorrow = true;
			}
		}
		String minStr;
		if(minute < 10) {
			minStr = "0" + minute;
		} else {
			minStr = "" + minute;
		}
		
		if(isTomorrow) {
			return "明天" + hour + ":" + minStr;
		} else {
			return "" + hour + ":" + minStr;
		}
	}
	
	/**
	 * Assigned during construction, before onCreate, and used both by bindService in initData and
	 * by unbindService in onDestroy.
	 */
	private ServiceConnection serviceConnection = new WashServiceConnection(this);
	
	private ResponseCallback<BaseResp> responseListener = new WashControlResponseListener(this);

    
}
