/*
 * Edits the signed-in user's profile: nickname, gender, region and street address, plus avatar
 * upload and a hidden log switch. onCreate loads the cached UserInfo and leaves if there is none.
 * initViews fills the fields and, when a region code exists, resolves it into static province,
 * city and county names from the bundled city.json. Edits stay local until the save button posts
 * them; the update callback then copies them into UserInfo, caches it through UserInfoHandler and
 * closes the screen. An avatar picked through SelectPhotoActivity is Base64-encoded and posted,
 * and its callback updates the cached URL and the image.
 */
package com.obbetia.qingke.module.leftmenu.usercenter.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obbetia.qingke.R;
import com.obbetia.qingke.api.JsonRequest;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.base.BaseActionBarActivity;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.data.UploadAvatarReq;
import com.obbetia.qingke.data.UploadAvatarResp;
import com.obbetia.qingke.data.UploadUserInfoReq;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.module.Log.core.LogcatReader;
import com.obbetia.qingke.module.Log.core.Logger;
import com.obbetia.qingke.module.Log.service.LogService;
import com.obbetia.qingke.module.leftmenu.usercenter.addresspicker.AddressInitTask;
import com.obbetia.qingke.module.leftmenu.usercenter.addresspicker.AddressPicker.City;
import com.obbetia.qingke.module.leftmenu.usercenter.addresspicker.AddressPicker.County;
import com.obbetia.qingke.module.leftmenu.usercenter.addresspicker.AddressPicker.Province;
import com.obbetia.qingke.utils.AppUtils;
import com.obbetia.qingke.utils.AvatarUrlUtils;
import com.obbetia.qingke.utils.ImageOptions;
import com.obbetia.qingke.utils.StringUtils;
import com.obbetia.qingke.utils.ToastUtils;
import com.obbetia.qingke.utils.api.ApiUrls;
import com.obbetia.qingke.utils.api.NetworkUtils;
import com.obbetia.qingke.view.ActionSheetDialog;
import com.obbetia.qingke.view.ItemSelectedListener;
import com.obbetia.qingke.view.RoundImageView;
import com.obbetia.qingke.view.SheetColor;
import com.obbetia.qingke.view.SheetDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends BaseActionBarActivity implements View.OnClickListener
{
	/**
	 * Both callbacks are created with the activity and reused for every upload and save; each sets
	 * UserInfoHandler's QUERY_TYPE to -1 on any reply.
	 */
	private ResponseCallback avatarUploadCallback = new AvatarUploadCallback();
	private ResponseCallback userInfoUpdateCallback = new UserInfoUpdateCallback();
	
	
	private RelativeLayout femaleLayout, maleLayout,bindAccountLayout;
	private Button femaleButton, maleButton;
	RoundImageView avatarView;
	UserInfo userInfo;

	Context context;
	/**
	 * Set while the discard-changes prompt is open, so a further back tap does not stack a second
	 * prompt; cancel or the back key clears it.
	 */
	public boolean exitDialogShowing = false;
	/**
	 * Taps on the log row since the last toggle; this is an instance field, so reopening the
	 * screen starts the count at 0 again.
	 */
	private int tapCount = 0;
	TextView nickNameView;
	private TextView phoneText;
	/**
	 * Static and exposed through getRegionView, so it holds the view set by the most recent
	 * initViews call.
	 */
	private static TextView regionView;
	private RelativeLayout regionLayout;
	private LinearLayout regionDetailLayout;
	/**
	 * The three names are static, written by initAddressSelection and handed to AddressInitTask.
	 * They keep values across instances, and a lookup that finds no match leaves the earlier value
	 * in place.
	 */
	public static String province = "";
	public static String city = "";
	public static String county = "";
	String regionDisplayText;
	/**
	 * Region code sent on save and compared with the cached one by hasUserInfoChanged;
	 * setRegionCode can replace it from outside.
	 */
	static String regionCode;
	String avatarUrl, nickText, addressText, avatarPath;
	EditText nickEdit;
	private EditText addressEdit;
	private RelativeLayout logToggleLayout;
	/**
	 * Static, so the log on/off state outlives this screen within the process while tapCount does
	 * not.
	 */
	private static boolean logEnabled = false;
	private Intent logServiceIntent = null;
	
	/**
	 * Returns the region label of the latest instance, so other code can update it.
	 */
	public static TextView getRegionView(){
		return regionView;
	}
	
	/**
	 * A code set here counts as an edit for hasUserInfoChanged and goes out with the next save.
	 */
	public static void setRegionCode(String code) {
		regionCode = code;
	}
	
	/**
	 * The male row sets 1 and the female row 2; updateGenderButtons shows neither selected for 0
	 * or any other value.
	 */
	int gender;

	

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		setTitle(R.string.personal_data);
		setRightText(getResources().getString(R.string.save));
		setContentView(R.layout.activity_userinfo);
		// Without a cached profile there is nothing to fill the fields with, so the screen logs
		// the user out and finishes before initViews.
		userInfo = UserInfoHandler.getInstance().getUserInfo();

		if (userInfo == null) {
			ToastUtils.showShort(MyApplication.getContext(), getResources().getString(R.string.no_user));
			AppUtils.logout(context);
			finish();
			return;
		}
		initViews();
		// Built once here and started only by the hidden log toggle.
		logServiceIntent = new Intent(this, LogService.class);
	}

	
	
	private void initViews() {
		nickNameView = (TextView) findViewById(R.id.nick_name2);
		phoneText = (TextView) findViewById(R.id.phone_number);
		regionView = (TextView) findViewById(R.id.user_info_region_text);
		avatarUrl = userInfo.getAvatarUrl();
		regionCode = userInfo.getRegion_code();
		gender = userInfo.getGender();
		
		// Only a non-empty code triggers the city.json lookup, which sets the static names read on
		// the next line.
		if(!regionCode.equals("")){
			loadProvinces();
		}
		
		// With all three names empty the label shows just two spaces.
		regionView.setText(province + " " + city + " " + county);
		
		nickEdit = (EditText) findViewById(R.id.userinfo_nick);
		addressEdit = (EditText) findViewById(R.id.user_info_region_detail);
		bindAccountLayout=(RelativeLayout)findViewById(R.id.bind_accounts);

		nickNameView.setText(userInfo.getNick_name());
		phoneText.setText(userInfo.getMobile());
		nickEdit.setText(userInfo.getNick_name());
		addressEdit.setText(userInfo.getRegion_addr());

		nickEdit.addTextChangedListener(new TextWatcher()
		{
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override public void afterTextChanged(Editable s) {}
		});

		// 设置性别按钮
		maleLayout = (RelativeLayout) findViewById(R.id.male_layout);
		maleButton = (Button) findViewById(R.id.male_button);
		femaleLayout = (RelativeLayout) findViewById(R.id.female_layout);
		femaleButton = (Button) findViewById(R.id.female_button);
		// Draws the stored gender before the rows get their click listeners, so the first view
		// matches userInfo.
		updateGenderButtons(gender);
		maleLayout.setOnClickListener(this);
		femaleLayout.setOnClickListener(this);
		avatarView = (RoundImageView) findViewById(R.id.user_info_avatar);
		avatarView.setOnClickListener(this);
		// Requested at size 100, the same size the avatar callback uses after a successful upload.
		ImageLoader.getInstance().displayImage(AvatarUrlUtils.withAvatarSize(userInfo.getAvatarUrl(), 100), avatarView, ImageOptions.createDefaultOptions());
		
		regionLayout = (RelativeLayout) findViewById(R.id.user_info_region);
		regionDetailLayout = (LinearLayout) findViewById(R.id.user_info_region_detail_layout);
		
		regionLayout.setOnClickListener(this);
		bindAccountLayout.setOnClickListener(this);
		// 设置切换日志
		logToggleLayout = (RelativeLayout) findViewById(R.id.log_toggle_layout);
		logToggleLayout.setOnClickListener(this);
	}
	
	

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.user_info_avatar:
				showAvatarOptions();
				break;
			case R.id.male_layout:
				maleButton.setBackgroundResource(R.drawable.ic_gender_selected);
				femaleButton.setBackgroundResource(R.drawable.ic_gender_normal);
				// Only the local field changes; the server sees it on save.
				gender = 1;
				break;
			case R.id.female_layout:
				maleButton.setBackgroundResource(R.drawable.ic_gender_normal);
				femaleButton.setBackgroundResource(R.drawable.ic_gender_selected);
				gender = 2;
				break;
				// 切换日志功能，连续点击五次打开log，再连续点击五次关闭log，以此循环。
			case R.id.log_toggle_layout:
				// Taps never expire and other clicks do not reset the count, so five taps spread
				// over any span flip the state.
				tapCount++;
				if (tapCount > 4) {
					LogcatReader logcatReader = ((MyApplication) getApplication()).getLogger();
					// Turning off pauses the reader before disabling Logger.
					if (logEnabled) {
						logcatReader.pause();// 关闭log
						Logger.setEnabled(false);
						logEnabled = false;
					} else {
						Logger.setEnabled(true);// 打开log
						// The reader is set up and the service started only if Logger.enabled
						// reads true after setEnabled(true), yet logEnabled becomes true either
						// way.
						if (Logger.enabled) {
							List<String> tags = new ArrayList<String>();
							tags.add("e");
							tags.add("d");
							tags.add("w");
							logcatReader.setTagFilters(tags);
							((MyApplication) getApplication()).setLogger(logcatReader, android.os.Process.myPid());
							logcatReader.resume();
							startService(logServiceIntent);
						}
						logEnabled = true;
					}
					// Example: taps one to four only count, the fifth flips logging and resets to
					// 0, so the next flip needs five more.
					tapCount = 0;
				}
				break;
			// Opens the screen that manages third-party account binding.
			case R.id.bind_accounts:
				Logger.debugTagged(tag,"jump");
				startActivity(new Intent(this, BindingAccountActivity.class));
				break;
			case R.id.user_info_region:
				// A new task is built on each tap and given the current province, city and county
				// names.
				AddressInitTask task = new AddressInitTask(this);
				task.execute(province, city, county);
				break;
		}
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debugTagged(tag, "onActivityResult, requestCode: " + requestCode);
		// Requests 100 (album) and 101 (camera) are the pickers opened in showAvatarOptions, and
		// their results carry the chosen file under "path".
		if ((requestCode == 100 || requestCode == 101) && (resultCode == RESULT_OK)) {
			uploadAvatar(data.getStringExtra("path"));
		}
	}

	/**
	 * 自定义左边按钮的动作
	 */
	@Override public void onLeftClicked(View v) {
			// The prompt opens only for unsaved edits with no prompt already shown; otherwise the
			// base class handles the tap.
			if (hasUserInfoChanged() && !exitDialogShowing) {
				exitDialogShowing = true;
				SheetDialogBuilder builder = new SheetDialogBuilder(context);
				builder.build()
				.setMessage(R.string.give_up_savings)
				.setPositiveButton(R.string.ok, new View.OnClickListener()
				{
					@Override public void onClick(View v) {
						// Leaving here drops the edits, because userInfo changes only after a
						// successful save.
						finish();
					}
				})
				.setNegativeButton(R.string.cancel, new View.OnClickListener()
				{
					@Override public void onClick(View v) {
						exitDialogShowing = false;
					}
				})
				.show();
				// Closing the prompt with the back key cancels it as the cancel button does.
				builder.getDialog().setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					@Override public void onCancel(DialogInterface dialog) {
						exitDialogShowing = false;
					}
				});
			} else {
				super.onLeftClicked(v);
			}
	}

	/**
	 * 自定义右边按钮的动作
	 */
	@Override public void onRightButtonClicked(View v) {
		saveUserInfo();
	}
	
	/**
	 * The checks run in order: network, file encoding, then cached user. A null encoding also
	 * shows the no-network message.
	 */
	private void uploadAvatar(String path) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showShort(context, getResources().getString(R.string.no_network));
		} else {
			String avatarBase64 = AppUtils.encodeFileBase64(path);
			if (avatarBase64 == null) {
				ToastUtils.showShort(context, getResources().getString(R.string.no_network));
			} else {
				if (UserInfoHandler.getInstance().getUserInfo() == null) {
					ToastUtils.showShort(context, getString(R.string.no_user));
				} else {
					avatarPath = path;
					// The credentials come from the userInfo loaded in onCreate, not from the
					// cache read just above.
					String url = ApiUrls.getUploadAvatarUrl(userInfo.getUserId(), userInfo.getAccessToken());
					UploadAvatarReq req = new UploadAvatarReq(avatarBase64);
					new JsonRequest<>(avatarUploadCallback, UploadAvatarResp.class)
							.post(url, req);
				}
			}
		}
	}

	/**
	 * Posts gender, phone, nickname, regionCode and address only when hasUserInfoChanged reports
	 * an edit. The nickname and address are also kept in fields, so the update callback copies the
	 * same values that were sent.
	 */
	final void saveUserInfo() {
		if (!hasUserInfoChanged()) {
			ToastUtils.showShort(this, getResources().getString(R.string.userinfo_unchanged));
		} else {
			nickText = nickEdit.getText().toString();
			regionDisplayText = regionView.getText().toString();
			addressText = addressEdit.getText().toString();
			
			// Example: a cleared nickname goes out as " ", and on success that space is stored as
			// the nick name.
			if (nickText == null || nickText.equals("")) {
				nickText = " ";
			} 
			
			// The phone comes from the read-only text view, so it is sent unchanged.
			UploadUserInfoReq req =
					new UploadUserInfoReq(gender, phoneText.getText().toString(), nickText, regionCode, addressText);
			String url = ApiUrls.getUploadUserInfoUrl(userInfo.getUserId(), userInfo.getAccessToken());
			new JsonRequest<>(userInfoUpdateCallback, BaseResp.class)
					.post(url, req);
		}
	}

	/**
	 * The first item passes "from" 1 with request 100 and the second "from" 0 with request 101;
	 * onActivityResult uploads the path either returns.
	 */
	public void showAvatarOptions() {
		new ActionSheetDialog(this).build().setCancelable(true).setCanceledOnTouchOutside(true)
				.addItem(getResources().getString(R.string.user_info_avatar_my_album), SheetColor.Blue, new ItemSelectedListener()
				{
					@Override public void onItemSelected(int position) {
						Intent intent = new Intent(context, SelectPhotoActivity.class);
						intent.putExtra("from", 1);
						startActivityForResult(intent, 100);
					}
				})
				.addItem(getResources().getString(R.string.user_info_avatar_take_photos), SheetColor.Blue, new ItemSelectedListener()
				{
					@Override public void onItemSelected(int position) {
						Intent takePictureIntent = new Intent(context, SelectPhotoActivity.class);
						takePictureIntent.putExtra("from", 0);
						startActivityForResult(takePictureIntent, 101);
					}
				})
				.show();
	}

	/**
	 * Sets both gender buttons from one value.
	 */
	private void updateGenderButtons(int gender) {
		switch (gender) {
			case 0:
				maleButton.setBackgroundResource(R.drawable.ic_gender_normal);
				femaleButton.setBackgroundResource(R.drawable.ic_gender_normal);
				break;
			case 1:
				maleButton.setBackgroundResource(R.drawable.ic_gender_selected);
				femaleButton.setBackgroundResource(R.drawable.ic_gender_normal);
				break;
			case 2:
				maleButton.setBackgroundResource(R.drawable.ic_gender_normal);
				femaleButton.setBackgroundResource(R.drawable.ic_gender_selected);
				break;
			// Any value other than 1 or 2 leaves both unselected, as 0 does.
			default:
				maleButton.setBackgroundResource(R.drawable.ic_gender_normal);
				femaleButton.setBackgroundResource(R.drawable.ic_gender_normal);
		}
	}
	
	/**
	 * 初始化用户区域
	 */
	private void loadProvinces() {
		// Any read or parse failure is only printed, and the list passed on then stays empty.
		String provinceString;
		ArrayList<Province> provinceResult = new ArrayList<Province>();
		try {
			provinceString = StringUtils.readStream(this.getAssets().open("city.json"));
			provinceResult.addAll(com.alibaba.fastjson.JSON.parseArray(provinceString, Province.class));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// Matching runs at once on the parsed list.
		initAddressSelection(provinceResult);

	}
	/**
	 * 匹配出用户省份、城市、区县
	 */
	private void initAddressSelection(ArrayList<Province> provinceLists) {
		// Builds parallel name and id lists per level, then matches the user's code level by
		// level. Example: for code 320102 it looks for a province id containing 320000, a city id
		// within it containing 320100, and then a county id containing 320102.
		int countyIndex, cityIndex, provinceIndex;
		ArrayList<String> provinceTexts = new ArrayList<String>();
		ArrayList<ArrayList<String>> cityLists = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<ArrayList<String>>> countyLists = new ArrayList<ArrayList<ArrayList<String>>>();

		ArrayList<String> provinceIdLists = new ArrayList<String>();
		ArrayList<ArrayList<String>> cityIdLists = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<ArrayList<String>>> countyIdLists = new ArrayList<ArrayList<ArrayList<String>>>();

		int provinceSize = provinceLists.size();
		// 获取省列表名、省Id
		// 获取以省ID为Key的城市省城市列表
		// 获取以城市ID为Key的城区列表
		for (provinceIndex = 0; provinceIndex < provinceSize; ++provinceIndex)
		{
			Province pro = provinceLists.get(provinceIndex);
			String proName = pro.getAreaName();
			provinceTexts.add(proName);
			String proID = pro.getAreaId();
			provinceIdLists.add(proID);
			ArrayList<City> cities = pro.getCities();
			ArrayList<String> cityTextList = new ArrayList<String>();
			ArrayList<String> cityIDList = new ArrayList<String>(); // 城市ID列表
			ArrayList<ArrayList<String>> countyTexts = new ArrayList<ArrayList<String>>();
			ArrayList<ArrayList<String>> countyIDs = new ArrayList<ArrayList<String>>();
			int citySize = cities.size();
			for (cityIndex = 0; cityIndex < citySize; ++cityIndex)
			{
				City c = cities.get(cityIndex);
				String cityName = c.getAreaName();
				cityTextList.add(cityName);
				String cityID = c.getAreaId();
				cityIDList.add(cityID);
				ArrayList<String> countyTextList = new ArrayList<String>();
				ArrayList<County> counties = c.getCounties();
				ArrayList<String> countyIDList = new ArrayList<String>();
				int size = counties.size();
				// 对于直辖市、特区的县处理
				if (size == 0)
				{
					// A city with no counties becomes its own single county entry, so every city
					// has a county list to search.
					countyTextList.add(c.getAreaName());
					countyIDList.add(c.getAreaId());
				}
				else
				{
					for (countyIndex = 0; countyIndex < size; ++countyIndex)
					{
						countyTextList.add(counties.get(countyIndex).getAreaName());
						countyIDList.add(counties.get(countyIndex).getAreaId());
					}	
				}
				countyTexts.add(countyTextList);
				countyIDs.add(countyIDList);
			}

			cityLists.add(cityTextList);
			cityIdLists.add(cityIDList);

			countyLists.add(countyTexts);
			countyIdLists.add(countyIDs);
		}
		
		// Needs a code of at least four characters; the province and city keys zero its last four
		// and last two digits.
		String firstIndexStr = userInfo.getRegion_code().substring(0,2) + "0000";
		String secondIndexStr = userInfo.getRegion_code().substring(0,4) + "00";
		String regionCodeStr = userInfo.getRegion_code();
		
		// Indexes default to 0, so a level with no match falls back to the first entry when
		// picking the next level's list, while its static name keeps the old value.
		int firstIndex = 0 , secondIndex = 0, thirdIndex = 0;
		
		for(int i=0;i<provinceTexts.size();i++){
			String text = provinceTexts.get(i);
			String id = provinceIdLists.get(i);
			// The test is contains, not equals, so an id that embeds the derived key also matches.
			if(id.contains(firstIndexStr)){
				province = text;
				firstIndex = i;
				Logger.debugTagged("AsyncTaskLLL", "init select second text: " + text + ", index:" + firstIndex);
				break;
			}
		}
		ArrayList<String> cityTexts = cityLists.get(firstIndex);
		ArrayList<String> cityTextIds = cityIdLists.get(firstIndex);
		for(int i=0;i<cityTexts.size();i++){
			String text = cityTexts.get(i);
			String id = cityTextIds.get(i);
			if(id.contains(secondIndexStr)){
				city = text;
				secondIndex = i;
				Logger.debugTagged("AsyncTaskLLL", "init select second text: " + text + ", index:" + secondIndex);
				break;
			}
		}
		
		// The county test uses the full code.
		if(!TextUtils.isEmpty(regionCodeStr)){
			if (countyLists.size() != 0){
				ArrayList<String> countyTexts = countyLists.get(firstIndex).get(secondIndex);
				ArrayList<String> countyTextIds = countyIdLists.get(firstIndex).get(secondIndex);
				for(int i=0;i<countyTexts.size();i++){
					String text = countyTexts.get(i);
					String id = countyTextIds.get(i);
					if(id.contains(regionCodeStr)){
						county = text;
						thirdIndex = i;
						Logger.debugTagged("AsyncTaskLLL", "init select second text: " + text + ", index:" + thirdIndex);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Any single difference counts, and a field edited and then restored counts as unchanged.
	 */
	private boolean hasUserInfoChanged() {
		return !userInfo.getNick_name().equals(nickEdit.getText().toString())
				|| userInfo.getGender() != gender
				|| !userInfo.getRegion_code().equals(regionCode)
				|| !userInfo.getRegion_addr().equals(addressEdit.getText().toString());
	}

	/**
	 * On success the new URL goes into the cached UserInfo at once, without waiting for save, and
	 * the avatar reloads at size 100.
	 */
	private class AvatarUploadCallback implements ResponseCallback<UploadAvatarResp>
	{
		@Override public void onResponse(ResponseInfo resp, final UploadAvatarResp result) {
			UserInfoHandler.getInstance().QUERY_TYPE = -1;
			if (resp.code == 0 && result != null) {
				// A result code other than 0 or 204001 shows no message.
				if (result.code == 0) {
					userInfo.setAvatarUrl(result.url);
					UserInfoHandler.getInstance().putUserInfo(userInfo);
					ImageLoader.getInstance().displayImage(
							AvatarUrlUtils.withAvatarSize(userInfo.getAvatarUrl(), 100),
							avatarView,
							ImageOptions.createDefaultOptions());
					ToastUtils.showShort(context, getResources().getString(R.string.avatar_upload_ok));
				}
				else if (result.code == 204001)
				{
					ToastUtils.showShort(context, getResources().getString(R.string.avatar_upload_err));
				}
			} else {
				// Transport code 2 is reported as no network, and every other failure as an upload
				// error.
				if (resp.code == 2) {
					ToastUtils.showShort(context, getResources().getString(R.string.no_network));
				} else {
					ToastUtils.showShort(context, getResources().getString(R.string.avatar_upload_err));
				}
			}
		}
	}

	/**
	 * Applies a saved profile. Only a server success copies the edits into userInfo, caches them
	 * and closes the screen; on failure the edits stay on screen.
	 */
	private class UserInfoUpdateCallback implements ResponseCallback<BaseResp>
	{
		@Override public void onResponse(ResponseInfo resp, final BaseResp result) {
			UserInfoHandler.getInstance().QUERY_TYPE = -1;
			if (resp.code == 0 && result != null) {
				if (result.code == 0) {
					ToastUtils.showShort(context, getResources().getString(R.string.userinfo_upload_ok));
					
					// These are the values posted by saveUserInfo, including a " " nickname
					// substituted for an empty one.
					userInfo.setGender(gender);
					userInfo.setRegion_addr(addressText);
					userInfo.setNick_name(nickText);
					userInfo.setRegion_code(regionCode);
					
					UserInfoHandler.getInstance().putUserInfo(userInfo);
					// The screen closes only after the cache is written.
					UserInfoActivity.this.finish();
					
				}
				else
				{
					ToastUtils.showShort(context, getResources().getString(R.string.avatar_saving_err));
				}
			} else {
				if (resp.code == 2) {
					ToastUtils.showShort(context, getResources().getString(R.string.no_network));
				} else {
					ToastUtils.showShort(context, getResources().getString(R.string.avatar_saving_err));
				}
			}
		}
	}
}
