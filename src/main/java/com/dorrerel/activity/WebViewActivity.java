/*
 * Loads the page from the "path" extra into a WebView with JavaScript turned on, under the "title"
 * extra as heading; only the back arrow is handled, and it finishes the screen.
 */
package com.dorrerel.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnero.R;

/**
 * 网页页面：extra "path" 为地址，"title" 为标题
 */
public class WebViewActivity extends WrapperActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity);

		((TextView) findViewById(R.id.title)).setText(getIntent()
				.getStringExtra("title"));
		ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.webView);
		// JavaScript is off in a WebView by default, so pages that need scripts only work with
		// this.
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页面内打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("path"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		default:
			break;
		}
	}
}
