/*
 * Adds two-finger geometry to the base detector. Each state update also stores the vector from
 * pointer 0 to pointer 1 in both the reference and current events, and subclasses compare these to
 * derive angles.
 */
package com.renlazo.photobackground.photocollage.gesture.detector;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public abstract class TwoPointerGestureDetector extends TouchGestureDetector {
    protected float prevVectorX;
    protected float prevVectorY;
    protected float currVectorX;
    protected float currVectorY;
    private float cachedX;
    private float cachedY;
    private final float edgeSlop;

    public TwoPointerGestureDetector(Context context) {
        super(context);
        final ViewConfiguration config = ViewConfiguration.get(context);
        edgeSlop = config.getScaledEdgeSlop();
    }

    @Override
    protected void updateState(MotionEvent event) {
        super.updateState(event);
        final MotionEvent prev = previousEvent;
        cachedX = -1;
        cachedY = -1;
        float px0 = prev.getX(0);
        float py0 = prev.getY(0);
        float px1 = prev.getX(1);
        float py1 = prev.getY(1);
        // Fingers at (100,200) and (300,250) give a vector of (200,50). Both events need at least
        // two pointers.
        prevVectorX = px1 - px0;
        prevVectorY = py1 - py0;

        float cx0 = event.getX(0);
        float cy0 = event.getY(0);
        float cx1 = event.getX(1);
        float cy1 = event.getY(1);
        currVectorX = cx1 - cx0;
        currVectorY = cy1 - cy0;
    }

    /**
     * Returns false here. RotateGestureDetector does not override it and calls onRotationBegin
     * when it is false.
     */
    protected boolean isValidRotation(MotionEvent event) {
        return false;
    }

    @Override
    protected abstract void handleStartEvent(int action, MotionEvent event);

    @Override
    protected abstract void handleProgressEvent(int action, MotionEvent event);
}
