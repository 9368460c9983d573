// Stand-in for the Speedtong (云通讯) IM SDK's com.speedtong.sdk.ECError: the result code of an SDK call.
package com.speedtong.sdk;

public class ECError {

	/** 请求成功 */
	public static final int REQUEST_SUCCESS = 200;

	public final int errorCode;

	public final String errorMsg;

	public ECError(int errorCode, String errorMsg) {
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}
}
