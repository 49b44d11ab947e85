/*
 * Base for objects that a WebView exposes to page scripts and that also live as headless support
 * fragments, so they receive Activity lifecycle callbacks. newInstance builds a subclass
 * reflectively and stores the start URL. attachTo then registers it with the WebView under its
 * simple class name and adds it to the FragmentManager.
 */
package com.obbetia.qingke.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.webkit.WebView;

import com.obbetia.qingke.utils.StringUtils;

public class NativePlugin extends Fragment {
	private static int sInstanceId = 0;

	// Built before the constructor increments the instance counter.
	protected String TAG = StringUtils.concat("Plugin.", this.getClass().getSimpleName(),
			".", sInstanceId);
	protected WebView mWebView;
	protected String mStartUrl;
	
	public static NativePlugin newInstance(Class<? extends NativePlugin> klass, String startUrl){
		NativePlugin fragment = null;
		try {
			fragment = klass.newInstance();
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		// Returns null when the class cannot be instantiated or has no accessible no-argument
		// constructor.
		if (fragment == null){
			return null;
		}
		Bundle args = new Bundle();
		fragment.setArguments(args);
		fragment.mStartUrl = startUrl;
		
		return fragment;
	}
	
	public static String getPluginTag(Class<? extends NativePlugin> klass){
		return "TAG." + klass.getSimpleName();
		
	}
	public NativePlugin(){
		++sInstanceId;
	}

    @SuppressLint("JavascriptInterface")
	public void attachTo(WebView webview){
		mWebView = webview;

		mWebView.addJavascriptInterface(this, getInterfaceName());
		
		String tag = getPluginTag(getClass());
		
		Context context = webview.getContext();
		if (context instanceof FragmentActivity){
			FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
			// The tag is per class, so a second plugin of the same class is registered with the
			// WebView but never added as a fragment.
			if (fm.findFragmentByTag(tag) == null) {
				fm.beginTransaction().add(this, tag).commit();
			}
		}
	}
	
	public final String getInterfaceName(){
		return this.getClass().getSimpleName();
	}
}
