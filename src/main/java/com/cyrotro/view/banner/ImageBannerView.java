/*
 * Shows a carousel of images in a ViewPager with a row of indicator dots, moving one page at a
 * time on a Handler timer. setImageResources builds one dot per URL and passes the URLs to an
 * inner adapter. The adapter reports twice as many pages as URLs and maps each page back to a URL
 * by modulo. Touching the pager cancels the pending tick and lifting the finger reposts it, and
 * the page listener also reposts it each time scrolling settles to idle. Page selection recolours
 * the dots, and the adapter hands each page's URL and clicks to the caller's
 * ImageCycleViewListener.
 */
package com.cyrotro.view.banner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyrotro.alib.R;

import java.util.ArrayList;

/**
 * Advertising ImageCycleView
 */
public class ImageBannerView extends LinearLayout {
	/** Context */
	private Context mContext;

	private ViewPager mAdvPager = null;
	/**
	 * Created on the first non-null setImageResources call and reused by later calls, which set
	 * both this and mImageViews together.
	 */
	private ImageCycleAdapter mAdvAdapter;
	private ImageView mImageView = null;
	/**
	 * One dot per URL, rebuilt by setImageResources; its length, not the adapter's doubled page
	 * count, is the dot count used to wrap indices.
	 */
	private ImageView[] mImageViews = null;
	/** When the pictures automatically swipe the CAROUSEL Index */
	private int mImageIndex = 0;
	/**
	 * Written by the adapter's instantiateItem as the URL index of the page it last built.
	 */
	private int currPosition = 0;
	/** When picture carousel Switch */
	private int duration = 3000;

	/**
	 * Height-to-width ratio applied in onVisibilityChanged.
	 */
	private float imageScale = 0.46667f;
	/** Display dots of the parent view **/
	private LinearLayout mGroup;
	/** image carousel task */
	private Handler mHandler = new Handler();
	private float screenDensity;

	private int focusDrawableId;
	private int blurDrawableId;

	/**
	 * Built in code: inflates the same layout as the AttributeSet constructor.
	 */
	public ImageBannerView(Context context) {
		this(context, null);
	}

	@SuppressWarnings("deprecation")
	public ImageBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		screenDensity = context.getResources().getDisplayMetrics().density;

