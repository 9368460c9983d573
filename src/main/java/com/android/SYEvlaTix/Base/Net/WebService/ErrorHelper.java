/*
 * Turns a Volley error into a message string for the user. getMessage sorts the error by its class
 * and picks a string resource, handing server and authentication failures to handleServerError,
 * which reads the HTTP status and, for some codes, a JSON body sent by the server.
 */
package com.android.SYEvlaTix.Base.Net.WebService;

import android.content.Context;

import com.EvlaTix.Core.R;
import com.android.SYEvlaTix.Core.Utils.LogUtil;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 功能：错误帮助类（专门处理volley的错误）
 */
public class ErrorHelper {

	/**
	 * Determines whether the error is related to network
	 */
	private static boolean isNetworkProblem(Object error) {
		return (error instanceof NetworkError)
				|| (error instanceof NoConnectionError);
	}

	/**
	 * Determines whether the error is related to server
	 */
	private static boolean isServerProblem(Object error) {
		return (error instanceof ServerError)
				|| (error instanceof AuthFailureError);
	}

	/**
	 * 功能：向服务器请求错误之后获取错误信息(自动检测错误类型)
	 * @param error
	 * @param context
	 * @return
	 */
	public static String getMessage(Object error, Context context) {
		// 超时错误
		if (error instanceof TimeoutError) {
			// A timeout is reported with the same server-down text as unlisted server status
			// codes, not as a connectivity problem.
			LogUtil.d("ErrorHelper", "error:" + error);
			return context.getResources().getString(
					R.string.base_network_generic_server_down);
		}
		// 普通的服务端错误
		if (isServerProblem(error)) {
			// Only ServerError and AuthFailureError reach this call, and both are Volley error
			// subclasses, so the cast inside handleServerError holds.
			return handleServerError(error, context);
		}
		// 网络错误
		else if (isNetworkProblem(error)) {
			return context.getResources().getString(
					R.string.base_network_no_internet);
		}
		// 其他错误
		return context.getResources().getString(
				R.string.base_network_generic_error);
	}

	/**
	 * 功能：处理服务器返回的数据错误
	 * @param err
	 * @param context
	 * @return
	 */
	private static String handleServerError(Object err, Context context) {

		VolleyError error = (VolleyError) err;
		NetworkResponse response = error.networkResponse;
        String errorMessage="";
		if (response != null) {
			// For 404, 422 and 401 the body is expected to be a JSON object, and its "error" entry
			// becomes the message. Without that entry, or if the body does not parse as a string
			// map, the message is the status followed by the Volley message, for example "422
			// null" when the error has no message.
			switch (response.statusCode) {
			case 404:
			case 422:
			case 401:
				try {
					Gson gson = new Gson();
					// 服务端自定义的错误
					Map<String, String> result = gson.fromJson(new String(
							response.data), new TypeToken<Map<String, String>>() {
					}.getType());
					if (result != null && result.containsKey("error")) {
						errorMessage = result.get("error");
					}else{
						errorMessage=response.statusCode+" "+error.getMessage();
					}
				} catch (Exception e) {
					e.printStackTrace();
					errorMessage=response.statusCode+" "+error.getMessage();
				}
				break;
			// Any other status, such as 500, gets the generic server-down text.
			default:
				errorMessage= context.getResources().getString(
						R.string.base_network_generic_server_down);
				break;
			}
		}else{
			// A server error with no response attached falls back to the generic error text.
			errorMessage=context.getResources().getString(R.string.base_network_generic_error);
		}
		return errorMessage;
	}
}
