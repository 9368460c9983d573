/*
 * Shows a drawable through an image matrix that always starts fitted and centered, and lets the
 * user pinch-zoom and drag it. resetMatrix rebuilds that fit whenever the drawable, the view size
 * or the screen limits change, and it sets baseScale. onTouchEvent runs a three-state gesture
 * machine: each move rebuilds matrix from the savedMatrix snapshot taken when the gesture began.
 * When a finger lifts, fixBounds snaps the image back into the viewport and refreshes the
 * snapshot. baseScale is shared by the reset, the zoom clamp and the rule that allows dragging.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.topic.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可缩放、拖动的图片控件。图片先按可视区域大小完整居中显示；双指捏合在原始大小到4倍之间缩放，
 * 放大后单指拖动查看。松手后图片回到可视区域内：比区域小的一边居中，比区域大的一边不留空白。
 * 可视区域为控件大小，且不超过 setScreen_W / setScreen_H 给出的屏幕可用大小。
 */
public class DragImageView extends ImageView {

	/** 相对初始显示大小的最大放大倍数 */
	private static final float MAX_ZOOM = 4f;

	private static final int MODE_NONE = 0;
	private static final int MODE_DRAG = 1;
	private static final int MODE_ZOOM = 2;

	private Activity mActivity;
	private int screen_W;
	private int screen_H;

	/**
	 * matrix is the live transform on screen; savedMatrix is the gesture-start snapshot that every
	 * move replaces matrix with before applying its offset.
	 */
	private final Matrix matrix = new Matrix();
	private final Matrix savedMatrix = new Matrix();
	/**
	 * Scratch array reused by getScale, so reading the scale allocates nothing.
	 */
	private final float[] matrixValues = new float[9];
	/** 图片完整显示时的缩放比例 */
	private float baseScale = 1f;

	private int mode = MODE_NONE;
	/**
	 * Touch origin of the current drag; moves are measured from here, not from the previous move.
	 */
	private float startX;
	private float startY;
	private float startDistance;
	/**
	 * Zoom pivot, fixed at the finger midpoint when the second finger lands.
	 */
	private float midX;
	private float midY;

	public DragImageView(Context context) {
		super(context);
		init();
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DragImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// MATRIX scale type is what makes setImageMatrix take effect.
		setScaleType(ScaleType.MATRIX);
	}

