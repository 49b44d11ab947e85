/*
 * Positive button of the dialog shown when the cache counts as empty; onClick takes no action.
 */
package com.obbetia.qingke.module.leftmenu.setup.activity;

import android.view.View;

class NoOpClickListener implements View.OnClickListener
{
	final SetupActivity activity;
	
	NoOpClickListener(SetupActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
	}
}
