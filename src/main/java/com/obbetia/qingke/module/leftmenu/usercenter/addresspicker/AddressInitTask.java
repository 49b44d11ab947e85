/*
 * Loads the region tree from a bundled JSON asset on a background thread. Back on the UI thread,
 * it opens AddressPicker preselected on the names passed to execute. The pick is written into
 * static fields and a static view of UserInfoActivity, so that activity must be set up before a
 * pick is confirmed.
 */
package com.obbetia.qingke.module.leftmenu.usercenter.addresspicker;

import android.app.Activity;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.obbetia.qingke.module.leftmenu.usercenter.activity.UserInfoActivity;
import com.obbetia.qingke.module.leftmenu.usercenter.addresspicker.AddressPicker.City;
import com.obbetia.qingke.module.leftmenu.usercenter.addresspicker.AddressPicker.County;
import com.obbetia.qingke.module.leftmenu.usercenter.addresspicker.AddressPicker.Province;
import com.obbetia.qingke.utils.StringUtils;
import com.obbetia.qingke.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Reads assets/city.json off the UI thread, then shows the picker with the given province, city
 * and county names selected (execute(province, city, county)). A pick sets the region label and
 * code of UserInfoActivity and its static names.
 */
public class AddressInitTask extends AsyncTask<String, Void, ArrayList<Province>> {

	private final Activity activity;
	/**
	 * These hand the names from doInBackground to onPostExecute; they keep their initial values
	 * unless execute got at least three arguments.
	 */
	private String selectedProvince = "", selectedCity = "", selectedCounty = "";

	public AddressInitTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected ArrayList<Province> doInBackground(String... params) {
		// With fewer than three arguments none of the names is applied, so a partial selection is
		// never used.
		if (params.length > 2) {
			selectedProvince = params[0];
			selectedCity = params[1];
			selectedCounty = params[2];
		}
		ArrayList<Province> provinces = new ArrayList<Province>();
		try {
			String json = StringUtils.readStream(activity.getAssets().open("city.json"));
			// Any read or parse error is printed and leaves the list empty, because addAll runs
			// only after parsing succeeds; onPostExecute then shows a toast instead of a picker.
			provinces.addAll(JSON.parseArray(json, Province.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return provinces;
	}

	@Override
	protected void onPostExecute(ArrayList<Province> provinces) {
		if (provinces.isEmpty()) {
			ToastUtils.showShort(activity, "数据初始化失败");
			return;
		}
		AddressPicker picker = new AddressPicker(activity, provinces);
		picker.setSelectedItem(selectedProvince, selectedCity, selectedCounty);
		picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
			@Override
			public void onAddressPicked(Province province, City city, County county) {
				UserInfoActivity.province = province.getAreaName();
				UserInfoActivity.city = city.getAreaName();
				UserInfoActivity.county = county.getAreaName();
				// The label joins the three names with single spaces. The saved code is the
				// county's id, which for a city without counties is the city's own id, copied by
				// AddressPicker.getCounties.
				UserInfoActivity.getRegionView().setText(province.getAreaName() + " " + city.getAreaName() + " " + county.getAreaName());
				UserInfoActivity.setRegionCode(county.getAreaId());
			}
		});
		picker.show();
	}
}
