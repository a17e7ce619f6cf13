/*
 * Feeds a ViewPager with one PagerImageView per entry of resIds, each page taking a tenth of the
 * pager's width so about ten thumbnails show side by side. In simple mode each page shows its
 * resIds image and reports its position when tapped. Otherwise it shows the altResIds image when
 * that array is given and reports the resIds value itself.
 */
package com.renlazo.photobackground.photocollage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.renlazo.photobackground.photocollage.listeners.OnItemSelectListener;
import com.renlazo.photobackground.photocollage.views.PagerImageView;

import java.util.Vector;

public class OptionsAdapter extends PagerAdapter{
	private int[] resIds;
	private int[] altResIds;

	private OnItemSelectListener listener;
	private boolean simpleMode;

	public OptionsAdapter(Context context, Vector<View> views,
			int[] resIds, int[] altResIds, boolean simpleMode) {
		this.resIds = resIds;
		this.altResIds = altResIds;
		this.simpleMode = simpleMode;
	}

	public void setOnItemSelectListener(OnItemSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return resIds.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container,final int position) {
		PagerImageView pagerImageView;
		if (simpleMode) {
			pagerImageView = new PagerImageView(container.getContext());
			pagerImageView.loadImage(resIds[position], container.getWidth(),
					container.getHeight());
			container.addView(pagerImageView);

			// The listener is read when a page is created, so call setOnItemSelectListener before pages are
			// instantiated.
			if (listener != null) {
				pagerImageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						listener.onItemSelected(position);
					}
				});
			}

		} else {
			pagerImageView = new PagerImageView(container.getContext());
			// altResIds is indexed by the same position, so it needs at least resIds.length
			// entries.
			if (altResIds != null) {
				pagerImageView.loadImage(
						altResIds[position], container.getWidth(),
						container.getHeight());
			} else {
				pagerImageView.loadImage(resIds[position],
						container.getWidth(), container.getHeight());
			}
			container.addView(pagerImageView);

			if (listener != null) {
				pagerImageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Here the listener gets the resource id rather than the position, so with
						// resIds {a, b, c} a tap on page 1 reports b.
						listener.onItemSelected(resIds[position]);
					}
				});
			}
		}
	
	return pagerImageView;
	
}

@Override
public boolean isViewFromObject(View view, Object object) {
	// instantiateItem returns the page view itself as the key object, so identity comparison
	// suffices.
	return view == object;
}

@Override
public void destroyItem(ViewGroup container, int position, Object object) {
	container.removeView((View) object);
}

@Override
public float getPageWidth(int position) {
	return(0.10f);
}

}
