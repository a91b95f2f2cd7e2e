/*
 * Shows the app's version name and gives two actions: a check for a new version, which keeps a
 * progress dialog open while it runs, and opening the user agreement in WebActivity.
 */
package com.cyvovik.apps.express.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.geekapp.utils.AppUtil;

import com.cyvovik.apps.express.R;
import com.cyvovik.apps.express.api.Urls;
import com.cyvovik.apps.express.common.Contents;
import com.cyvovik.update.UpdateHttpUtil;

public class AboutActivity extends BaseActivity {

	private TextView mVersion = null;

	View check_new_version = null;
	View user_agreement = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Get a support ActionBar corresponding to this toolbar
		ActionBar ab = getSupportActionBar();
		// Enable the Up button
		ab.setDisplayHomeAsUpEnabled(true);

		// findViews must come first, because setListener attaches handlers to the views it looks
		// up.
		findViews();
		setListener();
	}

	@Override
	public void findViews() {
		mVersion = (TextView)findViewById(R.id.version_name);
		mVersion.setText(AppUtil.getVersionName(this));
		check_new_version = findViewById(R.id.check_new_version);
		user_agreement = findViewById(R.id.user_agreement);
	}

	@Override
	public void setListener() {
		check_new_version.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The progress dialog opens in onStart and is closed in both onSuccess and onFail,
				// so it never stays on screen after either result. On failure the callback's
				// message is replaced by a fixed text.
				UpdateHttpUtil.checkNewVersion(
				    AboutActivity.this,
                    Urls.version_android,
					true,
                    Contents.ROOT_PATH,
					null,
					new UpdateHttpUtil.Callback() {
						@Override
						public void onStart() {
							showProgressDialog();
						}

						@Override
						public void onSuccess(String msg, boolean hasNewVersion) {
							dismissProgressDialog();
							showToastMsg(msg);
						}

						@Override
						public void onFail(String msg) {
							dismissProgressDialog();
							showToastMsg("检查更新失败，请稍后再试");
						}
					}
				);
			}
		});
		user_agreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                Intent intent = new Intent(AboutActivity.this, WebActivity.class);
				// The agreement address and page title are passed as extras under the keys "url"
				// and "title".
				intent.putExtra("url", Urls.USER_AGREEMENT);
				intent.putExtra("title", "用户协议");
                startActivity(intent);
			}
		});
	}

}
