package com.renlazo.photobackground.photocollage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.renlazo.photobackground.photocollage.gesture.detector.RotateGestureDetector;
import com.renlazo.photobackground.photocollage.utils.DensityUtils;

/**
 * An item on a collage at x, y: a box turned by angle degrees about its centre, with the delete handle on
 * its top left corner, the rotate handle on the top right and the resize handle on the bottom
 * right. Two fingers pinch and turn it; while they do, handlingTwoFingerTouch tells the views to
 * leave their one-finger drag alone.
 */
public abstract class GestureHandler {

    public boolean handlingTwoFingerTouch;

    protected float x, y;
    protected int angle;
    protected boolean selected;
    private RectF box = new RectF();
    /**
     * The turned corners: top left, top right, bottom right and bottom left, as x, y pairs.
     */
    private float[] corners = new float[8];
    private float handleRadius;
    private Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ScaleGestureDetector scaleDetector;
    private RotateGestureDetector rotateDetector;

    public GestureHandler(Context context) {
        handleRadius = DensityUtils.dpToPx(8, context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleBy(detector.getScaleFactor());
                return true;
            }
        });
        rotateDetector = new RotateGestureDetector(context, new RotateGestureDetector.RotationListener() {
            @Override
            public boolean onRotationBegin(RotateGestureDetector detector) {
                return true;
            }

            @Override
            public boolean onRotationChanged(RotateGestureDetector detector) {
                // Whole degrees only; a smaller turn keeps the old reference so it adds up.
                int degrees = (int) detector.getRotationDegrees();
                if (degrees == 0) {
                    return false;
                }
                setAngle(angle - degrees);
                return true;
            }

            @Override
            public void onRotationEnd(RotateGestureDetector detector) {
            }
        });
    }

    public void handleTouch(MotionEvent event) {
        // Stays set from the second finger until the next gesture starts.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handlingTwoFingerTouch = false;
        }
        if (event.getPointerCount() > 1) {
            handlingTwoFingerTouch = true;
        }
        scaleDetector.onTouchEvent(event);
        rotateDetector.onTouchEvent(event);
    }

    /**
     * Sets the box from the item's place, size and angle.
     */
    public abstract void updateBounds();

    /**
     * A pinch by factor; the item decides what grows.
     */
    protected void scaleBy(float factor) {
    }

    protected void setBox(float left, float top, float right, float bottom) {
        box.set(left, top, right, bottom);
        corners = new float[]{left, top, right, top, right, bottom, left, bottom};
        Matrix matrix = new Matrix();
        matrix.setRotate(angle, box.centerX(), box.centerY());
        matrix.mapPoints(corners);
    }

    /**
     * True inside the turned box or on the handles drawn at its corners.
     */
    public boolean contains(float x, float y) {
        float[] point = {x, y};
        Matrix matrix = new Matrix();
        matrix.setRotate(-angle, box.centerX(), box.centerY());
        matrix.mapPoints(point);
        RectF area = new RectF(box);
        area.inset(-handleRadius, -handleRadius);
        return area.contains(point[0], point[1]);
    }

    protected void drawHandles(Canvas canvas) {
        if (selected) {
            handlePaint.setColor(Color.RED);
            canvas.drawCircle(corners[0], corners[1], handleRadius, handlePaint);
            handlePaint.setColor(Color.BLUE);
            canvas.drawCircle(corners[2], corners[3], handleRadius, handlePaint);
            handlePaint.setColor(Color.GREEN);
            canvas.drawCircle(corners[4], corners[5], handleRadius, handlePaint);
        }
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
        updateBounds();
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
        updateBounds();
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
        updateBounds();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public float getDeleteHandleX() {
        return corners[0];
    }

    public float getDeleteHandleY() {
        return corners[1];
    }

    public float getRotateHandleX() {
        return corners[2];
    }

    public float getRotateHandleY() {
        return corners[3];
    }

    public float getResizeHandleX() {
        return corners[4];
    }

    public float getResizeHandleY() {
        return corners[5];
    }

    public float getCornerX() {
        return corners[6];
    }

    public float getCornerY() {
        return corners[7];
    }
}
