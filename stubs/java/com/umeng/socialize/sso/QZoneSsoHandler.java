// Stand-in for the Umeng share SDK's com.umeng.socialize.sso.QZoneSsoHandler (QQ空间).
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
	}
}
