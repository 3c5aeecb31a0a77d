/*
 * Shows one web page on the whole screen. The WebView is built in code rather than from a layout,
 * the window title comes from the actionName extra, and the page comes from actionUrl.
 */
package com.TelreRel.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 显示网页：打开时传入actionName（名称）和actionUrl（网址）
 */
public class YInfoTempView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		setTitle(getIntent().getStringExtra("actionName"));
		webView.loadUrl(getIntent().getStringExtra("actionUrl"));
	}
}
