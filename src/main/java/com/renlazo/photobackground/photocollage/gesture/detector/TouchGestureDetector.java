/*
 * Base for the detectors. Each touch event goes to a start handler until a subclass sets
 * isInProgress, then to a progress handler, and reset returns the detector to the start state. The
 * detector owns copies of events obtained with MotionEvent.obtain and recycles each one before
 * dropping it.
 */
package com.renlazo.photobackground.photocollage.gesture.detector;

import android.content.Context;
import android.view.MotionEvent;

public abstract class TouchGestureDetector {
    protected final Context context;
    protected boolean isInProgress;
    protected MotionEvent previousEvent;
    protected MotionEvent currentEvent;
    protected float currentPressure;
    protected float previousPressure;
    protected long timeDelta;

    public TouchGestureDetector(Context context) {
        this.context = context;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index, so a second finger down (0x105) becomes
        // ACTION_POINTER_DOWN (5).
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (!isInProgress) {
            handleStartEvent(action, event);
        } else {
            handleProgressEvent(action, event);
        }
        // Always true, so the event counts as consumed.
        return true;
    }

    protected void updateState(MotionEvent event) {
        final MotionEvent prev = previousEvent;
        if (currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }
        currentEvent = MotionEvent.obtain(event);
        // Callers must set previousEvent first, as it is dereferenced here.
        timeDelta = event.getEventTime() - prev.getEventTime();
        currentPressure = event.getPressure(event.getActionIndex());
        previousPressure = prev.getPressure(prev.getActionIndex());
    }

    protected void reset() {
        if (previousEvent != null) {
            previousEvent.recycle();
            previousEvent = null;
        }
        if (currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }
        isInProgress = false;
    }

    protected abstract void handleStartEvent(final int action, final MotionEvent event);

    protected abstract void handleProgressEvent(final int action, final MotionEvent event);
}
