/*
 * Stacks a zoomable image view under a border overlay, both filling this layout, and configures
 * the overlay from the ClipImageView styleable attributes. Padding set here is converted from dp
 * to pixels once and given to both children, so they share the same pixel value. clip() asks the
 * image view for the cropped bitmap.
 */
package com.cyrotro.view.clip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyrotro.alib.R;

public class ClipImageLayout extends RelativeLayout {
	private ClipZoomImageView mZoomImageView;
	private ClipImageBorderView mClipImageView;

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The image view is added before the border view, so the border view draws on top of it.
		mZoomImageView = new ClipZoomImageView(context);
		mClipImageView = new ClipImageBorderView(context);

		ViewGroup.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		/**
		 * zoomImageView
		 */
		this.addView(mZoomImageView, lp);
		/**
		 * clip
		 */
		this.addView(mClipImageView, lp);

		// Attributes are applied after both children exist, since initAttrs configures the border
		// view.
		initAttrs(context, attrs);

	}

	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClipImageView);
		// background
		int bgColorId = a.getResourceId(R.styleable.ClipImageView_clip_image_bg_color, -1);
		int bgColor = 0;
		// getResourceId gives -1 when the attribute is absent or is not a resource reference, and
		// a literal colour is then read with 0 as default; a result of 0 leaves the border view's
		// own colour.
		if (bgColorId == -1) {
			bgColor = a.getColor(R.styleable.ClipImageView_clip_image_bg_color, 0);
		} else {
			bgColor = context.getResources().getColor(bgColorId);
		}
		if (bgColor != 0)
			mClipImageView.setBgColor(bgColor);

		// Border
		// borderColor
		int borderColorId = a.getResourceId(R.styleable.ClipImageView_clip_image_border_color, -1);
		int borderColor = 0;
		if (borderColorId == -1) {
			borderColor = a.getColor(R.styleable.ClipImageView_clip_image_border_color, 0);
		} else {
			borderColor = context.getResources().getColor(borderColorId);
		}
		// A nonzero colour also switches the border on.
		if (borderColor != 0)
			mClipImageView.setBorderColor(borderColor);
		// borderWidth
		int border_width = a.getInteger(R.styleable.ClipImageView_clip_image_border_width, 0);
		// The width is read as a plain dp integer and converted by the border view; since this
		// call always runs, a missing width (0) hides the border even after a colour has turned it
		// on.
		mClipImageView.setBorderWidth(border_width);
		// borderStyle
		int borderStyle = a.getInt(R.styleable.ClipImageView_clip_image_style, 0);
		// 0 selects the circle, and any other value selects the rectangle.
		mClipImageView.setBorderStyle(borderStyle);
		// show border
		if (a.hasValue(R.styleable.ClipImageView_clip_image_show_border)) {
			boolean showBorder = a.getBoolean(R.styleable.ClipImageView_clip_image_show_border, false);
			mClipImageView.setShowBorder(showBorder);
		}

		// Returns the TypedArray for reuse, so it must not be read after this.
		a.recycle();
	}

	/**
	 * set Horizontal Padding(dp)
	 * 
	 * @param mHorizontalPading
	 */
	public void setHorizontalPadding(int mHorizontalPading) {
		// E.g. 20 dp at density 3.0 becomes 60 px, the value both children receive.
		mHorizontalPading = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mHorizontalPading, getResources().getDisplayMetrics());
		mZoomImageView.setHorizontalPadding(mHorizontalPading);
		mClipImageView.setHorizontalPadding(mHorizontalPading);
	}

	/**
	 * crop and generator bitmap
	 * 
	 * @return
	 */
	public Bitmap clip() {
		return mZoomImageView.clip();
	}

	public ImageView getBaseImageView() {
		return mZoomImageView;
	}

	public void setBitmap(Bitmap bitmap) {
		mZoomImageView.setImageBitmap(bitmap);
	}

	public void setImageResource(int imageRes) {
		mZoomImageView.setImageResource(imageRes);
	}
}
