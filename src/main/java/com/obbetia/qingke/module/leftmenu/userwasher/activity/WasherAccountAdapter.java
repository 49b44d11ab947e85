/*
 * Feeds a list of washer account rows, each showing a nickname and a mobile number. Rows are
 * inflated from item_wahser_account and reused through a WasherAccountViewHolder kept in the view
 * tag. An account whose registed field is the string "false" shows a register prompt instead of
 * its nickname. Neither setData nor clearData calls notifyDataSetChanged, so the caller must do
 * that.
 */
package com.obbetia.qingke.module.leftmenu.userwasher.activity;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.data.WasherAccountInfoResp.WasherAccountInfoRespDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for washer accounts. Rows come only from setData and are removed only by
 * clearData.
 */
public class WasherAccountAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty, so getCount is 0 until setData runs.
	 */
	private List<WasherAccountInfoRespDetails> accounts = new ArrayList<WasherAccountInfoRespDetails>();
	private LayoutInflater inflater;
	/**
	 * Used in this class only for its log tag in getView.
	 */
	final UserManagerActivity managerActivity;

	public WasherAccountAdapter(UserManagerActivity managerActivity,
			Context context) {
		this.managerActivity = managerActivity;

		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.accounts.size();
	}

	@Override
	public Object getItem(int position) {
		return getAccount(position);
	}

	public WasherAccountInfoRespDetails getAccount(int position) {
		return this.accounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row's position, so it changes when rows before it are added or cleared.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WasherAccountViewHolder viewHolder;
		if (convertView == null) {
			// With a null root, the layout_* attributes on the row layout's root are not applied.
			convertView = inflater.inflate(R.layout.item_wahser_account, null);

			viewHolder = new WasherAccountViewHolder(this);
			viewHolder.nickText = (TextView) convertView
					.findViewById(R.id.account_nickname);
			viewHolder.mobileText = (TextView) convertView
					.findViewById(R.id.account_mobile);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (WasherAccountViewHolder) convertView.getTag();
		}

		WasherAccountInfoRespDetails account = this.accounts.get(position);

		Log.d(managerActivity.tag, "ParseDataTask::" + account.registed);

		// Only the exact string "false" selects the prompt; "true" or any other text shows
		// nick_name.
		if (account.registed.equals("false")) {

			viewHolder.nickText
					.setText(R.string.title_want_register_washer_text);
		} else {
			viewHolder.nickText.setText(account.nick_name);
		}

		viewHolder.mobileText.setText(account.mobile);

		return convertView;
	}

	public void setData(List<WasherAccountInfoRespDetails> data) {
		// Appends to what is already there; calling it twice without clearData lists each batch
		// twice.
		this.accounts.addAll(data);
	}

	public void clearData() {
		this.accounts.clear();
	}

}
