/*
 * Recomputes SetupActivity's cache size, keeps the formatted text in cacheSize and shows it in
 * cacheSizeText; it is run by posting it to the activity's handler.
 */
package com.obbetia.qingke.module.leftmenu.setup.activity;

class CacheSizeTask implements Runnable
{
	final SetupActivity activity;
	
	CacheSizeTask(SetupActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		activity.cacheSize = activity.calculateCacheSize();
		activity.cacheSizeText.setText(activity.cacheSize);
	}
}
