package com.cyvovik.apps.express.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.cyvovik.apps.express.R;

/**
 * 网页：标题为extra title，显示extra url
 */
public class WebActivity extends BaseActivity {

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getIntent().getStringExtra("title"));

		findViews();
		setListener();
	}

	@Override
	public void findViews() {
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void setListener() {
	}
}
