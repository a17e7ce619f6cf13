/*
 * Sizes itself from the parent's specs, then measures every child to that size with the parent's
 * spec modes. Only the first child is placed, at the top-left corner and at its measured size.
 */
package com.renlazo.photobackground.photocollage.viewgroups;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ChildFillViewGroup extends ViewGroup{

    public ChildFillViewGroup(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(getChildCount()>0){
            int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.getMode(widthMeasureSpec));
            int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.getMode(heightMeasureSpec));
            measureChildren(widthSpec,heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if(getChildCount()>0){
            View children = getChildAt(0);
            // Children after the first are measured but never laid out here.
            children.layout(0,0,children.getMeasuredWidth(),children.getMeasuredHeight());
        }
    }
}
