/*
 * Shows the washer's state for an event code taken from the launching intent. Codes 16, 19, 20 and
 * 21 each set the title, icon, two texts and the action button; any other code leaves the idle
 * title set in onCreate and the layout's defaults. Every state method fills the price block from
 * the serialized response, which the waiting state then hides. Idle wires the button to sharing,
 * done and finished wire it to the hitch screen, and waiting hides the button without a listener.
 */
package com.obbetia.qingke.module.status;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.base.BaseActionBarActivity;
import com.obbetia.qingke.data.SimpleCustomResp;


/**
 * 洗衣的不同阶段会有对应的状态去表示，activity中会根据状态显示所对应的文字提示等控件
 * */

public class WasherStatusActivity extends BaseActionBarActivity {
	/**
	 * views
	 */
	private TextView primaryText;
	private TextView secondaryText;
	private ImageView iconView;
	private TextView washerIdView;
	private TextView washModeView;
	private TextView priceView;
	private TextView payCoinView;
	private TextView balanceView;
	private Button actionButton;
	private RelativeLayout actionContainer;

	/**
	 * Idle (16) applies when the intent has no extras; with extras but no event_code, getInt
	 * yields 0, which matches no state.
	 */
	private int status = 16;
	/**
	 * data
	 */
	private SimpleCustomResp resp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This title only remains for codes that dispatchStatus does not handle; each state method
		// replaces it.
		setTitle(R.string.str_in_idle);
		
		setContentView(R.layout.activity_washer_status);

		Bundle b = getIntent().getExtras();

		if (b != null) {
			int code = b.getInt("event_code");
			//读取传递过来的数据
			resp = (SimpleCustomResp) b.getSerializable("data");

			status = code;
			
			Log.d(tag,"WasherStatus==" +status);

		}
		Log.d(tag,"WasherStatus==" +status);
		bindViews();
		// dispatchStatus needs the views bound and resp read first, since each state writes views
		// and calls updatePriceInfo.
		dispatchStatus();
	}

	private void bindViews() {
		iconView = (ImageView) findViewById(R.id.wash_status_icon);

		primaryText = (TextView) findViewById(R.id.wash_status_text);
		secondaryText = (TextView) findViewById(R.id.wash_detail_text);
		primaryText.getPaint().setFakeBoldText(true);
		secondaryText.getPaint().setFakeBoldText(true);
		
		washerIdView = (TextView) findViewById(R.id.wash_index);
		washModeView = (TextView) findViewById(R.id.each_pay);// 用于显示洗衣模式
		priceView = (TextView) findViewById(R.id.total_pay);
		payCoinView = (TextView) findViewById(R.id.pay_coin);
		actionButton = (Button) findViewById(R.id.action_button);
		balanceView = (TextView) findViewById(R.id.wash_pay_balance);
		actionContainer = (RelativeLayout) findViewById(R.id.wash_price_info_container);
	}

	/**
	 * 状态解析，针对不同的状态代码做出界面调整
	 * 
	 * **/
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
		case 21:
			showFinishedState();
			break;

		default:
			break;

		}
	}

	private void showDoneState() {
		setTitle(R.string.str_all_done);
		iconView.setImageResource(R.drawable.ic_success_large);

		primaryText.setText(2131099968);
		secondaryText.setText(2131099967);

		actionButton.setText(R.string.str_hitch);
		actionContainer.setVisibility(View.VISIBLE);
		updatePriceInfo();
		actionButton.setOnClickListener(new HitchClickListener(this));
	}

	private void showWaitingState() {
		setTitle(R.string.str_waiting);
		iconView.setImageResource(R.drawable.ic_waiting_large);

		primaryText.setText(2131099914);
		secondaryText.setText(R.string.str_please_dont_waiting);

		// INVISIBLE keeps the button's space in the layout, while GONE removes the price block
		// entirely; its texts are still filled below.
		actionButton.setVisibility(View.INVISIBLE);
		actionContainer.setVisibility(View.GONE);
		updatePriceInfo();
	}

	private void showIdleState() {
		setTitle(R.string.str_in_idle);
		iconView.setImageResource(R.drawable.ic_idle_large);

		primaryText.setText(R.string.str_in_idle_subtitle);
		secondaryText.setText(R.string.str_in_idle_detail);

		actionButton.setText(R.string.str_share_to_weibo);
		actionContainer.setVisibility(View.VISIBLE);
		updatePriceInfo();
		actionButton.setOnClickListener(new ShareClickListener(this));
	}

	private void showFinishedState() {
		
		setTitle(R.string.str_unlock_status);
		iconView.setImageResource(R.drawable.ic_ready_large);

		primaryText.setText(R.string.str_touch_to_unlocktime);
		secondaryText.setText(R.string.str_have_not_open);

		actionButton.setText(R.string.str_hitch);
		actionContainer.setVisibility(View.VISIBLE);
		updatePriceInfo();
		actionButton.setOnClickListener(new HitchClickListener(this));
	}

	/**
	 * Without the data (no extras, or a message that lacked it) the price lines keep the layout's
	 * text. Amounts are in hundredths: price 1250 shows as 12.5.
	 */
	private void updatePriceInfo() {
		if (resp == null) {
			return;
		}
		String  unitStr;
		// pay_mode 2 picks the power unit; every other value, including 0, uses the pay unit.
		if (resp.pay_mode==2) {
			unitStr = getString(R.string.str_power_unit);
		}else {
			unitStr = getString(R.string.str_pay_unit);
		}
		
		int balance;
		// Both fields are hundredths: price 1250 and pay_coin 300 give a balance of 950, shown as
		// 9.5, and a pay_coin above the price gives a negative balance.
		balance = resp.price-resp.pay_coin;
		
		washerIdView.setText(String.format(getString(R.string.str_open_index),
				resp.washer_id));

		washModeView.setText(String.format(getString(R.string.str_each_pay),
				resp.wash_mode));
		
		// Dividing by 100f prints through Float.toString, so 1200 appears as 12.0, with the unit
		// following directly.
		priceView.setText("总  金  额："+"￥"+ resp.price/100f+unitStr);

		balanceView.setText(String.format(getString(R.string.str_pay_balance), 
				balance/100f) + unitStr);

		// Unlike the balance line, the amount and unit are joined into one string before
		// formatting, so this format's placeholder receives text, not a number.
		payCoinView.setText(String.format(getString(R.string.str_pay_coin),
				resp.pay_coin/100f + unitStr));
	}

}
