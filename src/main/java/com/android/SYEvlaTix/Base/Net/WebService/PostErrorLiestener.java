/*
 * Default Volley error listener that shows ErrorHelper's message for a failed request as a toast
 * in the given context; the toast duration is 200 unless the second constructor supplies another
 * value.
 */
package com.android.SYEvlaTix.Base.Net.WebService;

import android.content.Context;

import com.android.SYEvlaTix.Core.Utils.ToastUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 功能：错误监听的基类
 */
public class PostErrorLiestener implements Response.ErrorListener {

    private Context mContext;

    private int showToastTime = 200;
    public PostErrorLiestener(Context context){
       mContext=context;
    }
	
	public PostErrorLiestener(Context context,int showToastTime) {
		this.showToastTime=showToastTime;
		mContext=context;
	}

	 @Override
	    public void onErrorResponse(Object mTag,VolleyError error) {
		  ToastUtils.showMessage(mContext, ErrorHelper
					.getMessage(error,mContext), showToastTime);
	  }
}
