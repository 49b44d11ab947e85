/*
 * Holds the selection as three indexes: into the province list, into the chosen province's cities
 * and into the chosen city's counties. The three NumberPickers only show names and report index
 * changes. Changing a higher level refills the lower pickers and resets their indexes to 0, so
 * every index points into the current list. setSelectedItem must run before show, because show
 * fills the pickers from the indexes; confirming hands the three selected objects to the listener.
 */
package com.obbetia.qingke.module.leftmenu.usercenter.addresspicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Three-level province / city / county picker shown in a dialog. Area ids are six-digit codes:
 * a province "xx0000", a city "xxxx00". A city without counties (municipalities, special regions)
 * offers itself as its only county.
 */
public class AddressPicker {

	public interface OnAddressPickListener {
		void onAddressPicked(Province province, City city, County county);
	}

	private final Activity activity;
	private final ArrayList<Province> provinces;
	private OnAddressPickListener listener;
	private NumberPicker provincePicker, cityPicker, countyPicker;
	/**
	 * The default of 0 selects the first entry of each list, so each list must be non-empty.
	 */
	private int provinceIndex = 0, cityIndex = 0, countyIndex = 0;

	public AddressPicker(Activity activity, ArrayList<Province> provinces) {
		this.activity = activity;
		this.provinces = provinces;
	}

	public void setOnAddressPickListener(OnAddressPickListener listener) {
		this.listener = listener;
	}

	/**
	 * Selects the entries with these names; a name that is not found selects the first entry.
	 */
	public void setSelectedItem(String province, String city, String county) {
		// The order matters: the city is looked up among the cities of the province just chosen,
		// and the county among that city's counties. A name missing from the data gives -1, which
		// is raised to 0.
		provinceIndex = Math.max(0, indexOf(provinces, province));
		cityIndex = Math.max(0, indexOf(getProvince().getCities(), city));
		countyIndex = Math.max(0, indexOf(getCounties(getCity()), county));
	}

	public void show() {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		provincePicker = addPicker(layout);
		cityPicker = addPicker(layout);
		countyPicker = addPicker(layout);
		fill(provincePicker, provinces, provinceIndex);
		fill(cityPicker, getProvince().getCities(), cityIndex);
		fill(countyPicker, getCounties(getCity()), countyIndex);

		provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// newVal is an index into the shown names, because fill sets the range to 0 up to
				// size minus 1.
				provinceIndex = newVal;
				cityIndex = 0;
				countyIndex = 0;
				fill(cityPicker, getProvince().getCities(), 0);
				fill(countyPicker, getCounties(getCity()), 0);
			}
		});
		cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				cityIndex = newVal;
				countyIndex = 0;
				fill(countyPicker, getCounties(getCity()), 0);
			}
		});
		countyPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				countyIndex = newVal;
			}
		});

		new AlertDialog.Builder(activity)
				.setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							// The counties are fetched again through getCounties, so for a city
							// without counties the listener gets a newly made County that copies
							// the city's id and name.
							listener.onAddressPicked(getProvince(), getCity(), getCounties(getCity()).get(countyIndex));
						}
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	private Province getProvince() {
		return provinces.get(provinceIndex);
	}

	private City getCity() {
		return getProvince().getCities().get(cityIndex);
	}

	/**
	 * Returns the city's own list when it is non-empty. Otherwise it returns a one-element list
	 * whose County copies the city's id and name, and that list is built anew on every call.
	 */
	private static ArrayList<County> getCounties(City city) {
		if (city.getCounties().size() > 0) {
			return city.getCounties();
		}
		ArrayList<County> self = new ArrayList<County>();
		County county = new County();
		county.setAreaId(city.getAreaId());
		county.setAreaName(city.getAreaName());
		self.add(county);
		return self;
	}

	private NumberPicker addPicker(LinearLayout layout) {
		NumberPicker picker = new NumberPicker(activity);
		// Blocking descendant focus keeps the picker's inner text field from taking focus, so
		// values are chosen by scrolling rather than typing.
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		// A width of 0 with weight 1 splits the row into three equal columns.
		layout.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	private static void fill(NumberPicker picker, List<? extends Area> areas, int value) {
		String[] names = new String[areas.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = areas.get(i).getAreaName();
		}
		// The shown values are cleared before the range changes, so that moving to a list shorter
		// than the previous range does not clash with the old names array.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(names.length - 1);
		picker.setDisplayedValues(names);
		// value must lie from 0 to size minus 1; callers pass 0 or an index found in this same
		// list.
		picker.setValue(value);
	}

	private static int indexOf(List<? extends Area> areas, String name) {
		for (int i = 0; i < areas.size(); i++) {
			// The match is exact and case-sensitive, and with duplicate names the first one wins.
			if (areas.get(i).getAreaName().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * One entry of city.json: its six-digit code and its name.
	 */
	public static class Area {
		private String areaId;
		private String areaName;

		public String getAreaId() {
			return areaId;
		}

		public void setAreaId(String areaId) {
			this.areaId = areaId;
		}

		public String getAreaName() {
			return areaName;
		}

		public void setAreaName(String areaName) {
			this.areaName = areaName;
		}
	}

	public static class Province extends Area {
		/**
		 * The field starts as an empty list, so getCities is never null unless setCities is given
		 * null.
		 */
		private ArrayList<City> cities = new ArrayList<City>();

		public ArrayList<City> getCities() {
			return cities;
		}

		public void setCities(ArrayList<City> cities) {
			this.cities = cities;
		}
	}

	public static class City extends Area {
		/**
		 * The field starts as an empty list, and getCounties treats an empty list as a city with
		 * no counties.
		 */
		private ArrayList<County> counties = new ArrayList<County>();

		public ArrayList<County> getCounties() {
			return counties;
		}

		public void setCounties(ArrayList<County> counties) {
			this.counties = counties;
		}
	}

	/**
	 * Adds nothing to Area; it gives the third level its own type.
	 */
	public static class County extends Area {
	}
}
