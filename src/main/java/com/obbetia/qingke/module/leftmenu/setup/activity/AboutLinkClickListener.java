/*
 * Opens BaseWebViewActivity when the about link is tapped, passing a title from a string resource
 * and a fixed page address in the webview_title and webview_url extras.
 */
package com.obbetia.qingke.module.leftmenu.setup.activity;

import android.content.Intent;
import android.view.View;

import com.obbetia.qingke.base.BaseWebViewActivity;

class AboutLinkClickListener implements View.OnClickListener
{
	final AboutActivity activity;
	
	AboutLinkClickListener(AboutActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		Intent intentWebView = new Intent(activity,BaseWebViewActivity.class);
		intentWebView.putExtra("webview_title",activity.getResources().getString(2131099764));
		intentWebView.putExtra("webview_url","https://app.example/app/about/#!/state");
		activity.startActivity(intentWebView);
	}
}
