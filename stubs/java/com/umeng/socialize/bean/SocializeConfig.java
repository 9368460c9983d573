// Stand-in for the Umeng share SDK's com.umeng.socialize.bean.SocializeConfig: the shared toast setting and the SSO
// handler lookup.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	private static final SocializeConfig sConfig = new SocializeConfig();

	private boolean mShowToast = true;

	public static SocializeConfig getSocializeConfig() {
		return sConfig;
	}

	public void openToast() {
		mShowToast = true;
	}

	public void closeToast() {
		mShowToast = false;
	}

	/**
	 * 替身从不打开授权页面，没有哪个返回结果属于某个处理者，所以总是null
	 */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
