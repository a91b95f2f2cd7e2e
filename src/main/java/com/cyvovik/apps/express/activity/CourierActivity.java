package com.cyvovik.apps.express.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.cyvovik.apps.express.R;
import com.cyvovik.apps.express.fragment.ListDisplayCourierFragment;
import com.cyvovik.apps.express.fragment.MapCourierFragment;

/**
 * 附近快递员：the list and the map of nearby couriers, switched by two tabs.
 */
public class CourierActivity extends BaseActivity implements View.OnClickListener {
	private Fragment mList, mMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(null);
		setContentView(R.layout.activity_courier);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		findViews();
		setListener();
	}

	@Override
	public void findViews() {
		mList = ListDisplayCourierFragment.getInstance();
		mMap = MapCourierFragment.getInstance();
		getSupportFragmentManager().beginTransaction().add(R.id.content, mList)
				.add(R.id.content, mMap).hide(mMap).commitNow();
	}

	@Override
	public void setListener() {
		findViewById(R.id.tab_list).setOnClickListener(this);
		findViewById(R.id.tab_map).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		boolean isMap = v.getId() == R.id.tab_map;
		getSupportFragmentManager().beginTransaction().show(isMap ? mMap : mList)
				.hide(isMap ? mList : mMap).commit();
	}
}
