/*
 * Runs the settings screen: the update check, about, cache clearing, help, hitch and logout rows
 * all route through one onClick switch on the view id. CacheSizeTask sums four cache directories
 * with getFileSize, counts totals under 60000 bytes as zero, formats them with formatSize and
 * stores the text in cacheSize. showClearCacheDialog branches on that text, and clearing deletes
 * files, then posts the task again to refresh it. Logout calls AppUtils.logout and sends an
 * unregister request; UnregisterResponseCallback handles the reply and calls saveUnregisterId when
 * it fails.
 */
package com.obbetia.qingke.module.leftmenu.setup.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obbetia.qingke.R;
import com.obbetia.qingke.api.JsonRequest;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.base.BaseActionBarActivity;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.constants.DeviceInfo;
import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.data.UpdateVersionResp.UpdateVersionRespDetail;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.module.home.activity.ViewHeightAdjuster;
import com.obbetia.qingke.module.leftmenu.help.HelpActivity;
import com.obbetia.qingke.module.leftmenu.hitch.activity.HitchActivity;
import com.obbetia.qingke.module.upgrade.check.UpgradeResponseHandler;
import com.obbetia.qingke.prefs.SharedPrefs;
import com.obbetia.qingke.utils.AppUtils;
import com.obbetia.qingke.utils.ToastUtils;
import com.obbetia.qingke.utils.api.ApiUrls;
import com.obbetia.qingke.utils.api.NetworkUtils;
import com.obbetia.qingke.view.SheetDialogBuilder;

import java.io.File;
import java.math.BigDecimal;

/**
 * 设置
 */
public class SetupActivity extends BaseActionBarActivity implements View.OnClickListener
{
	/**
	 * Same object as this; set in onCreate and used for intents and logout.
	 */
	private Context context;
	private RelativeLayout		updateLayout;
	private RelativeLayout		aboutLayout;
	private RelativeLayout		cacheLayout;
	/**
	 * Package-visible so CacheSizeTask can write the size into it.
	 */
	TextView					cacheSizeText;
	private RelativeLayout		helpLayout;
	private RelativeLayout 		hitchLayout;
	private TextView			updateBadge;
	private Button				logoutButton;
	/** 缓存路径 */
	private File cacheDir;
	/**
	 * Context.getExternalCacheDir returns null when external storage is not available; getFileSize
	 * and deleteFile both skip null.
	 */
	private File externalCacheDir;
	/**
	 * Built from a path that may not exist; getFileSize returns 0 for a path that is not a
	 * directory.
	 */
	private File webViewCacheDir;
	private File sdcardCacheDir;
	private UserInfo				userInfo;
	/**
	 * Formatted total such as "58.59KB"; null until CacheSizeTask first runs.
	 */
	String					cacheSize;				// 缓存大小
	private ResponseCallback	unregisterCallback	= new UnregisterResponseCallback(this);
	/**
	 * Bound to the looper of the thread that constructs the activity, the main thread, so posted
	 * tasks run there and may update views.
	 */
	private Handler				handler				= new Handler();
	/**
	 * One task instance, posted from initViews and again after each clearCache.
	 */
	private Runnable			cacheSizeTask		= new CacheSizeTask(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(2130968628);
		if (ViewHeightAdjuster.hasNavigationBar(this))
		{
			ViewHeightAdjuster.attach(findViewById(android.R.id.content));
		}
		context = this;
		setTitle(2131100060);
		// Read once; unregisterUser and saveUnregisterId use this same object.
		userInfo = UserInfoHandler.getInstance().getUserInfo();
		
		// The cache directories must be set before initViews posts the size task, because the
		// task reads them.
		initCacheDirs();
		initViews();
	}
	
