/*
 * Base screen for the app's activities. onCreate registers the activity with the application,
 * builds a container with title bar, progress, tips and content areas plus a web-service helper
 * listening on this activity, and shows that container. Subclasses inflate layouts through
 * loadContentView, which adds them to the content area. It also reads a public "ids" field by
 * reflection and wires the listed views to the click, item and selection callbacks, which are
 * empty by default. Title-bar and visibility helpers delegate to the container. Local broadcasts
 * reach handleReceiver, and lifecycle methods report to the analytics agent.
 */
package com.android.SYEvlaTix.Base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.SYEvlaTix.Base.Net.WebService.WebService;
import com.android.SYEvlaTix.Base.Views.BaseMainContainerView;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Core.Utils.LogUtil;
import com.android.SYEvlaTix.Core.Utils.OnTitleBarListener;
import com.android.SYEvlaTix.Core.Utils.ToastUtils;
import com.android.SYEvlaTix.KLApplication;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

public abstract class BaseActivity extends FragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		View.OnLongClickListener, AdapterView.OnItemSelectedListener, WebService.NetListener,
		OnTitleBarListener {
	/**
	 * Set to this activity in onCreate; loadContentView and registerReceiver dereference it, so
	 * they must run after onCreate.
	 */
	protected Context mContext;
	protected WebService mWebService;
	protected BaseMainContainerView containerView;
	/**
	 * Only one progress dialog is tracked at a time; showDialogByStr dismisses the current one
	 * before creating the next.
	 */
	private ProgressDialog mpDialog;
	private InternalReceiver internalReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		KLApplication.addActivity(this);
		// The container must exist before setContentView and before any helper below, since they
		// all dereference it.
		containerView = new BaseMainContainerView(mContext, this);
		mWebService = new WebService(mContext, this);
		setContentView(containerView);
	}

	protected BaseMainContainerView getContainerView() {
		if (containerView == null) {
			new Throwable(new Exception("containerView init failed."));
		}
		return containerView;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	/**
	 * 通过反射读取子类的public字段ids，为其中的控件设置监听
	 */
	protected void setListener(View layoutview) {
		int[] ids;
		try {
			// getField finds only public fields, inherited ones included. If a subclass has no
			// public int[] "ids", the exception is caught below and nothing is wired.
			Field field = getClass().getField("ids");
			ids = (int[]) field.get(this);
			if (ids != null && ids.length > 0) {
				int size = ids.length;
				for (int i = 0; i < size; i++) {
					// findViewById returns null for an id missing from this layout; the failure is
					// caught below, ending the loop and leaving later ids unwired.
					View view = layoutview.findViewById(ids[i]);
					if (view instanceof AdapterView<?>) {
						// A Spinner is an AdapterView, but it gets only the selection listener
						// because Spinner throws on setOnItemClickListener, so this check must
						// precede the general AdapterView branch.
						if (view instanceof Spinner) {
							((Spinner) view).setOnItemSelectedListener(this);
						} else {
							((AdapterView<?>) view)
									.setOnItemClickListener(this);
							((AdapterView<?>) view)
									.setOnItemLongClickListener(this);
						}
					} else {
						// The default onLongClick returns false, so long presses are not consumed
						// unless a subclass overrides it.
						view.setOnClickListener(this);
						view.setOnLongClickListener(this);
					}

				}
			}
		} catch (Exception e) {
		}
	}

	protected void addContainer(View view) {
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		containerView.getContentLayout().addView(view);

	}

	public View loadContentView(int layoutId) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Inflating against the content layout with attachToRoot false resolves layout attributes
		// without adding the view, because addContainer adds it; attaching here as well would add
		// it twice.
		View view = inflater.inflate(layoutId,
				containerView.getContentLayout(), false);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		addContainer(view);
		setListener(view);
		return view;
	}

	/**
	 * Inflates against the given parent but neither adds the view nor wires listeners; the caller
	 * does both.
	 */
	public View loadContentView(int layoutId, ViewGroup view) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View addView = inflater.inflate(layoutId, view, false);
		addView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		return addView;
	}

	public void loadContentView(View view) {
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		addContainer(view);
	}

	public void setRightTextSize(float f) {
		// Zero means "leave unchanged" here and in the background-resource setters, since 0 is
		// never a valid Android resource id.
		if (f != 0) {
			containerView.setRightTextSize(f);
		}

	}

	/**
	 * 控制title bar 是否可见
	 */
	public void setTitleBarVisible(boolean tb) {
		containerView.setTitleBarVisible(tb);

	}

	/**
	 * 是否显示标题栏的左中右TextView
	 */
	public void showTitleBar(boolean left, boolean middle, boolean right) {
		containerView.showTitleBar(left, middle, right);
	}

	/**
	 * 设置标题栏的左中右TextView的text
	 */
	public void setTitleBarText(String left, String middle, String right) {
		containerView.getLeftTitleBar().setText(left);
		containerView.getMiddleTitleBar().setText(middle);
		containerView.getRightTitleBar().setText(right);
	}

	/**
	 * 显示标题栏的下一个按钮
	 */
	public void setNextVisible() {
		containerView.setNextVisible();
	}

	/**
	 * 设置标题栏的左TextView的backgroundResource
	 */
	public void setLeftBackgroundResource(int resid) {
		if (resid != 0) {
			containerView.setLeftBackgroundResource(resid);
		}
	}

	public TextView getRightText() {
		return containerView.getRightTitleBar();
	}

	/**
	 * 设置标题栏的右TextView的backgroundResource
	 */
	public void setRightBackgroundResource(int resid) {
		if (resid != 0) {
			containerView.setRightBackgroundResource(resid);
		}
	}

	public void setMiddleBackgroundResource(int resid) {
		if (resid != 0) {
			containerView.setMiddleBackgroundResource(resid);
		}
	}

	public void setRightPadding(int left, int top, int right, int bottom) {
		containerView.setRightPadding(left, top, right, bottom);
	}

	/**
	 * 控制布局中的组件的显示
	 * 
	 * @param isTitleBar
	 *            是否显示标题栏
	 * @param isProgress
	 *            是否显示请转状态的布局
	 * @param isContainer
	 *            是否显示真正内容的布局
	 */
	public void setContainerViewVisible(boolean isTitleBar,
			boolean isProgress, boolean isContainer) {
		setTitleBarVisible(isTitleBar);
		setProgressBarVisible(isProgress);
		setContentLayoutVisible(isContainer);
	}

	/**
	 * 隐藏软件键盘
	 */
	public void hideSoftInputView() {

		InputMethodManager manager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
		// Hides the keyboard only when the window is not already in the hidden soft-input state
		// and some view has focus, because the window token comes from that focused view.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/** 隐藏输入法 */
	public void HideInputToken(View view) {

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.HIDE_NOT_ALWAYS);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public TitleBar getTitleBar() {
		return containerView.getTitleBar();
	}

	/**
	 * 控制转圈动画的显示
	 */
	public void setProgressBarVisible(boolean ts) {
		containerView.setProgressBarVisible(ts);
	}

	/**
	 * 控制数据异常的ImageView的显示
	 */
	public void setTipsImageViewVisible(boolean ts) {
		containerView.setTipsImageViewVisible(ts);
	}

	/**
	 * 控制数据正常的layout的显示（LinearLayout）
	 */
	public void setContentLayoutVisible(boolean ts) {
		containerView.setContentLayoutVisible(ts);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position,
			long id) {
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterview, View view,
			int position, long id) {
		return false;
	}

	@Override
	public abstract void onLeftClick();

	@Override
	public abstract void onRightClick();

	@Override
	public abstract void onMiddleClick();

	/**
	 * Each call builds a new filter but reuses one receiver, so repeated calls register it under
	 * several filters. LocalBroadcastManager drops all of them with the single unregister in
	 * onDestroy. A null array registers nothing.
	 */
	protected final void registerReceiver(String[] actionArray) {
		if (actionArray != null) {
			IntentFilter intentfilter = new IntentFilter();
			for (String action : actionArray) {
				intentfilter.addAction(action);
			}
			if (internalReceiver == null) {
				internalReceiver = new InternalReceiver();
			}
			LocalBroadcastManager.getInstance(mContext).registerReceiver(
					internalReceiver, intentfilter);
		}
	}

	protected void handleReceiver(Context context, Intent intent) {
	}

	@Override
	protected void onDestroy() {
		KLApplication.removeActivity(this.getClass().getName());
		try {
			// Any exception from unregistering is logged and swallowed so that super.onDestroy
			// still runs.
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(
					internalReceiver);
		} catch (Exception e) {
			LogUtil.e("unregisterReceiver exception");
		}
		super.onDestroy();
	}

	protected void startKLActivity(Class<? extends Activity> cls, Intent intent) {
		// Only the target class is set, so extras the caller put on the intent are kept.
		intent.setClass(this, cls);
		startActivity(intent);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * 内部的广播，用在同个应用程序内部通讯
	 */
	private class InternalReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context cxt, Intent it) {
			// Broadcasts without an action are dropped before reaching handleReceiver, which
			// subclasses override to react.
			if (it != null && it.getAction() != null) {
				handleReceiver(cxt, it);
			}
		}

	}

	@Override
	public void onLowMemory() {
		showToast("当前应用已经内存不足，请注意。。。");
		super.onLowMemory();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume records this activity as the application's context, so the most recently
		// resumed activity is the one stored.
		KLApplication.setContext(mContext);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	protected void showToast(String msg) {
		ToastUtils.showMessage(msg);
	}

	public void showDialogByStr(String content) {
		dimissDialog();
		mpDialog = new ProgressDialog(this);
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setMessage(content);
		mpDialog.setIndeterminate(true);
		// The dialog is non-cancelable, so the back key cannot close it; it goes away only through
		// dimissDialog.
		mpDialog.setCancelable(false);
		// While the activity is finishing, the dialog is built and stored but not shown.
		if (!isFinishing()) {
			mpDialog.show();
		}
	}

	public void showDialogByRes(int id) {
		showDialogByStr(getString(id));
	}

	public void dimissDialog() {
		try {
			if (mpDialog != null) {
				if (mpDialog.isShowing()) {
					mpDialog.dismiss();
					mpDialog = null;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
