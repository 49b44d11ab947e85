/*
 * Lists the washers of one laundry room and lets the user add the room to the home list, remove
 * it, or act on one washer. The room id, the room name and a type flag arrive as launch extras.
 * Type 0 means the room has not been added, and 1 means it has, with a collect id that is used for
 * removal. Each network action builds a URL from the current user's id and token and hands a JSON
 * request to one of the callback fields. Row taps lock a washer, open the card screen or open wash
 * control, depending on the washer's further_info map.
 */
package com.obbetia.qingke.module.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.JsonRequest;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.base.BaseActionBarActivity;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.data.AddWasherBodyReq;
import com.obbetia.qingke.data.AddWasherResp;
import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.data.ChooseWasherResp;
import com.obbetia.qingke.data.ChooseWasherResp.ChooseWasherRespDetail;
import com.obbetia.qingke.data.DeleteWasherBodyReq;
import com.obbetia.qingke.data.LockWasherReq;
import com.obbetia.qingke.data.LockWasherResp;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.module.Log.core.Logger;
import com.obbetia.qingke.module.leftmenu.hitch.activity.HitchActivity;
import com.obbetia.qingke.module.washing.activity.WashControlActivity;
import com.obbetia.qingke.utils.api.ApiUrls;
import com.obbetia.qingke.utils.ToastUtils;
import com.obbetia.qingke.view.SheetDialogBuilder;
import com.obbetia.qingke.view.pull.PullToRefreshListView;

import java.util.List;
import java.util.Map;

