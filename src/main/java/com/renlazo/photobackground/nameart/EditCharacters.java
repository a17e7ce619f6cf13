/*
 * Subclass of the collage photo item that adds no state of its own: every method forwards to one
 * of the parent's methods under the name the name art views call.
 */
package com.renlazo.photobackground.nameart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * A photo in name art's frame views: the collage's item under the names those views use.
 */
public class EditCharacters extends com.renlazo.photobackground.photocollage.EditCharacters {

    public EditCharacters(Context context, float x, float y, Bitmap bitmap, boolean sticker) {
        super(context, x, y, bitmap, sticker);
    }

    public void drawOn(Canvas canvas, Context context) { draw(canvas, context); }
    public void handleTouchEvent(MotionEvent event) { handleTouch(event); }
    public void onTouch(MotionEvent event) { handleTouch(event); }
    public boolean containsPoint(float x, float y) { return contains(x, y); }
    public boolean hitTest(float x, float y) { return contains(x, y); }
    public void setTouched(boolean touched) { setSelected(touched); }
    public boolean isTouched() { return isSelected(); }
    /**
     * Scalable exactly when selected.
     */
    public boolean isScalable() { return isSelected(); }
    public void rebuild() { updateBounds(); }
    /**
     * The base size is the minimum that pinch scaling keeps the item above.
     */
    public float getBaseWidth() { return getMinWidth(); }
    public float getBaseHeight() { return getMinHeight(); }
    public void setBaseWidth(float width) { setMinWidth(width); }
    public void setBaseHeight(float height) { setMinHeight(height); }
    public void setScaledWidth(float width) { setWidth(width); }
    public void setScaledHeight(float height) { setHeight(height); }
    /**
     * Half the width, so setRadiusX(10) sets the width to 20.
     */
    public float getRadiusX() { return getWidth() / 2; }
    public float getRadiusY() { return getHeight() / 2; }
    public void setRadiusX(float radius) { setWidth(radius * 2); }
    public void setRadiusY(float radius) { setHeight(radius * 2); }
    /**
     * The handle is the rotate handle.
     */
    public float getHandleX() { return getRotateHandleX(); }
    public float getHandleY() { return getRotateHandleY(); }
    /**
     * Left and top are the box's unrotated corner at x, y; the drawing turns about the box centre.
     */
    public float getLeft() { return getX(); }
    public float getTop() { return getY(); }
    public void setLeft(float left) { setX(left); }
    public void setTop(float top) { setY(top); }
}
