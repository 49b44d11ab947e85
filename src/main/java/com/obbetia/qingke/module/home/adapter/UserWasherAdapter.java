/*
 * List adapter for the user's washers. getView builds or reuses a UserWasherHolder per row and
 * calls its bind, which shows the id, address and feature icon and passes the state to
 * bindWasherState for the status text and dot. A LockWasherCallback tied to this adapter reads
 * selectedWasherId and calls dismissLoading when a lock reply arrives.
 */
package com.obbetia.qingke.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.data.UserWasherInfoResp.WasherInfoRespDetail;
import com.obbetia.qingke.view.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class UserWasherAdapter extends BaseAdapter {

    private final int TYPE_NORMAL = 0;
    private final int TYPE_SELECTED = 1;
    private final int TYPE_SECOND = 2;
    private final int TYPE_LAST = 3;
    private final int TYPE_SINGLE = 4;
    Context context;
    private LoadingDialog loadingDialog;
	/**
	 * The list is empty until setWashers is called. getCount, getWasher and UserWasherHolder read
	 * it directly.
	 */
	List<WasherInfoRespDetail> washers = new ArrayList<WasherInfoRespDetail>();
	/**
	 * The adapter keeps the caller's list itself, not a copy. So clear() below empties the list
	 * passed on the previous call, unless the same list is passed again. This method does not call
	 * notifyDataSetChanged.
	 */
	public void setWashers(List<WasherInfoRespDetail> washers) {
	    if(washers == null) {
	        // A null argument becomes an immutable empty list. A later setWashers leaves that list
	        // alone, because its size is 0.
	        this.washers = Collections.emptyList();
        } else {
	        if(this.washers.size() != 0 && this.washers != washers) {
	            this.washers.clear();
            }

	        this.washers = washers;
        }
	}

    public UserWasherAdapter(Context context) {
	    this.context = context;
    }
	
	@Override
	public int getCount() {
		
		// No null check is needed here, since setWashers swaps null for an empty list.
		return washers.size();
	}

	@Override
	public Object getItem(int position) {
		
		return getWasher(position);
	}

	public WasherInfoRespDetail getWasher(int position) {
		return washers.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		
		return 0;
	}
	
	String selectedWasherId;
	boolean hasFeature = false;
    private ResponseCallback lockListener = new LockWasherCallback(this);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WasherInfoRespDetail detail = getWasher(position);
		UserWasherHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_item_user_washer, null);
			holder = new UserWasherHolder(this, convertView, position);
			convertView.setTag(holder);
		} else {
			holder = (UserWasherHolder)convertView.getTag();
		}
		// The holder is passed to its own bind, which uses it for the feature icon.
		holder.bind(detail, holder);
		return convertView;
	}

	final void bindWasherState(int showCode,int wsStatusCode, String wsShowMsg,
			TextView statusView, ImageView stateIcon, Map<String, Object> further_info) {
		boolean isMyself = false;
		// A missing or non-Boolean is_myself throws during the cast or unboxing, and the catch
		// leaves isMyself false.
		try {
			isMyself = (Boolean)further_info.get("is_myself");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		statusView.setText(wsShowMsg);
		// The blue dot shows for the user's own washer or for showCode 1; every other case is
		// gray.
		if(isMyself ||showCode == 1) {
		    stateIcon.setImageResource(R.mipmap.dot_blue);
		} else {
		    stateIcon.setImageResource(R.mipmap.dot_gray);
		}
	}

	final void dismissLoading() {
		if(loadingDialog != null) {
			// The field is set to null after dismissing, so a second call does nothing.
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
}
