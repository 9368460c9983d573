/*
 * Receives the outcome of a remote call as an MciResult and routes it by its StatusCode to a
 * NetListener: 200 means success, 402 asks the user to log in again, 403 offers a VIP purchase,
 * and any other code reports failure. Transport errors arrive through onErrorResponse, are shown
 * as a toast and are reported as a failure with a null message. The request tag is converted with
 * toString, so every request must carry a non-null tag.
 */
package com.android.SYEvlaTix.Base.Net.WebService;

import android.content.Context;
import android.content.Intent;

import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Views.AppBaseDialog;
import com.android.SYEvlaTix.Core.Utils.ToastUtils;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Extend.User.ui.LoginActivity;
import com.android.SYEvlaTix.Extend.User.ui.VipActivity;
import com.android.SYEvlaTix.KLApplication;
import com.android.SYEvlaTix.ThirdPart.IMChat.SDKCoreHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 远程调用
 */
public class WebService  implements Response.Listener<MciResult>,Response.ErrorListener{

	/**上下文*/
	private Context mContext;
	public WebService(Context mContext,NetListener mNetListener) {
		this.mContext=mContext;
		this.mNetListener=mNetListener;
	}
	
	private NetListener mNetListener;

	public static interface NetListener {
		public void onSuccess(String mTag,MciResult mMciResult);
		public void onFailed(String mTag,String mError);
	}
	
	@Override
	public void onResponse(Object mTag,final MciResult mMciResult) {
		if(mMciResult.getStatusCode()==200){
			if (mNetListener!=null) {
				mNetListener.onSuccess(mTag.toString(),mMciResult);
			}
		}
		else if (mMciResult.getStatusCode() == 402) {
			// A 402 shows a dialog but never calls the NetListener, so the caller gets neither
			// onSuccess nor onFailed for this request.
			KLApplication.getInstance_2().showDialog("提示", "密码错误，您可能已经在电脑或其它手机上重设过密码，请重新登陆！", "重新登陆", new AppBaseDialog.DialogListener() {
				@Override
				public void onPositive() {
					KLApplication.getInstance_2().dismissDialog();
					//密码重设跳转登陆页面
					Intent intent = new Intent();
					// Confirming opens the login screen, then calls closeActivities, logs out of
					// the chat SDK and clears the user through UserUtil, in that order.
					intent.setClass(KLApplication.getInstance_2().getContext(),LoginActivity.class);
					KLApplication.getInstance_2().getContext().startActivity(intent);
					KLApplication.closeActivities();
					SDKCoreHelper.logout();
					UserUtil.getInstance().exit();
				}
				@Override
				public void onNegative() {
					ToastUtils.showMessage("确定onNegative???");
				}
            });
		}else if (mMciResult.getStatusCode()==403){
			// A 403 both opens the VIP dialog with the server's message and reports failure to the
			// listener.
			buyVipCheck(mMciResult.getErrorMessage());
			if (mNetListener!=null) {
				mNetListener.onFailed(mTag.toString(),mMciResult.getErrorMessage());
			}
		}
		else{
			if (mNetListener!=null) {
				mNetListener.onFailed(mTag.toString(),mMciResult.getErrorMessage());
			}
		}
	}

	/**
	 * VIP 购买  验证
	 * @param tips
	 */
	private void buyVipCheck(final String tips) {
		KLApplication.getInstance_2().showDialog("提示", tips, "购买VIP", "关闭", new AppBaseDialog.DialogListener() {
			@Override
			public void onPositive() {
				KLApplication.getInstance_2().dismissDialog();
				Intent intent = new Intent();
				intent.setClass(KLApplication.getInstance_2().getContext(), VipActivity.class);
				KLApplication.getInstance_2().getContext().startActivity(intent);
			}
			@Override
			public void onNegative() {
				KLApplication.getInstance_2().dismissDialog();
			}
		}, false);
	}

	@Override
	public void onErrorResponse(Object mTag,VolleyError error) {
		// The error text comes from ErrorHelper; the listener then receives null as the message,
		// so it must not rely on one.
		ToastUtils.showMessage(mContext, ErrorHelper.getMessage(error,
						mContext), 500);
		if (mNetListener!=null) {
			mNetListener.onFailed(mTag.toString(),null);
		}
	}

}