	private void initViews()
	{
		updateLayout = (RelativeLayout) findViewById(R.id.update_layout_view);
		aboutLayout = (RelativeLayout) findViewById(R.id.about_layout_view);
		cacheLayout = (RelativeLayout) findViewById(R.id.clear_cache_layout_view);
		cacheSizeText = (TextView) findViewById(R.id.clear_cache_text_view);
		updateBadge = (TextView) findViewById(R.id.update_badge_text_view);
		helpLayout = (RelativeLayout) findViewById(R.id.help_layout_view);
		hitchLayout = (RelativeLayout) findViewById(R.id.setup_hitch_layout_view);
		
		UpdateVersionRespDetail detail = UpgradeResponseHandler.getLatestDetail();
		// The badge appears only when a cached newer build exists: vc 18 against versionCode 17
		// shows it, while equal codes or no detail hide it.
		if (null != detail && detail.vc > DeviceInfo.getInstance().versionCode)
		{
			updateBadge.setVisibility(View.VISIBLE);
		}
		else
		{
			updateBadge.setVisibility(View.GONE);
		}
		logoutButton = (Button) findViewById(R.id.logout_button);
		
		updateLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		cacheLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		hitchLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		
		// Posted instead of run inline, so the directory walk happens after onCreate returns.
		handler.post(cacheSizeTask);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.update_layout_view:
				checkUpdate();
				
				// Read again right after checkUpdate, so the badge follows whatever detail is
				// cached at this moment.
				UpdateVersionRespDetail detail = UpgradeResponseHandler.getLatestDetail();
				if (null != detail && detail.vc > DeviceInfo.getInstance().versionCode)
				{
					updateBadge.setVisibility(View.VISIBLE);
				}
				else
				{
					updateBadge.setVisibility(View.GONE);
				}
				break;
			case R.id.about_layout_view:
				Intent intentAbout = new Intent(context,AboutActivity.class);
				intentAbout.putExtra("webview_title",getResources().getString(2131099764));
				intentAbout.putExtra("webview_url","https://app.example/app/about/");
				startActivity(intentAbout);
				break;
			case R.id.clear_cache_layout_view:
				showClearCacheDialog();
				break;
			case R.id.help_layout_view:
				startActivity(new Intent(this,HelpActivity.class));
				break;
			case R.id.setup_hitch_layout_view:
				startActivity(new Intent(this,HitchActivity.class));
				break;
			case R.id.logout_button:
				AppUtils.logout(context);
				
				// Runs after AppUtils.logout with the userInfo captured in onCreate, so the id and
				// token it sends are the ones loaded then.
				unregisterUser();
				break;
			default:
				break;
		}
	}
	
	/** 注销推送设备令牌 */
	private void unregisterUser()
	{
		String unregisterUrl = ApiUrls.getQuitDeviceTokenUrl(userInfo.getUserId(),userInfo.getAccessToken(),3);
		Log.d(tag,"unregisterUser");
		// The reply goes to unregisterCallback; nothing here waits for it.
		new JsonRequest<BaseResp>(unregisterCallback,BaseResp.class).get(unregisterUrl);
	}
	
	/** 记录待注销的用户id */
	final void saveUnregisterId()
	{
		// Kept under unregister_user_id; UnregisterResponseCallback calls this on failure and
		// writes an empty value to the key on success.
		SharedPrefs.getInstance().putString("unregister_user_id",userInfo.getUserId());
	}
	
	/** 版本更新 */
	private void checkUpdate()
	{
		Log.d(tag,"handleUpdate");
		// Without a network, only a toast is shown and no check starts.
		if (NetworkUtils.isNetworkAvailable(this) == false)
		{
			ToastUtils.showShort(this,getResources().getString(2131099943));
		}
		else
		{
			MyApplication.getInstance().checkUpdate(this,true);
		}
	}
	
	/** 清除缓存 */
	private void showClearCacheDialog()
	{
		// Exact match with the formatter's output: any total under 60000 bytes becomes 0, and
		// formatSize(0) gives 0.0 + "B" = "0.0B".
		if (cacheSize.equals("0.0B"))
		{
			// An empty cache gets a dialog with a single button that does nothing.
			new SheetDialogBuilder(this).build().setTitle(2131099819).setMessage(2131100107).setPositiveButton(2131099970,new NoOpClickListener(this)).show();
		}
		else
		{
			// A nonempty cache gets a confirm button that clears it and a cancel button.
			new SheetDialogBuilder(this).build().setTitle(2131099819).setMessage(2131099904).setPositiveButton(2131099970,new ClearCacheClickListener(this)).setNegativeButton(2131099807,new CancelClickListener(this)).show();
		}
	}
	
	/** 初始化缓存路径 */
	private void initCacheDirs()
	{
		cacheDir = getCacheDir();
		externalCacheDir = getExternalCacheDir();
		// The web view cache sits beside the app cache: a cache dir ending in /cache gives a
		// sibling path ending in /app_webview/Cache.
		String basePath = getCacheDir().getParent();
		String webViewCachePath = basePath + "/app_webview/Cache";
		webViewCacheDir = new File(webViewCachePath);
		sdcardCacheDir = getSdcardCacheDir();
	}
	
	/** 获取SD卡缓存目录 */
	private File getSdcardCacheDir()
	{
		String sdcardDirString;
		String sdcardState = Environment.getExternalStorageState();
		
		// Mounted external storage gives QingKe/Cache under its root; otherwise the same folder
		// goes under the data directory's data subfolder.
		if (sdcardState.equals(Environment.MEDIA_MOUNTED))
		{
			sdcardDirString = Environment.getExternalStorageDirectory() + "/QingKe/Cache";
		}
		else
		{
			sdcardDirString = Environment.getDataDirectory() + "/data/QingKe/Cache";
		}
		return new File(sdcardDirString);
	}
	
	/** 计算缓存大小 */
	final String calculateCacheSize()
	{
		long totalSize = 0;
		totalSize += getFileSize(cacheDir);
		totalSize += getFileSize(externalCacheDir);
		totalSize += getFileSize(webViewCacheDir);
		totalSize += getFileSize(sdcardCacheDir);
		Log.d(tag,"cacheSize:" + totalSize);
		// Small totals count as empty: 59999 becomes 0 and shows "0.0B", while 60000 shows
		// "58.59KB".
		if (totalSize < 60000)
		{
			totalSize = 0;
		}
		return formatSize(totalSize);
	}
	
	/** 清除数据 */
	final void clearCache()
	{
		// The image loader's memory and disk caches are cleared before the directory walk.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		deleteFile(cacheDir);
		deleteFile(externalCacheDir);
		deleteFile(webViewCacheDir);
		deleteFile(sdcardCacheDir);
		// Posted so the label is recounted after the deletes, on a later pass of the main loop.
		handler.post(cacheSizeTask);
	}
	
	/** 删除缓存文件 */
	private void deleteFile(File file)
	{
		if (null == file)
		{
			return;
		}
		// Walks depth first and deletes only leaves: a directory with children is emptied but
		// kept, while an empty one is itself deleted. listFiles returns null for a plain file,
		// which then takes the delete branch.
		if (file.listFiles() != null && file.listFiles().length > 0)
		{
			File[] childFiles = file.listFiles();
			for (File child : childFiles)
			{
				deleteFile(child);
			}
		}
		else
		{
			// 不删除缓存目录下的dex文件
			if (file.getParent().equals(cacheDir.getPath()) && getFileExtension(file.getName()).equals("dex"))
			{
				return ;
			}
			else
			{
				file.delete();
			}
		}
	}
	
	/** 获取文件大小 */
	private long getFileSize(File directory)
	{
		long size = 0;
		// Null, missing or non-directory paths count as 0 bytes.
		if (null == directory || !directory.isDirectory())
		{
			return size;
		}
		File[] files = directory.listFiles();
		// A directory whose listing fails, such as an unreadable one, also counts as empty.
		if (null == files)
		{
			return size;
		}
		for (File file : files)
		{
			if (file.isFile())
			{
				// 缓存目录下的dex文件不计入
				if (file.getParent().equals(cacheDir.getPath()) && getFileExtension(file.getName()).equals("dex"))
				{
					continue;
				}
				else
				{
					size += file.length();
				}
			}
			else if (file.isDirectory())
			{
				// Subdirectories add recursively; the dex rule matches only files directly inside
				// cacheDir, since it compares the parent path.
				size += getFileSize(file);
			}
		}
		return size;
	}
	
	/** 格式化数据大小 */
	private String formatSize(double size)
	{
		String fileSize = null;
		double kbSize = size / 1024;
		if (kbSize < 1)
		{
			fileSize = size + "B";
			return fileSize;
		}
		
		double mbSize = kbSize / 1024;
		if (mbSize < 1)
		{
			// Going through Double.toString makes the rounding act on the printed decimal, not on
			// the exact binary value.
			BigDecimal bigDecimal = new BigDecimal(Double.toString(kbSize));
			fileSize = bigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
			return fileSize;
		}
		
		double gbSize = mbSize / 1024;
		if (gbSize < 1)
		{
			BigDecimal bigDecimal = new BigDecimal(Double.toString(mbSize));
			fileSize = bigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
			return fileSize;
		}
		
		double teraBytes = gbSize / 1024;
		if (teraBytes < 1)
		{
			BigDecimal bigDecimal = new BigDecimal(Double.toString(gbSize));
			fileSize = bigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
			return fileSize;
		}
		BigDecimal bigDecimal = new BigDecimal(teraBytes);
		fileSize = bigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
		return fileSize;
	}
	
	/** 获取文件扩展名，无扩展名时返回空串 */
	private String getFileExtension(String filename)
	{
		// Uses the last dot: "a.b.dex" gives "dex", ".dex" gives "dex", and a name with no dot
		// gives an empty string.
		int i = filename.lastIndexOf('.');
		if (i != -1)
		{
			return filename.substring(i + 1);
		}
		else
		{
			return "";
		}
	}
}
