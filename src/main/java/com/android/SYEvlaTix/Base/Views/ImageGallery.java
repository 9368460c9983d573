/*
 * Gallery that first passes each touch event to an optional GestureDetector and then to its own
 * handling. While the selected GalleryImageView is scaled past its minimum, drags pan that image
 * and only reach the Gallery once the image's edge in the drag direction is already showing.
 * Flings are ignored while zoomed.
 */
package com.android.SYEvlaTix.Base.Views;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

/**
 * 图片浏览用的 Gallery：触摸事件同时交给 setDetector 设置的手势识别器（如双击缩放）；
 * 当前图片放大后，拖动先移动图片，图片边缘到头后才切换到相邻图片。
 */
@SuppressWarnings("deprecation")
public class ImageGallery extends Gallery {

	private GestureDetector mDetector;

	public ImageGallery(Context context) {
		super(context);
	}

	public ImageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDetector(GestureDetector detector) {
		this.mDetector = detector;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDetector != null) {
			// The detector's return value is ignored and the Gallery still handles the event, so
			// gestures such as double tap and paging can both see the same touch.
			mDetector.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	private GalleryImageView getZoomedImage() {
		View view = getSelectedView();
		if (view instanceof GalleryImageView) {
			GalleryImageView image = (GalleryImageView) view;
			// Only an image scaled above its minimum counts as zoomed; at minimum scale every drag
			// pages the Gallery.
			if (image.getScale() > image.getMiniZoom()) {
				return image;
			}
		}
		return null;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		GalleryImageView image = getZoomedImage();
		if (image != null) {
			RectF rect = image.getDisplayRect();
			// distanceX is previous minus current x, so a negative value means the finger moves
			// right, e.g. left=0, distanceX=-5 gives true; a null rect leaves both flags false, so
			// the image pans.
			boolean atLeftEdge = rect != null && rect.left >= 0 && distanceX < 0;
			boolean atRightEdge = rect != null && rect.right <= image.getWidth() && distanceX > 0;
			if (!atLeftEdge && !atRightEdge) {
				// Negated because scroll distances point opposite to the finger's motion.
				image.postTranslate(-distanceX, -distanceY);
				return true;
			}
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (getZoomedImage() != null) {
			// 放大时不因快速滑动而翻页
			return true;
		}
		return super.onFling(e1, e2, velocityX, velocityY);
	}
}
