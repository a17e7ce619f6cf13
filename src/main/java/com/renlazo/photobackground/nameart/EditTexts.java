package com.renlazo.photobackground.nameart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.renlazo.photobackground.nameart.util.ResourceIds;

/**
 * A name art text: the collage's text item with a flip, and a colour that may be -1, meaning
 * each letter takes the next rainbow colour.
 */
public class EditTexts extends com.renlazo.photobackground.photocollage.EditTexts {

    private int color = Color.BLACK;
    private boolean flipped;

    public EditTexts(String text, int canvasWidth, int canvasHeight, Context context) {
        super(text, canvasWidth, canvasHeight, context);
    }

    public int getColor() {
        return color;
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        super.setColor(color);
    }

    /** Mirrors the text left to right, or back. */
    public void flip() {
        flipped = !flipped;
    }

    @Override
    protected void drawText(Canvas canvas, String text, float left, float baseline, Paint paint) {
        canvas.save();
        if (flipped) {
            canvas.scale(-1, 1, left + getWidth() / 2, baseline);
        }
        if (color == -1) {
            int[] rainbow = ResourceIds.rainbowColors;
            for (int i = 0; i < text.length(); i++) {
                paint.setColor(rainbow[i % rainbow.length]);
                canvas.drawText(text, i, i + 1, left, baseline, paint);
                left += paint.measureText(text, i, i + 1);
            }
        } else {
            super.drawText(canvas, text, left, baseline, paint);
        }
        canvas.restore();
    }
}
