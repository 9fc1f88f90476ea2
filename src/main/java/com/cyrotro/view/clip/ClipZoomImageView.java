/*
 * mScaleMatrix is the only image transform. fitToWindow resets it whenever the image or size
 * changes, pinches and drags post scale and translation onto it, and checkBorder runs after each
 * change so the window stays covered. The window is a square of side width minus twice
 * mHorizontalPadding, centred vertically. setHorizontalPadding does not refit, so a new padding
 * applies at the next fit.
 */
package com.cyrotro.view.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The image under ClipImageBorderView's square window: it always covers the window, is moved by
 * dragging and scaled by pinching, and clip() returns the window's pixels.
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {
	/**
	 * how far beyond the covering scale the image may be enlarged
	 */
	private static final float MAX_SCALE_TIMES = 4.0f;

	private final Matrix mScaleMatrix = new Matrix();
	/**
	 * Scratch array for getScale, reused across gesture events.
	 */
	private final float[] mMatrixValues = new float[9];
	private ScaleGestureDetector mScaleGestureDetector;
	/**
	 * the smallest scale, at which the image just covers the window
	 */
	private float mInitScale = 1.0f;
	/**
	 * horizontal padding of the window, in pixels
	 */
	private int mHorizontalPadding;

	private float mLastX;
	private float mLastY;
	/**
	 * Pointer count at the last event; when it changes, the drag anchor is reset instead of the
	 * image jumping.
	 */
	private int mLastPointerCount;

	public ClipZoomImageView(Context context) {
		super(context);
		// The MATRIX scale type is what makes setImageMatrix take effect.
		setScaleType(ScaleType.MATRIX);
		mScaleGestureDetector = new ScaleGestureDetector(context, this);
	}

	public void setHorizontalPadding(int mHorizontalPadding) {
		this.mHorizontalPadding = mHorizontalPadding;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitToWindow();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		fitToWindow();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitToWindow();
	}

	/**
	 * Scales the image to just cover the window and centres it.
	 */
	private void fitToWindow() {
		Drawable d = getDrawable();
		// Width is 0 before layout; fitting then waits for onSizeChanged.
		if (getWidth() == 0 || d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		int side = getWidth() - mHorizontalPadding * 2;
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		// For example, a 600px window and a 1200x800 image give max(0.5, 0.75) = 0.75: the height
		// just fills 600 and the width spans 900.
		mInitScale = Math.max(side * 1.0f / dw, side * 1.0f / dh);
		mScaleMatrix.reset();
		// The translation centres the unscaled image first; scaling about the view centre then
		// keeps it centred.
		mScaleMatrix.postTranslate((getWidth() - dw) / 2f, (getHeight() - dh) / 2f);
		mScaleMatrix.postScale(mInitScale, mInitScale, getWidth() / 2f, getHeight() / 2f);
		setImageMatrix(mScaleMatrix);
	}

	private float getScale() {
		mScaleMatrix.getValues(mMatrixValues);
		// Every postScale uses one factor for both axes and nothing rotates, so MSCALE_X alone
		// gives the zoom.
		return mMatrixValues[Matrix.MSCALE_X];
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (getDrawable() == null) {
			return true;
		}
		float scale = getScale();
		float factor = detector.getScaleFactor();
		// For example, with mInitScale 0.75, a scale of 1.0 and a factor of 0.5 would reach 0.5,
		// so the factor becomes 0.75; the upper limit is 3.0.
		if (scale * factor < mInitScale) {
			factor = mInitScale / scale;
		} else if (scale * factor > mInitScale * MAX_SCALE_TIMES) {
			factor = mInitScale * MAX_SCALE_TIMES / scale;
		}
		mScaleMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
		// Scaling about the fingers can uncover the window, so the image is pushed back before it
		// is shown.
		checkBorder();
		setImageMatrix(mScaleMatrix);
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning true accepts the gesture, so onScale calls follow.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first, so a two-finger gesture both scales and drags.
		mScaleGestureDetector.onTouchEvent(event);
		if (getDrawable() == null) {
			return true;
		}
		// Follow the centre of all pointers; a change in their number restarts the drag there.
		float x = 0;
		float y = 0;
		int pointerCount = event.getPointerCount();
		for (int i = 0; i < pointerCount; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		x /= pointerCount;
		y /= pointerCount;
		// For example, two fingers at x 100 and 300 average to 200; when one lifts, the centre
		// jumps to the remaining finger, and resetting the anchor keeps the image still.
		if (pointerCount != mLastPointerCount) {
			mLastX = x;
			mLastY = y;
			mLastPointerCount = pointerCount;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				mScaleMatrix.postTranslate(x - mLastX, y - mLastY);
				checkBorder();
				setImageMatrix(mScaleMatrix);
				mLastX = x;
				mLastY = y;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Clearing the count makes the next touch reset the anchor even with the same
				// number of pointers.
				mLastPointerCount = 0;
				break;
		}
		return true;
	}

	/**
	 * Moves the image back so that it leaves no part of the window uncovered.
	 */
	private void checkBorder() {
		Drawable d = getDrawable();
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		// Mapping the intrinsic bounds through the matrix gives the image's displayed rectangle.
		mScaleMatrix.mapRect(rect);
		int width = getWidth();
		int height = getHeight();
		// For example, a 720x1280 view with padding 60 has side 600 and verticalPadding 340, so
		// the window runs from y 340 to 940.
		int verticalPadding = (height - (width - mHorizontalPadding * 2)) / 2;
		float dx = 0;
		float dy = 0;
		// One correction per axis is enough: the image is never narrower than the window, so its
		// left edge past the window's left and its right edge short of the window's right cannot
		// both happen.
		if (rect.left > mHorizontalPadding) {
			dx = mHorizontalPadding - rect.left;
		} else if (rect.right < width - mHorizontalPadding) {
			dx = width - mHorizontalPadding - rect.right;
		}
		if (rect.top > verticalPadding) {
			dy = verticalPadding - rect.top;
		} else if (rect.bottom < height - verticalPadding) {
			dy = height - verticalPadding - rect.bottom;
		}
		mScaleMatrix.postTranslate(dx, dy);
	}

	/**
	 * crop the window's square out of the image as shown
	 * 
	 * @return
	 */
	public Bitmap clip() {
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// draw renders the view as displayed, with the image matrix already applied.
		draw(canvas);
		int side = getWidth() - mHorizontalPadding * 2;
		// For a 720x1280 view with padding 60, this cuts the 600px square at (60, 340).
		return Bitmap.createBitmap(bitmap, mHorizontalPadding, (getHeight() - side) / 2, side, side);
	}
}
