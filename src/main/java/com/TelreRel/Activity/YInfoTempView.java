package com.TelreRel.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 显示网页：打开时传入actionName（名称）和actionUrl（网址）
 */
public class YInfoTempView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this view instead of the browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		setTitle(getIntent().getStringExtra("actionName"));
		webView.loadUrl(getIntent().getStringExtra("actionUrl"));
	}
}
