/*
 * Shows a bitmap scaled to fit the view, with a crop frame the user can drag by its inside or
 * resize by its corners, and exports the framed region as PNG bytes. onMeasure fits the image and
 * centres a minimum-sized frame. rotateLeft and rotateRight rebuild the matrix through layoutImage
 * and reset the frame. onTouch records on ACTION_DOWN what was pressed, then on each ACTION_MOVE
 * shifts the frame or hands off to one drag method per corner, each keeping the edges inside the
 * displayed image and at least minCropSize apart. getCropB maps the frame back onto the bitmap's
 * pixels.
 */
package com.renlazo.photobackground.photocollage.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.photobackground.R;
import com.renlazo.photobackground.photocollage.utils.DensityUtils;

import java.io.ByteArrayOutputStream;

/**
 * This view enables cropping of the selected photo.
 */
public class CropView extends View implements View.OnTouchListener {
    //The original bitmap
    private Bitmap bitmap;
    //Paint object to draw the crop UI
    private Paint paint = new Paint();
    //Matrix to transform the original bitmap
    private Matrix matrix;
    //Original dimensions of the bitmap
    private float bitmapHeight, bitmapWidth;
    //Scaling transformation
    private float scaleX, scaleY;
    //Coordinate of the edges of the crop view
    private float cropLeft, cropTop, cropBottom, cropRight;
    //Minimum size of the crop view
    private float minCropSize;
    //Tolerance for touch input
    private float touchTolerance;
    //Touching corners
    private boolean touchingTopLeft, touchingTopRight, touchingBottomLeft,
            touchingBottomRight, movingCrop;
    //Last touch coordinates
    private float lastTouchX, lastTouchY;
    //The height of the resized imaged
    private float displayHeight, displayWidth;
    //The left top position of the resized image
    private float imageLeft, imageTop;
    //Rotation of the image and height/width ratio of the view
    private float rotation, ratio;
    //Default crop corner icon which will be displayed in the extrme corners
    private Bitmap cornerTopLeftBitmap, cornerTopRightBitmap, cornerBottomLeftBitmap, cornerBottomRightBitmap;
    //1: fixed aspect ratio, 0: free cropping
    private int aspectMode = 1;

