/*
 * Lets the user view and extend the accounts linked to one washer, which the washId intent extra
 * identifies. onCreate sets up a pull-to-refresh list whose footer holds a phone field, a
 * contact-pick row and a bind button, then loads the list through loadAccountList;
 * WasherAccountCallback renders the reply into accountAdapter. A result with request code 1 passes
 * through onActivityResult and readContactPhone into the phone field, and the bind button goes
 * through AccountBindClickListener to bindAccount. The package-visible views, lists and washId are
 * the state that these helper classes read and write.
 */
package com.obbetia.qingke.module.leftmenu.userwasher.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.JsonRequest;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.base.BaseActionBarActivity;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.data.WasherAccountInfoReq;
import com.obbetia.qingke.data.WasherAccountInfoResp;
import com.obbetia.qingke.data.WasherAccountInfoResp.WasherAccountInfoRespDetails;
import com.obbetia.qingke.utils.AppUtils;
import com.obbetia.qingke.utils.StringUtils;
import com.obbetia.qingke.utils.ToastUtils;
import com.obbetia.qingke.utils.api.ApiUrls;
import com.obbetia.qingke.utils.api.NetworkUtils;
import com.obbetia.qingke.view.pull.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class UserManagerActivity extends BaseActionBarActivity {

	Context context;
	PullToRefreshListView refreshListView;
	ListView listView;

	private View footerView;
	EditText phoneEdit;
	Button bindButton;
	private RelativeLayout contactPickLayout;

	private UserInfo userInfo;
	WasherAccountAdapter accountAdapter;
	/**
	 * WasherAccountCallback replaces it with the list from each reply, so it can become null.
	 */
	List<WasherAccountInfoRespDetails> accountList = new ArrayList<WasherAccountInfoRespDetails>();

	/**
	 * onCreate overwrites it with the intent's washId extra; it scopes the account-list request
	 * and is the washer that bindAccount targets.
	 */
	String washId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.context = this;
		setTitle(R.string.user_manage);

		setContentView(R.layout.activity_user_manage);

		// Pan mode moves the window so that the phone field in the list footer stays visible above
		// the keyboard, instead of resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		Intent intent = getIntent();
		washId = intent.getStringExtra("washId");

		initList();
	}

	private void initList() {
		refreshListView = (PullToRefreshListView) findViewById(R.id.lv_user_list);
		refreshListView.setPullRefreshEnabled(true);
		refreshListView.setPullLoadEnabled(false);
		refreshListView.setScrollLoadEnabled(false);
		// Pull-down is the only refresh gesture, because load-more and scroll loading stay off.
		refreshListView.setOnRefreshListener(new RefreshListener(this));

		listView = refreshListView.getRefreshableView();
		initFooter();
		// The footer is added before WasherAccountCallback sets any adapter, which older ListView
		// versions need before they show footers.
		listView.addFooterView(footerView);

		listView.setClipChildren(false);
		listView.setClipToPadding(false);
		listView.setPadding(0, 0, 0, 10);
		listView.setVerticalScrollBarEnabled(false);
		listView.setFastScrollEnabled(false);
		listView.setScrollbarFadingEnabled(false);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setFadingEdgeLength(0);
		listView.setDividerHeight(1);

		userInfo = UserInfoHandler.getInstance().getUserInfo();
		// Without user info the requests cannot be built, so logout follows; with no network only
		// a toast is shown, and the list stays empty until a pull refresh.
		if (userInfo == null) {
			ToastUtils.showShort(MyApplication.getContext(), getResources()
					.getString(R.string.bad_access_token));
			AppUtils.logout(context);
		} else if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.showShort(context, R.string.text_no_network);
		} else {
			loadAccountList();
		}
	}

	private void initFooter() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.footer_user_manage, null, false);

		phoneEdit = (EditText) footerView.findViewById(R.id.edt_user);
		contactPickLayout = (RelativeLayout) footerView
				.findViewById(R.id.layout_contact_pick);
		bindButton = (Button) footerView.findViewById(R.id.btn_user_bind);

		contactPickLayout.setOnClickListener(new ContactPickListener(this));
		bindButton.setOnClickListener(new AccountBindClickListener(this));
		// setOnClickListener makes a view clickable, so this call must come after it to leave the
		// button inactive at the start.
		bindButton.setClickable(false);
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only request code 1 is handled. On RESULT_OK the returned contact URI is queried and
		// moved to its first row, then read by readContactPhone, whose result, possibly empty,
		// replaces the phone field.
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				Uri contactData = data.getData();
				Cursor cursor = managedQuery(contactData, null, null, null, null);
				cursor.moveToFirst();

				phoneEdit.setText(readContactPhone(cursor));

			}
			break;
		}

	}

	// Only mobile numbers are taken; the last one of the contact wins.
	private String readContactPhone(Cursor cursor) {

		String phone = "";
		// A contact without phone numbers returns the empty string before any second query is
		// made.
		if (cursor.getInt(cursor
				.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) <= 0)
			return phone;

		String contactId = cursor.getString(cursor
				.getColumnIndex(ContactsContract.Contacts._ID));

		ContentResolver contResolver = getContentResolver();

		// Reads every phone row that belongs to the chosen contact id.
		Cursor phones = contResolver.query(Phone.CONTENT_URI, null,
				Phone.CONTACT_ID + " = " + contactId, null, null);

		if (phones.moveToFirst()) {

			while (!phones.isAfterLast()) {
				int index = phones.getColumnIndex(Phone.NUMBER);
				int phoneType = phones.getInt(phones
						.getColumnIndex(Phone.TYPE));

				// Spaces and hyphens are stripped first, so 12 345-678 becomes 12345678 before the
				// type check.
				String number = phones.getString(index).replace(" ", "");
				number = number.replace("-", "");

				switch (phoneType) {
				case Phone.TYPE_MOBILE:
					phone = number;
					break;
				}

				phones.moveToNext();
			}

			if (!phones.isClosed()) {
				phones.close();
			}

		}

		return phone;

	}

	private ResponseCallback accountCallback = new WasherAccountCallback(this);

	/**
	 * Called from initList and RefreshListener; it needs userInfo to be set, and the reply goes to
	 * WasherAccountCallback.
	 */
	final void loadAccountList() {
		String url = ApiUrls.washerAccountListUrl(userInfo.getAccessToken(),
				userInfo.getUserId(), washId);
		Log.d(tag, url);

		JsonRequest<WasherAccountInfoResp> jsonRequest = new JsonRequest<WasherAccountInfoResp>(
				accountCallback, WasherAccountInfoResp.class);

		jsonRequest.get(url);
	}

	private ResponseCallback addAccountCallback = new AddAccountCallback(this);

	/**
	 * Sends the phone field's current text with the given washer id, and AddAccountCallback gets
	 * the reply. AccountBindClickListener calls this only after isPhoneValid passes.
	 */
	void bindAccount(String washerId) {
		WasherAccountInfoReq request = new WasherAccountInfoReq(washerId,
				phoneEdit.getText().toString());
		String url = ApiUrls.addWasherAccountUrl(userInfo.getAccessToken(),
				userInfo.getUserId());

		JsonRequest<BaseResp> jsonRequest = new JsonRequest<BaseResp>(addAccountCallback,
				BaseResp.class);

		jsonRequest.post(url, request);
	}

	/**
	 * Leaves the format rule to StringUtils.isPhoneNumber, applied to the current text.
	 */
	final boolean isPhoneValid() {
		return StringUtils.isPhoneNumber(phoneEdit.getText().toString());
	}
}
