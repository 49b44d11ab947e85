/*
 * Listener for the clear-cache dialog's negative button; onClick performs no action of its own.
 */
package com.obbetia.qingke.module.leftmenu.setup.activity;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
	final SetupActivity activity;
	
	CancelClickListener(SetupActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
	}
}
