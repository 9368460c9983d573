// Stand-in for the payment SDK's payment screen (Ping++ PaymentActivity, which the app reaches under its
// own package as .wxapi.WXPayEntryActivity): it takes the charge and answers that it was not paid.
package com.android.EvlaTix.jzh.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 支付替身：收到支付凭证（extra com.pingplusplus.android.PaymentActivity.CHARGE）后不付款，
 * 以 RESULT_OK 和 pay_result "fail" 返回，订单保持未支付。
 */
public class WXPayEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		result.putExtra("pay_result", "fail");
		result.putExtra("error_msg", "unpaid");
		result.putExtra("extra_msg", "payment stand-in: nothing was paid");
		setResult(RESULT_OK, result);
		finish();
	}
}
