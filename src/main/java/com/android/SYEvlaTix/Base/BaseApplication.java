/*
 * Application base that keeps a static reference to the running instance, the context of the
 * screen now shown, and an ordered list of open activities. It also initializes the shared image
 * loader at startup. Callers add activities and set the current context. removeActivity,
 * isTopActivity and exit read or clear that state, and closeActivities finishes every activity
 * still open. Cloud requests and the single global dialog are left abstract.
 */
package com.android.SYEvlaTix.Base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Views.AppBaseDialog;
import com.android.volley.Response;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用基类：保存应用实例、当前界面的上下文和已打开的界面；
 * 请求云端和全局对话框由子类（KLApplication）实现
 */
public abstract class BaseApplication extends Application {

	protected static BaseApplication instance;

	/** 当前显示的界面（BaseActivity 在 onResume 时设置） */
	private static Context sContext;

	/** 已创建、尚未销毁的界面，按打开顺序 */
	private static final List<Activity> activityList = new ArrayList<Activity>();

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// 图片加载器（列表、相册、头像等处共用）
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * 当前界面的上下文；没有时为应用本身
	 */
	public Context getContext() {
		// Falls back to the application itself so callers never get null.
		if (sContext != null) {
			return sContext;
		}
		return this;
	}

	public static void setContext(Context context) {
		sContext = context;
	}

	public static void addActivity(Activity activity) {
		synchronized (activityList) {
			activityList.add(activity);
		}
	}

	/**
	 * 按类名移除界面记录：优先移除已在结束的那个，否则移除最后打开的那个
	 */
	public static void removeActivity(String className) {
		synchronized (activityList) {
			Activity target = null;
			// Scans newest first. A finishing match wins at once; otherwise the newest match is
			// kept. For example, with two open instances of one class and neither finishing, the
			// later one is removed.
			for (int i = activityList.size() - 1; i >= 0; i--) {
				Activity activity = activityList.get(i);
				if (activity.getClass().getName().equals(className)) {
					if (activity.isFinishing()) {
						target = activity;
						break;
					}
					if (target == null) {
						target = activity;
					}
				}
			}
			if (target != null) {
				activityList.remove(target);
				// Clears the current context when it was the removed screen, so getContext stops
				// returning that activity.
				if (sContext == target) {
					sContext = null;
				}
			}
		}
	}

	/**
	 * 结束所有已打开的界面
	 */
	public static void closeActivities() {
		List<Activity> activities;
		synchronized (activityList) {
			// Works on a copy taken under the lock, so finish is called without holding the lock
			// and the loop does not depend on the list staying unchanged.
			activities = new ArrayList<Activity>(activityList);
		}
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 当前显示的界面是否为给定类（简单类名或完整类名）
	 */
	public boolean isTopActivity(String activityName) {
		Activity top = null;
		// Prefers the current context if it is an activity that is not finishing. Otherwise it
		// takes the newest listed activity that is not finishing.
		if (sContext instanceof Activity && !((Activity) sContext).isFinishing()) {
			top = (Activity) sContext;
		} else {
			synchronized (activityList) {
				for (int i = activityList.size() - 1; i >= 0; i--) {
					if (!activityList.get(i).isFinishing()) {
						top = activityList.get(i);
						break;
					}
				}
			}
		}
		if (top == null || activityName == null) {
			return false;
		}
		return activityName.equals(top.getClass().getSimpleName()) || activityName.equals(top.getClass().getName());
	}

	/**
	 * 请求云端接口，结果交给 listener / errorListener
	 */
	public abstract void doRequest(Context mContext, String actionName, String[] arrParaName, Object[] arrParaValues,
			Response.Listener<MciResult> listener, Response.ErrorListener errorListener);

	/**
	 * 支付类请求，结果为原始字符串
	 */
	public abstract void doChargeRequest(Context mContext, String actionName, String[] arrParaName, Object[] arrParaValues,
			Response.Listener<String> listener, Response.ErrorListener errorListener);

	/**
	 * 在当前界面上显示一个只有一个按钮、不可取消的询问窗口
	 */
	public abstract void showDialog(String title, String tips, String rightBtnTips, AppBaseDialog.DialogListener dlis);

	/**
	 * 关闭 showDialog 显示的窗口
	 */
	public abstract void dismissDialog();

	/**
	 * 退出应用：结束所有界面
	 */
	public void exit() {
		closeActivities();
		sContext = null;
	}
}
