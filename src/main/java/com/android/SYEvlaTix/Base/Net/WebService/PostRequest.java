/*
 * Volley POST request that sends a JSON string body to the service URL plus an action name, with
 * Signature and MobileParam headers, and turns the response into an object of a given class.
 * Volley calls getBody, getBodyContentType and getHeaders while sending, and parseNetworkResponse
 * once the bytes arrive. It then calls deliverResponse with the parsed result, which is passed
 * straight to the listener together with the request tag.
 */
package com.android.SYEvlaTix.Base.Net.WebService;

import android.util.Log;

import com.android.SYEvlaTix.Constant;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class PostRequest<T> extends Request<T> {
	private Response.Listener<T> mListener = null;
	private Class<T> mClass;
	private String mActionName;
	private String postBody;
	private String signature;
	private String paramPhone;
	
	private static final String POSTVERSION="";
	private static final String contentType="application/json;charset=utf-8";
	
	public PostRequest(String actionName,String postBody,String signature,String paramPhone,Class<T> entityClass,Response.Listener<T> listener,Response.ErrorListener errorListener){
		// getUrl is static because it runs inside the super call, before any instance field is
		// set.
		super(Method.POST, getUrl(actionName), errorListener);
		this.postBody = postBody;
		this.signature=signature;
		this.paramPhone=paramPhone;
		mClass = entityClass;
		mListener=listener;
		mActionName=actionName;
	}
	
	private static String getUrl(String actionName){
		return Constant.getServiceURL()+actionName;
	}
	
	@Override
	public byte[] getBody() throws AuthFailureError {

		// String.getBytes without an argument encodes with the platform default charset.
		byte[] mBytes = postBody.getBytes();
		if(mBytes == null){
			mBytes = super.getBody();
		}
		return mBytes;
	}
	
	@Override  
	public String getBodyContentType() {
	return contentType;  
	} 
	
	@Override 
	public Map<String, String> getHeaders() throws AuthFailureError {  
		HashMap<String, String> mHashMap=new HashMap<String, String>();
		mHashMap.put("Accept","application/json");
		// Both header values are sent exactly as given; the caller builds the signature and the
		// mobile parameter string beforehand.
		mHashMap.put("Signature", this.signature);
		mHashMap.put("MobileParam", this.paramPhone);
	return mHashMap;
	}
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> result=null;
		try {
			String charset=HttpHeaderParser.parseCharset(response.headers);
			String webResult = new String(
					response.data,charset);
			T content=null;
			// With a class, Gson parses the body into it; with null, the raw body text is cast to
			// T, so callers passing null should declare T as String.
			if(mClass != null){
				Gson mGson=new Gson();
				content = mGson.fromJson(webResult, mClass);
			}else{
				content =(T) webResult;
			}

			result = Response.success(content,
					HttpHeaderParser.parseCacheHeaders(response));
			return result;
		} catch (UnsupportedEncodingException e) {
			// A charset or JSON failure becomes a ParseError, which Volley hands to the error
			// listener instead of deliverResponse.
			Log.e("GsonRequest", e.getMessage());
			result = Response.error(new ParseError(e));
		}catch (JsonSyntaxException e) {
			Log.e("GsonRequest", e.getMessage());
			result = Response.error(new ParseError(e));
		}
		return result;
	}
	@Override
	protected void deliverResponse(Object mTag,T response) {
		mListener.onResponse(mTag, response);
	}
}
