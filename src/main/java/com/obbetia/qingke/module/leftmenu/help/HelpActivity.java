/*
 * Shows a help page in the base web-view activity under a fixed local title instead of the page's
 * own title, loading one constant URL at creation.
 */
package com.obbetia.qingke.module.leftmenu.help;

import android.os.Bundle;

import com.obbetia.qingke.R;
import com.obbetia.qingke.base.BaseWebViewActivity;

public class HelpActivity extends BaseWebViewActivity {
	
	private static final String LINK_HELP = "https://www.help-center.example/app/helpandfeedback/";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUseWebTitle(false);
		setTitle(R.string.leftmenu_help);
		
		loadUrl(LINK_HELP);
	}
}