public class ChooseWasherActivity extends BaseActionBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    PullToRefreshListView refreshListView;
    ListView listView;
    private TextView actionView;
    private TextView roomNameView;



    Context context;
    /**
     * 0 when the room is not on the home list and 1 when it is. It chooses both the header action
     * and what a click on that action does.
     */
    int typeId;
    /**
     * Read from the extras only when typeId is 1, and otherwise stays 0. deleteWasher sends it as
     * the id to remove.
     */
    int collectId;
    boolean refreshing = false;
    /**
     * Rows shown below the header. List position p maps to index p - 1, so this list must be
     * filled before any row is tapped.
     */
    List<ChooseWasherRespDetail> washerDetails;
    Handler handler = new Handler();

    private int bottomPadding;


    private UserInfo mUserInfo;
    private String roomId;
    private String roomName;

    /**
     * One callback per request kind, each holding this activity. The same instance serves every
     * request of its kind.
     */
    private ResponseCallback washerCallback = new CollectNodeListCallback(this);
    private ResponseCallback addWasherCallback = new AddWasherCallback(this);
    private ResponseCallback chooseWashersCallback = new ChooseWasherCallback(this);
    private ResponseCallback lockWasherCallback = new LockWasherCallback(this);
    private ResponseCallback deleteWasherCallback = new DeleteWasherCallback(this);

    long startTime, endTime;
    String selectedWasherId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setTitle(R.string.qdgl_on_screen_qd);
        setContentView(R.layout.activity_choose_washer);
        mUserInfo = UserInfoHandler.getInstance().getUserInfo();

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            roomId = bundle.getString("room_id");
            roomName = bundle.getString("room_name");
            // Must match the key NearbyWasherActivity writes, which carries the room's is_collect
            // value. A missing key reads as 0.
            typeId=bundle.getInt("tyep_id");

            // The collect id is only present for rooms already added, and NearbyWasherActivity
            // only sends it in that case.
            if (typeId==1){
                collectId=bundle.getInt("id");
            }
        }

        Logger.debugTagged("ChooseWasherActivity","mRoomId=="+roomId+",name=="+roomName+"，mTypeId"+typeId+"mCollectId"+collectId);

        // initViews must run before bindListeners, which attaches listeners to the views initViews
        // creates.
        initViews();
        loadWashers();
        bindListeners();
    }

    final void loadWashers() {
        requestChooseWashers();
    }

    private void initViews() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
        // Must run before the header views are used below, because it inflates the header and
        // assigns actionView and roomNameView.
        initListView();

        listView.setDivider(null);
        roomNameView.setText(roomName);
        updateHeaderView();
    }



    private void initListView() {
        // 设置下拉刷新或者上拉加载的模式
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(false);
        // 设置刷新监听器
        refreshListView.setOnRefreshListener(new ChooseWasherRefreshListener(this));
        listView = refreshListView.getRefreshableView();
        //避免Header出现剪裁现象
        listView.setClipChildren(false);
        listView.setClipToPadding(false);
        listView.setPadding(0, 0, 0, bottomPadding);
        listView.setVerticalScrollBarEnabled(false);
        listView.setDivider(null);
        listView.setCacheColorHint(Color.TRANSPARENT);

        // The header takes list position 0. That is why onItemClick skips position 0 and offsets
        // every other position by one.
        View headView = LayoutInflater.from(context).inflate(R.layout.list_header_action, null);
        listView.addHeaderView(headView);

        actionView = (TextView) headView.findViewById(R.id.action_view);
        roomNameView= (TextView) headView.findViewById(R.id.room_name);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads only for request code 1 with a successful result. Any other return leaves the
        // list as it is.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            loadWashers();
        }
    }
    /**
     * Example: typeId 0 shows the blue add action, hides the right image and applies
     * bottomPadding. Any other value shows the purple remove action with zero padding.
     */
    final void updateHeaderView() {
        if (typeId == 0) {

            actionView.setText(R.string.qd_add_home);
            actionView.setTextColor(getResources().getColor(R.color.qdgl_blue));
            actionView.setBackgroundResource(R.drawable.btn_home_washer_add);

            hideRightImage();
            listView.setClipChildren(false);
            listView.setClipToPadding(false);
            listView.setPadding(0, 0, 0, bottomPadding);

        } else {

            actionView.setText(R.string.qd_removehome);
            listView.setPadding(0, 0, 0, 0);
            actionView.setTextColor(getResources().getColor(R.color.qdgl_base_purple));
            actionView.setBackgroundResource(R.drawable.btn_home_remove_choose_washer);

        }
    }

    @Override
    public void onRightImageViewClicked(View view) {

        // Asks for confirmation before the room is removed from the home screen. The confirm
        // listener and the cancel listener both hold this activity.
        new SheetDialogBuilder(this) //
                .build() //
                .setMessageText("确定要从首页移除该洗衣点？") //
                .setPositiveButton(R.string.ok, new RemoveRoomConfirmListener(this)) //
                .setNegativeButton(R.string.cancel, new ChooseWasherNoOpClickListener(this)) //
                .show();

    }

    private void bindListeners() {
        actionView.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    private void requestChooseWashers() {
        // Skips the loading dialog when refreshing is already set.
        if (!refreshing) {
            showLoading();
        }
        String url = ApiUrls.getChooseWasherUrl(mUserInfo.getUserId(), mUserInfo.getAccessToken(), roomId);
        Logger.debugTagged("ChooseWasherActivity", url);

        // The reply always goes to chooseWashersCallback, whether this is the first load, a
        // refresh or a reload after returning from another screen.
        new JsonRequest<ChooseWasherResp>(chooseWashersCallback, ChooseWasherResp.class). //
                get(url);
    }

    private void addWasher() {
        showLoading();
        String addnearbywasherUrl = ApiUrls.getAddNearbyWasherUrl(mUserInfo.getUserId(), mUserInfo.getAccessToken());
        // Sends the room id and name taken from the launch extras. Both are null when the activity
        // started without extras.
        AddWasherBodyReq body_add = new AddWasherBodyReq(roomId, roomName);
        Logger.debugTagged("添加洗衣房", addnearbywasherUrl);
        Logger.debugTagged("ChooseWasherActivity","mUserInfo.getUserId()=="+mUserInfo.getUserId()+",body_add.room_name=="+body_add.room_name+",body_add.room_id=="+body_add.room_id);

        new JsonRequest<AddWasherResp>(addWasherCallback, AddWasherResp.class). //
                post(addnearbywasherUrl, body_add);
    }

    /**
     * 删除附近洗衣点
     */
    final void deleteWasher() {

        showLoading();
        String deletenearbywasherUrl = ApiUrls.getDeleteNearbyWasherUrl(mUserInfo.getUserId(), mUserInfo.getAccessToken());
        // collectId is 0 unless the room arrived with typeId 1. The header only offers removal in
        // that case, so the value sent is the one from the extras.
        DeleteWasherBodyReq body_delete = new DeleteWasherBodyReq(collectId);
        Logger.debugTagged("删除码+++++", collectId+"");
        Logger.debugTagged("ChooseWasherActivity","mUserInfo.getUserId()=="+mUserInfo.getUserId()+",body_delete.id=="+body_delete.id);

        new JsonRequest<BaseResp>(deleteWasherCallback, BaseResp.class). //
                post(deletenearbywasherUrl, body_delete);
    }

    /**
     * Unlike add and delete, this method shows no loading dialog itself. The showCode 1 branch
     * opens one before calling it.
     */
    private void lockWasher(String washerId) {
        String lockWasherUrl = ApiUrls.getLockWasherUrl(mUserInfo.getUserId(), mUserInfo.getAccessToken());
        LockWasherReq body = new LockWasherReq(washerId);
        Logger.debugTagged("HomeWashAdapter", lockWasherUrl);
        new JsonRequest<LockWasherResp>(lockWasherCallback, LockWasherResp.class). //
                post(lockWasherUrl, body);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_view:
                // Uses the same typeId test as updateHeaderView, so the click matches the action
                // the header shows.
                if (typeId == 0) {
//                  添加附近洗衣点
                    addWasher();
                } else {
//                    删除附近洗衣点
                    deleteWasher();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any loading dialog that is still open if the activity ends before a reply
        // arrives.
        dismissLoading();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {

        // Position 0 is the header, so a tap on it does nothing.
        if (position != 0) {

            // Example: tapping position 3 reads washerDetails index 2.
            ChooseWasherRespDetail detail = washerDetails.get(position - 1);
            String washerId = detail.washerid;
            selectedWasherId = washerId;

            Map<String, Object> furtherInfo = detail.further_info;
            // The value must be boxed as a Double. A missing key or a non-Double value throws.
            int showCode = ((Double) furtherInfo.get("ws_show_code")).intValue();
            // Code 1 locks the washer for any user. Codes 2 to 5 act only when is_myself is true,
            // and a false is_myself ignores the tap. Code 2 shows a toast and opens the card
            // screen, 3 locks the washer, 4 and 5 open wash control, and any other code shows a
            // toast.
            if (showCode == 1) {
                showLoading();
                selectedWasherId = washerId;
                lockWasher(selectedWasherId);
            } else if ((boolean) furtherInfo.get("is_myself")) {
                if (showCode == 2) {
                    ToastUtils.showShort(context, R.string.msg_charge_by_card);
                    startActivity(new Intent(context, HitchActivity.class));
                } else if (showCode == 3) {
                    lockWasher(selectedWasherId);
                } else if (showCode == 4 || showCode == 5) {
                    // Only the washer id is passed to the control screen.
                    Intent intent = new Intent(context, WashControlActivity.class);
                    intent.putExtra("washer_id", washerId);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort(context, R.string.msg_exit_have_key);
                }
            }
        }
    }

}