	/** 所在的 Activity；屏幕大小尚未设置时用它的窗口大小作为可视区域上限 */
	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	/** 屏幕可用宽度 */
	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
		resetMatrix();
	}

	/** 屏幕可用高度（已减去状态栏） */
	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
		resetMatrix();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// A new drawable always drops any zoom and starts fitted.
		resetMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetMatrix();
	}

	/** 可视区域宽度 */
	private int getViewportWidth() {
		int width = getWidth();
		int limit = screen_W;
		// The Activity window size is used only while no screen width was given, and it is queried
		// on every call.
		if (limit <= 0 && mActivity != null) {
			DisplayMetrics dm = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			limit = dm.widthPixels;
		}
		// Example: view 1080 wide with screen_W 720 gives 720; screen_W 1200 or unset with no
		// Activity gives 1080.
		return limit > 0 && limit < width ? limit : width;
	}

	/** 可视区域高度 */
	private int getViewportHeight() {
		int height = getHeight();
		int limit = screen_H;
		if (limit <= 0 && mActivity != null) {
			DisplayMetrics dm = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			limit = dm.heightPixels;
		}
		return limit > 0 && limit < height ? limit : height;
	}

	/**
	 * 把图片按可视区域完整显示并居中。
	 */
	private void resetMatrix() {
		Drawable drawable = getDrawable();
		int viewW = getViewportWidth();
		int viewH = getViewportHeight();
		// Before layout the view is 0×0, so nothing is fitted; onSizeChanged calls this again
		// later.
		if (drawable == null || viewW <= 0 || viewH <= 0) {
			return;
		}
		int dw = drawable.getIntrinsicWidth();
		int dh = drawable.getIntrinsicHeight();
		// Drawables without an intrinsic size cannot be fitted.
		if (dw <= 0 || dh <= 0) {
			return;
		}
		// Example: viewport 1080×1920, image 2000×1000 gives min(0.54, 1.92) = 0.54, so the image
		// is drawn at 1080×540 and shifted down (1920 − 540) / 2 = 690.
		baseScale = Math.min((float) viewW / dw, (float) viewH / dh);
		matrix.reset();
		matrix.postScale(baseScale, baseScale);
		matrix.postTranslate((viewW - dw * baseScale) / 2f, (viewH - dh * baseScale) / 2f);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			startX = event.getX();
			startY = event.getY();
			mode = MODE_DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDistance = spacing(event);
			// Fingers closer than 10 px are ignored, which keeps the later distance /
			// startDistance away from a near-zero divisor.
			if (startDistance > 10f) {
				savedMatrix.set(matrix);
				midX = (event.getX(0) + event.getX(1)) / 2f;
				midY = (event.getY(0) + event.getY(1)) / 2f;
				mode = MODE_ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == MODE_DRAG) {
				// 只有放大后才能拖动
				if (getCurrentScale() > baseScale) {
					matrix.set(savedMatrix);
					// The offset is applied to the snapshot, so each move replaces the previous
					// one instead of adding to it.
					matrix.postTranslate(event.getX() - startX, event.getY() - startY);
					setImageMatrix(matrix);
				}
			} else if (mode == MODE_ZOOM && event.getPointerCount() >= 2) {
				float distance = spacing(event);
				if (distance > 10f) {
					matrix.set(savedMatrix);
					float savedScale = getScale(savedMatrix);
					// Example: baseScale 0.5, saved scale 1.5, spacing grows from 100 to 200 px:
					// target 3.0 exceeds 0.5 × 4 = 2.0, so factor becomes 2.0 / 1.5 ≈ 1.33 and the
					// result is exactly 2.0.
					float factor = distance / startDistance;
					float target = savedScale * factor;
					// 限制在初始大小到最大倍数之间
					if (target < baseScale) {
						factor = baseScale / savedScale;
					} else if (target > baseScale * MAX_ZOOM) {
						factor = baseScale * MAX_ZOOM / savedScale;
					}
					matrix.postScale(factor, factor, midX, midY);
					setImageMatrix(matrix);
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// 剩下的手指继续拖动，从当前位置重新开始计算
			int remaining = event.getActionIndex() == 0 ? 1 : 0;
			savedMatrix.set(matrix);
			startX = event.getX(remaining);
			startY = event.getY(remaining);
			mode = MODE_DRAG;
			fixBounds();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mode = MODE_NONE;
			fixBounds();
			break;
		}
		// Consuming every event keeps MOVE and UP events coming to this view.
		return true;
	}

	/**
	 * 让图片回到可视区域内：比区域小的一边居中，比区域大的一边边缘不离开区域边缘。
	 */
	private void fixBounds() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		// Mapping the intrinsic image rectangle through the matrix gives its on-screen bounds.
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		matrix.mapRect(rect);
		int viewW = getViewportWidth();
		int viewH = getViewportHeight();
		float dx = 0;
		float dy = 0;
		// Example: viewport 1080 wide, image 800 wide at left 50: dx = (1080 − 800) / 2 − 50 = 90.
		// Image 2160 wide at left 100: dx = −100, so the left edge meets the viewport edge.
		if (rect.width() <= viewW) {
			dx = (viewW - rect.width()) / 2f - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < viewW) {
			dx = viewW - rect.right;
		}
		if (rect.height() <= viewH) {
			dy = (viewH - rect.height()) / 2f - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < viewH) {
			dy = viewH - rect.bottom;
		}
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
		// The snapshot is refreshed so a drag that continues after a finger lifts starts from the
		// corrected position.
		savedMatrix.set(matrix);
	}

	private float getCurrentScale() {
		return getScale(matrix);
	}

	private float getScale(Matrix m) {
		m.getValues(matrixValues);
		// Reading only the X scale is enough because every postScale here uses the same factor on
		// both axes.
		return matrixValues[Matrix.MSCALE_X];
	}

	/** 两指间距 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// Straight-line distance between pointers 0 and 1.
		return (float) Math.sqrt(x * x + y * y);
	}
}
