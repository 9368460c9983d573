// Stand-in for the Getui push SDK's com.igexin.sdk.PushManager: initialising does nothing; a push reaches the app as
// the broadcast GetuiSdkPushReceiver handles.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

	private static PushManager sInstance;

	public static synchronized PushManager getInstance() {
		if (sInstance == null) {
			sInstance = new PushManager();
		}
		return sInstance;
	}

	public void initialize(Context context) {
	}
}
