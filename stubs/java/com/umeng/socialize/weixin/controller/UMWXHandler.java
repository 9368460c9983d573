// Stand-in for the Umeng share SDK's com.umeng.socialize.weixin.controller.UMWXHandler (微信好友 / 朋友圈).
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

	private boolean mToCircle;

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	/** true为朋友圈，false为微信好友 */
	public void setToCircle(boolean toCircle) {
		mToCircle = toCircle;
	}
}
