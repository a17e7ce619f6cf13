/*
 * Supplies pages to a ViewPager from a fixed list of prebuilt layouts, one per page, each showing
 * a promo image that opens a store listing when tapped. A page's image view is created when the
 * page is instantiated with an empty layout. It is dropped when the page is destroyed, so it is
 * rebuilt on the next visit. The page position indexes the layout list and also the parallel image
 * and store-id arrays in EditScreenListener.
 */
package com.renlazo.photobackground;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renlazo.photobackground.utils.EditScreenListener;

import java.util.Vector;

public class PhotoPagerAdapter extends PagerAdapter {

    private Context context = null;
    private Vector<LinearLayout> layouts = null;
    private int screenWidth = 0, screenHeight = 0;
    private int sdkVersion = 0;

    public PhotoPagerAdapter(Context context, Vector<LinearLayout> layouts, int screenWidth, int screenHeight) {
        this.context = context;
        this.layouts = layouts;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        sdkVersion = Build.VERSION.SDK_INT;
    }

    @Override
    public int getCount() {
        // The layout list sets the page count, so it must not hold more entries than
        // EditScreenListener.drawableIds and packageNames (15 each). Otherwise instantiateItem
        // reads past their ends.
        return layouts.size();
    }

    @Override
    @SuppressLint("NewApi")
    public Object instantiateItem(ViewGroup collection, int position) {
        LinearLayout photoLayout = layouts.get(position);
        // An empty layout has not been built yet or was cleared by destroyItem; a layout that
        // still holds its image is reused as is.
        if(photoLayout.getChildCount() == 0) {
            ImageView imgView = new ImageView(context);
            LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imgView.setLayoutParams(ilp);
            imgView.setImageResource(EditScreenListener.drawableIds[position]);
            photoLayout.setGravity(Gravity.CENTER);
            photoLayout.addView(imgView);
            imgView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        context.startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + EditScreenListener.packageNames[position])));
                    } catch (ActivityNotFoundException e) {
                        // No app on the device opens store links.
                    }
                }
            });
        }
        // The layout itself is the page key, which isViewFromObject compares by identity.
        collection.addView(photoLayout);
        return photoLayout;
    }

    @SuppressLint("NewApi")
    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        LinearLayout l = (LinearLayout)view;
        // Clearing the children makes the next instantiateItem for this position build a fresh
        // image view and click listener.
        l.removeAllViews();
        collection.removeView(l);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes the full width of the pager.
        return 1f;
    }
}
