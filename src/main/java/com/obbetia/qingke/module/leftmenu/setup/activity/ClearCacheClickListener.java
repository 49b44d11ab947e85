/*
 * Positive button of the clear-cache dialog: it shows loading, deletes through
 * SetupActivity.clearCache in the same call, hides loading, then shows a short toast from a string
 * resource.
 */
package com.obbetia.qingke.module.leftmenu.setup.activity;

import android.view.View;

import com.obbetia.qingke.utils.ToastUtils;

class ClearCacheClickListener implements View.OnClickListener
{
	final SetupActivity activity;
	
	ClearCacheClickListener(SetupActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.showLoading();
		activity.clearCache();
		activity.dismissLoading();
		ToastUtils.showShort(activity,activity.getResources().getString(2131099820));
	}
}
