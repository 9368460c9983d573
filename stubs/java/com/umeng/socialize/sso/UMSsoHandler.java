// Stand-in for the Umeng share SDK's com.umeng.socialize.sso.UMSsoHandler: a platform handler added to the SDK.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	/**
	 * 把平台加入SDK；替身的分享不区分平台，这里不需要做事
	 */
	public void addToSocialSDK() {
	}

	/**
	 * SSO授权页返回
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
