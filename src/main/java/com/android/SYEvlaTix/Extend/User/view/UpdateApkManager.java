/*
 * Decides whether to prompt for an app update and shows the matching dialog. checkUpdateInfo
 * compares the installed version code with the one stored under "versionNo". If the stored one is
 * newer and the network is up, it passes result[3] to showMessageDialog as the dialog kind: 0 says
 * the version has stopped working, 1 warns it will stop, 2 offers an update that can be turned
 * off. result[1] holds the new version text, result[2] the HTML notes and result[4] the cut-off
 * text. mHandler handles download messages by updating wait_Dialog and then installing the file at
 * sSaveFileName.
 */
package com.android.SYEvlaTix.Extend.User.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Core.Utils.MobileUtils;
import com.android.SYEvlaTix.Core.Utils.SharedPreferencesUtil;
import com.android.SYEvlaTix.KLApplication;

import java.io.File;

/**
 * 软件版本更新
 */
public class UpdateApkManager {

	/**
	 * Message codes for mHandler's what field.
	 */
	private static final int DOWN_ERR = 0;
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;

	@SuppressLint("SdCardPath")
	private static final String sSaveFileName = "/sdcard/Live100Phone.apk";

	private Activity mContext;
	private ProgressDialog wait_Dialog;
	private int iProgress;

	/**
	 * Server update data, read by index: 1 is the version text, 2 is the HTML notes, 3 is the
	 * dialog kind, 4 is the cut-off text.
	 */
	private String[] result;
	private String title;
	// 标识是从哪个界面过来的
	private String contextFrom;
	/**
	 * The last dialog that was shown.
	 */
	private AlertDialog noticeDialog;

	public UpdateApkManager(Activity context) {
		init(context);
	}

	/**
	 * Only this constructor sets result and contextFrom, and checkUpdateInfo needs both. The title
	 * gets result[1] added when there are at least two entries; otherwise it uses the generic
	 * update string.
	 */
	public UpdateApkManager(Activity context, String[] result, String from) {
		this.mContext = context;
		init(context);
		this.title = context.getString(R.string.software_update)
				+ (result.length > 1 ? result[1] : context
						.getString(R.string.update));
		this.result = result;
		this.contextFrom = from;
	}

	private void init(Activity context) {
		this.mContext = context;
	}

