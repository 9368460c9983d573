/*
 * Builds and shows an AlertDialog with a radio list of the given strings, an optional custom
 * title, and OK and Cancel buttons. Taps only move a local choice; it is copied into mSelectItem
 * when OK is pressed, so Cancel leaves the last confirmed position. Each show() builds a new
 * dialog pre-checked at that position.
 */
package com.android.SYEvlaTix.Base.Views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.util.List;

/**
 * 单选对话框：列出选项，选中一项后点“确定”通知 setOnOKButtonListener 设置的监听，
 * getSelectItem 得到选中的位置
 */
public class SingleChoiceDialog {

	private Context mContext;
	private List<String> mDataList;
	private String mTitle;
	private int mTitleColorRes;
	/**
	 * Starts at 0, so the first item is checked before anything is confirmed.
	 */
	private int mSelectItem = 0;
	private DialogInterface.OnClickListener mOkListener;
	private AlertDialog mDialog;

	public SingleChoiceDialog(Context context, List<String> dataList) {
		this.mContext = context;
		this.mDataList = dataList;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	/**
	 * 标题文字颜色（颜色资源id）
	 */
	public void setStyle(int colorRes) {
		this.mTitleColorRes = colorRes;
	}

	public void setOnOKButtonListener(DialogInterface.OnClickListener listener) {
		this.mOkListener = listener;
	}

	public int getSelectItem() {
		return mSelectItem;
	}

	public void show() {
		String[] items = mDataList.toArray(new String[mDataList.size()]);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		if (mTitle != null) {
			TextView titleView = new TextView(mContext);
			titleView.setText(mTitle);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			titleView.setGravity(Gravity.CENTER_VERTICAL);
			// 16 dp in pixels, e.g. density 2.0 gives 32 px on each side.
			int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
			titleView.setPadding(padding, padding, padding, padding);
			// 0 means no color was set, so the TextView keeps its default text color.
			if (mTitleColorRes != 0) {
				titleView.setTextColor(mContext.getResources().getColor(mTitleColorRes));
			}
			builder.setCustomTitle(titleView);
		}
		// A one-element array so the anonymous listener can change it; it is discarded if the
		// dialog is cancelled.
		final int[] checkedItem = {mSelectItem};
		builder.setSingleChoiceItems(items, mSelectItem, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				checkedItem[0] = which;
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Copied before the listener runs, so getSelectItem already returns the new
				// position inside the callback.
				mSelectItem = checkedItem[0];
				if (mOkListener != null) {
					// which here is the positive-button id, not the list position.
					mOkListener.onClick(dialog, which);
				}
			}
		});
		builder.setNegativeButton("取消", null);
		mDialog = builder.create();
		mDialog.show();
	}
}
