package com.renlazo.photobackground.photocollage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.renlazo.photobackground.photocollage.utils.DensityUtils;

/**
 * A text on the sticker layer. x, y is the top right corner of its box, so the box runs from x -
 * width to x and from y to y + height; it turns about its centre. A pinch scales the text size.
 */
public class EditTexts extends GestureHandler {

    private String text;
    private int fontIndex, colorIndex;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Starts in the middle of a canvas of canvasWidth x canvasHeight.
     */
    public EditTexts(String text, int canvasWidth, int canvasHeight, Context context) {
        super(context);
        this.text = text;
        paint.setColor(Color.BLACK);
        paint.setTextSize(DensityUtils.dpToPx(30, context));
        x = (canvasWidth + getWidth()) / 2;
        y = (canvasHeight - getHeight()) / 2;
        updateBounds();
    }

    @Override
    public void updateBounds() {
        setBox(x - getWidth(), y, x, y + getHeight());
    }

    @Override
    protected void scaleBy(float factor) {
        setTextSize(getTextSize() * factor);
    }

    public void draw(Canvas canvas, Context context) {
        canvas.save();
        canvas.rotate(angle, x - getWidth() / 2, y + getHeight() / 2);
        drawText(canvas, text, x - getWidth(), y - paint.ascent(), paint);
        canvas.restore();
        drawHandles(canvas);
    }

    /**
     * Draws the text itself, unturned, from left on the baseline.
     */
    protected void drawText(Canvas canvas, String text, float left, float baseline, Paint paint) {
        canvas.drawText(text, left, baseline, paint);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        updateBounds();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        updateBounds();
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public float getTextSize() {
        return paint.getTextSize();
    }

    public void setTextSize(float size) {
        paint.setTextSize(size);
        updateBounds();
    }

    public int getFontIndex() {
        return fontIndex;
    }

    public void setFontIndex(int fontIndex) {
        this.fontIndex = fontIndex;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public float getWidth() {
        return paint.measureText(text);
    }

    public float getHeight() {
        return paint.descent() - paint.ascent();
    }
}
