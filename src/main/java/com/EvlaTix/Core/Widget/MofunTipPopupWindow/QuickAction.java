package com.EvlaTix.Core.Widget.MofunTipPopupWindow;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.EvlaTix.Core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带箭头的弹出菜单：在锚点视图下方（放不下时在上方）列出各项，点击一项回调监听器
 */
public class QuickAction implements PopupWindow.OnDismissListener {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	private final LayoutInflater mInflater;
	private final PopupWindow mWindow;
	private final WindowManager mWindowManager;
	private final int mOrientation;

	private View mRootView;
	private ViewGroup mTrack;
	private ImageView mArrowUp;
	private ImageView mArrowDown;

	private final List<ActionItem> actionItems = new ArrayList<ActionItem>();
	private final List<View> actionViews = new ArrayList<View>();

	private OnActionItemClickListener mItemClickListener;
	private OnDismissListener mDismissListener;

	private int mAnimStyle;

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	public interface OnDismissListener {
		void onDismiss();
	}

	/**
	 * @param orientation HORIZONTAL 各项横排，VERTICAL 各项竖排
	 */
	public QuickAction(Context context, int orientation) {
		mOrientation = orientation;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		mWindow = new PopupWindow(context);
		mWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					mWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		mWindow.setOnDismissListener(this);

		mRootView = mInflater.inflate(orientation == HORIZONTAL ? R.layout.popup_horizontal : R.layout.popup_vertical, null);
		mTrack = (ViewGroup) mRootView.findViewById(R.id.tracks);
		mArrowUp = (ImageView) mRootView.findViewById(R.id.arrow_up);
		mArrowDown = (ImageView) mRootView.findViewById(R.id.arrow_down);
		mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		mWindow.setContentView(mRootView);
		mWindow.setBackgroundDrawable(new ColorDrawable(0));
		mWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		mWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		mWindow.setTouchable(true);
		mWindow.setFocusable(true);
		mWindow.setOutsideTouchable(true);
	}

	public void addActionItem(ActionItem action) {
		final int pos = actionItems.size();
		actionItems.add(action);

		View container = mInflater.inflate(mOrientation == HORIZONTAL ? R.layout.action_item_horizontal
				: R.layout.action_item_vertical, null);
		TextView text = (TextView) container.findViewById(R.id.tv_title);
		text.setText(action.getTitle());
		ImageView img = (ImageView) container.findViewById(R.id.iv_icon);
		if (img != null) {
			img.setVisibility(View.GONE);
		}
		container.setSelected(action.isSelected());

		final int actionId = action.getActionId();
		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(QuickAction.this, pos, actionId);
				}
			}
		});
		container.setFocusable(true);
		container.setClickable(true);

		if (mOrientation == HORIZONTAL) {
			mTrack.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		} else {
			mTrack.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		actionViews.add(container);
	}

	public ActionItem getActionItem(int index) {
		return actionItems.get(index);
	}

	/**
	 * 刷新第 pos 项的选中样式
	 */
	public void refreshActionItem(int pos, boolean selected) {
		if (pos >= 0 && pos < actionViews.size()) {
			actionViews.get(pos).setSelected(selected);
		}
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		mDismissListener = listener;
	}

	/**
	 * 设置弹出动画，下次显示时生效；0 为不设动画
	 */
	public void setAnimStyle(int animStyle) {
		mAnimStyle = animStyle;
	}

	/**
	 * 在锚点视图下方显示，下方放不下时显示在上方，箭头指向锚点中间
	 */
	public void show(View anchor) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(),
				location[1] + anchor.getHeight());

		mRootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int rootWidth = mRootView.getMeasuredWidth();
		int rootHeight = mRootView.getMeasuredHeight();

		int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
		int screenHeight = mWindowManager.getDefaultDisplay().getHeight();

		int xPos = anchorRect.centerX() - rootWidth / 2;
		if (xPos + rootWidth > screenWidth) {
			xPos = screenWidth - rootWidth;
		}
		if (xPos < 0) {
			xPos = 0;
		}

		int spaceAbove = anchorRect.top;
		int spaceBelow = screenHeight - anchorRect.bottom;
		boolean onTop = spaceBelow < rootHeight && spaceAbove > spaceBelow;
		int yPos = onTop ? anchorRect.top - rootHeight : anchorRect.bottom;

		showArrow(onTop ? R.id.arrow_down : R.id.arrow_up, anchorRect.centerX() - xPos);

		mWindow.setAnimationStyle(mAnimStyle == 0 ? 0 : android.R.style.Animation_Dialog);
		mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}

	/**
	 * 显示指向锚点的箭头，另一只隐藏
	 */
	private void showArrow(int whichArrow, int requestedX) {
		View showArrow = whichArrow == R.id.arrow_up ? mArrowUp : mArrowDown;
		View hideArrow = whichArrow == R.id.arrow_up ? mArrowDown : mArrowUp;
		if (showArrow != null) {
			showArrow.setVisibility(View.VISIBLE);
			int arrowWidth = showArrow.getMeasuredWidth();
			ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow.getLayoutParams();
			param.leftMargin = Math.max(0, requestedX - arrowWidth / 2);
			showArrow.setLayoutParams(param);
		}
		if (hideArrow != null) {
			hideArrow.setVisibility(View.INVISIBLE);
		}
	}

	public void dismiss() {
		mWindow.dismiss();
	}

	@Override
	public void onDismiss() {
		if (mDismissListener != null) {
			mDismissListener.onDismiss();
		}
	}
}
