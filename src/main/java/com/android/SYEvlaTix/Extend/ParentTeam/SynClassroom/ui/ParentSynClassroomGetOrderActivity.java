/*
 * Shows an order summary read from the launching intent, lets the user pick one of two pay types,
 * and runs a two-step payment. Tapping the pay button sends Payment/PostPayment through
 * ChargeWebService, which parses the raw response into an MciResult and calls this activity's
 * onSuccess or onFailed. On success the charge content is saved in resultData and handed to a
 * payment activity started for result. When that activity reports "success", confirmPay reads the
 * charge id from resultData and sends Payment/PaymentResultcConfirmed, whose success broadcasts an
 * order refresh and closes the screen.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.ErrorHelper;
import com.android.SYEvlaTix.Base.Net.WebService.WebService;
import com.android.SYEvlaTix.Base.Views.AppBaseDialog;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Core.Utils.LogUtil;
import com.android.SYEvlaTix.Core.Utils.MobileUtils;
import com.android.SYEvlaTix.Core.Utils.ToastUtils;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.WebEntity.SynClassroomWebParam;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Extend.User.ui.LoginActivity;
import com.android.SYEvlaTix.KLApplication;
import com.android.SYEvlaTix.ThirdPart.IMChat.SDKCoreHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class ParentSynClassroomGetOrderActivity extends BaseActivity{
	/**
	 * Request code that onActivityResult matches to recognise the payment activity's reply.
	 */
	private final static int REQUEST_CODE_PAYMENT = 1;
	private ImageView iv;
	private RelativeLayout rlImage;
	private TextView tvTitle,tvPrice;//名称、 价格
	private Button btn;//支付按钮
	private RelativeLayout rlZfb,rlWx;//支付宝支付，微信支付
	private ImageView ivZfb,ivWx;//支付宝支付，微信支付,选中
	private String number;//订单号
	private String imgurl;
	private float price;
	private String title;
	/**
	 * Sent as the second PostPayment argument; starts at 0 and changes only when a pay row is
	 * tapped, so the first row is the default.
	 */
	private int FPayType=0;//0支付宝   1微信
	/**
	 * Read from the "FType" extra, sent with the payment request and broadcast after confirmation.
	 */
	private int FProductType=0;
	/**
	 * Charge content from the last successful PostPayment; cleared before each request and parsed
	 * by confirmPay, which needs it set.
	 */
	private String resultData=null;
	private ChargeWebService chargeWebService;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View view = loadContentView(R.layout.synclassroom_order_activity_layout);//设置主界面
		setContentLayoutVisible(true);
		setProgressBarVisible(false);
		setTitleBarVisible(true);
		showTitleBar(true, true, false);
		initView(view);
		
		TitleBar mTitleBar = getTitleBar();
		mTitleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
		mTitleBar.setMiddleText("生成订单");
		resultData=null;
		// Passes this activity as the NetListener, so parsed charge responses arrive at onSuccess
		// and onFailed.
		chargeWebService=new ChargeWebService(this.mContext, this);
	}

	private void initView(View view) {
		rlImage=(RelativeLayout) view.findViewById(R.id.synclassroom_order_rl);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, getHight()+16);
		rlImage.setLayoutParams(lp);
		
		rlZfb=(RelativeLayout) view.findViewById(R.id.synclassroom_order_rl_zfb);
		rlZfb.setOnClickListener(this);
		rlWx=(RelativeLayout) view.findViewById(R.id.synclassroom_order_rl_wx);
		rlWx.setOnClickListener(this);
		tvTitle=(TextView) view.findViewById(R.id.synclassroom_order_tv_title);
		tvPrice=(TextView) view.findViewById(R.id.synclassroom_order_tv_price);
		iv=(ImageView) view.findViewById(R.id.synclassroom_order_iv);
		ivZfb=(ImageView) view.findViewById(R.id.synclassroom_order_iv_zfb);
		ivWx=(ImageView) view.findViewById(R.id.synclassroom_order_iv_wx);
		
		btn=(Button) view.findViewById(R.id.synclassroom_order_btn_zf);
		btn.setOnClickListener(this);
		
		
		// Order number becomes the first PostPayment argument; it is null if the extra is absent.
		number=getIntent().getStringExtra("number");
		
		title=getIntent().getStringExtra("title");
		tvTitle.setText(title);
		
		imgurl=getIntent().getStringExtra("img");
		ImageLoader.getInstance().displayImage(imgurl, iv);
		
		// Defaults to 0 when absent; shown by float-to-string conversion, so 12 prints as "12.0".
		price=getIntent().getFloatExtra("price", 0);
		FProductType=getIntent().getIntExtra("FType", 0);
		
		tvPrice.setText(price+"");
	}
	
	@Override
	public void onSuccess(String mTag, MciResult response) {
		// Tags are the method names used in the requests, so they tell which payment step
		// completed.
		if(mTag.equals("Payment/PostPayment")){
			if(response.getContent()!=null){
				// The content is passed unchanged to the payment activity and kept for confirmPay
				// to read its id.
				String data=response.getContent().toString();
				resultData=data;
				Intent intent=new Intent();
				String packageName=getPackageName();
				// The target activity is resolved by class name under this app's own package.
				ComponentName componentName=new ComponentName(packageName, packageName+".wxapi.WXPayEntryActivity");
				intent.setComponent(componentName);
				intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
				startActivityForResult(intent, REQUEST_CODE_PAYMENT);
			}else{
				showToast("处理支付凭证出错");
			}
		}else if(mTag.equals("Payment/PaymentResultcConfirmed")){
			showToast("确认成功，请到我的订单中查询。");
			Intent intent=new Intent();
			intent.setAction("myorders.refresh");
			// Carries the "FProductType" extra that its receivers (MainUserFragment,
			// ParentSynClassroomDetailsActivity) read to know which product type to refresh.
			intent.putExtra("FProductType",FProductType);
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			finish();
		}
		// Runs for every tag, so the button is enabled again as soon as the charge step succeeds,
		// before the payment activity returns.
		btn.setClickable(true);
	}


	@Override
	public void onFailed(String mTag, String errorMsg) {
		if(mTag.equals("Payment/PostPayment")){
			// For the charge step a null errorMsg means ChargeWebService already showed a network
			// error toast, so no second toast appears.
			if(errorMsg!=null){
				showToast("支付失败");
			}
			btn.setClickable(true);
		}else if(mTag.equals("Payment/PaymentResultcConfirmed")){
			if(errorMsg!=null){
				showToast("支付确认失败");
			}
			btn.setClickable(true);
		}
	}

	@Override
	public void onClick(View v) {
		// The switch then swaps the check icons so only the tapped pay row looks selected.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.synclassroom_order_rl_zfb:
				ivZfb.setBackgroundResource(R.drawable.icon_smartinfo_checked);
				ivWx.setBackgroundResource(R.drawable.icon_memberrel_unselect);
				FPayType=0;
				break;
			case R.id.synclassroom_order_rl_wx:
				ivWx.setBackgroundResource(R.drawable.icon_smartinfo_checked);
				ivZfb.setBackgroundResource(R.drawable.icon_memberrel_unselect);
				FPayType=1;
				break;
			case R.id.synclassroom_order_btn_zf:
				postPayment();
				break;
			default:
				break;
		}
		
	}

	/**
	 * 发送Charge请求
	 */
	private void postPayment() {
		// Stays disabled until a callback re-enables it, so repeated taps cannot send duplicate
		// charge requests.
		btn.setClickable(false);
		// Cleared so a charge from an earlier attempt cannot be confirmed if this request fails.
		resultData=null;
		Object[] cols = new Object[]{
				number,
				FPayType,//0支付宝   1微信
				FProductType,
				MobileUtils.GetHostIp()
		};
		// Uses doChargeRequest with chargeWebService rather than the base listener, so the raw
		// response is parsed by ChargeWebService.onResponse.
		KLApplication.getInstance().
		doChargeRequest(
				mContext, //上下文
				"Payment/PostPayment",//方法名
				SynClassroomWebParam.paraPostPayment,//参数列名定义
				cols,//参数值
				chargeWebService, //请求成功回调
				chargeWebService //请求失败回调
				);
	}

	/**
	 * 处理返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				// Only "success" leads to confirmation; the other known values are swapped for
				// readable messages, and unknown values are shown as they are.
				String result = data.getExtras().getString("pay_result");
				/**
				 * 处理返回值
				 * "success" - 表示支付成功
				 * "fail" - 表示支付失败
				 * "cancel" - 表示支付被取消
				 * "invalid" - 表示支付插件没有安装
				 */
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
				// Logged for every result, including success.
				LogUtil.e("Payment", errorMsg + "  " + extraMsg);
				if(result.equals("success")){
					confirmPay();
				}else{
					if (result.equals("fail")) {
						result="支付失败，请重试";
					} 
					else if (result.equals("cancel")){
						result="本次交易支付被取消";
					}
					else if (result.equals("invalid")){
						result="未安装支付插件";
					}
					showToast(result);
				}
			}
			else if (resultCode == Activity.RESULT_CANCELED) {
				showToast("本次交易被取消");
			}
			else if (resultCode == 2) {
				showToast("支付凭证不可用");
			}
		}
	}
	
	private void confirmPay(){
		// 获取支付凭证信息
		JSONObject jsonData;
		String chargeID;
		try {
			// resultData holds the JSON content saved in onSuccess; its "id" field names the
			// charge to confirm.
			jsonData = new JSONObject(resultData);
			chargeID=jsonData.getString("id");
			// 支付凭证的唯一标识
			String[] cols = new String[] {
					"id", // 支付凭证的唯一标识
			};
			
			Object[] args = new Object[] { 
					chargeID
			};

			// Uses doRequest and the base mWebService, so the outcome comes back to onSuccess or
			// onFailed under the confirm tag.
			KLApplication.getInstance().
			doRequest(
					mContext, //上下文
					"Payment/PaymentResultcConfirmed",//方法名
					cols,//参数列名定义
					args,//参数值
					mWebService, //请求成功回调
					mWebService //请求失败回调
					);
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("订单确认异常,请联系客服人员查询订单状态.");
		} 
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onMiddleClick() {
	
	}

	@Override
	public void onRightClick() {
	
	}
	
	/**
	 * 获取屏幕宽度的1/2作为高度
	 * @return
	 */
	private int getHight(){
		Activity a = (Activity)mContext;
		// Half the default display width in pixels, using integer division, e.g. 1081 gives 540.
		return a.getWindowManager().getDefaultDisplay().getWidth()*1/2;
	}
	
	/**
	 * 支付服务
	 */
	public class ChargeWebService implements Response.Listener<String>, Response.ErrorListener{
		private Context cContext;
		private WebService.NetListener mNetListener;

		/**
		 * Keeps the context for toasts and the listener that receives parsed results; with a null
		 * listener, responses produce only their toasts, dialogs and broadcasts.
		 */
		public ChargeWebService(Context cContext, WebService.NetListener mNetListener) {
			super();
			this.mNetListener = mNetListener;
			this.cContext = cContext;
		}

		@Override
		public void onErrorResponse(Object mTag, VolleyError error) {
			// Shows the helper's message for network failures, then passes null to onFailed to
			// signal that the message was already shown.
			ToastUtils.showMessage(cContext, ErrorHelper.getMessage(error, cContext), 500);
			if (mNetListener != null)
				mNetListener.onFailed(mTag.toString(), null);
		}

		@Override
		public void onResponse(Object mTag, String response) {
			try {
				// Expects a JSON object with an integer StatusCode; the other fields are read
				// according to that status.
				JSONObject mJson = new JSONObject(response);
				int StatusCode = mJson.getInt("StatusCode");
				// For 200, Content and ErrorMessage are both read with getString, so a missing key
				// falls through to the "数据异常" failure path.
				if (StatusCode == 200) {
					MciResult mResult = new MciResult();
					mResult.setStatusCode(StatusCode);
					mResult.setContent(mJson.getString("Content"));
					mResult.setErrorMessage(mJson.getString("ErrorMessage"));
					mResult.setZip(false);
					if (mNetListener != null)
						mNetListener.onSuccess(mTag.toString(), mResult);
				} else if (StatusCode == 402) {// 密码错误
					// For 402, only a dialog is shown, and its positive action opens login, closes
					// activities and logs out; the listener is not called, so the pay button stays
					// disabled.
					KLApplication.getInstance().showDialog("提示", "密码错误，您可能已经在电脑或其它手机上重设过密码，请重新登陆！", "重新登陆", new AppBaseDialog.DialogListener() {

						@Override
						public void onPositive() {
							KLApplication.getInstance().dismissDialog();
							
							Intent intent=new Intent();
							intent.setClass(KLApplication.getInstance().getContext(), LoginActivity.class);
							KLApplication.getInstance().getContext().startActivity(intent);
							KLApplication.closeActivities();
							SDKCoreHelper.logout();
							UserUtil.getInstance().exit();
						}

						@Override
						public void onNegative() {
							ToastUtils.showMessage("确定onNegative???");
						}
					});

				} else if (StatusCode == 403) {// 刷新用户信息
					// For 403, a broadcast asks for user info to be refreshed, then failure is
					// reported; optString gives an empty string instead of throwing when
					// ErrorMessage is missing.
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("refreshUserInfoForCenter"));
					if (mNetListener != null)
						mNetListener.onFailed(mTag.toString(), mJson.optString("ErrorMessage"));
				} else {// 出错
					// Any other status is reported as a failure carrying the server's
					// ErrorMessage.
					if (mNetListener != null)
						mNetListener.onFailed(mTag.toString(), mJson.getString("ErrorMessage"));
				}
			} catch (JSONException e) {
				// An unparsable body or a missing required key becomes a failure with a fixed
				// message.
				e.printStackTrace();
				if (mNetListener != null)
					mNetListener.onFailed(mTag.toString(), "数据异常");
			}
		}
	}
}
