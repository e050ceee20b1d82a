/*
 * Records a named custom event for the activity through Umeng analytics.
 */
package com.umeng.comm;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟事件统计
 */
public class DaTingUtil {
	public static void pshow(Activity act, String event) {
		MobclickAgent.onEvent(act, event);
	}
}
