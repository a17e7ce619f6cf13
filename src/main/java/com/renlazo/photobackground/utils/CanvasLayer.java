/*
 * Keeps a rectangle as a position plus a size, and draws a bitmap stretched to fill it.
 */
package com.renlazo.photobackground.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class CanvasLayer {

    private float x, y, width, height;

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * Converts to edges: x=10, y=20, width=100, height=50 gives left 10, top 20, right 110, bottom
     * 70.
     */
    public RectF toRectF() {
        return new RectF(x, y, x + width, y + height);
    }

    /**
     * A null source rectangle draws the whole bitmap scaled into toRectF; a null bitmap draws
     * nothing.
     */
    public void draw(Canvas c, Bitmap b, Paint p) {
        if (b != null)
            c.drawBitmap(b, null, toRectF(), p);
    }
}