		// Inflating with this as root attaches the layout's pager and dot group, so the lookups
		// that follow can find them.
		LayoutInflater.from(context).inflate(R.layout.lib_view_image_banner, this);
		mAdvPager = (ViewPager) findViewById(R.id.adv_pager);
		mAdvPager.setOnPageChangeListener(new GuidePageChangeListener());
		// Any touch action other than ACTION_UP, such as down, move or cancel, removes the pending
		// tick, and lifting the finger reposts it with a full delay; returning false leaves the
		// touch for the pager's own swiping.
		mAdvPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						startImageTimerTask();
						break;
					default:
						stopImageTimerTask();
						break;
				}
				return false;
			}
		});

		// Display dots
		mGroup = (LinearLayout) findViewById(R.id.viewGroup);
	}

	/**
	 * The field is 0 until the setter is called, and any value below 1 counts as unset and gives
	 * the library's default drawable; the blur getter works the same way.
	 */
	public int getFocusDrawableId() {
		return focusDrawableId < 1 ? R.drawable.lib_banner_dot_focus : focusDrawableId;
	}

	public void setFocusDrawableId(int focusDrawableId) {
		this.focusDrawableId = focusDrawableId;
	}

	public int getBlurDrawableId() {
		return blurDrawableId < 1 ? R.drawable.lib_banner_dot_blur : blurDrawableId;
	}

	public void setBlurDrawableId(int blurDrawableId) {
		this.blurDrawableId = blurDrawableId;
	}

	public void setDuration(int mduration) {
		this.duration = mduration;
	}

	public void setImageScale(float imageScale) {
		this.imageScale = imageScale;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		// Each time the view becomes visible it is forced to the full screen width, with a height
		// of imageScale times that width; e.g. 1080 px wide with the default 0.46667 gives 504 px.
		if (visibility == View.VISIBLE) {
			ViewGroup.LayoutParams lp = this.getLayoutParams();
			lp.width = this.getResources().getDisplayMetrics().widthPixels;
			lp.height = (int) (imageScale * lp.width);
			this.setLayoutParams(lp);
		}
	}

	/**
	 * Only exact RIGHT and LEFT values are recognised; any other value, including one combined
	 * with a vertical flag, centres the dots.
	 */
	public void setBannerGravity(int gravity) {
		if (gravity == Gravity.RIGHT) {
			mGroup.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		} else if (gravity == Gravity.LEFT) {
			mGroup.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		} else {
			mGroup.setGravity(Gravity.CENTER_VERTICAL |Gravity.CENTER_HORIZONTAL);
		}
	}

	public void setImageResources(ArrayList<String> imageUrlList, ImageCycleViewListener imageCycleViewListener) {
		// A null list changes nothing, while an empty list clears the dots and leaves the adapter
		// with no URLs, so it reports no pages.
		if (imageUrlList != null) {
			mGroup.removeAllViews();
			final int imageCount = imageUrlList.size();
			mImageViews = new ImageView[imageCount];
			for (int i = 0; i < imageCount; i++) {
				mImageView = new ImageView(mContext);
				// 8 dp rounded to pixels; e.g. density 2.0 gives 16 px, used for both the dot size
				// and its right margin.
				int imageParams = (int) (8.0f * screenDensity + 0.5f);
				int imagePadding = (int) (8.0f * screenDensity + 0.5f);
				LayoutParams lp = new LinearLayout.LayoutParams(imageParams, imageParams);
				lp.rightMargin = imagePadding;
				mImageView.setLayoutParams(lp);
				mImageViews[i] = mImageView;
				// Only the first dot starts focused, matching the jump to page 0 below.
				if (i == 0) {
					mImageViews[i].setBackgroundResource(getFocusDrawableId());
				} else {
					mImageViews[i].setBackgroundResource(getBlurDrawableId());
				}
				mGroup.addView(mImageViews[i]);
			}

			// The adapter is created once with its own copy of the URLs; later calls copy the new
			// URLs into that list.
			if (mAdvAdapter == null) {
				mAdvAdapter = new ImageCycleAdapter(mContext, imageUrlList, imageCycleViewListener);
				mAdvPager.setAdapter(mAdvAdapter);
			} else {
				mAdvAdapter.setAdList(imageUrlList, imageCycleViewListener);
				mAdvAdapter.notifyDataSetChanged();
				mAdvPager.postInvalidate();
			}

			if (!imageUrlList.isEmpty()) {
				mAdvPager.setCurrentItem(0);
			}
		}
	}

	/**
	 * auto CycleView
	 */
	public void startImageCycle() {
		startImageTimerTask();
	}

	/**
	 * push stopImageCycle
	 */
	public void pushImageCycle() {
		stopImageTimerTask();
	}

	/**
	 * start carousel
	 */
	private void startImageTimerTask() {
		// Removing first keeps at most one tick queued from this method, so repeated starts from
		// touch and scroll events do not stack.
		stopImageTimerTask();
		mHandler.postDelayed(mImageTimerTask, duration);
	}

	/**
	 * Stop carousel
	 */
	private void stopImageTimerTask() {
		mHandler.removeCallbacks(mImageTimerTask);
	}

	/**
	 * image carousel task
	 */
	private Runnable mImageTimerTask = new Runnable() {

		@Override
		public void run() {
			// Does nothing until setImageResources has built the dots. The task does not repost
			// itself; the next tick comes from the next startImageTimerTask call, such as the
			// idle-state one in GuidePageChangeListener.
			if (mImageViews != null) {
				// Update the image number
				mImageIndex++;

				// mImageIndex can hold any page index set by onPageSelected, so this only catches
				// the step just past the last dot; e.g. with 3 URLs (6 pages), a swipe to page 4
				// makes the next tick go to page 5.
				if (mImageIndex == mImageViews.length) {
					mImageIndex = 0;
				}

				// The index is also reduced by the number of pages, so a page of the second half,
				// e.g. index 6 of 6 pages, wraps to 0.
				if (mAdvAdapter.getCount() > 0) {
					mImageIndex = mImageIndex % mAdvAdapter.getCount();
				}

				mAdvPager.setCurrentItem(mImageIndex);
			}
		}
	};

	/**
	 * ViewPager Event Listener
	 */
	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// Settling to idle after a swipe or an automatic page change schedules the next tick.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				startImageTimerTask();
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int index) {
			if (mImageViews.length == 0) {
				return;
			}

			mImageIndex = index;
			// Page indexes can exceed the dot count, so modulo picks the dot; e.g. page 4 with 3
			// URLs focuses dot 1 and blurs the others.
			final int position = index % mImageViews.length;
			mImageViews[position].setBackgroundResource(getFocusDrawableId());
			for (int i = 0; i < mImageViews.length; i++) {
				if (position != i) {
					mImageViews[i].setBackgroundResource(getBlurDrawableId());
				}
			}
		}
	}

	/**
	 * Page views are pooled in mImageViewCacheList: destroyItem returns them there, and
	 * instantiateItem takes the first pooled view before creating a new one.
	 */
	private class ImageCycleAdapter extends PagerAdapter {

		/** List of advertising pictures **/
		private ArrayList<String> mAdList = new ArrayList<>();
		private Context mContext;
		private ImageCycleViewListener mImageCycleViewListener;

		private ArrayList<ImageView> mImageViewCacheList;

		public ImageCycleAdapter(Context context, ArrayList<String> adList, ImageCycleViewListener imageCycleViewListener) {
			mContext = context;
			mAdList.addAll(adList);
			mImageCycleViewListener = imageCycleViewListener;
			mImageViewCacheList = new ArrayList<>();
		}

		public void setAdList(ArrayList<String> adList, ImageCycleViewListener imageCycleViewListener) {
			if (adList != null) {
				// The adapter keeps its own copy, so the caller's list is never cleared here.
				if (mAdList != adList) {
					mAdList.clear();
					mAdList.addAll(adList);
				}
			}

			if (imageCycleViewListener != null) {
				mImageCycleViewListener = imageCycleViewListener;
			}
		}

		@Override
		public int getCount() {
			// Doubled so the pager has pages beyond the last URL; instantiateItem maps each page
			// back to a URL by modulo.
			return mAdList.size() * 2;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = null;

			if (mAdList.isEmpty()) {
				imageView = new ImageView(mContext);
				imageView.setBackgroundResource(R.drawable.lib_pictures_no);
				return imageView;
			}

			// currPosition is a field of the outer view, overwritten by every instantiation; the
			// click listener keeps this page's own position.
			currPosition = position % mAdList.size();
			if (currPosition < 0) {
				currPosition = mAdList.size() + currPosition;
			}

			String imageUrl = mAdList.get(currPosition);

			if (mImageViewCacheList.isEmpty()) {
				imageView = new ImageView(mContext);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setBackgroundResource(R.drawable.lib_pictures_no);
			} else {
				imageView = mImageViewCacheList.remove(0);
			}

			// A pooled view that is still attached is detached from its old parent before it is
			// added to the container.
			ViewParent vp = imageView.getParent();
			if (vp != null) {
				ViewGroup parent = (ViewGroup) vp;
				parent.removeView(imageView);
				mImageViewCacheList.add(imageView);
			}

			// Copied into a final local so the click reports this page's URL index; e.g. page 4
			// with 3 URLs reports 1.
			final int clickPosition = currPosition;
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mImageCycleViewListener != null) {
						mImageCycleViewListener.onImageClick(clickPosition, v);
					}
				}
			});

			// The tag records which URL the view now shows before the listener is asked to load
			// it.
			imageView.setTag(imageUrl);
			container.addView(imageView);
			if (mImageCycleViewListener != null) {
				mImageCycleViewListener.displayImage(imageUrl, imageView);
			}
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// A page that leaves the pager goes back to the cache for the next instantiation.
			container.removeView((View) object);
			mImageViewCacheList.add((ImageView) object);
		}
	}

	public static interface ImageCycleViewListener {
		/**
		 * Download pictures
		 * 
		 * @param imageURL
		 * @param imageView
		 */
		public void displayImage(String imageURL, ImageView imageView);

		/**
		 * Picture Click
		 * 
		 * @param index
		 * @param view
		 */
		public void onImageClick(int index, View view);
	}
}
