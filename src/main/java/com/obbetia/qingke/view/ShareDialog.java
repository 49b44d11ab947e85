/*
 * Builds and shows a share popup with four platform buttons, then hands the chosen platform to the
 * ShareSDK one-key share screen. Callers construct it with a store id and a share id. They then
 * call build, which inflates the views and creates the dialog, may set the title, outside-cancel
 * behaviour and cancel handler, and finally call show. A platform click sets platformName and
 * calls share. share fills a OnekeyShare with fixed texts, links carrying both ids and an icon,
 * and attaches ShareContentCustomizer for per-platform changes.
 */
package com.obbetia.qingke.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.obbetia.qingke.R;
import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.utils.FileUtils;

public class ShareDialog implements View.OnClickListener {
    /**
     * Package-private so DismissingClickListener can dismiss it; it stays null until build runs.
     */
    Dialog dialog;

    private Context context;

    private AnimatorSet animatorSet = new AnimatorSet();

    private TextView titleView;

    private TextView wechatView;

    private TextView wechatMomentsView;

    private TextView qqView;

    private TextView qzoneView;

    private TextView hintView;

    private TextView descView;

    private Button cancelButton;

    private LinearLayout container;

    private View rootView;

    private String shareId;

    private int storeId;

    /**
     * Stores only the context and the ids; no view exists until build is called.
     */
    public ShareDialog(Context context,int storeId, String shareId) {
        this.context = context;
        this.shareId = shareId;
        this.storeId = storeId;
    }

    /**
     * Holds the last platform picked in onClick and keeps it across clicks.
     */
    private String platformName;

    /**
     * Inflates share_dlg and makes this object the click handler of the four platform views. Every
     * setter and show read the fields it fills, so it must run first.
     */
    public ShareDialog build() {
        rootView = LayoutInflater.from(context).inflate(
                R.layout.share_dlg, null);
        container = (LinearLayout)rootView.findViewById(R.id.share_dialog);
        titleView = (TextView) rootView.findViewById(R.id.share_title);
        hintView = (TextView) rootView.findViewById(R.id.hint);
        descView = (TextView) rootView.findViewById(R.id.desc);
        wechatView = (TextView) rootView.findViewById(R.id.wechat);
        wechatMomentsView = (TextView) rootView.findViewById(R.id.wechat_monments);
        qqView = (TextView) rootView.findViewById(R.id.qq);
        qzoneView = (TextView) rootView.findViewById(R.id.qzone);
        cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
        wechatView.setOnClickListener(this);
        wechatMomentsView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        qzoneView.setOnClickListener(this);
        // Only the first build creates the dialog; later calls keep it along with its original
        // content view.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.s1);
            dialog.setContentView(rootView);
        }

        return this;
    }


    public ShareDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }



    public ShareDialog setOutsideCancelable(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    /**
     * The cancel button has no handler until this is called; the given listener runs before the
     * dialog is dismissed.
     */
    public ShareDialog setCancelClickListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(new DismissingClickListener(this, listener));
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Does nothing when context is null.
     */
    public void show() {
        if (context != null) {
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.s1);

            Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            WindowManager.LayoutParams param = window.getAttributes();
            // The dialog width is 85 percent of the screen width; for example, 1080 pixels gives
            // (int) 918.0 = 918.
            param.width = (int)(display.getWidth() * 0.85);
            window.setAttributes(param);

            dialog.show();


            // Both animations run together for 900 ms: the content moves from 1300 pixels above
            // its place down to 0 and fades from transparent to opaque.
            animatorSet.playTogether(ObjectAnimator.ofFloat(rootView, "translationY", -1300, 0)
                    .setDuration(900), ObjectAnimator.ofFloat(rootView, "alpha", 0f, 1f)
                    .setDuration(900));
            animatorSet.start();


        }

    }

    @Override
    public void onClick(View v) {
        // Initialises ShareSDK with the application context on every platform click, before
        // sharing.
        ShareSDK.initSDK(MyApplication.getContext());
        switch (v.getId()){
            case R.id.wechat:
                platformName = Wechat.NAME;
                break;
            case R.id.wechat_monments:
                platformName = WechatMoments.NAME;
                break;
            case R.id.qq:
                platformName = QQ.NAME;
                break;
            case R.id.qzone:
                platformName = QZone.NAME;
                break;
            default:
                break;
        }
        // An id not matched above leaves platformName unchanged, which is null on the first click.
        share(platformName);
    }


    private void share(String platform){
        OnekeyShare oks = new OnekeyShare();
        // With a null platform, no platform is preset on the share.
        if(platform!=null){
            oks.setPlatform(platform);
        }
        oks.disableSSOWhenAuthorize();
        oks.setTitle("我用轻客洗了一次衣服，送你一张优惠券，最低0元洗衣！");

        oks.setText("轻客洗衣致力于提供健康、安全、实惠、便捷的自助洗衣服务，点击即可领取优惠券，快来加入我们吧！");
        // Both links carry the store id and the share id as query parameters; for example, storeId
        // 12 and shareId abc give sid=12&share_id=abc.
        oks.setTitleUrl("https://share.laundry.example/share/jump?sid="+storeId+"&share_id="+shareId);
        oks.setUrl("https://share.laundry.example/share/jump?sid="+storeId+"&share_id="+shareId);

        oks.setImagePath(FileUtils.getIconPath("ic_share"));

        // Lets ShareContentCustomizer replace the title, share type and image for WechatMoments
        // just before sending.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizer(this));

        // 启动分享界面
        oks.show(context);
    }
}
