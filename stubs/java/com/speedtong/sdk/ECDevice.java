// Stand-in for the Speedtong (云通讯) IM SDK's entry point: initialise, login and logout succeed at once; a message
// arrives only when receiveMessage is called (the stand-in's server side, e.g. from a test).
package com.speedtong.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.speedtong.sdk.im.ECMessage;

public class ECDevice {

	public interface InitListener {
		void onInitialized();

		void onError(Exception exception);
	}

	public interface OnLoginListener {
		/** errorCode 为 ECError.REQUEST_SUCCESS 表示登录成功 */
		void onLogin(ECError error);
	}

	public interface OnLogoutListener {
		void onLogout();
	}

	/** 收到新消息 */
	public interface OnChatReceiveListener {
		void onReceivedMessage(ECMessage msg);
	}

	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
	private static boolean sInitialized;
	private static String sUserId;
	private static ECChatManager sChatManager;
	private static OnChatReceiveListener sReceiveListener;

	/**
	 * 初始化SDK，回调在主线程
	 */
	public static void initial(Context context, final InitListener listener) {
		sInitialized = true;
		sMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onInitialized();
				}
			}
		});
	}

	public static boolean isInitialized() {
		return sInitialized;
	}

	/**
	 * 登录，总是成功，回调在主线程
	 */
	public static void login(String userId, String password, final OnLoginListener listener) {
		// The password is ignored and no server is contacted, so any user id, including null, is
		// accepted.
		sUserId = userId;
		sChatManager = new ECChatManager();
		sMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onLogin(new ECError(ECError.REQUEST_SUCCESS, "登录成功"));
				}
			}
		});
	}

	public static void logout(final OnLogoutListener listener) {
		sUserId = null;
		sChatManager = null;
		sMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onLogout();
				}
			}
		});
	}

	public static void unInitial() {
		sInitialized = false;
		sUserId = null;
		sChatManager = null;
		sReceiveListener = null;
	}

	/** 当前登录的账号，未登录时为null */
	public static String getUserId() {
		return sUserId;
	}

	/** 未登录时为null */
	public static ECChatManager getECChatManager() {
		return sChatManager;
	}

	public static void setOnChatReceiveListener(OnChatReceiveListener listener) {
		sReceiveListener = listener;
	}

	/**
	 * 替身的服务端入口：一条消息到达本机，在主线程交给已设置的接收监听
	 */
	public static void receiveMessage(final ECMessage msg) {
		msg.setDirection(ECMessage.Direction.RECEIVE);
		msg.setMsgStatus(ECMessage.MessageStatus.RECEIVE);
		sMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (sReceiveListener != null) {
					sReceiveListener.onReceivedMessage(msg);
				}
			}
		});
	}
}
