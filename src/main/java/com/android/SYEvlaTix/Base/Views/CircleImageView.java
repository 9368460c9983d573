/*
 * Draws the ImageView's normal content into an offscreen bitmap the size of the view. It then
 * paints that bitmap through a shader as a circle inscribed in the view, with an optional stroked
 * ring of the configured width and color on top. The bitmap is reused across draws and rebuilt
 * only when the view size changes.
 */
package com.android.SYEvlaTix.Base.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.EvlaTix.jzh.R;

/**
 * 圆形图片，可带边框（属性 border_width、border_color）
 */
public class CircleImageView extends ImageView {

	private static final int DEFAULT_BORDER_WIDTH = 0;
	private static final int DEFAULT_BORDER_COLOR = Color.WHITE;

	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mBorderWidth = DEFAULT_BORDER_WIDTH;
	private int mBorderColor = DEFAULT_BORDER_COLOR;
	private Bitmap mBuffer;
	private Canvas mBufferCanvas;

	public CircleImageView(Context context) {
		super(context);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, DEFAULT_BORDER_WIDTH);
		mBorderColor = a.getColor(R.styleable.CircleImageView_border_color, DEFAULT_BORDER_COLOR);
		a.recycle();
		// The border paint is set up after the attributes are read, so it uses their values.
		init();
	}

	private void init() {
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(mBorderColor);
		mBorderPaint.setStrokeWidth(mBorderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// Nothing is drawn without a drawable or before layout gives the view a size, which also
		// avoids creating a zero-sized bitmap.
		if (getDrawable() == null || w == 0 || h == 0) {
			return;
		}
		if (mBuffer == null || mBuffer.getWidth() != w || mBuffer.getHeight() != h) {
			mBuffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			mBufferCanvas = new Canvas(mBuffer);
		}
		// Clears the previous frame so transparent parts of a new image do not show old pixels.
		mBuffer.eraseColor(Color.TRANSPARENT);
		super.onDraw(mBufferCanvas);
		mBitmapPaint.setShader(new BitmapShader(mBuffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		float radius = Math.min(w, h) / 2f;
		// The image circle shrinks by the full border width, while the ring is centered half a
		// width in, so the stroke covers the band between them. For a 100 px view with border 4,
		// the image radius is 46 and the ring radius is 48, covering 46 to 50.
		canvas.drawCircle(w / 2f, h / 2f, radius - mBorderWidth, mBitmapPaint);
		if (mBorderWidth > 0) {
			canvas.drawCircle(w / 2f, h / 2f, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}
}
