/*
 * Shows the "mine" tab: the logged-in user's name, avatar, level, score and order count, plus
 * entries that open settings, profile, comments, addresses, feedback and message history. The root
 * view is inflated and wired up once by findViews, then kept for reuse when the view is recreated,
 * and getInstance hands out one shared fragment. showUserInfo reads MainApplication's login state
 * when the view is created and again on every resume, so a login or profile change made in a
 * launched activity shows on return. The profile, comments and address entries open LoginActivity
 * instead when nobody is logged in.
 */
package com.cyvovik.apps.express.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.geekapp.utils.LogUtil;
import cn.geekapp.widget.CircularImage;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvovik.apps.express.MainApplication;
import com.cyvovik.apps.express.R;
import com.cyvovik.apps.express.activity.FeedbackActivity;
import com.cyvovik.apps.express.activity.LoginActivity;
import com.cyvovik.apps.express.activity.MyCommentActivity;
import com.cyvovik.apps.express.activity.PushMsgRecordActivity;
import com.cyvovik.apps.express.activity.SettingsActivity;
import com.cyvovik.apps.express.activity.UserAddressActivity;
import com.cyvovik.apps.express.activity.UserInfoActivity;
import com.cyvovik.apps.express.bean.UserBean;

public class MineFragment extends Fragment {

	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static MineFragment 				instance;

	public static MineFragment getInstance() {
		if (null == instance) {
			instance = new MineFragment();
		}
		return instance;
	}

	/**
	 * Inflated only once per fragment instance, so findViews and its listeners are not set up
	 * again when the view is recreated.
	 */
	private View								mRootView;
	private CircularImage						mHeadimg;
	private TextView							mUsername;
	private TextView							mLevel;
	private TextView			jifen;
	private TextView			jijianshuo;
	

	private View	mWodepinglun;
	private View	mWodedizhi;
	private View	mYijianfankui;
	private RelativeLayout wodexiaoxi;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.showPrint("MineFragment onCreate");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.showPrint("MineFragment onCreateView");
		if(mRootView == null){
			mRootView = inflater.inflate(R.layout.fragment_mine, container, false);
			findViews(mRootView);
		}
		// 因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity  
        ViewGroup parent = (ViewGroup) mRootView.getParent();  
        if (parent != null) {  
            parent.removeView(mRootView);  
        }
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// Fills the fields as soon as the views exist; on first display onResume refreshes them
		// again.
		super.onViewCreated(view, savedInstanceState);
		showUserInfo();
	}

	/**
	 * Must run before showUserInfo, which uses mUsername, mLevel, mHeadimg, jifen and jijianshuo
	 * without null checks; every id looked up here must exist in the layout, or a null view fails
	 * on first use.
	 */
	private void findViews(View view) {
		Toolbar toolbar = ((Toolbar) view.findViewById(R.id.toolbar));
		// The toolbar's own title is blanked because the visible title is the separate titleView.
		toolbar.setTitle("");
		((TextView)view.findViewById(R.id.titleView)).setText(R.string.mine);
		toolbar.setNavigationIcon(null);
		toolbar.inflateMenu(R.menu.menu_settings);
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
					case R.id.action_settings:
						LogUtil.showPrint("action_settings click");
						Intent intent = new Intent(getActivity(), SettingsActivity.class);
						startActivity(intent);
						break;
				}
				// Returning false reports the item as not consumed, even after SettingsActivity
				// was started.
				return false;
			}
		});
		
		
		View  userinfo_layout=view.findViewById(R.id.userinfo_layout);
		// The profile, comments and address entries all use the same rule: the target opens only
		// when logged in, otherwise LoginActivity opens.
		userinfo_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(MainApplication.isLogin()){
					Intent intent=new Intent(getActivity(), UserInfoActivity.class);
					startActivity(intent);
				}else{
					Intent intent=new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				}
				
				
			}
		});
		View  wodepinglun_layout=view.findViewById(R.id.wodepinglun);
		wodepinglun_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(MainApplication.isLogin()){
					Intent intent=new Intent(getActivity(), MyCommentActivity.class);
					startActivity(intent);
				}else{
					Intent intent=new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				}
				
			}
		});
		mHeadimg = (CircularImage) view.findViewById(R.id.headimg);
		mUsername = (TextView) view.findViewById(R.id.username);
		mLevel = (TextView) view.findViewById(R.id.level);
		// Same view as wodepinglun_layout, whose click listener is already set above.
		mWodepinglun = view.findViewById(R.id.wodepinglun);
		
		mWodedizhi = view.findViewById(R.id.wodedizhi);
		mYijianfankui = view.findViewById(R.id.yijianfankui);
		wodexiaoxi=(RelativeLayout) view.findViewById(R.id.wodexiaoxi);
		
	
		// Feedback and message history open with no login check.
		mYijianfankui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), FeedbackActivity.class);
				startActivity(intent);
			}
		});
	
		mWodedizhi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(MainApplication.isLogin()){
					Intent intent = new Intent(getActivity(), UserAddressActivity.class);
					startActivity(intent);
				}else{
					Intent intent=new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				}
				
			}
		});
		wodexiaoxi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), PushMsgRecordActivity.class);
				startActivity(intent);
			}
		});
		jifen=(TextView) view.findViewById(R.id.jifen);
		jijianshuo=(TextView) view.findViewById(R.id.jijianshuo);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		showUserInfo();
	}

	/**
	 * Reads the current user from MainApplication on every call and overwrites each field, so
	 * nothing from an earlier user or login state is left on screen.
	 */
	public void showUserInfo() {
		if (MainApplication.isLogin()) {
			UserBean user = MainApplication.getLoginUser();
			// The name falls back from true name to username to phone; for example, an empty true
			// name with username "alice" shows "alice", and if both are empty the phone is shown.
			if (!TextUtils.isEmpty(user.getTruename())) {
				mUsername.setText(user.getTruename());
			} else if (!TextUtils.isEmpty(user.getUsername())) {
				mUsername.setText(user.getUsername());
			}else{
				mUsername.setText(user.getPhone());
			}
			if (!TextUtils.isEmpty(user.getHeadimg())) {

				ImageLoader.getInstance().displayImage(
						user.getHeadimg(),
						mHeadimg,
						MainApplication.getInstance().getDefaultOptionForImageLoader());
			} else {
				// Without this, a previous user's avatar would remain after switching to a user
				// with no picture.
				mHeadimg.setImageResource(R.drawable.ic_default);
			}
			if(!TextUtils.isEmpty(user.getLevelDesc())){
				mLevel.setVisibility(View.VISIBLE);
				mLevel.setText(user.getLevelDesc());
			}else{
				// GONE also removes the label from the layout, so it takes up no space.
				mLevel.setVisibility(View.GONE);
			}
			// Concatenating with an empty string turns the values into Strings before setText.
			jifen.setText(user.getScore()+"");
			jijianshuo.setText(user.getOrder_num()+"");
		} else {
			// Logged-out state: a placeholder name, default avatar, hidden level and zero counts.
			mUsername.setText("未登录");
			mLevel.setVisibility(View.GONE);
			mHeadimg.setImageResource(R.drawable.ic_default);
			jifen.setText("0");
			jijianshuo.setText("0");
		}
	}
}
