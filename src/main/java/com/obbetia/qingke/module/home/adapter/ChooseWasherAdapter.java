/*
 * Adapter for the washers in a ChooseWasherResp. getView inflates or reuses a row, caches its
 * views in a ChooseWasherHolder, reads the detail at that position and its further_info map, and
 * sets the feature icon. It then calls applyStatusStyle, which calls bindWasherInfo for the id and
 * address text and colors before styling the status by showCode and isMyself. Per-row values pass
 * through instance fields set in getView, so applyStatusStyle reads isMyself from the field, not
 * from a parameter.
 */
package com.obbetia.qingke.module.home.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.data.ChooseWasherResp;
import com.obbetia.qingke.data.ChooseWasherResp.ChooseWasherRespDetail;
import com.obbetia.qingke.data.ChooseWasherResp.ChooseWasherRespDetail.ChooseWasherFeature;

import java.util.List;
import java.util.Map;

public class ChooseWasherAdapter extends BaseAdapter {

    Context context;
	ChooseWasherResp response;
	
	public ChooseWasherAdapter (Context context, ChooseWasherResp response) {
		this.context = context;
		this.response = response;
	}
	
	@Override
	public int getCount() {
		// A null data list gives an empty list. getItem and getView assume data is non-null once
		// the count is nonzero.
		return response.data != null ? response.data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return response.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		 
		// Every row reports id 0.
		return 0;
	}
	/**
	 * Scratch fields overwritten for each row in getView. They hold only the values of the last
	 * row bound.
	 */
	private String washerId;
	
