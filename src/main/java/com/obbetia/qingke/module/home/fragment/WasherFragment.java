/*
 * Builds the home screen: a banner carousel of operations, a wash-progress header, the user's
 * washers and the collect-node list. onAttach captures the activity, a Handler and the user info.
 * onCreateView binds the views, wires adapters and listeners, registers a local broadcast receiver
 * and builds the banner; onResume starts a refresh. The helper callbacks in this package fill the
 * lists by writing the package-visible fields directly, and handleWasherStatus turns
 * washing-status intent extras into progress-header states.
 */
package com.obbetia.qingke.module.home.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obbetia.qingke.R;
import com.obbetia.qingke.api.JsonRequest;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.data.CollectNodeListResp;
import com.obbetia.qingke.data.LockWasherReq;
import com.obbetia.qingke.data.LockWasherResp;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.data.UserWasherInfoResp;
import com.obbetia.qingke.data.WashingStatusResp;
import com.obbetia.qingke.data.operationPosition.OperationPositionResp;
import com.obbetia.qingke.module.Log.core.Logger;
import com.obbetia.qingke.module.home.activity.BindWasherActivity;
import com.obbetia.qingke.module.home.activity.NearbyWasherActivity;
import com.obbetia.qingke.module.home.adapter.NearbyWasherAdapter;
import com.obbetia.qingke.module.home.adapter.UserWasherAdapter;
import com.obbetia.qingke.module.home.floatball.FloatBallManager;
import com.obbetia.qingke.module.home.listener.HomeActivityCallback;
import com.obbetia.qingke.operation.OperationManager;
import com.obbetia.qingke.utils.AppUtils;
import com.obbetia.qingke.utils.BitmapCollector;
import com.obbetia.qingke.utils.ImageOptions;
import com.obbetia.qingke.utils.api.ApiUrls;
import com.obbetia.qingke.view.LoadingDialog;
import com.obbetia.qingke.view.WashingProgressView;
import com.obbetia.qingke.view.cycleviewpager.CycleViewPager;
import com.obbetia.qingke.view.cycleviewpager.OnPageClickListener;
import com.obbetia.qingke.view.pull.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class WasherFragment extends Fragment implements View.OnClickListener{
    /**
     * Set from getActivity in onAttach; the helper listeners and callbacks read it to start
     * activities and show dialogs.
     */
    FragmentActivity activity;
    private final String logTag = "WasherFragment";
    /**
     * Created in onAttach on the lifecycle's thread, so refreshStopTask, posted here by the list
     * callbacks, runs on that thread.
     */
    Handler handler;
    /**
     * Index 0 is the single banner shown when there are no operations, and the image passed to
     * ImageOptions.getOptions for loaded banners.
     */
    private int[] placeholderImageIds = {R.drawable.defold_banner_260, 2130903065};
    private CycleViewPager cycleViewPager;
    private List<ImageView> bannerViews = new ArrayList<ImageView>();
    private String[] aboutUrls = {"https://www.laundry.example/app/about/",
            "http://mp.weixin.qq.com/s?__biz=BIZ_ID_PLACEHOLDER&mid=100000001&idx=1&sn=SIGNATURE_PLACEHOLDER&chksm=CHECKSUM_PLACEHOLDER&scene=18#wechat_redirect"};
    /**
     * Created in onCreate, which runs before onCreateView builds the banners that hand it to
     * ImageLoader; onDestroy recycles what it gathered.
     */
    private BitmapCollector bitmapCollector;
    /**
     * Read once in onAttach. requestWasherInfo and requestCollectNodes build their URLs from this
     * copy, while requestLockWasher reads UserInfoHandler again.
     */
    private UserInfo userInfo;

    private ListView washingListView;
    private ListView collectListView;

    /**
     * loadingLayout doubles as the empty state: showEmptyState and startLoadingAnimation swap its
     * icon and text, and the list callbacks toggle it together with emptyLayout, nearbyLayout and
     * washerListLayout.
     */
    RelativeLayout emptyLayout;
    RelativeLayout loadingLayout;
    private TextView loadingText;
    private ImageView loadingIcon;

    RelativeLayout washerListLayout;

    LinearLayout nearbyLayout;
    LinearLayout bindLayout;

    UserWasherAdapter washerAdapter;
    /**
     * UserWasherInfoCallback replaces this reference with each successful response's items and
     * hands the new list to washerAdapter; showEmptyState and startLoadingAnimation test its size.
     */
    public List<UserWasherInfoResp.WasherInfoRespDetail> washerInfoList = new ArrayList<UserWasherInfoResp.WasherInfoRespDetail>();

    NearbyWasherAdapter collectNodeAdapter;
    public List<CollectNodeListResp.CollectNodeListDetials> collectNodeList = new ArrayList<>();
    /**
     * The rows collectNodeAdapter shows. CollectNodeListCallback refills this same object from
     * collectNodeList on each success, while collectNodeList itself is replaced by the response
     * list.
     */
    public List<Object> collectNodeItems = new ArrayList<>();


    /**
     * Both list callbacks post refreshStopTask only while refreshing is set. requestTime is the
     * start point that computeRemainingDelay measures from.
     */
    boolean refreshing = false;
    long requestTime;

    String pendingWasherId = "";
    /**
     * washerId, washModeMsg and showMsg keep the last values shown in progressView; states whose
     * detail does not carry a value reuse the one kept here.
     */
    private String washerId = "";
    private String washModeMsg = "";
    private String showMsg = "";
    /**
     * The washer the progress header follows. Details for any other washer are dropped unless they
     * arrive at index 0 or with show code 10.
     */
    private String currentWasherId = "";

    private View headerView;

    /**
     * Static, so shared by every WasherFragment; the default branch of handleWasherStatus removes
     * the float ball once and clears the flag.
     */
    private static boolean floatBallPending;
    private static FloatBallManager floatBallManager = null;

    WashingProgressView progressView;
    private ScrollView scrollView;
    PullToRefreshScrollView refreshLayout;

    /**
     * The host activity, cast in onAttach; a host that does not implement HomeActivityCallback
     * fails there with ClassCastException.
     */
    HomeActivityCallback homeCallback;

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver updateReceiver;

    /**
     * Each list callback sets its own flag and checks the other's, so refreshStopTask is posted by
     * whichever response arrives second.
     */
    boolean hasWasherLoaded = false;
    boolean hasCollectLoaded = false;

    /**
     * Set in setupBanner from getTimelyOps; BannerClickListener indexes it by page position when a
     * tap happens.
     */
    List<OperationPositionResp.OperationPosition> operationPositions;
    /**
     * Non-null while a dialog exists; hideLoading, onDestroy and LoadingCancelListener dismiss it
     * and set it back to null.
     */
    LoadingDialog loadingDialog;

    /** Event Handler Runnable's */
    Runnable refreshTimeoutTask;
    Runnable refreshStopTask;

    private ResponseCallback lockWasherCallback;
    private ResponseCallback washerInfoCallback;
    private ResponseCallback collectNodeCallback;

    private OnPageClickListener bannerClickListener;

    /**
     * Builds each helper with this fragment. The helpers hold only the reference and read fields
     * such as handler and activity when they run, so those fields must be set by onAttach before
     * any callback fires.
     */
    public WasherFragment() {
        lockWasherCallback = new LockWasherCallback(this);
        refreshTimeoutTask = new RefreshTimeoutTask(this);
        refreshStopTask = new RefreshStopTask(this);
        washerInfoCallback = new UserWasherInfoCallback(this);
        collectNodeCallback = new CollectNodeListCallback(this);
        bannerClickListener = new BannerClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // getActivity returns the same activity that was passed in. The handler is created here so
        // that it exists before onResume starts any request.
        this.activity = getActivity();
        handler = new Handler();
        userInfo = UserInfoHandler.getInstance().getUserInfo();
        // A missing user only raises the login dialog; attaching continues.
        if (userInfo == null) {
            AppUtils.showMessageDialog(MyApplication.getContext().getResources().getString(R.string.pls_login), this.activity);
        }
        homeCallback = (HomeActivityCallback) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bitmapCollector = new BitmapCollector();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the root element are not applied.
        View result = inflater.inflate(R.layout.fragment_washer, null);
        setupViews(result);
        return result;
    }

    /**
     * bindViews runs before setupBanner; both need activity, which onAttach sets.
     */
    private void setupViews(View v) {
        bindViews(v);
        setupBanner();
    }

    private void setupBanner() {
        cycleViewPager = new CycleViewPager();
        // a view created again starts from no pages
        bannerViews.clear();
        // The cached list decides where each page's image comes from. An operation found in it (by
        // equals) loads from OperationManager.getImageUri; any other loads from its own image URL.
        List<OperationPositionResp.OperationPosition> cacheBannerOpList = OperationManager.getInstance().getCachedOps(2);
        Logger.debugTagged("parseData", "cacheBannerOpListSize:" + cacheBannerOpList.size());
        operationPositions = OperationManager.getInstance().getTimelyOps(2);
        // Zero or one operation gives a single page, with no looping and no indicator; with none,
        // the resource placeholder is shown.
        if (operationPositions.size() <= 1) {
            if (operationPositions.size() <= 0) {
                bannerViews.add(createResourceBanner(activity, placeholderImageIds[0]));
            } else {
                OperationPositionResp.OperationPosition operationPosition = operationPositions.get(0);
                if (cacheBannerOpList.contains(operationPosition)) {
                    bannerViews.add(createImageBanner(activity, OperationManager.getInstance().getImageUri(operationPosition)));
                } else {
                    bannerViews.add(createImageBanner(activity, operationPosition.getImgUrl()));
                }
            }
            cycleViewPager.setLoop(false);
            cycleViewPager.setIndicatorVisibility(View.GONE);
        } else {
            // With several operations the pages are padded for looping: a copy of the last
            // operation, then all operations in order, then a copy of the first. For A, B, C the
            // pages are C, A, B, C, A.
            OperationPositionResp.OperationPosition operationPosition = operationPositions.get(operationPositions.size() - 1);
            if (cacheBannerOpList.contains(operationPosition)) {
                bannerViews.add(createImageBanner(activity, OperationManager.getInstance().getImageUri(operationPosition)));
            } else {
                bannerViews.add(createImageBanner(activity, operationPosition.getImgUrl()));
            }

            for (OperationPositionResp.OperationPosition op : operationPositions) {
                if (cacheBannerOpList.contains(op)) {
                    Logger.debugTagged("parseData", "cacheBannerOpList:" + op);
                    bannerViews.add(createImageBanner(activity, OperationManager.getInstance().getImageUri(op)));
                } else {
                    bannerViews.add(createImageBanner(activity, op.getImgUrl()));
                }
            }

            operationPosition = operationPositions.get(0);
            if (cacheBannerOpList.contains(operationPosition)) {
                bannerViews.add(createImageBanner(activity, OperationManager.getInstance().getImageUri(operationPosition)));
            } else {
                bannerViews.add(createImageBanner(activity, operationPosition.getImgUrl()));
            }
        }
        cycleViewPager.setData(bannerViews, bannerClickListener);
        // The commit runs asynchronously. commitAllowingStateLoss does not throw if the activity
        // has already saved its state, but the transaction is then not kept in that saved state.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.banner_layout_root, cycleViewPager).commitAllowingStateLoss();
    }

    private ImageView createImageBanner(Context context, String url) {
        ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.layout_banner_image_item, null);
        // Loading is asynchronous, and bitmapCollector is passed as the loading listener so that
        // onDestroy can recycle the bitmaps.
        ImageLoader.getInstance().displayImage(url, imageView, ImageOptions.getOptions(placeholderImageIds[0]), bitmapCollector);
        return imageView;
    }

    private ImageView createResourceBanner(Context context, int resId) {
        ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.layout_banner_image_item, null);
        imageView.setImageResource(resId);
        return imageView;
    }

    private void bindViews(View v) {
        refreshLayout = (PullToRefreshScrollView) v.findViewById(R.id.layout_home_refreshview);
        scrollView = (ScrollView) v.findViewById(R.id.home_refresh_layout);
        loadingLayout = (RelativeLayout) v.findViewById(R.id.module_loading);
        emptyLayout = (RelativeLayout) v.findViewById(R.id.home_empty_layout);
        washingListView = (ListView) v.findViewById(R.id.listview_home_main);
        collectListView = (ListView) v.findViewById(R.id.listview_home_collectnode);

        washingListView.setClipChildren(false);
        washingListView.setClipToPadding(false);
        washingListView.setVerticalScrollBarEnabled(false);
        washingListView.setFastScrollEnabled(false);
        washingListView.setScrollbarFadingEnabled(false);
        washingListView.setDivider(null);
        washingListView.setCacheColorHint(Color.TRANSPARENT);
        washingListView.setFadingEdgeLength(0);

        collectListView.setClipChildren(false);
        collectListView.setClipToPadding(false);
        // The 10 px bottom padding, with clipToPadding off, lets the last row draw into the
        // padding instead of being cut off.
        collectListView.setPadding(0, 0, 0, 10);
        collectListView.setVerticalScrollBarEnabled(false);
        collectListView.setFastScrollEnabled(false);
        collectListView.setScrollbarFadingEnabled(false);
        collectListView.setDivider(null);
        collectListView.setCacheColorHint(Color.TRANSPARENT);
        collectListView.setFadingEdgeLength(0);

        // The header is added before setAdapter, which older ListView versions require. Its
        // progress view starts INVISIBLE so it keeps its space until a status arrives.
        headerView = LayoutInflater.from(activity).inflate(R.layout.headerview_home_progress, null);
        washingListView.addHeaderView(headerView);
        progressView = (WashingProgressView) headerView.findViewById(R.id.progressview_main_header);
        progressView.setVisibility(View.INVISIBLE);
        progressView.setClickable(true);
        progressView.setOnClickListener(new WashProgressClickListener(this));

        washerAdapter = new UserWasherAdapter(activity);
        collectNodeAdapter = new NearbyWasherAdapter(activity);
        // The adapter receives collectNodeItems itself, the list that CollectNodeListCallback
        // later refills in place.
        collectNodeAdapter.setItems(collectNodeItems);

        washerAdapter.setWashers(washerInfoList);
        washingListView.setAdapter(washerAdapter);
        collectListView.setAdapter(collectNodeAdapter);

        washingListView.setOnItemClickListener(new WasherItemClickListener(this));
        collectListView.setOnItemClickListener(new RoomItemClickListener(this));

        // Initial state: the loading layout is shown and the empty, nearby and washer-list layouts
        // are hidden. nearbyLayout must be GONE before startLoadingAnimation below, which checks
        // it.
        loadingLayout.setVisibility(View.VISIBLE);

        loadingIcon = (ImageView) v.findViewById(R.id.empty_iv);
        loadingText = (TextView) v.findViewById(R.id.empty_tv);
        emptyLayout.setVisibility(View.GONE);

        nearbyLayout = (LinearLayout) v.findViewById(R.id.nearby_layout);
        nearbyLayout.setVisibility(View.GONE);

        // bindLayout keeps its layout visibility until UserWasherInfoCallback sets it.
        bindLayout = (LinearLayout) v.findViewById(R.id.bind_layout);

        nearbyLayout.setOnClickListener(this);
        bindLayout.setOnClickListener(this);

        washerListLayout = (RelativeLayout) v.findViewById(R.id.washer_list_layout);
        washerListLayout.setVisibility(View.GONE);

        washerListLayout.setOnClickListener(this);

        // Both a pull and performRefresh from onResume go to WasherRefreshListener.
        refreshLayout.setRefreshListener(new WasherRefreshListener(this));
        scrollView.smoothScrollTo(0, 0);

        startLoadingAnimation();

        // Registered once per created view and unregistered in onDestroyView, so the two calls
        // stay paired.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broadcast_update_washing_view");
        updateReceiver = new WasherStatusReceiver(this);
        broadcastManager.registerReceiver(updateReceiver, intentFilter);
    }

    /**
     * Posts a LockWasherReq for the given washer, and LockWasherCallback handles the reply. The
     * user id and token are read from UserInfoHandler at call time, not from the cached userInfo.
     */
    final void requestLockWasher(String washerId) {
        String url = ApiUrls.getLockWasherUrl(UserInfoHandler.getInstance().getUserInfo().getUserId(),
                                              UserInfoHandler.getInstance().getUserInfo().getAccessToken());
        LockWasherReq lockWasherReq = new LockWasherReq(washerId);
        // the url carries the access token, so it is not logged
        Logger.debugTagged("HomeWashAdapter", "lock washer request");

        new JsonRequest<>(lockWasherCallback, LockWasherResp.class).post(url, lockWasherReq);
    }

    /**
     * GETs the user's washers using the cached userInfo; UserWasherInfoCallback applies the result
     * to the fragment.
     */
    final void requestWasherInfo() {
        String url = ApiUrls.getUserWasherInfoUrl(userInfo.getUserId(), userInfo.getAccessToken());
        Logger.debugTagged(logTag, "user washer info request");

        new JsonRequest<>(washerInfoCallback, UserWasherInfoResp.class).get(url);
    }

    /**
     * Same pattern for the collect-node list, answered by CollectNodeListCallback. The two
     * requests are independent and may return in either order.
     */
    final void requestCollectNodes() {
        String url = ApiUrls.getCollectNodeListUrl(userInfo.getUserId(), userInfo.getAccessToken());
        Logger.debugTagged(logTag, "collect node list request");

        new JsonRequest<>(collectNodeCallback, CollectNodeListResp.class).get(url);
    }

    /**
     * Reuses an existing dialog, so repeated calls show one dialog. It can be cancelled with back
     * but not by touching outside, and cancelling drops it through LoadingCancelListener.
     */
    public void showLoading() {
        Logger.debugTagged(logTag, "showLoading");
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnCancelListener(new LoadingCancelListener(this));
        }
        loadingDialog.show();
    }

    /**
     * Dismissing and nulling mean the next showLoading builds a fresh dialog.
     */
    final void hideLoading() {
        if (loadingDialog!=null){
            loadingDialog.dismiss();
            loadingDialog=null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debugTagged(logTag, "onDestroy");
        // A leftover dialog is dismissed so its window does not outlive the fragment.
        if (loadingDialog!=null){
            loadingDialog.dismiss();
            loadingDialog=null;
        }
        // Recycles the bitmaps gathered while the banners loaded.
        bitmapCollector.recycleBitmaps();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the receiver registered with this view goes with it
        broadcastManager.unregisterReceiver(updateReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.debugTagged(logTag, "onResume");

        // A dialog that still exists but is hidden, for example one shown before a pause, is shown
        // again.
        if (loadingDialog!=null){
            if (!loadingDialog.isShowing())
            loadingDialog.show();
        }

        // Every resume starts a refresh through refreshLayout.
        refreshLayout.performRefresh();
    }

    final void showEmptyState() {

        // Runs only when neither list has items and nearbyLayout is GONE; it stops the spinner and
        // shows the no-item image and text.
        if ((0 == collectNodeItems.size()) && (0 == washerInfoList.size()) && (nearbyLayout.getVisibility()==View.GONE)) {

            loadingIcon.clearAnimation();
            loadingIcon.setImageResource(R.drawable.bg_no_watcher);
            loadingText.setText(R.string.no_onload_item);
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    final void startLoadingAnimation(){

        // Uses the same condition as showEmptyState, so the animation starts only when nothing is
        // shown yet; the linear interpolator keeps it at a constant speed.
        if ((0 == collectNodeItems.size()) && (0 == washerInfoList.size()) && (nearbyLayout.getVisibility()==View.GONE)){

            loadingIcon.setImageResource(R.drawable.bg_onloading);
            Animation loadingAnim = AnimationUtils.loadAnimation(activity, R.anim.loading_animation);
            loadingAnim.setInterpolator(new LinearInterpolator());
            loadingIcon.startAnimation(loadingAnim);
            loadingText.setText(R.string.on_loading);

        }
    }

    @Override
    public void onClick(View v) {
        // Both nearby_layout and washer_list_layout open NearbyWasherActivity; bind_layout opens
        // BindWasherActivity.
        switch (v.getId()){
            case R.id.nearby_layout:
                Intent intent = new Intent(activity, NearbyWasherActivity.class);
                startActivity(intent);
                break;
            case R.id.washer_list_layout:
                Intent washerListIntent = new Intent(activity, NearbyWasherActivity.class);
                startActivity(washerListIntent);
                break;
            case R.id.bind_layout:
                Intent bindIntent = new Intent(activity, BindWasherActivity.class);
                activity.startActivity(bindIntent);
                break;
            default:break;
        }
    }

    /**
     * Keeps the refresh indicator up until 4000 ms after requestTime, rounded down to whole
     * seconds and never negative. If the request began 1500 ms ago, 4000 - 1500 = 2500 becomes
     * 2000, so the stop runs 3500 ms after the request; if it began 5000 ms ago, -1000 becomes 0.
     */
    final int computeRemainingDelay() {
        long diff = System.currentTimeMillis() - requestTime;
        long delay = 4000 - diff;
        if (delay < 0) {
            delay = 0;
        }

        delay = (delay / 1000) * 1000;
        Logger.debugTagged(logTag, ""+(int) delay);
        return (int) delay;
    }

    final void handleWasherStatus(Intent intent) {
        Logger.debugTagged(logTag, "Enter Progress");
        // size defaults to 1, so an intent without it is treated as having details.
        int collectSize = intent.getIntExtra("size" , 1);
        // source falls back to the come extra, then to 1.
        int source = intent.getIntExtra("source" , intent.getIntExtra("come", 1));
        // No details: the header is hidden and stopped and no longer follows any washer.
        if (collectSize <= 0) {
            currentWasherId = "";
            progressView.setVisibility(View.INVISIBLE);
            progressView.stop();
        } else {
            Bundle bundle = intent.getExtras();
            WashingStatusResp.WashDetail detail = bundle.getParcelable("detail");
            // index defaults to -1; only index 0 makes this detail's washer the followed one.
            int oldIndex = intent.getIntExtra("index", -1);
            if (detail != null) {
                if (oldIndex == 0) {
                    currentWasherId = detail.washer_id;
                }
                // Show code 10 always adopts the washer and resets the header to hidden with zero
                // progress, keeping the washer id and mode message for later states.
                if (detail.ws_show_code == 10) {
                    currentWasherId = detail.washer_id;
                    progressView.setVisibility(View.INVISIBLE);
                    progressView.stop();
                    progressView.setProgress(0);
                    washerId = detail.washer_id;
                    washModeMsg = detail.wash_mode_msg;
                    progressView.setWashInfo(washerId, washModeMsg, "", R.drawable.bg_progress_normal);
                } else if ((detail.washer_id != null) && (!detail.washer_id.equals(currentWasherId))) {
                } else {
                    int showCode = detail.ws_show_code;
                    switch (showCode) {
                        // Code 1 hides and resets the header and forgets the washer; when source
                        // is 2, the host is also asked to refresh wash control.
                        case 1:
                            progressView.setVisibility(View.INVISIBLE);
                            currentWasherId = "";
                            progressView.stop();
                            progressView.setProgress(0);
                            if (source == 2) {
                                homeCallback.refreshWashControl();
                            }
                            break;
                        // Code 5 shows the header stopped with the normal background and takes the
                        // detail's washer id.
                        case 5:
                            progressView.setVisibility(View.VISIBLE);
                            progressView.stop();
                            showMsg = detail.ws_show_msg;
                            washerId = detail.washer_id;
                            // A null or empty mode message keeps the previous one.
                            if (detail.wash_mode_msg != null && !detail.wash_mode_msg.equals("")) {
                                washModeMsg = detail.wash_mode_msg;
                            }
                            progressView.setWashInfo(washerId, washModeMsg, showMsg, R.drawable.bg_progress_normal);
                            break;
                        // Codes 2 and 6 show the header stopped with the red background and keep
                        // the previously stored washer id.
                        case 2:
                            progressView.setVisibility(View.VISIBLE);
                            progressView.stop();
                            showMsg = detail.ws_show_msg;
                            if (detail.wash_mode_msg != null && !detail.wash_mode_msg.equals("")) {
                                washModeMsg = detail.wash_mode_msg;
                            }
                            progressView.setWashInfo(washerId, washModeMsg, showMsg, R.drawable.bg_progress_red);
                            break;
                        case 4:
                            Logger.debugTagged(logTag, "detail.work_status_code" + detail.work_status_code);
                            // Within code 4, work_status_code picks the state; values other than
                            // 6, 7 and 2 only log.
                            switch (detail.work_status_code) {
                                case 6:
                                    progressView.setVisibility(View.VISIBLE);
                                    progressView.stop();
                                    showMsg = detail.ws_show_msg;
                                    washerId = detail.washer_id;
                                    // Unlike case 7, this replaces washModeMsg even when the
                                    // detail's message is null or empty.
                                    washModeMsg = detail.wash_mode_msg;
                                    progressView.setWashInfo(washerId, washModeMsg, showMsg, R.drawable.bg_progress_normal);
                                    break;

                                case 7:  //COMPLETED
                                    progressView.setVisibility(View.VISIBLE);
                                    // complete() is called here instead of stop().
                                    progressView.complete();

                                    showMsg = detail.ws_show_msg;
                                    washerId = detail.washer_id;
                                    if (detail.wash_mode_msg != null && !detail.wash_mode_msg.equals("")) {
                                        washModeMsg = detail.wash_mode_msg;
                                    }
                                    progressView.setWashInfo(washerId, washModeMsg, showMsg, R.drawable.bg_progress_normal);

                                    break;

                                case 2:  //RUNNING
                                    progressView.setVisibility(View.VISIBLE);
                                    progressView.start();
                                    // The running state shows wash_state_msg rather than
                                    // ws_show_msg.
                                    showMsg = detail.wash_state_msg;
                                    washerId = detail.washer_id;
                                    washModeMsg = detail.wash_mode_msg;
                                    // For example, 30 minutes past and 15 remaining give a total
                                    // of 45 and 3000 / 45 = 66 percent. A value of 100 or more,
                                    // or no times at all, keeps the previous progress instead.
                                    int remainTime = detail.wash_remain_time;
                                    int pastTime = detail.wash_cost_time;
                                    int totalTime = remainTime + pastTime;
                                    // setRemainTime gets remainTime times 60, so 15 becomes 900.
                                    progressView.setRemainTime(remainTime * 60);
                                    int percent = totalTime == 0 ? 100 : (pastTime * 100) / totalTime;
                                    int previousPercent = progressView.getProgress();
                                    if (percent >= 100) {
                                        percent = previousPercent;
                                    }
                                    progressView.setProgress(percent);
                                    progressView.setWashInfo(washerId, washModeMsg, showMsg, R.drawable.bg_progress_normal);
                                    break;

                            }
                            break;

                        case 6:
                            progressView.setVisibility(View.VISIBLE);
                            progressView.stop();
                            showMsg = detail.ws_show_msg;
                            if (detail.wash_mode_msg != null && !detail.wash_mode_msg.equals("")) {
                                washModeMsg = detail.wash_mode_msg;
                            }
                            progressView.setWashInfo(washerId, washModeMsg, showMsg, R.drawable.bg_progress_red);
                            break;
                        // Any other show code hides and stops the header and removes the float
                        // ball once if one is pending.
                        default:
                            if (floatBallPending && floatBallManager != null) {
                                floatBallManager.removeIfTopMatches("HomeActivity");
                                floatBallPending = false;
                            }
                            progressView.setVisibility(View.INVISIBLE);
                            progressView.stop();
                            showMsg = detail.ws_show_msg;
                            progressView.setWashInfo(washerId, washModeMsg, showMsg, R.drawable.bg_progress_normal);
                            break;


                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("ssdfa", "onpause");
    }

}