	//检测软件更新信息
	public void checkUpdateInfo() {

		// 本地版本和网络新版本的比较
		int curVersionCode = KLApplication.getCurrentVersion();
		int newVersionCode = SharedPreferencesUtil.getIntValueByKey(
				"versionNo", 0);

		// result[3] must parse as an int. It is parsed here, outside the try block in
		// showMessageDialog, so a bad value throws to the caller.
		if (newVersionCode > curVersionCode
				&& MobileUtils.isNetworkAvailable(mContext)) {
			showMessageDialog(Integer.valueOf(result[3]));
		} else {
			// Clearing doNotShow when there is no update means the optional prompt can appear
			// again for a later version.
			SharedPreferencesUtil.setStringValueByKey("doNotShow", "0");
			// Callers that pass "All" get no "already up to date" toast.
			if (!contextFrom.equals("All")) {
				Toast.makeText(mContext, "已是最新版本！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 升级版本提示
	@SuppressLint("InflateParams")
	private void showMessageDialog(int u) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			LayoutInflater inflater = LayoutInflater.from(mContext);
			View view = inflater.inflate(R.layout.prompt_view_for_bind, null);

			TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
			CheckBox cb = (CheckBox) view.findViewById(R.id.cb_rem);

			switch (u) {
			case 0:
				builder.setTitle(mContext.getResources().getString(
						R.string.software_update_stop));
				cb.setVisibility(View.GONE);
				tv_msg.setText("很抱歉，您当前使用的版本"
						+ KLApplication.getCurrentAppVersion(mContext)
						+ "已于" + result[4] + "停止使用，"
						+ "请马上升级到最新版本" + result[1] + "。\n"
						+ Html.fromHtml(result[2]).toString());
				// A stopped version cannot be dismissed with back; the cancel listener does
				// nothing.
				builder.setCancelable(false);
				builder.setOnCancelListener(new OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {

					}
				});
				break;
			case 1:
				builder.setTitle(mContext.getResources().getString(
						R.string.software_update_old));
				cb.setVisibility(View.GONE);
				tv_msg.setText("很抱歉，您当前使用的版本"
						+ KLApplication.getCurrentAppVersion(mContext)
						+ "将于" + result[4] + "停止使用，" + "请尽快升级到最新版本"
						+ result[1] + "。");
				break;
			case 2:
				// If checkUpdate is false, the method returns before any dialog is built, so
				// nothing is shown.
				boolean isCheckUpdate = SharedPreferencesUtil
						.getBooleanValueByKey("checkUpdate", true);
				if (isCheckUpdate) {
					builder.setTitle(this.title);
					tv_msg.setText(Html.fromHtml(result[2]));
					cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								SharedPreferencesUtil.setStringValueByKey(
										"doNotShow", "1");
								// Cleared so that later silent checks on this instance honour
								// doNotShow.
								firstShow = false;
							} else {
								SharedPreferencesUtil.setStringValueByKey(
										"doNotShow", "0");
							}
						}
					});
				} else {
					return;
				}
				break;

			}

			builder.setView(view);

			builder.setPositiveButton(R.string.go_download, new OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

					Intent it = new Intent("android.intent.action.VIEW");
					it.setData(Uri.parse(mContext.getResources().getString(
							R.string.app_download_page)));

					it = Intent.createChooser(it, null);
					mContext.startActivity(it);
				}
			});

			// Only the stopped-version dialog for "All" callers gets an exit button, which
			// finishes the activity. Every other dialog gets a "later" button that only dismisses
			// it.
			if (contextFrom.equals("All") && u == 0) {// 选择退出应用
				builder.setNegativeButton("退出应用", new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mContext.finish();
					}
				});
			} else {
				builder.setNegativeButton(R.string.say_it_later,
						new OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
			}
			// Kinds 0 and 1 always show. For kind 2, "All" callers see the dialog only while
			// firstShow is true or doNotShow is "0", and other callers always see it.
			if (u != 2) {
				noticeDialog = builder.create();
				noticeDialog.show();
			} else {
				String flag = SharedPreferencesUtil.getStringValueByKey(
						"doNotShow", "0");
				// An empty stored flag is treated as "0", so the dialog shows.
				if (flag.equals("")) {
					flag = "0";
				}
				if (contextFrom.equals("All")) {
					if (firstShow) {
						noticeDialog = builder.create();
						noticeDialog.show();
					} else if (flag.equals("0")) {
						noticeDialog = builder.create();
						noticeDialog.show();
					}
				} else {
					noticeDialog = builder.create();
					noticeDialog.show();
				}
			}
		} catch (Exception e) {
			// Any exception while building or showing the dialog is only logged.
			Log.d("hx", e.toString());
		}
	}
	/**
	 * While true, this makes the optional prompt show to "All" callers regardless of doNotShow.
	 */
	private boolean firstShow=false;
	private void installApk() {

		File apkFile = new File(sSaveFileName);
		// Returns without doing anything if the downloaded file is not there.
		if (!apkFile.exists()) {
			return;
		}

		Intent i = new Intent(Intent.ACTION_VIEW);

		// The package-archive MIME type routes the file to the system installer.
		i.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");

		mContext.startActivity(i);

	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				// Progress comes from the iProgress field, not from the message.
				wait_Dialog.setProgress(iProgress);
				break;
			case DOWN_OVER:
				// The progress dialog is closed before the installer starts.
				wait_Dialog.dismiss();
				installApk();
				break;
			case DOWN_ERR:
				// On error the progress dialog is closed and a toast is shown.
				wait_Dialog.dismiss();
				Toast.makeText(mContext,
						"2131231149http://m.app.example/2131231150", 1).show();
				break;
			}
		}
	};

}