	private Map<String, Object> furtherInfo;
	private int showCode;
	private boolean isMyself;
	private String address;
	private boolean hasFeature = false;
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChooseWasherHolder holder = null;
		Log.d("ChooseWasherAdapter", "position=="+position);
		// A new row inflates the layout and stores the holder as its tag. A recycled row gets its
		// holder back from the tag, so view lookups happen once per row view.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_choose_item, null);
			holder = new ChooseWasherHolder(this);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_choose_status);
			holder.featureView = (ImageView) convertView.findViewById(R.id.iv_feature);
			holder.washerIdView = (TextView) convertView.findViewById(R.id.tv_choose_washer_id);
			holder.addrView = (TextView) convertView.findViewById(R.id.tv_addr);
			holder.statusView = (TextView)convertView.findViewById(R.id.tv_choose_status);
			holder.backgroundLayout = (RelativeLayout)convertView.findViewById(R.id.rl_choose_root);
			holder.rowView = convertView.findViewById(R.id.rl_choose_row);
			convertView.setTag(holder);
		} else {
			holder = (ChooseWasherHolder)convertView.getTag();
		}

		ChooseWasherRespDetail detail = response.data.get(position);
		address = detail.addr;
		washerId = detail.washerid;
		furtherInfo = detail.further_info;
		// Map values are expected as Double and Boolean, so these casts throw if a key is missing
		// or holds another type. A value of 5.0 gives showCode 5.
		showCode = ((Double) furtherInfo.get("ws_show_code")).intValue();
		isMyself = (Boolean)furtherInfo.get("is_myself");
		String msg = furtherInfo.get("ws_show_msg").toString();
		// 有feature_id为1的特性时显示特性图标
		List<ChooseWasherFeature> list = detail.features;
		if(list == null || list.size() == 0) {
			holder.featureView.setVisibility(View.INVISIBLE);
		} else {
			// The flag is reset before the scan so a feature found for an earlier row does not
			// carry over. The icon shows if any feature has id 1.
			hasFeature = false;
			for(ChooseWasherFeature feature : list) {
				if(feature.feature_id == 1) {
					hasFeature = true;
				}
			}

			if(hasFeature) {
				holder.featureView.setVisibility(View.VISIBLE);
			} else {
				holder.featureView.setVisibility(View.INVISIBLE);
			}
		}
		// 根据showCode和isMyself值显示地址，洗衣机状态
		applyStatusStyle(holder, address, washerId, showCode, furtherInfo, msg);
		
		return convertView;
	}

	private void applyStatusStyle(ChooseWasherHolder holder, String address, String washerId, 
			int showCode, Map<String, Object> further_info, String msg) {
		int workCode = ((Double) further_info.get("work_status_code")).intValue();
		// Id and address are set first; the branches below only style the status text, icon and
		// background.
		bindWasherInfo(holder, address, washerId, isMyself, showCode);
		// showCode 1 gets the usable style whatever isMyself is. When isMyself is true, codes 5, 2
		// and 6 each get their own color and every other code gets the usable color. When isMyself
		// is false, any code but 1 gets black text and a black icon on the gray background; for
		// example showCode 6 with isMyself false gives black on list_choose_bg_gray.
		if (showCode == 1) {
			holder.statusView.setTextColor(context.getResources().getColor(R.color.color_status_usable));
			holder.iconView.setBackgroundResource(R.color.color_status_usable);
			holder.backgroundLayout.setBackgroundResource(R.drawable.list_choose_bg);
			
		} else if (showCode == 5) {
			// isMyself here is the instance field that getView set for this row, not a parameter.
			if (isMyself) {
				holder.statusView.setTextColor(context.getResources().getColor(R.color.color_status_watting));
				holder.iconView.setBackgroundResource(R.color.color_status_watting);
				holder.backgroundLayout.setBackgroundResource(R.drawable.list_choose_bg);
			} else {
				holder.statusView.setTextColor(context.getResources().getColor(R.color.black));
				holder.iconView.setBackgroundResource(R.color.black);
				holder.backgroundLayout.setBackgroundResource(R.drawable.list_choose_bg_gray);
			}
		} else if (showCode == 2) {
			if (isMyself) {
				holder.statusView.setTextColor(context.getResources().getColor(R.color.color_status_not_usable));
				holder.iconView.setBackgroundResource(R.color.color_status_not_usable);
				holder.backgroundLayout.setBackgroundResource(R.drawable.list_choose_bg);
			} else {
				holder.statusView.setTextColor(context.getResources().getColor(R.color.black));
				holder.iconView.setBackgroundResource(R.color.black);
				holder.backgroundLayout.setBackgroundResource(R.drawable.list_choose_bg_gray);
			}
		} else if(showCode == 6) {
			if (isMyself) {
				holder.statusView.setTextColor(context.getResources().getColor(R.color.color_status_back_watting));
				holder.iconView.setBackgroundResource(R.color.color_status_back_watting);
				holder.backgroundLayout.setBackgroundResource(R.drawable.list_choose_bg);
			} else {
				holder.statusView.setTextColor(context.getResources().getColor(R.color.black));
				holder.iconView.setBackgroundResource(R.color.black);
				holder.backgroundLayout.setBackgroundResource(R.drawable.list_choose_bg_gray);
			}
		} else {
			if (isMyself) {
				holder.statusView.setTextColor(context.getResources().getColor(R.color.color_status_usable));
				holder.iconView.setBackgroundResource(R.color.color_status_usable);
				holder.backgroundLayout.setBackgroundResource(R.drawable.list_choose_bg);
			} else {
				holder.statusView.setTextColor(context.getResources().getColor(R.color.black));
				holder.iconView.setBackgroundResource(R.color.black);
				holder.backgroundLayout.setBackgroundResource(R.drawable.list_choose_bg_gray);
			}
		}
		
		// The message text is set last, after the branch above has chosen its color.
		holder.statusView.setText(msg);
	}

	private void bindWasherInfo(ChooseWasherHolder holder, String address, String washerId, boolean isMyself, int showCode) {
		holder.washerIdView.setText(washerId);
		holder.addrView.setText(address);
		// Id and address use the highlight colors when showCode is 1 or the washer is the user's
		// own; otherwise both are black. For example showCode 2 with isMyself true gives
		// color_mine and color_mine_3.
		if(showCode == 1) {
			holder.washerIdView.setTextColor(context.getResources().getColor(R.color.color_mine));
			holder.addrView.setTextColor(context.getResources().getColor(R.color.color_mine_3));
			Log.d("ChooseWasherAdapter", "addr=="+address+",washerid=="+washerId);
		}else if(isMyself) {
			holder.washerIdView.setTextColor(context.getResources().getColor(R.color.color_mine));
			holder.addrView.setTextColor(context.getResources().getColor(R.color.color_mine_3));
			Log.d("ChooseWasherAdapter", "addr=="+address+",washerid=="+washerId);
		}else {
			holder.washerIdView.setTextColor(context.getResources().getColor(R.color.black));
			holder.addrView.setTextColor(context.getResources().getColor(R.color.black));
		}
	}
}
