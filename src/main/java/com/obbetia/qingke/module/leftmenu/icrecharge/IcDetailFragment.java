/*
 * Shows one list of IC card records in a pull-to-refresh list. onCreateView sets up the list, adds
 * a header holding the empty tip and loading spinner, and binds a SimpleAdapter to items.
 * updateDetails receives fresh records from outside, copies them into details, turns each into a
 * row map, and refreshes the list and empty state. It relies on onCreateView having run first,
 * because it uses the adapter and header views. A downward pull hands reloading to the host
 * activity through DetailRefreshListener.
 */
package com.obbetia.qingke.module.leftmenu.icrecharge;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.data.QueryICDetailResp;
import com.obbetia.qingke.utils.TimeUtils;
import com.obbetia.qingke.view.pull.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IcDetailFragment extends Fragment {
	
	private PullToRefreshListView refreshView;
	private ListView listView;
	private SimpleAdapter adapter;
	
	private View headerView;
	private LinearLayout emptyLayout;
	private TextView emptyText;
	/**
	 * Package-visible so DetailRefreshListener can hide it when a pull starts.
	 */
	ProgressBar loadingBar;
	
	private List<QueryICDetailResp.DetailBean> details = new ArrayList<QueryICDetailResp.DetailBean>();
	/**
	 * The same list object is handed to SimpleAdapter, so it is cleared and refilled in place and
	 * never replaced.
	 */
	List<Map<String,Object>> items = new ArrayList<Map<String,Object>>();
	
	public void updateDetails(List<QueryICDetailResp.DetailBean> details) {
		// An empty result keeps the old rows. Only updateEmptyState runs, and it shows the empty
		// tip only if details was already empty.
		if(!details.isEmpty()) {
			this.details.clear();
			this.details.addAll(details);
			items.clear();
			for(int i=0; i < this.details.size(); i++) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("detail", this.details.get(i).getDetail());
				item.put("time", TimeUtils.formatTimestamp(this.details.get(i).getInsert_tick()));
				// coin is divided by 100, so a stored 1250 displays as 12.5.
				item.put("coin", (float)this.details.get(i).getCoin() / 100.0f);
				items.add(item);
			}
			adapter.notifyDataSetChanged();
		}
		updateEmptyState();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ic_detail, null);
		refreshView = (PullToRefreshListView) view.findViewById(R.id.detail_listview);
		initListView(view);
		return view;
	}
	
	private void initListView(View view) {
		// Only pull-down refresh is on; pull-up and scroll loading are disabled.
		refreshView.setPullRefreshEnabled(true);
		refreshView.setPullLoadEnabled(false);
		refreshView.setScrollLoadEnabled(false);
		refreshView.setOnRefreshListener(new DetailRefreshListener(this));
		
		listView = refreshView.getRefreshableView();
		listView.setClipChildren(false);
		listView.setClipToPadding(false);
		// The 10-pixel bottom padding, with clipping off, lets the last row's spacing match the
		// 10-pixel dividers.
		listView.setPadding(0, 0, 0, 10);
		listView.setVerticalScrollBarEnabled(false);
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.activity_background)));
		listView.setDividerHeight(10);
		listView.setCacheColorHint(0x00000000);
		
		// The header must exist before the adapter is set, since older Android versions accept
		// header views only before setAdapter.
		initHeader();
		
		adapter = new SimpleAdapter(getContext(),items,R.layout.item_detail,new String[]{"detail","time","coin"},new int[]{R.id.detail_detail,R.id.detail_time,R.id.detail_coin});
		listView.setAdapter(adapter);
	}
	
	private void initHeader() {
		headerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_empty_tips, null, false);
		emptyLayout = (LinearLayout) headerView.findViewById(R.id.empty_tips_layout);
		emptyText = (TextView) headerView.findViewById(R.id.text_empty_tips);
		emptyText.setText(getString(R.string.empty_tips_ic_detail));
		loadingBar = (ProgressBar) headerView.findViewById(R.id.progress_loading_spinner);
		// Before the first update the header shows the spinner with the tip text hidden.
		emptyLayout.setVisibility(View.VISIBLE);
		emptyText.setVisibility(View.GONE);
		loadingBar.setVisibility(View.VISIBLE);
		listView.addHeaderView(headerView);
	}
	
	private void updateEmptyState() {
		// Both the spinner and the pull indicator stop on every update, whether or not records
		// arrived.
		loadingBar.setVisibility(View.GONE);
		refreshView.onRefreshComplete();
		if(details.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
		}
	}
}
