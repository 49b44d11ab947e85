/*
 * Shows an about screen with a version label and a link row that opens a web page through
 * AboutLinkClickListener. The right action-bar button closes the screen.
 */
package com.obbetia.qingke.module.leftmenu.setup.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.base.BaseActionBarActivity;

/**  关于页 */
public class AboutActivity extends BaseActionBarActivity
{
	private TextView versionText;
	private TextView linkText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(2130968602);
		// The title comes from the webview_title extra, which SetupActivity fills from a string
		// resource.
		setTitle(getIntent().getStringExtra("webview_title"));
		setRightText(getResources().getString(2131099823));
		initViews();
	}
	
	private void initViews()
	{
		versionText = (TextView) findViewById(R.id.version_text_view);
		linkText = (TextView) findViewById(R.id.link_text_view);
		
		linkText.setOnClickListener(new AboutLinkClickListener(this));
		
		versionText.setText(new StringBuilder().append("示例应用 ").append("v1.7.1").toString());
	}
	
	@Override
	public void onRightButtonClicked(View v)
	{
		finish();
	}
}
