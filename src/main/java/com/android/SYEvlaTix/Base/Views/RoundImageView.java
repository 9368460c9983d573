/*
 * ImageView drawn as a circle: normal ImageView drawing goes into an offscreen ARGB bitmap the
 * size of the view, and a clamped BitmapShader over that bitmap then fills a circle centred in the
 * view.
 */
package com.android.SYEvlaTix.Base.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形显示图片的 ImageView（如头像）
 */
public class RoundImageView extends ImageView {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap mBuffer;
	private Canvas mBufferCanvas;

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// With no drawable, or before the view has a size, nothing is drawn; createBitmap rejects
		// zero sizes.
		if (getDrawable() == null || w == 0 || h == 0) {
			return;
		}
		// The buffer is reused across frames and rebuilt only when the view size changes.
		if (mBuffer == null || mBuffer.getWidth() != w || mBuffer.getHeight() != h) {
			mBuffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			mBufferCanvas = new Canvas(mBuffer);
		}
		// Clearing keeps the previous frame out of the transparent parts of this one.
		mBuffer.eraseColor(Color.TRANSPARENT);
		// 先按 scaleType 画到缓冲图上，再裁成圆形
		super.onDraw(mBufferCanvas);
		mPaint.setShader(new BitmapShader(mBuffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		// Radius is half the shorter side, e.g. 200x120 gives radius 60 at (100, 60).
		canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, mPaint);
	}
}