    /**
     * @param context context of the current application
     * @param bitmap  bitmap original bitmap
     */
    public CropView(Context context, Bitmap bitmap) {
        // The crop frame starts 100dp wide, and fitImage may lower that to 20dp once the view has
        // been measured. The 30dp tolerance sets both the size of each corner's grab square and
        // how far the inside drag region is inset from the frame edges.
        super(context);
        this.bitmap = bitmap;
        matrix = new Matrix();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();
        minCropSize = DensityUtils.dpToPx(100, context);
        touchTolerance = DensityUtils.dpToPx(30, context);
        // All four handles decode the same drawable. onDraw offsets each one by 40% or 60% of the
        // top-left handle's width so the circle sits over its corner.
        cornerTopLeftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.crop_circle);
        cornerTopRightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.crop_circle);
        cornerBottomLeftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.crop_circle);
        cornerBottomRightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.crop_circle);
    }

    /**
     * The view listens to its own touches only while it is attached to a window.
     */
    @Override
    protected void onAttachedToWindow() {
        setOnTouchListener(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setOnTouchListener(null);
        // After the bitmap is recycled the field is nulled, and onDraw's null check then skips all
        // drawing.
        bitmap.recycle();
        bitmap = null;
    }

    /**
     * Method to rotate left;
     */
    public void rotateLeft() {
        // Resetting at plus or minus 360 before the step keeps rotation between -360 and 360. For
        // example, 270 rotated right gives 360, and the next right turn resets to 0 and then gives
        // 90.
        if (Math.abs(rotation) == 360) {
            rotation = 0;
        }
        rotation -= 90;
        layoutImage();

    }

    /**
     * Method to rotate right
     */
    public void rotateRight() {
        if (Math.abs(rotation) == 360) {
            rotation = 0;
        }
        rotation += 90;
        layoutImage();
    }

    /**
     * Rebuilds the drawing matrix for the current rotation and view size, then recentres the crop
     * frame. Any frame the user had set is lost on every turn.
     */
    private void layoutImage() {
        matrix.reset();
        // For quarter turns the fit uses the bitmap's height against the view width. For example,
        // a 4000x3000 bitmap in a 1080x1920 view gives min(1080/3000, 1920/4000) = 0.36, so it
        // displays as 1080 wide and 1440 tall.
        float scale = Math.min((float) getMeasuredWidth() / bitmap.getHeight(), (float) getMeasuredHeight() / bitmap.getWidth());
        // At 0 or 180 degrees the unrotated fit from fitImage applies, and rotating about the
        // centre keeps the image in place.
        if (Math.abs(rotation) != 90 && Math.abs(rotation) != 270) {
            fitImage();
            imageLeft = (getMeasuredWidth() / 2) - (displayWidth / 2);
            imageTop = (getMeasuredHeight() / 2) - (displayHeight / 2);
        } else {
            displayHeight = scale * bitmap.getWidth();
            displayWidth = scale * bitmap.getHeight();
            imageLeft = ((getMeasuredWidth() - displayWidth) / 2);
            imageTop = ((getMeasuredHeight() - displayHeight) / 2);
            // dx and dy centre the unrotated scaled image, which is displayHeight wide and
            // displayWidth tall. Rotating it about the view centre then leaves it centred, with
            // width and height swapped, at imageLeft and imageTop.
            float dx = (getMeasuredWidth() - displayHeight) / 2;
            float dy = (getMeasuredHeight() - displayWidth) / 2;
            // Translating first and then scaling about the translated corner keeps the image's
            // top-left at (dx, dy) while it shrinks.
            matrix.preTranslate(dx, dy);
            matrix.postScale(scale, scale, dx, dy);
        }
        // Both branches rotate about the view centre, which is found with integer division of the
        // measured size.
        matrix.postRotate(rotation, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        initCropRect();
        invalidate();
    }

    /**
     * Every measure pass refits the image and recentres the frame, so a re-measure discards the
     * user's frame.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        fitImage();
        initCropRect();
    }

    private void fitImage() {
        // The smaller of the two axis scales makes the whole image fit. For example, a 4000x3000
        // bitmap in a 1080x1920 view has scaleX 0.27 and scaleY 0.64, so it is drawn 1080 by 810
        // with imageLeft 0 and imageTop 555.
        scaleX = getMeasuredWidth() / bitmapWidth;
        scaleY = getMeasuredHeight() / bitmapHeight;
        float scale = Math.min(scaleX, scaleY);
        displayHeight = scale * bitmapHeight;
        displayWidth = scale * bitmapWidth;
        imageLeft = (getMeasuredWidth() / 2) - (displayWidth / 2);
        imageTop = (getMeasuredHeight() / 2) - (displayHeight / 2);
        matrix.reset();
        matrix.preTranslate(imageLeft, imageTop);
        matrix.postScale(scale, scale, imageLeft, imageTop);
        // ratio is the view's height over its width, for example 1920/1080 ≈ 1.78. The frame uses
        // it as its height per unit of width, both at creation and in fixed-aspect drags.
        ratio = (float) getMeasuredHeight() / getMeasuredWidth();
        Log.d("DEBUG", "Ratio : " + ratio);
        // If the 100dp minimum crop, minCropSize * ratio tall, would not fit the displayed image,
        // the minimum drops to 20dp. It is never raised again afterwards.
        if (minCropSize * ratio >= displayHeight) {
            minCropSize = DensityUtils.dpToPx(20, getContext());
        }

    }

    private void initCropRect() {
        // The frame is centred on the view, minCropSize wide and minCropSize * ratio tall. For
        // example, 300px at ratio 1.78 gives a frame about 533px tall, spanning 390 to 690 across
        // and about 693 to 1227 down.
        cropLeft = (getMeasuredWidth() / 2) - (minCropSize / 2);
        cropTop = (getMeasuredHeight() / 2) - (minCropSize * ratio / 2);
        cropRight = cropLeft + minCropSize;
        cropBottom = cropTop + (minCropSize * ratio);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            // The matrix built by fitImage or layoutImage places, scales and rotates the bitmap.
            // The frame and its overlays are drawn afterwards in plain view coordinates.
            canvas.drawBitmap(bitmap, matrix, null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5);
            paint.setColor(0xFFB0B0B0);
            canvas.drawRect(new RectF(cropLeft, cropTop, cropRight, cropBottom), paint);
            // The frame is split into thirds, and two lines are drawn in each direction to form a
            // 3x3 grid.
            float oneThirdCropHeight = (cropBottom - cropTop) / 3;
            float oneThirdCropWidth = (cropRight - cropLeft) / 3;
            paint.setStrokeWidth(2);
            //Draw horizontal lines
            canvas.drawLine(cropLeft, cropTop + oneThirdCropHeight, cropRight, cropTop + oneThirdCropHeight, paint);
            canvas.drawLine(cropLeft, cropTop + (2 * oneThirdCropHeight), cropRight, cropTop + (2 * oneThirdCropHeight), paint);
            //Draw vertical lines
            canvas.drawLine(cropLeft + oneThirdCropWidth, cropTop, cropLeft + oneThirdCropWidth, cropBottom, paint);
            canvas.drawLine(cropLeft + (2 * oneThirdCropWidth), cropTop, cropLeft + (2 * oneThirdCropWidth), cropBottom, paint);
            // Four bands cover everything outside the frame with translucent black. They are top,
            // left, bottom and right, and they do not overlap, so no area is darkened twice.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x66000000);
            paint.setStrokeWidth(0);
            canvas.drawRect(new RectF(0, 0, getMeasuredWidth(), cropTop), paint);
            canvas.drawRect(new RectF(0, cropTop, cropLeft, getMeasuredHeight()), paint);
            canvas.drawRect(new RectF(cropLeft, cropBottom, getMeasuredWidth(), getMeasuredHeight()), paint);
            canvas.drawRect(new RectF(cropRight, cropTop, getMeasuredWidth(), cropBottom), paint);
            canvas.drawBitmap(cornerTopLeftBitmap, cropLeft - (int) (cornerTopLeftBitmap.getWidth() * 0.4), cropTop - (int) (cornerTopLeftBitmap.getWidth() * 0.4), null);
            canvas.drawBitmap(cornerTopRightBitmap, cropRight - (int) (cornerTopLeftBitmap.getWidth() * 0.6), cropTop - (int) (cornerTopLeftBitmap.getWidth() * 0.4), null);
            canvas.drawBitmap(cornerBottomLeftBitmap, cropLeft - (int) (cornerTopLeftBitmap.getWidth() * 0.4), cropBottom - (int) (cornerTopLeftBitmap.getWidth() * 0.6), null);
            canvas.drawBitmap(cornerBottomRightBitmap, cropRight - (int) (cornerTopLeftBitmap.getWidth() * 0.6), cropBottom - (int) (cornerTopLeftBitmap.getWidth() * 0.6), null);
        }
    }

    /**
     * The listener returns true for every event, so it keeps getting the rest of each gesture
     * after ACTION_DOWN.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The inside test is inset by the tolerance on every side, so a press near a corner
            // counts only as a corner press and never as a drag of the whole frame.
            if (x > cropLeft + touchTolerance && x < cropRight - touchTolerance && y > cropTop + touchTolerance && y < cropBottom - touchTolerance) {
                movingCrop = true;
                lastTouchX = event.getX();
                lastTouchY = event.getY();
            } else {
                movingCrop = false;
            }
            // Each corner's hit area is a square of side twice the tolerance around the corner. If
            // the frame is small, more than one corner flag can be set at once.
            if (x >= cropLeft - touchTolerance && x <= cropLeft + touchTolerance && y >= cropTop - touchTolerance && y <= cropTop + touchTolerance) {
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                touchingTopLeft = true;
            } else {
                touchingTopLeft = false;
            }
            if (x >= cropRight - touchTolerance && x <= cropRight + touchTolerance && y >= cropTop - touchTolerance && y <= cropTop + touchTolerance) {
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                touchingTopRight = true;
            } else {
                touchingTopRight = false;
            }
            if (x >= cropRight - touchTolerance && x <= cropRight + touchTolerance && y >= cropBottom - touchTolerance && y <= cropBottom + touchTolerance) {
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                touchingBottomRight = true;
            } else {
                touchingBottomRight = false;
            }
            if (x >= cropLeft - touchTolerance && x <= cropLeft + touchTolerance && y >= cropBottom - touchTolerance && y <= cropBottom + touchTolerance) {
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                touchingBottomLeft = true;
            } else {
                touchingBottomLeft = false;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (movingCrop) {
                float moveX = x - lastTouchX;
                float moveY = y - lastTouchY;
                // The two axes are clamped separately. When a step would push the frame past the
                // image on one axis, only that axis is dropped, so the frame can still slide along
                // the edge.
                if (cropLeft + moveX >= imageLeft && cropRight + moveX <= imageLeft + displayWidth) {
                    cropLeft += moveX;
                    cropRight += moveX;

                }
                if (cropTop + moveY >= imageTop && cropBottom + moveY <= imageTop + displayHeight) {
                    cropTop += moveY;
                    cropBottom += moveY;

                }
            }
            // Only one corner is resized per move, tested in this fixed order. With overlapping
            // hit areas, top-left therefore wins.
            if (touchingTopLeft) {
                dragTopLeft(x, y);
            } else if (touchingBottomRight) {
                dragBottomRight(x, y);
            } else if (touchingTopRight) {
                dragTopRight(x, y);
            } else if (touchingBottomLeft) {
                dragBottomLeft(x, y);
            }
            // Updating the last position on every move makes each delta relative to the previous
            // event, not to the press.
            lastTouchX = x;
            lastTouchY = y;
        }
        // Lifting the finger clears every flag, so moves before the next ACTION_DOWN change
        // nothing.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            movingCrop = false;
            touchingBottomRight = false;
            touchingBottomLeft = false;
            touchingTopRight = false;
            touchingTopLeft = false;
        }
        invalidate();
        return true;
    }

    private void dragBottomLeft(float x, float y) {
        // The deltas are truncated to whole pixels, so movements below one pixel per event are
        // ignored.
        int dx = (int) (x - lastTouchX);
        int dy = (int) (y - lastTouchY);
        if (aspectMode == 1) {
            // In fixed mode the larger axis of the step drives both edges. Moving the left edge
            // left by 10 widens the frame by 10 and lowers the bottom by 10 * ratio, about 17.8 at
            // ratio 1.78.
            if (Math.abs(dx) > Math.abs(dy)) {
                if (cropLeft + dx >= imageLeft && cropLeft + dx <= cropRight - minCropSize) {
                    if (cropBottom + (-dx * ratio) >= cropTop + minCropSize && cropBottom + (-dx * ratio) < imageTop + displayHeight) {
                        cropLeft += dx;
                        cropBottom += (-dx * ratio);
                    }
                }
            } else {
                // A downward step of dy widens the frame by dy, moving the left edge left, and
                // lowers the bottom by dy * ratio.
                if (cropLeft + (-dy) >= imageLeft && cropLeft + (-dy) <= cropRight - minCropSize) {
                    if (cropBottom + (dy * ratio) >= cropTop + minCropSize && cropBottom + (dy * ratio) < imageTop + displayHeight) {
                        cropLeft += -dy;
                        cropBottom += (dy * ratio);
                    }
                }
            }
        } else if (aspectMode == 0) {
            // In free mode each edge moves on its own as long as it stays inside the image and at
            // least minCropSize from the opposite edge.
            if (cropLeft + dx >= imageLeft && cropLeft + dx <= cropRight - minCropSize) {
                cropLeft += dx;
            }
            if (cropBottom + dy >= cropTop + minCropSize && cropBottom + dy <= imageTop + displayHeight) {
                cropBottom += dy;
            }
        }
    }

    private void dragBottomRight(float x, float y) {
        // Neither branch matches an aspectMode other than 0 or 1, so corner drags then do nothing
        // while whole-frame moves still work.
        int dx = (int) (x - lastTouchX);
        int dy = (int) (y - lastTouchY);
        if (aspectMode == 1) {
            // When the vertical step is equal or larger, it replaces dx, so one delta drives both
            // edges. For example, dx 3 and dy 9 move the right edge by 9 and the bottom by 16.02
            // at ratio 1.78.
            if (Math.abs(dx) <= Math.abs(dy)) {
                dx = dy;
            }
            if (cropRight + dx >= cropLeft + minCropSize && cropRight + dx <= imageLeft + displayWidth) {
                // Both limits are checked before either edge moves, so the two edges stay in step.
                if (cropBottom + dx * ratio >= cropTop + minCropSize && cropBottom + dx * ratio < imageTop + displayHeight) {
                    cropRight += dx;
                    cropBottom += dx * ratio;
                }
            }
        } else if (aspectMode == 0) {
            if (cropRight + dx >= cropLeft + minCropSize && cropRight + dx <= imageLeft + displayWidth) {
                cropRight += dx;
            }
            if (cropBottom + dy >= cropTop + minCropSize && cropBottom + dy <= imageTop + displayHeight) {
                cropBottom += dy;
            }
        }
    }

    private void dragTopLeft(float x, float y) {
        int dx = (int) (x - lastTouchX);
        int dy = (int) (y - lastTouchY);
        // Dragging up-left moves the left edge by the delta and the top by delta * ratio, so the
        // rectangle keeps its shape while it shrinks or grows.
        if (aspectMode == 1) {
            // Ties go to the vertical step. A negative delta moves the corner up and left, which
            // grows the frame.
            if (Math.abs(dx) <= Math.abs(dy)) {
                dx = dy;
            }
            // The left edge and the top must each stay inside the image and at least minCropSize
            // from the opposite edge, or neither of them moves.
            if (cropLeft + dx >= imageLeft && cropLeft + dx <= cropRight - minCropSize) {
                if (cropTop + dx * ratio >= imageTop && cropTop + dx * ratio <= cropBottom - minCropSize) {
                    cropLeft += dx;
                    cropTop += dx * ratio;
                }
            }
        } else if (aspectMode == 0) {
            if (cropLeft + dx >= imageLeft && cropLeft + dx <= cropRight - minCropSize) {
                cropLeft += dx;
            }
            if (cropTop + dy >= imageTop && cropTop + dy <= cropBottom - minCropSize) {
                cropTop += dy;
            }
        }

    }

    private void dragTopRight(float x, float y) {

        int dx = (int) (x - lastTouchX);
        int dy = (int) (y - lastTouchY);
        if (aspectMode == 1) {
            // The right edge grows by dx while the top rises by dx * ratio. For example, dx 10 at
            // ratio 1.78 moves the right edge by 10 and the top up by 17.8.
            if (Math.abs(dx) > Math.abs(dy)) {
                if (cropRight + dx >= cropLeft + minCropSize && cropRight + dx <= imageLeft + displayWidth) {
                    if (cropTop + (-dx * ratio) >= imageTop && cropTop + (-dx * ratio) <= cropBottom - minCropSize) {
                        cropRight += dx;
                        cropTop += (-dx * ratio);
                    }
                }
            } else {
                // An upward step, with dy negative, moves the right edge out by -dy and the top up
                // by dy * ratio, so dragging up also widens the frame.
                if (cropRight + (-dy) >= cropLeft + minCropSize && cropRight + (-dy) <= imageLeft + displayWidth) {
                    if (cropTop + (dy * ratio) >= imageTop && cropTop + (dy * ratio) <= cropBottom - minCropSize) {
                        cropRight += (-dy);
                        cropTop += (dy * ratio);
                    }
                }
            }
        } else if (aspectMode == 0) {
            // Free mode moves the right edge and the top independently, each within its own
            // bounds.
            if (cropRight + dx >= cropLeft + minCropSize && cropRight + dx <= imageLeft + displayWidth) {
                cropRight += dx;
            }
            if (cropTop + dy >= imageTop && cropTop + dy <= cropBottom - minCropSize) {
                cropTop += dy;
            }
        }
    }

    /**
     * Method to get the cropped bitmap form the image.
     *
     * @return cropped image as PNG bytes
     */

    public byte[] getCropB() {
        //Removing translational components
        cropTop -= imageTop;
        // The crop fields keep these image-relative values after the method returns.
        cropBottom -= imageTop;
        cropLeft -= imageLeft;
        cropRight -= imageLeft;
        Matrix m = new Matrix();
        // Bitmap.createBitmap sizes its output to the rotated bounds, so after a quarter turn the
        // rotated copy has its width and height swapped, matching what the screen shows.
        m.postRotate(rotation, getMeasuredWidth() >> 1, getMeasuredHeight());
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), m, true);
        //Calculating multification factor for the new cooridnates
        float mulFactorX, mulFactorY;
        // These factors repeat the fit from layoutImage or fitImage, with the bitmap's sides
        // swapped for quarter turns, so scale equals the on-screen scale.
        if (Math.abs(rotation) == 90 || Math.abs(rotation) == 270) {
            mulFactorX = (float) getMeasuredWidth() / bitmap.getHeight();
            mulFactorY = (float) getMeasuredHeight() / bitmap.getWidth();
        } else {
            mulFactorX = (float) getMeasuredWidth() / bitmap.getWidth();
            mulFactorY = (float) getMeasuredHeight() / bitmap.getHeight();
        }
        // Dividing screen pixels by scale gives bitmap pixels. For example, at scale 0.27 a frame
        // 100px from the image's left edge starts at bitmap column 370, and a 300px-wide frame
        // covers about 1111 bitmap columns.
        float scale = Math.min(mulFactorX, mulFactorY);
        float width, height;
        width = cropRight - cropLeft;
        height = cropBottom - cropTop;
        cropLeft = cropLeft / scale;
        cropTop = cropTop / scale;
        // The offsets and sizes are truncated to whole pixels before the region is cut from the
        // rotated copy.
        Bitmap cropped = Bitmap.createBitmap(rotated, (int) cropLeft,
                (int) cropTop, (int) (width / scale),
                (int) (height / scale));
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        cropped.compress(Bitmap.CompressFormat.PNG, 100, bos); //convert to byte array
        byte[] bitmapdata = bos.toByteArray();
        // Only the two intermediate bitmaps are recycled, and the view keeps the original for
        // further display and crops.
        rotated.recycle();
        cropped.recycle();
        return bitmapdata;
    }

    /**
     * Method to set the aspect ratio of the bitmap.
     *
     * @param mode 1 for a fixed aspect ratio, 0 for free cropping
     */

    public void setAspectRatio(int mode) {
        // Switching to fixed mode resizes the frame to minCropSize by minCropSize * ratio while
        // keeping its top-left corner. Fixed-mode drags then preserve that shape. Switching to
        // free mode keeps the current frame.
        if (mode == 1) {
            cropRight = cropLeft + minCropSize;
            cropBottom = cropTop + (minCropSize * ratio);
        }
        aspectMode = mode;
        invalidate();
    }
}
