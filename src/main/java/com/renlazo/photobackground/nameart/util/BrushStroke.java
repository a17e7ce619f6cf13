package com.renlazo.photobackground.nameart.util;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * One drawn stroke made of a path, a paint and a magic brush flag. The constructor never sets
 * bitmap, so it starts as null.
 */
public class BrushStroke {
    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    private Paint paint;

    private Path path;

    private boolean magicBrush;

    public boolean isMagicBrush() {
        return magicBrush;
    }

    public void setMagicBrush(boolean magicBrush) {
        this.magicBrush = magicBrush;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public BrushStroke(Path path, Paint paint, boolean magicBrush) {
        super();
        setPaint(paint);
        setPath(path);
        setMagicBrush(magicBrush);
    }
}
