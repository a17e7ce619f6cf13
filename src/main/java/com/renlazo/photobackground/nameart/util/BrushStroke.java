package com.renlazo.photobackground.nameart.util;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * One drawn stroke made of a path, a paint and a visibility flag. The constructor never sets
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

    private boolean visible;

    public boolean isMagicBrush() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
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

    public BrushStroke(Path path, Paint paint, boolean visible) {
        super();
        setPaint(paint);
        setPath(path);
        setVisible(visible);
    }
}
