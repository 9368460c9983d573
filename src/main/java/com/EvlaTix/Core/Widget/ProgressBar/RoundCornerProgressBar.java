package com.EvlaTix.Core.Widget.ProgressBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.EvlaTix.Core.R;

/**
 * 圆角进度条：圆角底色上画圆角的进度
 */
public class RoundCornerProgressBar extends View {
	private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	private float max = 100;
	private float progress = 0;
	private float radius;
	private float padding;

	public RoundCornerProgressBar(Context context) {
		this(context, null);
	}

	public RoundCornerProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		int backgroundColor = Color.parseColor("#EEEEEE");
		int progressColor = Color.parseColor("#66CCFF");
		radius = 5 * density;
		padding = 0;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerProgress);
			max = a.getFloat(R.styleable.RoundCornerProgress_rcMax, max);
			progress = a.getFloat(R.styleable.RoundCornerProgress_rcProgress, progress);
			radius = a.getDimension(R.styleable.RoundCornerProgress_rcBackgroundRadius, radius);
			padding = a.getDimension(R.styleable.RoundCornerProgress_rcBackgroundPadding, padding);
			backgroundColor = a.getColor(R.styleable.RoundCornerProgress_rcBackgroundColor, backgroundColor);
			progressColor = a.getColor(R.styleable.RoundCornerProgress_rcProgressColor, progressColor);
			a.recycle();
		}
		backgroundPaint.setColor(backgroundColor);
		progressPaint.setColor(progressColor);
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	public void setProgressColor(int color) {
		progressPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int defaultHeight = (int) (10 * getResources().getDisplayMetrics().density);
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = resolveSize(Math.max(defaultHeight, getSuggestedMinimumHeight()), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		rect.set(0, 0, width, height);
		canvas.drawRoundRect(rect, radius, radius, backgroundPaint);

		float ratio = max > 0 ? Math.max(0, Math.min(progress, max)) / max : 0;
		float innerWidth = width - padding * 2;
		float progressWidth = innerWidth * ratio;
		if (progressWidth > 0) {
			float innerRadius = Math.max(0, radius - padding);
			rect.set(padding, padding, padding + progressWidth, height - padding);
			canvas.drawRoundRect(rect, innerRadius, innerRadius, progressPaint);
		}
	}
}
