/*
 * Turns upgrade broadcasts into an install dialog built with SheetDialogBuilder. The
 * "AlertDialogReceiver" action is sent after a download finishes and carries the APK path and
 * checksum, so its install button installs directly. The "AlertDialogReceiver_first" action is
 * sent before any download and carries the URL and version code, so its buttons hand control back
 * to UpgradeLauncher. In both cases a '#' in the content text marks a line break.
 */
package com.obbetia.qingke.module.upgrade.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obbetia.qingke.R;
import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.view.SheetDialogBuilder;

public class AlertDialogReceiver extends BroadcastReceiver {
	private int i=0;
	@Override
	public void onReceive(final Context context, Intent intent) {
		
		if(intent.getAction().equals("AlertDialogReceiver")) {
			boolean success=intent.getExtras().getBoolean("issuccess");
			// A failed download sends only issuccess=false, so no dialog is shown for it.
			if(success){
				String apkPath = intent.getExtras().getString("uri");
				final String checkSum = intent.getExtras().getString("checkSum");
				
				final SheetDialogBuilder alertDialog = new SheetDialogBuilder(context).build();
				
				String content = intent.getExtras().getString("content");
				// For example, "Fix A#Fix B" is shown on two lines.
				content = content.replace('#', '\n');
				alertDialog.setTitle(R.string.apk_download_complete).setMessageText(content).alignMessageLeft()
						.setPositiveButton(R.string.install_now, new InstallClickListener(this, context, apkPath, checkSum))
						.setNegativeButton(R.string.cancel, new CancelClickListener(this)).show();
			}
			
		} else if(intent.getAction().equals("AlertDialogReceiver_first")) {
			
			// MyApplication.initialized acts as a one-shot gate. It is cleared once the dialog is
			// shown, so further first-stage broadcasts show nothing while the flag stays false.
			if(MyApplication.initialized){
				boolean success = intent.getExtras().getBoolean("issuccess");
				if(success){
					final String fileName = intent.getExtras().getString("fileName");
					final String checkSum = intent.getExtras().getString("checkSum");
					final int newVc = intent.getExtras().getInt("newVc");
					final String url = intent.getExtras().getString("url");
					
					final SheetDialogBuilder alertDialog = new SheetDialogBuilder(context).build();
					
					String content = intent.getExtras().getString("content");
					content = content.replace('#', '\n');
					alertDialog.setTitle(R.string.apk_download_complete).setMessageText(content).alignMessageLeft()
					.setPositiveButton(R.string.install_now, new ForceInstallClickListener(this, 
							context, fileName, newVc, url, checkSum, content))
					.setNegativeButton(R.string.cancel, new RetryClickListener(this, context, url, fileName, checkSum, content)).show();
					MyApplication.initialized = false;
				}
			}
			
		}
	}
	
}
