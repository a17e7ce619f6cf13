/*
 * Collage item that holds a bitmap and its size, while x, y, angle and selected come from
 * GestureHandler. Each change to position or size calls updateBounds, which passes the box to
 * setBox so the gesture code works from the current rectangle. draw() rotates about the box
 * centre, clips to a rounded inset when one is set, and stretches the bitmap over the box. It then
 * outlines a selected sticker and, after restoring the canvas, draws the handles for stickers that
 * are not backgrounds.
 */
package com.renlazo.photobackground.photocollage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.renlazo.photobackground.photocollage.utils.DensityUtils;

/**
 * A photo, sticker or background: the bitmap drawn over the box at x, y of width x height, turned
 * by the angle. A pinch scales it about its centre down to its minimum size. The views name the
 * same things in several ways; the aliases at the end point at one body.
 */
public class EditCharacters extends GestureHandler {

    /**
     * setBitmap can make this null, and draw() then skips the item entirely.
     */
    private Bitmap bitmap;
    private float width, height;
    private float minWidth, minHeight;
    /**
     * A background sticker never gets handles.
     */
    private boolean sticker, background;
    private float cornersRadius, gap;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * A sticker shows its outline and handles while selected. A photo in a frame shows none: its
     * frame clips it, and a collage is saved with its photos as they are.
     */
    public EditCharacters(Context context, float x, float y, Bitmap bitmap, boolean sticker) {
        super(context);
        this.x = x;
        this.y = y;
        this.bitmap = bitmap;
        this.sticker = sticker;
        // The box starts at the bitmap's pixel size, placed at x, y.
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        // The same 20 dp limit applies to both sides; at density 3 that is 60 px.
        minWidth = minHeight = DensityUtils.dpToPx(20, context);
        updateBounds();
    }

    @Override
    public void updateBounds() {
        // The box runs from x, y to x + width, y + height.
        setBox(x, y, x + width, y + height);
    }

    @Override
    protected void scaleBy(float factor) {
        // Both sides must stay at or above their minimums, or the whole step is ignored without
        // clamping: width 100 with a 60 minimum and factor 0.5 gives 50, so nothing changes.
        if (width * factor >= minWidth && height * factor >= minHeight) {
            // Shifting by half the growth keeps the centre fixed: width 100 with factor 1.2
            // becomes 120, and x moves left by 10.
            x -= width * (factor - 1) / 2;
            y -= height * (factor - 1) / 2;
            width *= factor;
            height *= factor;
            updateBounds();
        }
    }

    public void draw(Canvas canvas, Context context) {
        if (bitmap == null) {
            return;
        }
        RectF rect = new RectF(x, y, x + width, y + height);
        canvas.save();
        // Rotates about the box centre, so moving or scaling the box also moves the pivot.
        canvas.rotate(angle, rect.centerX(), rect.centerY());
        if (cornersRadius > 0 || gap > 0) {
            Path clip = new Path();
            // The clip is inset by gap on every side and rounded by cornersRadius.
            clip.addRoundRect(new RectF(x + gap, y + gap, x + width - gap, y + height - gap), cornersRadius, cornersRadius, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        // The bitmap still fills the whole box, so gap crops the edges rather than shrinking the
        // picture.
        canvas.drawBitmap(bitmap, null, rect, paint);
        if (selected && sticker) {
            Paint outline = new Paint();
            outline.setStyle(Paint.Style.STROKE);
            outline.setColor(Color.GRAY);
            canvas.drawRect(rect, outline);
        }
        canvas.restore();
        // Drawn after restore, so the handles are neither rotated nor clipped by the canvas here.
        if (sticker && !background) {
            drawHandles(canvas);
        }
    }

    /**
     * Rounds the corners by radius and insets the photo by gap on each side, in pixels.
     */
    public void setCorners(float radius, float gap) {
        // Takes effect on the next draw; nothing is invalidated here.
        this.cornersRadius = radius;
        this.gap = gap;
    }

    public void setAsBackground(boolean background) {
        this.background = background;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        // Width and height are kept, so a new bitmap is stretched into the existing box.
        this.bitmap = bitmap;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        // Unlike scaleBy, the minimum size is not checked here.
        this.width = width;
        updateBounds();
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
        updateBounds();
    }

    public float getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(float minWidth) {
        this.minWidth = minWidth;
    }

    public float getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(float minHeight) {
        this.minHeight = minHeight;
    }

    /**
     * The aliases from here on only forward to the methods above and add no state.
     */
    public void drawImage(Canvas canvas, Context context) { draw(canvas, context); }
    public boolean isInside(float x, float y) { return contains(x, y); }
    public float getPositionX() { return getX(); }
    public float getPositionY() { return getY(); }
    public void setPositionX(float x) { setX(x); }
    public void setPositionY(float y) { setY(y); }
    public float getPosX() { return getX(); }
    public float getPosY() { return getY(); }
    public void setPosX(float x) { setX(x); }
    public void setPosY(float y) { setY(y); }
    public float getImageWidth() { return getWidth(); }
    public float getImageHeight() { return getHeight(); }
    public void setImageWidth(float width) { setWidth(width); }
    public void setImageHeight(float height) { setHeight(height); }
    public float getScaledWidth() { return getWidth(); }
    public float getScaledHeight() { return getHeight(); }
    public float getBoundsWidth() { return getWidth(); }
    public float getBoundsHeight() { return getHeight(); }
    public int getRotation() { return getAngle(); }
    public void setRotation(int angle) { setAngle(angle); }
    public int getRotationAngle() { return getAngle(); }
    public void setRotationAngle(int angle) { setAngle(angle); }
    public float getDeleteIconX() { return getDeleteHandleX(); }
    public float getDeleteIconY() { return getDeleteHandleY(); }
    public float getRotateIconX() { return getRotateHandleX(); }
    public float getRotateIconY() { return getRotateHandleY(); }
    public float getScaleIconX() { return getResizeHandleX(); }
    public float getScaleIconY() { return getResizeHandleY(); }
    public float getScaleHandleX() { return getResizeHandleX(); }
    public float getScaleHandleY() { return getResizeHandleY(); }
    public boolean isActive() { return isSelected(); }
    public void setActive(boolean active) { setSelected(active); }
}
