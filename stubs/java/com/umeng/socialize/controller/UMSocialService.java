// Stand-in for the Umeng share SDK's com.umeng.socialize.controller.UMSocialService: holds the content to share and
// reports every share to its listener as a success (code 200) on the main thread.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {

	private static final int SUCCESS = 200;

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final SocializeEntity mEntity;
	private BaseShareContent mShareMedia;

	UMSocialService(String descriptor) {
		mEntity = new SocializeEntity();
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void setShareMedia(BaseShareContent shareMedia) {
		mShareMedia = shareMedia;
	}

	public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
		if (listener == null) {
			return;
		}
		listener.onStart();
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, SUCCESS, mEntity);
			}
		});
	}
}
