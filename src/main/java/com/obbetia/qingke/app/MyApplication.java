/*
 * Application subclass that sets up process-wide services at startup. attachBaseContext installs
 * multidex and builds a logcat reader. onCreate then sets the analytics channel and configures the
 * image loader and crash handler. It also copies two icons and registers for push messages. The
 * application publishes itself through the static getInstance and getContext, which return null
 * until onCreate has run. initState is 0 while onCreate does its setup and 100 once every step has
 * returned. checkUpdate is called from outside and keeps its controller and response handler in
 * fields, so they stay reachable while the request runs.
 */
package com.obbetia.qingke.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.obbetia.qingke.api.JsonRequest;
import com.obbetia.qingke.constants.DeviceInfo;
import com.obbetia.qingke.data.UpdateVersionResp;
import com.obbetia.qingke.module.Log.core.LogFileManager;
import com.obbetia.qingke.module.Log.core.LogcatReader;
import com.obbetia.qingke.module.home.service.RegisterdeviceTokenService;
import com.obbetia.qingke.module.upgrade.check.LoadingController;
import com.obbetia.qingke.module.upgrade.check.UpgradeResponseHandler;
import com.obbetia.qingke.module.upgrade.download.ApkUtils;
import com.obbetia.qingke.prefs.SharedPrefs;
import com.obbetia.qingke.utils.AppMetaDataUtils;
import com.obbetia.qingke.utils.ChannelUtils;
import com.obbetia.qingke.utils.FileUtils;
import com.obbetia.qingke.utils.api.ApiUrls;
import com.obbetia.qingke.utils.api.HashUtils;
import com.obbetia.qingke.view.LoadingDialog;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

public class MyApplication extends MultiDexApplication {

    /**
     * Replaced on every checkUpdate call.
     */
    LoadingController upgradeManager;
    // Kept here because JsonRequest holds its callback only weakly.
    UpgradeResponseHandler upgradeHandler;
    public static boolean initialized = true;

    private DeviceInfo deviceInfo;
    protected String TAG = "MyApplication";

    private static MyApplication instance = null;
    private String manufacturer;
    private int pushSysType;
    /**
     * volatile, so a value written on the main thread is visible to reads on other threads.
     */
    public static volatile int initState = 0;

    private LogcatReader logger;
    private int pid;

