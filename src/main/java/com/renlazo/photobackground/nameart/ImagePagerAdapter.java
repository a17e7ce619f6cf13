/*
 * Feeds a ViewPager with one page per entry in imageIds, in either a full-screen mode or a
 * thumbnail-strip mode. Full-screen pages are a single PagerImageView sized to the pager and
 * report their page position when clicked. Thumbnail pages wrap a 100dp image in a RelativeLayout,
 * add a centred lock icon when BitmapUtils reports the id as locked, and report the image's
 * resource id when clicked. The listener is read only while a page is instantiated, so it must be
 * set before the pager builds its pages.
 */
package com.renlazo.photobackground.nameart;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renlazo.photobackground.R;
import com.renlazo.photobackground.nameart.listeners.ImageSelectListener;
import com.renlazo.photobackground.nameart.util.BitmapLoader;
import com.renlazo.photobackground.nameart.util.BitmapUtils;
import com.renlazo.photobackground.nameart.views.PagerImageView;

import java.util.Vector;

public class ImagePagerAdapter extends PagerAdapter {
	/**
	 * Sets the page count and is always the id checked for the lock overlay and the id reported by
	 * thumbnail clicks, even when altImageIds supplies the image that is drawn.
	 */
	private int[] imageIds;
	/**
	 * Optional; only thumbnail mode reads it, indexed by the same position as imageIds.
	 */
	private int[] altImageIds;
	private boolean fullScreen;
	private ImageSelectListener listener;
	private Context context;

	/**
	 * Pages that already exist keep the click handler, or lack of one, that they were built with.
	 */
	public void setListener(ImageSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * imageIds sets the page count. If altImageIds is non-null, it must be at least as long
	 * as imageIds.
	 */
	public ImagePagerAdapter(Context context, Vector<View> images,
			int[] imageIds, int[] altImageIds, boolean fullScreen) {
		this.imageIds = imageIds;
		this.altImageIds = altImageIds;
		this.fullScreen = fullScreen;
		this.context = context;
	}

	@Override
	public float getPageWidth(int position) {
		// A full-screen page fills the pager; a thumbnail is 16% of its width, so about six are
		// visible (1 / 0.16 = 6.25).
		return fullScreen ? 1f : 0.16f;
	}

	@Override
	public int getCount() {
		return this.imageIds.length;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		// Serves as the thumbnail container; the full-screen branch replaces it before it is used.
		View image = new RelativeLayout(container.getContext());
		if (fullScreen) {
			image = new PagerImageView(container.getContext());
			((PagerImageView) image).loadImage(imageIds[position],
					container.getWidth(), container.getHeight());
			((ViewPager) container).addView(image);
			// With no listener the page gets no click handler at all.
			if (listener != null) {
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Full-screen mode reports the page position, not the resource id as
						// thumbnail mode does.
						listener.onImageSelected(position);
					}
				});
			}
		} else {
			PagerImageView childImage = new PagerImageView(container.getContext());
			// The alternate id, when present, is drawn in place of the main id at the same
			// position.
			if (altImageIds != null) {
				childImage.loadImage(altImageIds[position],
						BitmapUtils.dpToPx(context, 100f),
						BitmapUtils.dpToPx(context, 100f));
			} else {
				childImage.loadImage(imageIds[position],
						BitmapUtils.dpToPx(context, 100f),
						BitmapUtils.dpToPx(context, 100f));
			}
			((RelativeLayout) image).addView(childImage);
			// Overlay a lock icon on items that are still locked
			if (BitmapUtils.isLocked(container.getContext(), imageIds[position])) {
				ImageView img = new ImageView(container.getContext());
				img.setImageBitmap(BitmapLoader.loadBitmap(container.getContext(), R.drawable.lock_reward));
				// The 20dp icon is centred over the 100dp thumbnail; for example, a density of 2
				// gives a 40px icon on a 200px image.
				RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(BitmapUtils.dpToPx(context,20f), BitmapUtils.dpToPx(context,20f));
				lparams.addRule(RelativeLayout.CENTER_IN_PARENT);
				img.setLayoutParams(lparams);
				((RelativeLayout) image).addView(img);
			}
			if (listener != null) {
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reports the main resource id, so the listener gets the same value
						// whether or not an alternate image was drawn.
						listener.onImageSelected(imageIds[position]);
					}
				});
			}
			((ViewPager) container).addView(image);
		}
		// The pager keys each page by this view, which is why isViewFromObject compares by
		// identity and destroyItem removes it directly.
		return image;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

}
