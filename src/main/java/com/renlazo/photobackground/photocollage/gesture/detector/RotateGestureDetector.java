/*
 * Turns two-finger touch streams into rotation callbacks. A second finger going down stores a copy
 * of the event as the reference, fixes the pivot at the midpoint of the first two pointers and
 * asks the listener whether to begin. Moves then report the angle between the reference and
 * current finger vectors, and a lift or cancel ends the gesture and recycles the stored events.
 */
package com.renlazo.photobackground.photocollage.gesture.detector;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

public class RotateGestureDetector extends TwoPointerGestureDetector {
    private final RotationListener listener;
    private float pivotX;
    private float pivotY;
    /**
     * Holds the last isValidRotation result; onRotationBegin and onRotationEnd are called only
     * while it is false.
     */
    private boolean inProgress;

    public RotateGestureDetector(Context context, RotationListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void handleStartEvent(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:

                reset();
                // Must be set before updateState, which reads it. Because both events are then the
                // same, the first angle is 0.
                previousEvent = MotionEvent.obtain(event);
                timeDelta = 0;

                pivotX = (event.getX(1) + event.getX(0)) / 2;
                pivotY = (event.getY(0) + event.getY(1)) / 2;
                Log.d("DEBUG", "handleStartProgressEvent Pivot Calculated : " + pivotX + "   " + pivotY);

                updateState(event);

                inProgress = isValidRotation(event);
                if (!inProgress) {
                    isInProgress = listener.onRotationBegin(this);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress) {
                    inProgress = isValidRotation(event);
                    if (!inProgress) {
                        isInProgress = listener.onRotationBegin(this);
                    }
                }
                break;
        }
    }

    @Override
    protected void handleProgressEvent(int action, MotionEvent event) {

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                updateState(event);

                // Moves whose pressure ratio to the reference is 0.67 or less are skipped, e.g.
                // 0.3 against 0.6 gives 0.5, and the reference is kept.
                final float scale = currentPressure / previousPressure;
                if (scale > 0.67f) {
                    boolean handled = listener.onRotationChanged(this);
                    // Moving the reference only when the listener returns true makes each angle
                    // relative to the last accepted move; returning false lets the angle
                    // accumulate from the older reference.
                    if (handled) {
                        previousEvent.recycle();
                        previousEvent = MotionEvent.obtain(event);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                updateState(event);

                if (!inProgress) {
                    listener.onRotationEnd(this);
                }
                reset();
                break;

            case MotionEvent.ACTION_CANCEL:
                if (!inProgress) {
                    listener.onRotationEnd(this);
                }
                reset();
                break;
        }
    }

    @Override
    protected void reset() {
        super.reset();
        inProgress = false;
    }

    public float getRotationDegrees() {
        // A reference vector (1,0) at 0° and a current vector (0,1) at 90° give -90. Results are
        // not wrapped, so going from 170° to -170° gives 340.
        return (float) ((Math.atan2(prevVectorY, prevVectorX) - Math.atan2(currVectorY, currVectorX)) * 180 / Math.PI);
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public interface RotationListener {
        /**
         * Called when a two-finger rotation starts; the result tells whether it is tracked.
         */
        boolean onRotationBegin(RotateGestureDetector detector);

        /**
         * Called while the rotation changes; returning true makes the current event the new reference.
         */
        boolean onRotationChanged(RotateGestureDetector detector);

        /**
         * Called when the rotation ends or is cancelled.
         */
        void onRotationEnd(RotateGestureDetector detector);
    }
}
