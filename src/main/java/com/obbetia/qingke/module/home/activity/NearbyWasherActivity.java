/*
 * Finds laundry rooms near the device and lists them. An empty view lets the user apply for a
 * public washer at the current location. The fine location permission is checked first. With it, a
 * GPS helper is created and a posted runnable starts locating; without it, the state becomes
 * no-GPS and a loading layout replaces the list. Coordinates are kept as strings and sent with the
 * user's id and token. showWashers copies the washers list into the adapter, and showResult uses
 * the same list to choose between the list and the empty view. Tapping a room opens
 * ChooseWasherActivity with the extras that screen reads.
 */
package com.obbetia.qingke.module.home.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.JsonRequest;
import com.obbetia.qingke.base.BaseActionBarActivity;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.data.NearbyResp;
import com.obbetia.qingke.data.NearbyResp.NearbyWasherInfoRespDetail;
import com.obbetia.qingke.data.SelfApplyPublicWasherReq;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.helper.GPSQueryHelper;
import com.obbetia.qingke.module.home.adapter.NearbyWasherAdapter;
import com.obbetia.qingke.utils.api.ApiUrls;
import com.obbetia.qingke.utils.ToastUtils;
import com.obbetia.qingke.view.SheetDialogBuilder;
import com.obbetia.qingke.view.pull.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class NearbyWasherActivity extends BaseActionBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    PullToRefreshListView refreshListView;
    private RelativeLayout headerLayout;
    private View emptyView;
    private ListView listView;
    private LinearLayout loadingLayout;
    private TextView applyButton;
    private NearbyWasherAdapter adapter;
    private Context context;

    /**
     * Rows below the list header, so list position p maps to index p - 1. showWashers, showResult
     * and onItemClick all read it, so it must be filled before they run.
     */
    List<NearbyWasherInfoRespDetail> washers;
    long startTime, endTime;

    private UserInfo mUserInfo;
    TextView headerText;
    GPSQueryHelper gpsHelper;
    /**
     * stateIdle holds at start, stateNoGps after a location failure, and stateLoaded once results
     * are shown. Only showGpsDisabled checks the state.
     */
    private final int stateNoGps = 1;
    private final int stateIdle = 0;
    private final int stateLoaded = 2;
    int state = stateIdle;
    private final int stateError = 1;

    /**
     * Both coordinates start empty. applyPublicWasher sends nothing until each one holds a value.
     */
    String longitude = "";
    String latitude = "";

    boolean hasLocation = false;
    /**
     * Set while a pull-to-refresh runs, so the replies end its spinner instead of the loading
     * dialog.
     */
    boolean refreshing = false;

    String formattedAddress = "";

    /**
     * A single list kept for the adapter. Each showWashers call clears and refills it rather than
     * replacing it.
     */
    private List<Object> adapterData = new ArrayList<Object>();

    Handler handler = new Handler();

    private ResponseCallback nearbyCallback = new NearbyWasherCallback(this);
    private ResponseCallback applyCallback = new QueryPublicWasherCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setTitle(R.string.qdgl_on_screen_fj);
        setContentView(R.layout.activity_nearby_washer);
        mUserInfo = UserInfoHandler.getInstance().getUserInfo();
        initViews();
        bindListeners();
        checkLocationPermission();
    }

    private void startLocating() {
        showLoading();
        // Posted to the list view, so the locating runnable runs later on the UI thread, after the
        // loading dialog is already up.
        refreshListView.post(new NearbyLocationRunnable(this));
    }

    private void initViews() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
        initListView();
        emptyView = findViewById(R.id.empty_view);
        applyButton = (TextView) emptyView.findViewById(R.id.btn_nearby_washer_apply);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_view);
    }

    private void initListView() {
        // 设置下拉刷新或者上拉加载的模式
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(false);
        // 设置刷新监听器
        refreshListView.setOnRefreshListener(new NearbyRefreshListener(this));
        listView = refreshListView.getRefreshableView();
        //避免Header出现剪裁现象
        listView.setClipChildren(false);
        listView.setClipToPadding(false);
        listView.setPadding(0, 0, 0, 10);
        listView.setVerticalScrollBarEnabled(false);
        listView.setDivider(null);
        listView.setCacheColorHint(Color.TRANSPARENT);

        // The header takes list position 0, which onItemClick skips.
        View headView = LayoutInflater.from(context).inflate(R.layout.list_header_choice_states, null);
        listView.addHeaderView(headView);

        headerText = (TextView) headView.findViewById(R.id.location_text);
        headerLayout = (RelativeLayout) headView.findViewById(R.id.headerLayout);

    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
        applyButton.setOnClickListener(this);
    }

    final void requestNearbyWashers() {
        // Sends the current string coordinates, and the reply goes to nearbyCallback.
        String url = ApiUrls.getNearbyWasherListUrl(mUserInfo.getUserId(), mUserInfo.getAccessToken(), longitude, latitude);
        Log.d("NearbyWasherActivity", url);
        new JsonRequest<NearbyResp>(nearbyCallback, NearbyResp.class). //
                get(url);
    }

    /**
     * resp is not read; the rows come from washers. Example: the first call creates the adapter
     * and attaches it to the list, and later calls reuse that adapter and notify it of the change.
     */
    final void showWashers(NearbyResp resp) {
        adapterData.clear();
        adapterData.addAll(washers);

        if (adapter == null) {
            adapter = new NearbyWasherAdapter(context);
            adapter.setItems(adapterData);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(adapterData);
            adapter.notifyDataSetChanged();
        }
    }

    private void applyPublicWasher() {
        // Returns without a request while either coordinate is still empty, so nothing is sent
        // before a location is known.
        if (latitude.equals("") || longitude.equals("")) {
            return;
        }
        String applyUrl = ApiUrls.getApplyPublicWasherUrl(mUserInfo.getUserId(), mUserInfo.getAccessToken());
        SelfApplyPublicWasherReq body = new SelfApplyPublicWasherReq(latitude, longitude);
        Log.d("NearbyWasherActivity", applyUrl);
        new JsonRequest<BaseResp>(applyCallback, BaseResp.class). //
                post(applyUrl, body);
    }

    final void showResult() {
        state = stateLoaded;
        // An empty result hides the list and shows the empty view with its apply button. Otherwise
        // the list is shown. Both cases hide the loading layout.
        if (washers.isEmpty()) {
            refreshListView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.VISIBLE);
        } else {
            refreshListView.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
    }

    final void requestLocation() {
        // gpsHelper is null after permission is refused, so this branch is the refusal path. A
        // non-null helper asks for a location and reports through the listener.
        if (gpsHelper == null) {
            ToastUtils.showShort(this, R.string.qd_msg_error_location_disabled);
            state = stateNoGps;
            showGpsDisabled();
        } else {
            gpsHelper.requestLocation(new LocationResultListener(this));
        }
    }

    final void showGpsDisabled() {
        // Acts only in the no-GPS state; in any other state this call changes nothing.
        if (state == stateNoGps) {

            refreshListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
        Log.d("NearbyWasherActivity", "pos::" + position);
        if (position != 0) {
            // Example: position 1 is the first room, at index 0.
            int index = position - 1;

            Log.d("NearbyWasherActivity", "pos2::" + index);
            Intent intent = new Intent(context, ChooseWasherActivity.class);
            Log.d("NearbyWasherActivity", "room_id==" + washers.get(index).room_id + "name==" + washers.get(index).name);
            intent.putExtra("room_id", washers.get(index).room_id);
            intent.putExtra("room_name", washers.get(index).name);
            // Sent under the key that ChooseWasherActivity reads as its type flag. The collect id
            // is sent only with is_collect 1, which matches when that screen reads it.
            intent.putExtra("tyep_id", washers.get(index).is_collect);
            if (washers.get(index).is_collect == 1) {
                intent.putExtra("id", washers.get(index).collect_id);
            }

            Log.d("+++++++++++++=", washers.get(index).is_collect+"________"+ washers.get(index).collect_id);
            context.startActivity(intent);

        }
    }

    @Override
    public void onClick(View v) {
        // Only the apply button registers this listener, so every click here is an apply.
        applyPublicWasher();
    }

    private void checkLocationPermission() {
        int permission = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        Log.d("NearbyWasherActivity", "start location" + permission);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            Log.d("NearbyWasherActivity", "no location");
            //之前是否没有询问过，或者用户勾选了不再提醒
            if (!ActivityCompat.shouldShowRequestPermissionRationale(NearbyWasherActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                new SheetDialogBuilder(this) //
                        .build() //
                        .setTitle(R.string.location_tips) //
                        .setMessage(R.string.information_location_open) //
                        .setPositiveButton(R.string.ok, new LocationPermissionListener(this)) //
                        .setNegativeButton(R.string.cancel, new NearbyClearClickListener(this)) //
                        .show();

            } else {
                //弹出系统窗口
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        } else {
            gpsHelper = new GPSQueryHelper(this);
            startLocating();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty grantResults, as when the request is interrupted, counts as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 已获得授权
                    Log.d("NearbyWasherActivity", "permission open");
                    gpsHelper = new GPSQueryHelper(this);
                    startLocating();
                } else {
                    // 授权失败
                    Log.d("NearbyWasherActivity", "permission close");
                    // Clearing the helper sends requestLocation down its disabled path: a toast,
                    // the no-GPS state and the loading layout.
                    gpsHelper = null;
                    requestLocation();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
