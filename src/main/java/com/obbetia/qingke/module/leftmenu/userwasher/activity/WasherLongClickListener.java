/*
 * Handles a long press on one washer row. It records the row position on the activity, then reads
 * ws_show_code from run_state the same way WasherInfoAdapter does. It then shows a sheet dialog.
 * Code 7 gets a notice with only a confirm button.
 */
package com.obbetia.qingke.module.leftmenu.userwasher.activity;

import android.view.View;

import com.obbetia.qingke.R;
import com.obbetia.qingke.data.UserWasherInfoResp;
import com.obbetia.qingke.view.SheetDialogBuilder;

/**
 * 洗衣机的长按事件
 */
class WasherLongClickListener implements View.OnLongClickListener {

	final WasherInfoAdapter adapter;
	/**
	 * Position and detail are captured when getView bound the row, not when the press happens.
	 */
	final int position;
	final UserWasherInfoResp.WasherInfoRespDetail detail;
	
	WasherLongClickListener(WasherInfoAdapter adapter, int position, UserWasherInfoResp.WasherInfoRespDetail detail) {
		this.adapter = adapter;
		this.position = position;
		this.detail = detail;
	}

	@Override
	public boolean onLongClick(View v) {
		// Stored before either dialog opens, so pressedPosition is set even for a washer that
		// cannot be operated.
		adapter.activity.pressedPosition = position;

		int showCode = 0;
		if (detail.run_state!=null && detail.run_state.containsKey("ws_show_code")) {
			// Same unboxing and truncation as the adapter: a missing map or key leaves 0, and 7.0
			// gives 7.
			showCode = (int) ((double) ((Double) detail.run_state.get("ws_show_code")));
		}

		if (7 == showCode) {// 状态码为 7 时不可操作
			SheetDialogBuilder alert = new SheetDialogBuilder(adapter.context);
			alert.build().setTitle(R.string.prompt_notion)
					.setMessage(R.string.err_dg_no_opreate)
					.setPositiveButton(R.string.confirm,
							new DialogConfirmClickListener(this)).show();

		} else { // 其它
			// Any code other than 7 asks for confirmation. Confirm passes this washer's id to the
			// activity's unbindWasher.
			SheetDialogBuilder alert = new SheetDialogBuilder(adapter.context);
			alert.build()
					.setTitle(R.string.prompt_notion)
					.setMessage(R.string.prompt_whether_delete)
					.setPositiveButton(R.string.confirm,
							new UnbindClickListener(this))
					.setNegativeButton(R.string.cancel,
							new DialogCancelClickListener(this)).show();
		}

		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
