// Stand-in for the Umeng share SDK's com.umeng.socialize.media.UMImage: an image to share, from a resource or a URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	private int mResId;
	private String mUrl;

	public UMImage(Context context, int resId) {
		mResId = resId;
	}

	public UMImage(Context context, String url) {
		mUrl = url;
	}
}
