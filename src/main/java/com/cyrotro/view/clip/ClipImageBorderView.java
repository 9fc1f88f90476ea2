package com.cyrotro.view.clip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Dims the whole view except a centred circle or square window, optionally ringed by a border.
 */
public class ClipImageBorderView extends View {
	/**
	 * horizontal padding
	 */
	private int mHorizontalPadding;
	private int mVerticalPadding;
	private int mWidth;
	/**
	 * background color
	 */
	private int mbgColor = Color.parseColor("#aa000000");
	/**
	 * Border color
	 */
	private int mBorderColor = Color.parseColor("#F03214");
	/**
	 * border style
	 */
	private int mBorderStyle = 0;
	/**
	 * border width
	 */
	private int mBorderWidth = 8;
	private boolean showBorder = false;

	private Paint mPaint;

	/**
	 * DST_OUT clears the layer wherever the shape is drawn, punching the window through the dim
	 * fill.
	 */
	private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

	public ClipImageBorderView(Context context) {
		this(context, null);
	}

	public ClipImageBorderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
	}

	/**
	 * set background color
	 * 
	 * @param mbgColor
	 */
	public void setBgColor(int mbgColor) {
		this.mbgColor = mbgColor;
	}

	/**
	 * Border style
	 * 
	 * @param borderStyle
	 */
	public void setBorderStyle(int borderStyle) {
		// Any non-zero style is stored as 1, the square window; 0 is the circle.
		this.mBorderStyle = borderStyle == 0 ? 0 : 1;
	}

	/**
	 * Border width
	 * 
	 * @param mBorderWidth
	 */
	public void setBorderWidth(int mBorderWidth) {
		// The value is converted from dp to pixels, but visibility is decided on the raw dp value,
		// so 0 turns the border off.
		this.mBorderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mBorderWidth, getResources().getDisplayMetrics());
		if (mBorderWidth == 0) {
			setShowBorder(false);
		} else {
			setShowBorder(true);
		}
	}

	/**
	 * Border color
	 * 
	 * @param color
	 */
	public void setBorderColor(int color) {
		this.mBorderColor = color;
		// Setting a colour always turns the border on.
		setShowBorder(true);
	}

	public void setShowBorder(boolean showBorder) {
		this.showBorder = showBorder;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int width = getWidth();
		int height = getHeight();

		mWidth = width - mHorizontalPadding * 2;
		// Window side is width minus both paddings, e.g. 1080x1920 with padding 60 gives side 960,
		// vertical padding 480 and radius 480.
		mVerticalPadding = (height - mWidth) / 2;

		// background
		mPaint.setColor(mbgColor);
		mPaint.setStyle(Paint.Style.FILL);
		int radius = (height - mVerticalPadding * 2) / 2;
		// The offscreen layer confines the DST_OUT clearing to this view's pixels, leaving the
		// image beneath visible through the hole. It is composited without a paint, so the dim
		// colour's alpha is applied once.
		int sl = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
		canvas.drawRect(0, 0, width, height, mPaint);

		// Border
		if (showBorder) {
			mPaint.setColor(mBorderColor);
			if (mBorderStyle == 0) {
				// The border is drawn larger by mBorderWidth before the hole is cut, so only a
				// ring of that width remains.
				canvas.drawCircle(width / 2, height / 2, mBorderWidth + radius, mPaint);
			} else {
				canvas.drawRect(mHorizontalPadding - mBorderWidth, mVerticalPadding - mBorderWidth, width - mHorizontalPadding + mBorderWidth,
						height - mVerticalPadding + mBorderWidth, mPaint);
			}
		}

		mPaint.setXfermode(xfermode);
		// view
		if (mBorderStyle == 0) {
			canvas.drawCircle(width / 2, height / 2, radius, mPaint);
		} else {
			canvas.drawRect(mHorizontalPadding, mVerticalPadding, width - mHorizontalPadding, height - mVerticalPadding, mPaint);
		}

		// Reset so the next frame's background fill is drawn normally.
		mPaint.setXfermode(null);
		canvas.restoreToCount(sl);
	}

	/**
	 * set Horizontal Padding
	 * 
	 * @param mHorizontalPadding
	 */
	public void setHorizontalPadding(int mHorizontalPadding) {
		this.mHorizontalPadding = mHorizontalPadding;
	}
}
