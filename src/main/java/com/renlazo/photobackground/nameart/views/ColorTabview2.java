/*
 * A touch color picker drawn as three stacked areas. At the top is a spectrum rect whose hues run
 * left to right and fade to white toward its bottom edge. Below it is a bar that runs from black
 * through the picked color to white, and below that is a swatch showing the current pick. onLayout
 * builds the rects and resets the handles, onDraw paints the gradients into cached bitmaps, and
 * onTouchEvent reads the pixel under the finger from those bitmaps. A down in the top area also
 * swaps the picked color into the bar's gradient. Touches rely on onLayout and a first onDraw
 * having run, and the listener must be set before a drag or lift, since those paths call it
 * directly.
 */
package com.renlazo.photobackground.nameart.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.photobackground.nameart.listeners.ColorSelectListener;
import com.renlazo.photobackground.nameart.util.BitmapUtils;

public class ColorTabview2 extends View {

    // 色谱数据(十六进制)
    // 黑色、红、黄、绿、青（浅蓝）、蓝、品红（粉红）
    private final int[] gradientColors = {
            0xFF000000, 0xFFFF0000, 0xFFFFFF00,
            0xFF00FF00, 0xFF00FFFF, 0xFF0000FF,
            0xFFFF00FF};

    /**
     * Opaque white to fully transparent. It is painted over the spectrum from the bottom edge
     * upward, so the bottom of the spectrum turns white.
     */
    private final int[] alphaColors = {
            0xFFFFFFFF, 0x00000000};

    // 底部滑块颜色数据： 黑 --》 选择的颜色 --》 白
    private int[] bottomColors = {
            0xFF000000, 0xFFFF0000, 0xFFFFFFFF};


    /**
     * All three rects are rebuilt on every onLayout. centerRect is the swatch filled with
     * selectedColor.
     */
    private RectF topRect;
    private RectF bottomRect;
    private RectF centerRect;

    /**
     * Each cached bitmap is larger than its rect by padding and is drawn shifted up and left by
     * it. A view point (x, y) therefore maps to bitmap pixel (x + padding - rect.left, y + padding
     * - rect.top).
     */
    private float padding;
    private Canvas topCanvas;
    private Bitmap topBitmap;
    private Paint topGradientPaint;

    private Canvas bottomCanvas;
    private Bitmap bottomBitmap;
    private Paint bottomGradientPaint;

    private Paint strokePaint;

    /**
     * Handle centers in view coordinates. They are reset to defaults when the bounds change and
     * are moved by touches.
     */
    private PointF topHandle = new PointF();
    private PointF bottomHandle = new PointF();


    private boolean showTopHandle = true;
    private boolean showBottomHandle = true;


    /**
     * Must be set before the first drag or finger lift, since move and up events call it directly.
     */
    private ColorSelectListener listener;;

    public void setOnColorSelectListener(ColorSelectListener listener) {
        this.listener = listener;
    }

    public ColorTabview2(Context context) {
        super(context);
        initPaints();
    }

    public ColorTabview2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ColorTabview2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * strokePaint outlines both rects and draws the handle rings. The two gradient paints get a
     * fresh shader on every draw.
     */
    private void initPaints() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(BitmapUtils.dpToPx(getContext(), 1));

        topGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        topGradientPaint.setStrokeCap(Cap.ROUND);
        topGradientPaint.setStrokeJoin(Join.ROUND);

        bottomGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        bottomGradientPaint.setStrokeCap(Cap.ROUND);
        bottomGradientPaint.setStrokeJoin(Join.ROUND);

    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height ignores its spec and is always the spec width plus dpToPx of 60, leaving room
        // below the square-ish top area for the bar and swatch.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(widthMeasureSpec) + (int) BitmapUtils.dpToPx(60, getContext()));
    }

    /**
     * Example, taking dpToPx as 30 for the padding and 120 for the bar in a 1000 px wide view:
     * topRect is 30..970 by 30..850, and bottomRect spans 880..1000 vertically. centerRect is
     * 380..620 wide and 1030..1150 high, twice the bar height wide and centered.
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        padding = BitmapUtils.dpToPx(getContext(), 10);
        topRect = new RectF();
        topRect.left = padding;
        topRect.top = padding;
        topRect.right = getWidth() - padding;
        topRect.bottom = getWidth() - padding - (int) BitmapUtils.dpToPx(40, getContext());

        int barHeight = (int) BitmapUtils.dpToPx(40, getContext());
        bottomRect = new RectF();
        bottomRect.left = padding;
        bottomRect.top = topRect.bottom + padding;
        bottomRect.right = getWidth() - padding;
        bottomRect.bottom = topRect.bottom + padding + barHeight;

        centerRect = new RectF();
        centerRect.left = getWidth() / 2 - barHeight;
        centerRect.top = bottomRect.bottom + padding;
        centerRect.right = centerRect.left + barHeight + barHeight;
        centerRect.bottom = bottomRect.bottom + padding + barHeight;

        // Handles go back to their centered defaults, and the bitmaps are made again at the new
        // size, only when the bounds change, so a pick survives a relayout at the same size.
        if (changed) {
            topBitmap = bottomBitmap = null;
            // Default top handle sits horizontally centered, 20 dp above the vertical middle of
            // the width. The bottom handle sits 20 dp above y = width, inside the bar.
            topHandle.x = getWidth() >> 1;
            topHandle.y = (getWidth() >> 1) - BitmapUtils.dpToPx(20, getContext());

            bottomHandle.x = getWidth() >> 1;
            bottomHandle.y = getWidth() - BitmapUtils.dpToPx(20, getContext());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Gradients go first so the outlines, handle rings and swatch are drawn over them.
        drawGradients(canvas);

        canvas.drawRect(topRect, strokePaint);
        canvas.drawRect(bottomRect, strokePaint);

        if (showTopHandle) {
            canvas.drawCircle(topHandle.x, topHandle.y, BitmapUtils.dpToPx(getContext(), 10), strokePaint);
        }

        if (showBottomHandle) {
            canvas.drawCircle(bottomHandle.x, bottomHandle.y, BitmapUtils.dpToPx(getContext(), 6), strokePaint);
        }

        // The swatch shows selectedColor, which starts as white until a pick.
        Paint centerPaint = new Paint();
        centerPaint.setColor(selectedColor);
        canvas.drawRect(centerRect, centerPaint);

    }

    private void drawGradients(Canvas canvas) {
        drawTopGradient(canvas);
        drawBottomGradient(canvas);
    }

    private void drawTopGradient(Canvas canvas) {
        // Both bitmaps are created at the first draw after the bounds change, sized from the rects,
        // and reused after that. The gradients are redrawn into them on every draw.
        if (topBitmap == null) {
            topBitmap = Bitmap.createBitmap((int) topRect.width() + (int) padding, (int) topRect.height() + (int) padding, Config.ARGB_8888);
            topCanvas = new Canvas(topBitmap);
        }

        /**
         * 色谱的shader
         */
        LinearGradient shader = new LinearGradient(
                topRect.left, topRect.top,
                topRect.right, topRect.top,
                gradientColors, null, Shader.TileMode.CLAMP);

        // The spectrum is painted first, then the white fade is composited over it with the same
        // paint. The result mixes hue left to right with whiteness bottom to top.
        topGradientPaint.setShader(shader);
        topCanvas.drawRect(topRect, topGradientPaint);

        /**
         * 由上至下的透明到不透明的shader
         */
        LinearGradient shader2 = new LinearGradient(
                topRect.left, topRect.bottom,
                topRect.left, topRect.top,
                alphaColors, null, Shader.TileMode.CLAMP);

        topGradientPaint.setShader(shader2);
        topCanvas.drawRect(topRect, topGradientPaint);

        // Drawn offset by padding, so the gradient drawn at topRect inside the bitmap lands back
        // on topRect in the view.
        canvas.drawBitmap(topBitmap, topRect.left - padding, topRect.top - padding, null);
    }

    private void drawBottomGradient(Canvas canvas) {
        if (bottomBitmap == null) {
            bottomBitmap = Bitmap.createBitmap((int) bottomRect.width() + (int) padding, (int) bottomRect.height() + (int) padding, Config.ARGB_8888);
            bottomCanvas = new Canvas(bottomBitmap);
        }
        // The stops are read from bottomColors on each draw, so a new middle color set by a touch
        // shows at the next invalidate.
        LinearGradient shader = new LinearGradient(
                bottomRect.left, padding,
                bottomRect.right, padding + bottomRect.height(),
                bottomColors, null, Shader.TileMode.CLAMP);

        bottomGradientPaint.setShader(shader);
        bottomCanvas.drawRect(topRect, bottomGradientPaint);

        canvas.drawBitmap(bottomBitmap, bottomRect.left - padding, bottomRect.top - padding, null);
    }

    /**
     * Returns true for every event, so the view keeps receiving the move and up events of a
     * gesture it started.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {


        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();

            // The inequalities are strict, so touches exactly on a rect edge select nothing.
            if (touchX > topRect.left && touchX < topRect.right && touchY > topRect.top && touchY < topRect.bottom) {
                /**
                 * 选择上部色彩区域的颜色,并更新底部渐变的值
                 */

                selectedColor = topBitmap.getPixel((int) (touchX + padding - topRect.left), (int) (touchY + padding - topRect.top));
                // The drag flag ties the rest of the gesture to the area the finger went down in.
                // A down does not notify the listener; the first report comes on a move or on the
                // up.
                draggingTop = true;

                // On a down the handle is drawn 5 dp below and right of the finger. Later moves
                // put it exactly under the finger.
                topHandle.x = touchX + BitmapUtils.dpToPx(getContext(), 5);
                topHandle.y = touchY + BitmapUtils.dpToPx(getContext(), 5);

                // Replaces the bar's middle stop, so the bar runs from black through the new pick
                // to white.
                bottomColors[1] = selectedColor;

                showTopHandle = true;

                invalidate();


            } else if (touchX > bottomRect.left && touchX < bottomRect.right && touchY > bottomRect.top && touchY < bottomRect.bottom) {
                /**
                 * 选择底部渐变区域内的颜色
                 */
                selectedColor = bottomBitmap.getPixel((int) (touchX + padding - bottomRect.left), (int) (touchY + padding - bottomRect.top));
                draggingBottom = true;

                bottomHandle.x = touchX + BitmapUtils.dpToPx(getContext(), 3);
                bottomHandle.y = touchY + BitmapUtils.dpToPx(getContext(), 3);

                showBottomHandle = true;

                invalidate();
            }

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            // Only the area where the gesture began is tracked. Moves outside that rect are
            // ignored and leave the last color in place.
            if (draggingTop) {
                /**
                 * 在(移动)上部色彩区域时选择颜色
                 */
                if (event.getX() > topRect.left && event.getX() < topRect.right && event.getY() > topRect.top && event.getY() < topRect.bottom) {
                    topHandle.x = event.getX();
                    topHandle.y = event.getY();
                    // The 10 dp offset equals padding from onLayout, so this uses the same
                    // view-to-bitmap mapping as the down branch.
                    selectedColor = topBitmap.getPixel((int) (topHandle.x + BitmapUtils.dpToPx(getContext(), 10) - topRect.left), (int) (topHandle.y + BitmapUtils.dpToPx(getContext(), 10) - topRect.top));
                    listener.onColorSelected(selectedColor);
                    bottomColors[1] = selectedColor;
                    invalidate();
                }

            } else if (draggingBottom) {
                /**
                 * 在(移动)底部渐变区域时选择颜色
                 */
                if (event.getX() > bottomRect.left && event.getX() < bottomRect.right && event.getY() > bottomRect.top && event.getY() < bottomRect.bottom) {
                    bottomHandle.x = event.getX();
                    bottomHandle.y = event.getY();
                    selectedColor = bottomBitmap.getPixel((int) (bottomHandle.x + BitmapUtils.dpToPx(getContext(), 10) - bottomRect.left), (int) (bottomHandle.y + BitmapUtils.dpToPx(getContext(), 10) - bottomRect.top));
                    // Picks from the bar do not change bottomColors, so the bar keeps its gradient
                    // while the user slides along it.
                    listener.onColorSelected(selectedColor);
                    invalidate();
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            if (draggingTop) {
                // A lift reports the last color read during the gesture.
                listener.onColorSelected(selectedColor);
            } else if (draggingBottom) {
                listener.onColorSelected(selectedColor);
            } else if (draggingCenter) {
                listener.onColorSelected(Color.WHITE);
            }

            // Flags are cleared so the next gesture starts over from its own down event.
            draggingTop = draggingBottom = draggingCenter = false;
        }
        return true;
    }

    /**
     * Position of the last down event, used only for the first pick and the handle placement.
     */
    private float touchX, touchY;
    private boolean draggingTop;
    private boolean draggingBottom;
    private boolean draggingCenter;

    /**
     * Current pick. It is shown in the swatch and sent to the listener.
     */
    private int selectedColor = Color.WHITE;
}
