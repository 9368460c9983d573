/*
 * Image view in matrix mode whose displayed transform is a base fit-center matrix followed by a
 * user matrix of zoom and pan. The base is recomputed when the drawable or the laid-out size
 * changes, and a new drawable also resets the user matrix. zoomTo and postTranslate edit the user
 * matrix and re-center it so smaller images stay centered and larger ones leave no empty margin.
 * Each then pushes base followed by user to the ImageView.
 */
package com.android.SYEvlaTix.Base.Views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片浏览中可缩放、可拖动的图片。图片先按比例居中显示（缩放为1），
 * 再在此基础上放大（最大 getMaxZoom 倍）和平移。
 */
public class GalleryImageView extends ImageView {

	private static final float MIN_ZOOM = 1.0f;
	private static final float MAX_ZOOM = 3.0f;

	/** 图片适配控件的基础变换 */
	private final Matrix mBaseMatrix = new Matrix();
	/** 用户的缩放和平移 */
	private final Matrix mSuppMatrix = new Matrix();
	/**
	 * Reused for the combined matrix so each apply avoids an allocation.
	 */
	private final Matrix mDisplayMatrix = new Matrix();
	private final float[] mValues = new float[9];

	public GalleryImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public GalleryImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// 父类构造时可能已调用本方法，此时矩阵还未创建
		if (mSuppMatrix != null) {
			mSuppMatrix.reset();
			updateBaseMatrix();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			updateBaseMatrix();
		}
	}

	private void updateBaseMatrix() {
		Drawable d = getDrawable();
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		mBaseMatrix.reset();
		// Without a drawable, a view size or an intrinsic size, the base stays identity. For
		// example, a 400x200 image in a 200x200 view scales by 0.5 to 200x100 and shifts down 50
		// to center.
		if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	private void applyMatrix() {
		mDisplayMatrix.set(mBaseMatrix);
		// postConcat applies the user zoom and pan after the fit, so zoom 1 with no pan shows
		// exactly the fitted image.
		mDisplayMatrix.postConcat(mSuppMatrix);
		setImageMatrix(mDisplayMatrix);
	}

	/**
	 * 当前放大倍数（相对按比例居中显示）
	 */
	public float getScale() {
		mSuppMatrix.getValues(mValues);
		// Reads only the x scale. This equals the zoom while the user matrix holds only uniform
		// scales and translations, which is all zoomTo and postTranslate add.
		return mValues[Matrix.MSCALE_X];
	}

	public float getMiniZoom() {
		return MIN_ZOOM;
	}

	public float getMaxZoom() {
		return MAX_ZOOM;
	}

	/**
	 * 以控件中心为中心缩放到给定倍数
	 */
	public void zoomTo(float scale) {
		if (scale > MAX_ZOOM) {
			scale = MAX_ZOOM;
		} else if (scale < MIN_ZOOM) {
			scale = MIN_ZOOM;
		}
		// Scaling by the ratio to the current zoom reaches the target. Going from 1.5 to 3 gives a
		// delta of 2, anchored at the view center.
		float delta = scale / getScale();
		mSuppMatrix.postScale(delta, delta, getWidth() / 2f, getHeight() / 2f);
		center();
		applyMatrix();
	}

	/**
	 * 平移图片，不会拖出空白
	 */
	public void postTranslate(float dx, float dy) {
		mSuppMatrix.postTranslate(dx, dy);
		center();
		applyMatrix();
	}

	/**
	 * 图片小于控件时居中，大于控件时不留空白
	 */
	private void center() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		Matrix m = new Matrix(mBaseMatrix);
		m.postConcat(mSuppMatrix);
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		m.mapRect(rect);
		float deltaX = 0;
		float deltaY = 0;
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		// When the image is narrower than the view it is centered. For example, width 100 at left
		// 20 in a 300 view moves by (300 - 100) / 2 - 20 = 80. Otherwise any edge that has moved
		// inside the view is pulled back to the border.
		if (rect.width() < viewWidth) {
			deltaX = (viewWidth - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			deltaX = -rect.left;
		} else if (rect.right < viewWidth) {
			deltaX = viewWidth - rect.right;
		}
		if (rect.height() < viewHeight) {
			deltaY = (viewHeight - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			deltaY = -rect.top;
		} else if (rect.bottom < viewHeight) {
			deltaY = viewHeight - rect.bottom;
		}
		mSuppMatrix.postTranslate(deltaX, deltaY);
	}

	/**
	 * 图片在当前缩放下的显示区域
	 */
	public RectF getDisplayRect() {
		// Returns a new rectangle in view coordinates on each call, or null without a drawable.
		Drawable d = getDrawable();
		if (d == null) {
			return null;
		}
		Matrix m = new Matrix(mBaseMatrix);
		m.postConcat(mSuppMatrix);
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		m.mapRect(rect);
		return rect;
	}
}
