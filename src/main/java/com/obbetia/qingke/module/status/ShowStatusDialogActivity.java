/*
 * Shows a dialog-style screen for a washer event, choosing the title, texts, title colour and icon
 * from the event code in the launching intent. onCreate reads the extras, binds the views, fills
 * them for codes 16, 19 and 20, and then points the close and action views at the single onClick.
 * The action opens the control screen for code 21 and otherwise the full status screen, forwarding
 * the same code and data. The back key is consumed, so the close button is the way out.
 */
package com.obbetia.qingke.module.status;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.data.SimpleCustomResp;
import com.obbetia.qingke.module.washing.activity.WashControlActivity;

public class ShowStatusDialogActivity extends AppCompatActivity implements
		View.OnClickListener {
	/**
	 * views
	 */
	private TextView titleView;
	private TextView subtitleView;
	private TextView detailView;
	private TextView actionView;
	private ImageView closeButton;
	private ImageView iconView;

	/**
	 * states
	 */
	private int eventCode;
	/**
	 * Idle (16) is shown when the intent has no extras.
	 */
	private int status = 16;
	private SimpleCustomResp resp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_show_status);

		Log.d("ShowStatusDialog", "Enter");
        
		Intent i = getIntent();
		Bundle bundle = i.getExtras();
		if (null != bundle) {
			eventCode = bundle.getInt("event_code");
			resp = (SimpleCustomResp)bundle.getSerializable("data");
			// Without extras, status stays 16 but eventCode stays 0, so the action forwards event
			// 0 to the status screen.
			status = eventCode;
			Log.d("ShowStatusDialog","WasherStatus++++++++++++++++++" +status);
		}
		
		// Views must be bound before dispatchStatus writes to them and before the listeners are
		// set.
		bindViews();
		dispatchStatus();
		setListeners();
	}

	private void bindViews() {
		iconView = (ImageView) findViewById(R.id.dialog_icon);

		titleView = (TextView) findViewById(R.id.dialog_title_text);
		subtitleView = (TextView) findViewById(R.id.dialog_subtitle_text);
		detailView = (TextView) findViewById(R.id.dialog_detail_text);

		actionView = (TextView) findViewById(R.id.dialog_action_text);

		closeButton = (ImageView) findViewById(R.id.dialog_close_button);
	}

	private void setListeners() {
		closeButton.setOnClickListener(this);

		actionView.setOnClickListener(this);
	}

	private void dispatchStatus() {

		switch (status) {
		case 16:
			showIdleState();
			break;
		case 19:
			showWaitingState();
			break;
		case 20:
			showDoneState();
			break;

		// Code 21 and any other code leave the layout's own texts and icon.
		default:
			
			break;

		}
	}

	private void showDoneState() {
		titleView.setText(R.string.str_all_done);
		subtitleView.setText(R.string.str_touch_to_unlocktime);
		detailView.setText(R.string.str_spin_time);
		iconView.setImageResource(R.drawable.ic_success);

		titleView.setTextColor(getResources().getColor(R.color.ct_green));
	}

	private void showWaitingState() {

		titleView.setText(R.string.str_waiting);
		subtitleView.setText(R.string.str_touch_to_unlocktime);
		detailView.setText(R.string.str_done_notification);

		titleView.setTextColor(getResources().getColor(
				R.color.text_in_used_color));
		iconView.setImageResource(R.drawable.ic_waiting);

	}

	private void showIdleState() {

		titleView.setText(R.string.str_in_idle);
		titleView.setTextColor(getResources().getColor(R.color.ct_theme));

		subtitleView.setText(R.string.str_in_idle_subtitle);
		detailView.setText(R.string.str_in_idle_detail);
		iconView.setImageResource(R.drawable.ic_idle);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.dialog_action_text:
			// Code 21 reaches here still showing the layout's texts, since dispatchStatus has no
			// case for it.
			if(status==21){
               // 状态为21时打开洗衣机的控制面板
				startActivity(new Intent(ShowStatusDialogActivity.this,WashControlActivity.class));
			}else{
			openWasherStatus();
			}
			break;

		case R.id.dialog_close_button:

			finish();			
			break;
		default:
			break;
		}

	}

	private void openWasherStatus() {
		Intent i = new Intent(this, WasherStatusActivity.class);
		// The code goes in as an extra and the data bundle is merged into the same extras, so the
		// status screen reads both keys from one bundle.
		i.putExtra("event_code", eventCode);
		Bundle b = new Bundle();
		b.putSerializable("data", resp);
		i.putExtras(b);
		startActivity(i);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning true consumes back, so it neither finishes this screen nor reaches the
			// superclass.
			return true;	
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