    /**
     * The logger is built as soon as the base context is attached (createLogFilePath may need
     * getFilesDir), so it exists before any other lifecycle callback runs.
     * getPid also stores the current process id in pid.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run before classes from secondary dex files are loaded, which is
        // why it comes before the logger is built.
        MultiDex.install(this);
        logger = new LogcatReader(LogFileManager.getInstance().createLogFilePath(this, "log打印文件"), this, getPid());
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        super.onCreate();
        // Set before any setup step, so the getContext calls below, such as FileUtils.saveIcon and
        // JPushInterface.getRegistrationID, get this object rather than null.
        instance = this;
        long start = System.currentTimeMillis();
        initialized = true;

        //友盟channel设置
        initState = 0;
        // st is reset before each step, so each log line reports that step's elapsed milliseconds,
        // while start covers the whole method.
        long st;
        st = System.currentTimeMillis();
        AnalyticsConfig.setChannel(ChannelUtils.getUMengChannel());
        Log.d(TAG, "setChannel cost " + (System.currentTimeMillis() - st));

        //umeng debug mode
        boolean umengDebug = AppMetaDataUtils.getMetaBoolean(AppMetaDataUtils.debugKey, false);
        if (umengDebug) {
            MobclickAgent.setDebugMode(true);
        }

        st = System.currentTimeMillis();
        deviceInfo = DeviceInfo.getInstance();
        Log.d(TAG, "mDeviceInfo. cost " + (System.currentTimeMillis() - st));
        st = System.currentTimeMillis();

        initImageLoader();
        Log.d(TAG, "initUIL. cost " + (System.currentTimeMillis() - st));


        st = System.currentTimeMillis();
        //初始化全局exception handler
        CrashHandler crashHandler = CrashHandler.getInstance();
        //注册crashHandler
        crashHandler.init(getApplicationContext());
        Log.d(TAG, "CrashHandler cost " + (System.currentTimeMillis() - st));

        st = System.currentTimeMillis();
        Log.d(TAG, "checkUpdate cost " + (System.currentTimeMillis() - st));

        st = System.currentTimeMillis();
        FileUtils.saveIcon(getContext(), "ic_launcher");
        FileUtils.saveIcon(getContext(), "ic_share");
        Log.d(TAG, "FileUtil cost " + (System.currentTimeMillis() - st));
        Log.d(TAG, "Md5:" + HashUtils.getAppSignatureMd5());

        manufacturer = deviceInfo.manufacturer;
        // The push type is always 1 here and is stored below under push_sys_type.
        pushSysType = 1;
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        MiPushClient.unregisterPush(MyApplication.this);
        String deviceToken = JPushInterface.getRegistrationID(getContext());

        // The token is saved, and RegisterdeviceTokenService started, only when JPushInterface has
        // already returned a non-empty registration id.
        if (deviceToken != null && !deviceToken.equals("")) {
            Intent intent = new Intent();
            SharedPrefs.getInstance().putString("deviceToken", deviceToken);
            intent.setClass(getContext(), RegisterdeviceTokenService.class);
            getContext().startService(intent);
        }

        SharedPrefs.getInstance().putInt("push_sys_type", pushSysType);

        // Set only after every step above has returned.
        initState = 100;
        Log.d(TAG, "All cost: " + (System.currentTimeMillis() - start));
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        // Returns the same object as getInstance, typed as Context.
        return instance;
    }

    /**
     * 竖屏锁定
     */
    public static void setPortrait(Activity context) {
        context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 初始化ImageLoader
     */
    private void initImageLoader() {
        //首先,要创建一个File,用来指定SD卡上的缓存路径
        File cacheDir = StorageUtils.getCacheDirectory(this);
        Log.d(TAG, "cacheDir: " + cacheDir.toString());
        // 内存缓存 2MB, 磁盘缓存 50MB
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheSize(2097152)
                .diskCacheSize(52428800)
                .imageDownloader(new BaseImageDownloader(this) {
                    // Images go where the app's HTTP layer sends its requests (JsonRequest.route).
                    @Override
                    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
                        return super.createConnection(JsonRequest.route(url), extra);
                    }
                })
                .build();
        //使用上面的设置对ImageLoader进行配置
        ImageLoader.getInstance().init(config);

    }

    public void checkUpdate(Context context, boolean isManual) {

        // The same LoadingDialog is passed to both the controller and the handler, so both work on
        // one dialog.
        LoadingDialog loading = new LoadingDialog(context);

        upgradeManager = new LoadingController(context, loading, isManual);
        // The installed version code is used both to build the request URL and by the response
        // handler.
        int versionCode = ApkUtils.getVersionCode(context);
        Log.e("", "" + versionCode);
        String url = ApiUrls.getUpdateVersionUrl(versionCode);
        upgradeHandler = new UpgradeResponseHandler(context, versionCode, isManual, loading);
        // Because each call replaces both fields, only the latest check's objects are kept
        // reachable here.
        upgradeManager.request(upgradeHandler, UpdateVersionResp.class, url);

    }

    public LogcatReader getLogger() {
        // Each call sets the log levels to the single value "v" before returning, which overrides
        // any earlier setLogLevels call.
        String[] args = {"v"};
        logger.setLogLevels(args);
        return logger;
    }

    /**
     * Replaces the reader and the pid together; the previous reader is not stopped here.
     */
    public void setLogger(LogcatReader logger, int pid) {
        this.pid = pid;
        this.logger = logger;
    }

    public int getPid() {
        // Refreshes pid from the running process on each call and stores it; attachBaseContext
        // relies on this side effect when it builds the logger.
        pid = android.os.Process.myPid();
        return pid;
    }
}
