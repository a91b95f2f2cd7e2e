/*
 * Turns Baidu push on or off according to the saved "key_is_push" preference, which counts as on
 * when unset; when it is off, stopWork is called only if push is currently enabled.
 */
package com.cyvovik.apps.express.push;

import android.content.Context;

import cn.geekapp.utils.PreferenceUtils;

import com.baidu.android.pushservice.PushManager;

public class PushHandle {


	public static void startOrStopPush(Context context){
		boolean isPush=PreferenceUtils.getPrefBoolean(context,"key_is_push",true);
		if(isPush){
			// 以apikey的方式登录
			PushManager.startWork(context,
					0,
					"YOUR_BAIDU_API_KEY");
		}else{
			if(PushManager.isPushEnabled(context)){
				PushManager.stopWork(context);
			}
		}
	}
}
