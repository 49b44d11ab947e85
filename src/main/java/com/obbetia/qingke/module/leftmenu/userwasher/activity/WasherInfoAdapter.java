/*
 * Backs the user's washer list: each row, inflated from item_washer, shows a washer id and a
 * status line. The status comes from the run_state map. A ws_show_code of 7 together with a
 * ws_show_msg shows that message; otherwise the deposit, divided by 100 and written with two
 * decimals, fills a format string. Each row's container gets a new WasherLongClickListener bound
 * to that row's position and detail. Views are reused through WasherItemViewHolder stored in the
 * view tag.
 */
package com.obbetia.qingke.module.leftmenu.userwasher.activity;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.data.UserWasherInfoResp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @category 适配器
 * @achieve 展示洗衣机的相关信息
 */
public class WasherInfoAdapter extends BaseAdapter {

	/**
	 * Supplies string resources and the log tag. WasherLongClickListener and UnbindClickListener
	 * also reach it through this field to set pressedPosition and call unbindWasher.
	 */
	final UserWasherActivity activity;
	
	/**
	 * Public, and filled only through setData. getView reads rows by index.
	 */
	public List<UserWasherInfoResp.WasherInfoRespDetail> washerDetails = new ArrayList<UserWasherInfoResp.WasherInfoRespDetail>();

	Context context;
	private LayoutInflater inflater;

	public WasherInfoAdapter(UserWasherActivity activity, Context context) {
		this.activity = activity;

		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return washerDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return washerDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WasherItemViewHolder viewHolder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_washer, null);

			viewHolder = new WasherItemViewHolder(this);
			viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.container);
			viewHolder.washerIdView = (TextView) convertView.findViewById(R.id.view_washer_index);
			viewHolder.stateView = (TextView) convertView.findViewById(R.id.view_washer_state);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (WasherItemViewHolder) convertView.getTag();
		}

		UserWasherInfoResp.WasherInfoRespDetail washerInfo = washerDetails
				.get(position);

		viewHolder.washerIdView.setText(washerInfo.washer_id);

		// Stays 0 when run_state is null or has no code, and 0 selects the deposit branch.
		int showCode = 0;
		if (washerInfo.run_state != null && washerInfo.run_state.containsKey("ws_show_code")) {
			// The value must be a Double. It is unboxed and truncated toward zero, so 7.0 gives 7
			// and so does 7.9.
			showCode = (int) ((double) ((Double) washerInfo.run_state.get("ws_show_code")));
		}

		// 状态码为 7 且有提示内容时显示服务端提示
		if (7 == showCode && washerInfo.run_state.containsKey("ws_show_msg")) {
			viewHolder.stateView.setText(washerInfo.run_state.get(
					"ws_show_msg").toString());

		} else { // 其它
			String format = activity.getString(R.string.text_all_deposit_pay);

			// The cast applies before the division, so a deposit of 150 gives 1.5, not 1, and is
			// shown as "1.50".
			double depositDouble = (double) washerInfo.deposit / 100;
			DecimalFormat df = new DecimalFormat("0.00");
			String depositText = df.format(depositDouble);

			viewHolder.stateView.setText(String.format(format, depositText));
		}

		/**
		 * 洗衣机的长按事件
		 */
		viewHolder.container.setOnLongClickListener(new WasherLongClickListener(this, position, washerInfo));

		return convertView;
	}

	/**
	 * 添加洗衣机信息
	 */
	public void setData(List<UserWasherInfoResp.WasherInfoRespDetail> information) {
		// Logs the size before appending, so the number shown is the old count.
		Log.d(activity.tag, "size:" + washerDetails.size());
		this.washerDetails.addAll(information);
	}

	/**
	 * Empties the rows; the caller then reloads with setData.
	 */
	public void clearData() {
		this.washerDetails.clear();
	}
}
