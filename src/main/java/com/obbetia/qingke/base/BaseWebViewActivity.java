/*
 * Hosts a WebView under the custom action bar and loads a URL and optional title taken from intent
 * extras. The left click, the back key and a loading cancel all step back through web history
 * first and finish only when there is none. WebPageClient and WebChromeHandler write the shared
 * fields errorState, lastProgress and errorView, and read useWebTitle and currentUrl.
 * ProgressRunnable animates progressBar from showProgress until hideProgress hides it. Native
 * plugins are attached before the first page loads.
 */
package com.obbetia.qingke.base;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.obbetia.qingke.R;
import com.obbetia.qingke.module.Log.core.Logger;
import com.obbetia.qingke.webview.NativeContainer;
import com.obbetia.qingke.webview.NativeEnvironment;
import com.obbetia.qingke.webview.NativePlugin;

import java.util.ArrayList;
import java.util.List;

public class BaseWebViewActivity extends BaseActionBarActivity {
    protected WebView webView;
    ProgressBar progressBar;
    private ProgressBar loadingBar;
    View errorView;
    Handler handler = new Handler();
    /**
     * When false, showProgress keeps the bar GONE, so ProgressRunnable runs once and does not post
     * itself again.
     */
    private boolean progressVisible = true;
    boolean useWebTitle = true;
    int lastProgress = 0;
    String currentUrl;
    private String url;
    /**
     * 0 while pages load normally; WebPageClient sets it to 1 on a load error and back to 0 when
     * the next page starts.
     */
    int errorState = 0;
    List<Class<? extends NativePlugin>> plugins = new ArrayList<Class<? extends NativePlugin>>();

    View.OnClickListener errorClickListener = new ErrorViewClickListener(this);

    /**
     * Duplicates are detected by simple class name, so two plugin classes with the same simple
     * name in different packages count as one, and the later one is dropped.
     */
    protected void addNativePlugin(Class<? extends NativePlugin> clazz) {
        for (int i = 0; i < plugins.size(); i++) {
            if(plugins.get(i).getSimpleName().equals(clazz.getSimpleName())) {
                Logger.errorTagged(tag, "addNativePlugin error, exist. " + clazz.getSimpleName());
                return;
            }
        }
        plugins.add(clazz);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);

        setRightText(getString(R.string.back_to_game));

        String title = getIntent().getStringExtra("webview_title");
        String url = getIntent().getStringExtra("webview_url");

        int titleId = getIntent().getIntExtra("titleResId", -1);
        int urlId = getIntent().getIntExtra("urlResId", -1);


        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
            useWebTitle = false;
        }

        // Applied after the string title, so a title resource id wins when both extras are
        // present; either one stops page titles from replacing it.
        if (titleId != -1) {
            setTitle(titleId);
            useWebTitle = false;
        }

        // The string URL extra wins over the resource id. The url field must be resolved here,
        // because attachNativePlugins passes it to newly created plugins.
        if (TextUtils.isEmpty(this.url)) {
            if (!TextUtils.isEmpty(url)) {
                this.url = url;
            } else if (urlId != -1) {
                this.url = getString(urlId);
            }
        }

        progressBar = (ProgressBar) findViewById(R.id.webview_progress);
        loadingBar = (ProgressBar) findViewById(R.id.webview_progress_loading);
        webView = (WebView) findViewById(R.id.webview_content);

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webView.requestFocus();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setSaveFormData(false);
        settings.setGeolocationEnabled(true);

        // Plugins attach before loadUrl so they are in place for the first page.
        attachNativePlugins();

        if(!TextUtils.isEmpty(this.url)) {
            loadUrl(this.url);
        }
    }

    public void setUseWebTitle(boolean use) {
        useWebTitle = use;
    }

    public void loadUrl(String url) {
        Logger.debugTagged(tag, "loadUrl: " + this.url);
        // currentUrl is the URL that WebChromeHandler compares geolocation origins against.
        currentUrl = url;
        this.url = url;
        webView.loadUrl(this.url);
        showProgress();
    }

    public void attachNativePlugins() {
        addNativePlugin(NativeContainer.class);
        addNativePlugin(NativeEnvironment.class);
        FragmentManager fmgr = getSupportFragmentManager();
        for (int i = 0; i < plugins.size(); i++) {
            Class<? extends NativePlugin> clazz = plugins.get(i);
            // After the activity is recreated, the FragmentManager may already hold the plugin
            // under its tag. Reusing that fragment avoids a second instance, and a new one is
            // created with the current url only when none is found.
            Fragment frag = fmgr.findFragmentByTag(NativePlugin.getPluginTag(clazz));
            NativePlugin plugin = null;
            if(frag instanceof NativePlugin) {
                plugin = (NativePlugin)frag;
            } else {
                plugin = NativePlugin.newInstance(clazz, url);
            }
            if(plugin != null) {
                plugin.attachTo(webView);
            }
        }

    }

    @Override
    public void onLeftClicked(View view) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onLeftClicked(view);
        }
    }

    @Override
    public void onRightButtonClicked(View view) {
        finish();
    }

    @Override
    public boolean onLoadingCancel(DialogInterface dialog) {
        // Returning true tells LoadingCancelListener that the cancel was handled, so it does not
        // dismiss the dialog again.
        dismissLoading();
        webView.stopLoading();
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
        return true;
    }

    @Override
    public boolean interceptBack() {
        // Always returns true, so BaseActivity never shows its press-twice hint on this screen.
        // With no web history, the parent opens home if needed and finishes.
        if (webView.canGoBack()) {
            webView.goBack();
        }else {
            super.interceptBack();
        }
        return true;
    }


    private WebViewClient webViewClient = new WebPageClient(this);
    private WebChromeClient chromeClient = new WebChromeHandler(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgress();
    }

    final void showProgress() {
        if (progressBar.getVisibility() != View.VISIBLE) {
            if (progressVisible) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
            progressBar.setProgress(0);
            handler.postDelayed(new ProgressRunnable(this), 10);
        }
    }

    final void hideProgress() {
        // Setting the bar to GONE is what ends the ProgressRunnable loop, which posts itself again
        // only while the bar is visible.
        progressBar.setProgress(1000);
        progressBar.setVisibility(View.GONE);
        progressBar.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
    }


}
