/*
 * Stacks three children: child 0 pinned to the top, child 1 to the bottom, and child 2 filling the
 * space between them at full width. With fewer than three children nothing is measured or laid
 * out, and children past the third are ignored.
 */
package com.renlazo.photobackground.photocollage.viewgroups;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CropViewGroup extends ViewGroup {

    public CropViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CropViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropViewGroup(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        if(count>2){
            measureChild(getChildAt(0), widthMeasureSpec, heightMeasureSpec);
            View mid = getChildAt(1);
            measureChild(mid, widthMeasureSpec, heightMeasureSpec);
            // The body gets what is left of the group's height, in the parent's height mode. For
            // example, 1920 minus a 150 top and a 200 bottom leaves 1570.
            int newHeight = getMeasuredHeight()-(getChildAt(0).getMeasuredHeight()+getChildAt(1).getMeasuredHeight());
            int newMode = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.getMode(heightMeasureSpec));
            measureChild(getChildAt(2), widthMeasureSpec, newMode);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if(count>2){
            View top = getChildAt(0);
            top.layout(0, 0, getMeasuredWidth(), top.getMeasuredHeight());
            View bottom = getChildAt(1);
            bottom.layout(0, getMeasuredHeight() - bottom.getMeasuredHeight(), getMeasuredWidth(), getMeasuredHeight());
            View body = getChildAt(2);
            int topY = top.getMeasuredHeight();
            int bottomY = getMeasuredHeight() - bottom.getMeasuredHeight();
            // The body is laid out to fill the gap at full width, whatever its own measured size.
            body.layout(0, topY, getMeasuredWidth(), bottomY);
        }
    }
}
