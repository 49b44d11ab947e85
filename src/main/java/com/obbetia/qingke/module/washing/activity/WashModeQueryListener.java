/*
 * Handles the washing-mode list for the wash-mode screen. It stores the modes on the activity,
 * sizes the grid so that every row of three fits, then gives the grid a new WashModeAdapter. An
 * empty list stops after a toast and leaves the adapter as it was. A server error or transport
 * failure is reported instead.
 */
package com.obbetia.qingke.module.washing.activity;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.constants.DeviceInfo;
import com.obbetia.qingke.data.QueryWashingModeResp;
import com.obbetia.qingke.utils.ToastUtils;

class WashModeQueryListener implements ResponseCallback<QueryWashingModeResp> {
	final ChooseWashModeActivity activity;
	
	WashModeQueryListener(ChooseWashModeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(ResponseInfo info, QueryWashingModeResp result) {
		Log.d(activity.tag, "queryPublicWasherResp: " + info.code + ", "
					+ info.message + ", " + info.statusCode);
		// The icon is hidden before the result is checked, so it goes away on failure too.
		activity.iconView.setVisibility(View.GONE);
		if (info.code == 0 && result != null) {
			if (result.code == 0) {
				activity.modes = result.washing_mode;
				Log.d(activity.tag, "washing_mode:size:" + activity.modes.size());
				if(activity.modes.size() == 0){
					ToastUtils.showShort(activity, R.string.get_washing_mode_null);
					return;
				}
				int columnCount = 3;// 每行3个
				int rowCount = activity.modes.size() / columnCount;
				int rowGap = 30; // 行间距
				int totalHeight=0;
				int rows = 0;
				// Full rows plus one for a part row. E.g. 6 modes give 2 rows, 7 give 3.
				rows= rowCount + (activity.modes.size() % columnCount == 0 ? 0 : 1);
				Log.d(activity.tag, "count:" + rows);
				int rowHeight=0;
				rowHeight= DeviceInfo.getInstance().screenHeight/7;
				// Each row is a seventh of the screen height, with a 30 px gap above, between and
				// below the rows. A 1920 px screen and 7 modes give 274 * 3 + 4 * 30 = 942 px.
				totalHeight += rowHeight *rows + (rows+1)*rowGap;
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.gridView
						.getLayoutParams();
				params.height = totalHeight;
				activity.adapter = new WashModeAdapter(activity, activity.context);
				activity.gridView.setAdapter(activity.adapter);
			} else
				activity.showErrorCode(result.code);
		} else {
			ToastUtils.showShort(activity,R.string.network_get_failed);
		}
	}

}
