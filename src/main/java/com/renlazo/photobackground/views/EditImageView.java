/*
 * Lets the user erase parts of a bitmap or paint them back by stamping a shape at each touch
 * point, and lets them pan and pinch-zoom the image. Touches are mapped from screen to bitmap
 * coordinates and recorded as BrushStroke entries in the live EditState. onDraw stamps the newest
 * stroke into savedBitmap through drawCanvas, then draws savedBitmap through the CanvasLayer with
 * a cursor outline at the last touch. Each finger lift pushes the state onto editHistory; undo
 * replays every stroke onto a fresh copy of croppedBitmap, while redo replays only the strokes the
 * next state adds. resetState sizes the layer from getWidth and getHeight, so the bitmap can only
 * be fitted once the view has been laid out.
 */
package com.renlazo.photobackground.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.renlazo.photobackground.utils.BrushStroke;
import com.renlazo.photobackground.utils.CanvasLayer;
import com.renlazo.photobackground.utils.DensityUtil;
import com.renlazo.photobackground.utils.EditScreenListener;
import com.renlazo.photobackground.utils.EditState;
import com.renlazo.photobackground.utils.TouchDetectListener;

import java.util.Vector;

public class EditImageView extends View implements View.OnTouchListener, EditScreenListener {
    /**
     * Edited pixels at the full size of croppedBitmap; static, so every instance shares it.
     * resetState recreates it, and drawCanvas draws into it.
     */
    public static Bitmap savedBitmap;
    /**
     * Blur in pixels, converted from dp by setBlurRadius and used by every filled shape.
     */
    private float blurRadius;
    /**
     * Shape code read by both drawing switches: 1 and 6 draw a circle, 2 a rounded square, 3 a
     * triangle, 4 a square and 5 a five-point polygon. Any other value draws nothing.
     */
    private int currentShape;
    /**
     * Either clearPaint or shaderPaint, as chosen by setEraseMode.
     */
    private Paint currentPaint;
    private Paint clearPaint;
    private Paint shaderPaint;
    private ScaleGestureDetector scaleDetector;
    private boolean isScaling;
    private float lastX;
    private float lastY;
    private EditState editState;
    /**
     * Snapshots saved on each finger lift; currentStateIndex marks the entry the display matches
     * and is -1 before the first save.
     */
    private Vector<EditState> editHistory = new Vector<>();
    private int currentStateIndex;
    /**
     * Screen positions of the stroke points; only the last one is read, to place the cursor
     * outline.
     */
    private Vector<PointF> touchPoints = new Vector<>();
    private TouchDetectListener touchListener;

    /**
     * 10dp in pixels; setCursorOffset multiplies it.
     */
    private float cursorOffsetUnit;
    /**
     * Upward shift in screen pixels, so the shape lands above the finger instead of under it.
     */
    private float cursorOffset;
    private boolean touchEnabled = true;


    private Bitmap croppedBitmap;

    private float defaultCursorSize;
    private float cursorSize;

    private float cornerRadius;

    /**
     * Layer width divided by bitmap width, equal to scaleOffset plus resizeValue/100. scaleOffset
     * is never assigned here, so it stays 0.
     */
    private float scale;
    /**
     * Zoom in percent of the bitmap's own size; for example 50 means half size.
     */
    private float resizeValue;

    private float defaultScale;
    /**
     * offsetX and offsetY are the negated layer position, so adding them to a touch point gives
     * that point's position inside the layer.
     */
    private float offsetX;
    private float offsetY;

    private float scaleOffset;
    /**
     * Product of the pinch factors accepted since the last reset.
     */
    private float zoomFactor = 1;

    /**
     * When true, touches pan and zoom and add no strokes.
     */
    private boolean imageMoveStatus;
    private boolean useEraser = true;
    public EditImageView(Context context) {
        super(context);
        initView();
    }

    public EditImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EditImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * If the view has no width yet, the same call is posted again 250 ms later; resetState still
     * runs now and runs again on the retry.
     */
    public void setCroppedBitmap(final Bitmap bitmap) {
        croppedBitmap = bitmap;

        if (getWidth() == 0) {
            this.postDelayed(new Runnable() {
                public void run() {
                    setCroppedBitmap(bitmap);
                }
            }, 250);
        }
        resetState();
        postInvalidate();
    }

    public Bitmap getCroppedBitmap() {
        return croppedBitmap;
    }

    public void setOnTouchDetectListener(TouchDetectListener listener) {
        touchListener = listener;
    }

    public boolean getImageMoveStatus() {
        return imageMoveStatus;
    }

    public void setImageMoveStatus(boolean status) {
        imageMoveStatus = status;
    }

    public void setTouchEnabledDisabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * Registers the view as its own touch listener, builds the default state and creates the pinch
     * detector that onTouch feeds.
     */
    private void initView() {
        setOnTouchListener(this);
        resetState();
        ScaleGestureDetector.OnScaleGestureListener listener = new ScaleGestureDetector.OnScaleGestureListener() {
            float focusX, focusY;
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Zoom percent this event would give. For example, zoomFactor 1.5 times factor 1.2
                // gives 1.8*100-100 = 80.
                float perScale = zoomFactor * detector.getScaleFactor() * 100 - 100;
                Log.d("EditImageView", "onScale: " + perScale + "  " + resizeValue);
                boolean flag = false;
                // Accepts values between 25 and 350, values below 25 only if they are above
                // resizeValue (zooming back in), and values above 350 only if they are below
                // resizeValue. Returning false makes the detector keep measuring from the last
                // accepted event.
                if (perScale > 25 && perScale < 350 || (perScale < 25 && resizeValue < perScale) || perScale > 350 && resizeValue > perScale){
                    zoomFactor = zoomFactor * detector.getScaleFactor();
                    setResizeValueOfBitmap(zoomFactor * 100 - 100);
                    flag = true;
                }

                return flag;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                focusX = detector.getFocusX();
                focusY = detector.getFocusY();
                Log.d("EditImageView", "onScaleBegin: " + focusX + " " + focusY);
                // While true, onTouch skips its single-pointer handling, so a pinch neither pans
                // nor stamps strokes.
                isScaling = true;
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                Log.d("EditImageView", "onScaleEnd: " + detector.getScaleFactor());
                isScaling = false;
            }
        };
        scaleDetector = new ScaleGestureDetector(getContext(), listener);
    }

    /**
     * Rebuilds the paints, cursor and an empty state and history, and fits croppedBitmap if one is
     * set.
     */
    private void resetState() {
        defaultScale = 1;
        blurRadius = 1;
        // Replaces the raw 1 with 1dp converted to pixels.
        setBlurRadius(1);
        currentShape = 6;

        // Starts at -1 so the first saveState yields index 0.
        currentStateIndex = -1;
        shaderPaint = new Paint();
        // SRC with a shader over croppedBitmap copies the original pixels back wherever a shape is
        // drawn. This lines up because drawCanvas has the bitmap's own size.
        shaderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        clearPaint = new Paint();
        // CLEAR makes the covered pixels fully transparent.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // Must come after both paints exist, because it stores one of them in currentPaint.
        setEraseMode(true);

        defaultCursorSize = DensityUtil.dpToPx(10, getContext());
        cursorSize = 2 * defaultCursorSize;
        cornerRadius = DensityUtil.dpToPx(3, getContext());

        cursorOffsetUnit = DensityUtil.dpToPx(10, getContext());
        cursorOffset = 0;

        editState = new EditState();
        editState.setCanvasLayer(new CanvasLayer());
        editState.setBrushStrokes(new Vector<BrushStroke>());
        editHistory.clear();
        zoomFactor = 1f;

        if (croppedBitmap != null) {
            float f1 = getWidth() / (float) croppedBitmap.getWidth();
            float f2 = getHeight() / (float) croppedBitmap.getHeight();
            // Fit factor for the whole bitmap. Example: a 1080x1920 view and a 2160x1920 bitmap
            // give f1 = 0.5 and f2 = 1, so min = 0.5 and the resize value is 50.
            float min = Math.min(f1, f2);
            BitmapShader shader = new BitmapShader(croppedBitmap,
                    Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shaderPaint.setShader(shader);

            // The layer is set to bitmap size at 0,0 first, so the draw below copies croppedBitmap
            // into savedBitmap 1:1.
            editState.getCanvasLayer().setHeight(croppedBitmap.getHeight());
            editState.getCanvasLayer().setWidth(croppedBitmap.getWidth());

            editState.getCanvasLayer().setX(0);
            editState.getCanvasLayer().setY(0);
            savedBitmap = Bitmap.createBitmap(croppedBitmap.getWidth(), croppedBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            drawCanvas = new Canvas(savedBitmap);
            editState.getCanvasLayer().draw(drawCanvas, croppedBitmap, null);
            Log.d("EditImageView", "resetState: Min Change : " + min);
            // Scales and centres the layer for the screen, then saveState stores this fitted state
            // as entry 0, which undo never goes below.
            setResizeValueOfBitmap(100 * min);
            saveState();
        }

    }

    /**
     * Also clears shapeDirty, so switching mode does not stamp the last stroke again.
     */
    public void setEraseMode(boolean flag) {
        shapeDirty = false;
        if (flag) {
            useEraser = true;
            currentPaint = clearPaint;
        } else {
            useEraser = false;
            currentPaint = shaderPaint;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Outside the layout editor the view takes the full sizes in the specs, whatever their
        // mode.
        if (!isInEditMode()) {
            Log.d("EditImageView", "onMeasure:  " + MeasureSpec.getSize(widthMeasureSpec) + "  " + MeasureSpec.getSize(heightMeasureSpec));
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    long lastDrawTime = 0;

    private boolean shapeDirty = true;
    @Override
    protected void onDraw(Canvas canvas) {
        if (croppedBitmap == null) {
            Log.d("EditImageView", "onDraw: Returning as bitmap null");
            return;
        }


        // Each pass stamps only the newest stroke into savedBitmap, so a stroke becomes part of
        // the pixels as soon as it is drawn. shapeDirty is set only by touches that add a stroke,
        // not by pans; the setters clear it so that changing size, shape, offset, blur or mode
        // does not stamp the last stroke again with the new settings.
        if (editState.getBrushStrokes().size() > 0 && shapeDirty) {
            Log.d("EditImageView", "onDraw: Drawing Filled Shape");
            // Uses the current shape, blur and cursor settings, which match the stroke just added
            // by the touch.
            drawFilledShape(editState.getBrushStrokes().size() - 1, drawCanvas, currentPaint, cursorSize, cursorOffset);
        }

        lastDrawTime = System.currentTimeMillis();
        if (editState.getCanvasLayer() != null) {
            Log.d("EditImageView", "onDraw: Drawing UnFilled Shape");
            // The layer scales and places savedBitmap on screen; the outline is then drawn in
            // screen coordinates on top.
            editState.getCanvasLayer().draw(canvas, savedBitmap, null);

            // With no touch points the index is -1, and drawOutline draws nothing.
            drawOutline(touchPoints.size() - 1, canvas);
        }
    }

    /**
     * Draws the cursor as an outline only (STROKE style), in screen pixels at the last touch
     * point, raised by cursorOffset. Half sizes are integer shifts: cursorSize 55.5 becomes 55 >>
     * 1 = 27.
     */
    private void drawOutline(int index, Canvas canvas) {
        if (index != -1) {
            Paint cleanPaint;
            cleanPaint = new Paint();
            cleanPaint.setStyle(Paint.Style.STROKE);
            switch (currentShape) {
                case 2:
                    float fx = touchPoints.get(index).x - ((int) cursorSize >> 1);
                    float fy = touchPoints.get(index).y - ((int) cursorSize >> 1) - cursorOffset;
                    float fx2 = touchPoints.get(index).x + ((int) cursorSize >> 1);
                    float fy2 = touchPoints.get(index).y + ((int) cursorSize >> 1) - cursorOffset;
                    canvas.drawRoundRect(new RectF(fx, fy, fx2, fy2), cornerRadius, cornerRadius,
                            cleanPaint);
                    break;
                case 1:
                    canvas.drawCircle(touchPoints.get(index).x,
                            touchPoints.get(index).y - cursorOffset,
                            ((int) cursorSize >> 1), cleanPaint);
                    break;
                case 4:
                    float fx1 = touchPoints.get(index).x - ((int) cursorSize >> 1);
                    float fy1 = touchPoints.get(index).y - ((int) cursorSize >> 1) - cursorOffset;
                    float fx3 = touchPoints.get(index).x + ((int) cursorSize >> 1);
                    float fy3 = touchPoints.get(index).y + ((int) cursorSize >> 1) - cursorOffset;
                    canvas.drawRect(new RectF(fx1, fy1, fx3, fy3),
                            cleanPaint);
                    Log.d("DEBUG", "Drawing outline : " + cursorSize);
                    break;
                // Triangle with its apex half a size above the centre and its base half a size
                // below.
                case 3:
                    float tx1 = touchPoints.get(index).x;
                    float ty1 = touchPoints.get(index).y - ((int) cursorSize >> 1) - cursorOffset;
                    float tx2 = touchPoints.get(index).x - ((int) cursorSize >> 1);
                    float ty2 = touchPoints.get(index).y + ((int) cursorSize >> 1) - cursorOffset;
                    float tx3 = touchPoints.get(index).x + ((int) cursorSize >> 1);
                    float ty3 = touchPoints.get(index).y + ((int) cursorSize >> 1) - cursorOffset;

                    Path path = new Path();
                    path.moveTo(tx1, ty1); // Top
                    path.lineTo(tx2, ty2); // Bottom left
                    path.lineTo(tx3, ty3); // Bottom right
                    path.close();

                    canvas.drawPath(path, cleanPaint);
                    break;
                // Points in order: top, middle left, bottom at a quarter left, bottom at a quarter
                // right, middle right. Example: size 40 at (100,100) with no offset gives
                // (100,80), (80,100), (90,120), (110,120), (120,100).
                case 5:
                    float gx1 = touchPoints.get(index).x;
                    float gy1 = touchPoints.get(index).y - ((int) cursorSize >> 1) - cursorOffset;
                    float gx2 = touchPoints.get(index).x - ((int) cursorSize >> 1);
                    float gy2 = touchPoints.get(index).y - cursorOffset;
                    float gx3 = touchPoints.get(index).x - ((int) cursorSize >> 2);
                    float gy3 = touchPoints.get(index).y + ((int) cursorSize >> 1) - cursorOffset;

                    float hx1 = touchPoints.get(index).x + ((int) cursorSize >> 2);
                    float hy1 = touchPoints.get(index).y + ((int) cursorSize >> 1) - cursorOffset;
                    float hx2 = touchPoints.get(index).x + ((int) cursorSize >> 1);
                    float hy2 = touchPoints.get(index).y - cursorOffset;
                    Path heartPath = new Path();
                    heartPath.moveTo(gx1, gy1);
                    heartPath.lineTo(gx2, gy2);
                    heartPath.lineTo(gx3, gy3);
                    heartPath.lineTo(hx1, hy1);
                    heartPath.lineTo(hx2, hy2);
                    heartPath.close();
                    canvas.drawPath(heartPath, cleanPaint);

                    break;
                case 6:
                    canvas.drawCircle(touchPoints.get(index).x,
                            touchPoints.get(index).y - cursorOffset,
                            ((int) cursorSize >> 1), cleanPaint);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Draws stroke index in bitmap coordinates by dividing the screen sizes by that stroke's
     * scale. Example: size 60 and bScale 0.5 give a radius of (60 >> 1)/0.5 = 60 bitmap pixels,
     * which shows as 30 on screen to match the outline. blurRadius is used as is.
     */
    private void drawFilledShape(int index, Canvas canvas, Paint paint, float size, float cursorOffset) {
        // Clears the filter first, so any other shape code leaves no old blur on the shared paint.
        paint.setMaskFilter(null);
        float bScale = editState.getBrushStrokes().get(index).getScale();
        switch (currentShape) {
            case 2:
                float fx = editState.getBrushStrokes().get(index).getX() - ((int) size >> 1) / bScale;
                float fy = editState.getBrushStrokes().get(index).getY() - ((int) size >> 1) / bScale - cursorOffset / bScale;
                float fx2 = editState.getBrushStrokes().get(index).getX() + ((int) size >> 1) / bScale;
                float fy2 = editState.getBrushStrokes().get(index).getY() + ((int) size >> 1) / bScale - cursorOffset / bScale;
                paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));

                canvas.drawRoundRect(new RectF(fx, fy, fx2, fy2), cornerRadius, cornerRadius,
                        paint);
                break;
            case 1:
                paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
                canvas.drawCircle(editState.getBrushStrokes().get(index).getX(),
                        editState.getBrushStrokes().get(index).getY() - cursorOffset / bScale,
                        ((int) size >> 1) / bScale, paint);
                break;
            case 4:
                // Uses the full size without integer truncation, unlike the other shapes.
                float side = size / bScale;
                float fx1 = editState.getBrushStrokes().get(index).getX() - side / 2;
                float fy1 = editState.getBrushStrokes().get(index).getY() - side / 2 - cursorOffset / bScale;
                paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
                canvas.drawRect(new RectF(fx1, fy1, fx1 + side, side + fy1),
                        paint);
                break;
            case 3:
                float tx1 = editState.getBrushStrokes().get(index).getX();
                float ty1 = editState.getBrushStrokes().get(index).getY() - ((int) size >> 1) / bScale - cursorOffset / bScale;
                float tx2 = editState.getBrushStrokes().get(index).getX() - ((int) size >> 1) / bScale;
                float ty2 = editState.getBrushStrokes().get(index).getY() + ((int) size >> 1) / bScale - cursorOffset / bScale;
                float tx3 = editState.getBrushStrokes().get(index).getX() + ((int) size >> 1) / bScale;
                float ty3 = editState.getBrushStrokes().get(index).getY() + ((int) size >> 1) / bScale - cursorOffset / bScale;
                Path path = new Path();
                path.moveTo(tx1, ty1);
                path.lineTo(tx2, ty2);
                path.lineTo(tx3, ty3);
                path.close();
                paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
                canvas.drawPath(path, paint);
                break;
            // Same five-point polygon as the outline, with each distance divided by bScale.
            case 5:
                float gx1 = editState.getBrushStrokes().get(index).getX();
                float gy1 = editState.getBrushStrokes().get(index).getY() - ((int) size >> 1) / bScale - cursorOffset / bScale;
                float gx2 = editState.getBrushStrokes().get(index).getX() - ((int) size >> 1) / bScale;
                float gy2 = editState.getBrushStrokes().get(index).getY() - cursorOffset / bScale;
                float gx3 = editState.getBrushStrokes().get(index).getX() - ((int) size >> 2) / bScale;
                float gy3 = editState.getBrushStrokes().get(index).getY() + ((int) size >> 1) / bScale - cursorOffset / bScale;

                float hx1 = editState.getBrushStrokes().get(index).getX() + ((int) size >> 2) / bScale;
                float hy1 = editState.getBrushStrokes().get(index).getY() + ((int) size >> 1) / bScale - cursorOffset / bScale;
                float hx2 = editState.getBrushStrokes().get(index).getX() + ((int) size >> 1) / bScale;
                float hy2 = editState.getBrushStrokes().get(index).getY() - cursorOffset / bScale;
                Path heartPath = new Path();
                heartPath.moveTo(gx1, gy1);
                heartPath.lineTo(gx2, gy2);
                heartPath.lineTo(gx3, gy3);
                heartPath.lineTo(hx1, hy1);
                heartPath.lineTo(hx2, hy2);

                paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
                canvas.drawPath(heartPath, paint);
                break;
            case 6:
                paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
                canvas.drawCircle(editState.getBrushStrokes().get(index).getX(),
                        editState.getBrushStrokes().get(index).getY() - cursorOffset / bScale,
                        ((int) size >> 1) / bScale, paint);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the zoom, centres the layer in the view and resets the offsets, so any pan is dropped.
     * Example: a 2160-pixel-wide bitmap at progress 100 in a 1080-pixel view gives a width of
     * 2160, X = -540 and offsetX = 540. croppedBitmap must not be null.
     */
    public void setResizeValueOfBitmap(float progress) {
        this.resizeValue = progress;
        scale = scaleOffset + progress / 100;
        editState.getCanvasLayer().setWidth(scale * croppedBitmap.getWidth());
        editState.getCanvasLayer().setHeight(scale * croppedBitmap.getHeight());
        float tempX = (getMeasuredWidth() - editState.getCanvasLayer().getWidth()) / 2;
        float tempY = (getMeasuredHeight() - editState.getCanvasLayer().getHeight()) / 2;
        Log.d("EditImageView", "setResizeValueOfBitmap: " + tempX + "  " +tempY);
        editState.getCanvasLayer().setX(tempX);
        editState.getCanvasLayer().setY(tempY);
        offsetX = -editState.getCanvasLayer().getX();
        offsetY = -editState.getCanvasLayer().getY();
        postInvalidate();
    }

    private Canvas drawCanvas;

    public void setCursorSize(float size) {
        shapeDirty = false;
        // Maps the slider value linearly to 10dp at 0, 20dp at 20 and 30dp at 40.
        cursorSize = DensityUtil.dpToPx((size / 20) * 10 + 10, getContext());
    }

    public void setCursorOffset(float offset) {
        shapeDirty = false;
        // Example: an offset of 5 gives 0.5 units, which is 5dp.
        cursorOffset = (offset / 10) * cursorOffsetUnit;
    }

    public Bitmap getSavedBitmap() {
        return savedBitmap;
    }

    public int getCurrentShape() {
        return currentShape;
    }

    public void setCurrentShape(int shape) {
        shapeDirty = false;
        this.currentShape = shape;
    }

    /**
     * Works only when touch is enabled and a bitmap is set; otherwise every event is reported to
     * the listener as a touch down.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (touchEnabled && croppedBitmap != null) {
            if (imageMoveStatus) {
                // The pinch detector only sees events in move mode, so pinch zoom works only
                // there.
                scaleDetector.onTouchEvent(event);
            }
            if (!isScaling && (event.getPointerCount() == 1)) {
                float x = event.getX();
                float y = event.getY();
                // Map the touch point into the cropped bitmap's coordinates
                float matrixX = (x + offsetX) / editState.getCanvasLayer().getWidth();
                float matrixY = (y + offsetY) / editState.getCanvasLayer().getHeight();
                float biX = matrixX * croppedBitmap.getWidth();
                float biY = matrixY * croppedBitmap.getHeight();

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (touchListener != null) {
                        touchListener.onTouchDown();
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                    if (!imageMoveStatus) {
                        // The stroke stores all current settings; onDraw uses the live settings,
                        // while undo and redo replay these stored ones.
                        shapeDirty = true;
                        BrushStroke brushStroke = new BrushStroke(biX, biY);
                        brushStroke.setOffsetX(offsetX);
                        brushStroke.setOffsetY(offsetY);
                        brushStroke.setScale(scale);
                        brushStroke.setEraser(useEraser);
                        brushStroke.setShape(currentShape);
                        brushStroke.setCursorOffset(cursorOffset);
                        brushStroke.setCursorSize(cursorSize);
                        editState.getBrushStrokes().add(brushStroke);
                        PointF point = new PointF(lastX, lastY);
                        touchPoints.add(point);
                    }

                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (touchListener != null) {
                        touchListener.onTouchMove();
                    }
                    float diffX = x - lastX;
                    float diffY = y - lastY;
                    lastX = x;
                    lastY = y;
                    if (imageMoveStatus) {
                        float tempX = editState.getCanvasLayer().getX();
                        float tempY = editState.getCanvasLayer().getY();
                        // A pan is applied only when the layer is wider than the view and its new
                        // X stays between viewWidth - layerWidth and 0, so the layer keeps
                        // covering the view. Example: a 1080 view and a 2160 layer allow X from
                        // -1080 to 0. offsetX moves the other way.
                        if (editState.getCanvasLayer().getWidth() > getMeasuredWidth() && (tempX + diffX <= 0) && (tempX + diffX >= getMeasuredWidth() - editState.getCanvasLayer().getWidth())) {
                            editState.getCanvasLayer().setX(tempX + diffX);
                            offsetX -=diffX;
                        }
                        if (editState.getCanvasLayer().getHeight() > getMeasuredHeight() && (tempY + diffY <= 0) && (tempY + diffY >= getMeasuredHeight() - editState.getCanvasLayer().getHeight())) {
                            editState.getCanvasLayer().setY(tempY + diffY);
                            offsetY -=diffY;
                        }
                    } else {
                        shapeDirty = true;
                        BrushStroke brushStroke = new BrushStroke(biX, biY);
                        brushStroke.setScale(scale);
                        brushStroke.setOffsetX(offsetX);
                        brushStroke.setOffsetY(offsetY);
                        brushStroke.setEraser(useEraser);
                        brushStroke.setShape(currentShape);
                        brushStroke.setCursorOffset(cursorOffset);
                        brushStroke.setCursorSize(cursorSize);
                        editState.getBrushStrokes().add(brushStroke);
                        PointF point = new PointF(x, y);
                        touchPoints.add(point);
                    }
                }
                // Saves on every lift, in move mode too, so a pan alone also creates a history
                // entry.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (touchListener != null) {
                        touchListener.onTouchUp();
                    }
                    saveState();
                }
                // onDraw then stamps the newest stroke if shapeDirty is set.
                invalidate();
            }
        } else {
            if (touchListener != null) {
                touchListener.onTouchDown();
            }
        }
        // Returns true in every case, so the view receives the whole gesture.
        return true;
    }

    /**
     * Drops any redo entries after the current index, stores the live editState itself, and
     * continues editing on its copy(). Example: 5 entries at index 2 lose entries 4 and 3, then
     * the index becomes 3 and the size 4.
     */
    public void saveState() {
        for (int i = editHistory.size() - 1; i > currentStateIndex; i--) {
            editHistory.remove(i);
        }
        currentStateIndex++;
        editState.setResizeValue(this.resizeValue);
        editHistory.add(editState);
        editState = editHistory.get(editHistory.size() - 1).copy();
    }

    /**
     * savedBitmap already holds the strokes of the current entry, so only the strokes added by the
     * next entry are replayed.
     */
    public void redo() {
        if (currentStateIndex < editHistory.size() - 1 && currentStateIndex >= 0) {
            currentStateIndex++;
            editState = editHistory.get(currentStateIndex).copy();
            redrawFromPrevious();
        }
    }

    /**
     * Index 0 is the fitted starting state, so undo stops there. Erased pixels are gone, so
     * redrawAll rebuilds from the original.
     */
    public void undo() {
        if (currentStateIndex > 0) {
            currentStateIndex--;
            editState = editHistory.get(currentStateIndex).copy();
            redrawAll();
        }
    }

    private void redrawAll() {
        // Redraws the original 1:1 over savedBitmap before the replay.
        drawCanvas.drawBitmap(croppedBitmap, 0, 0, null);
        for (int i = 0; i <= editState.getBrushStrokes().size() - 1; i++) {
            // Switches mode and shape for each stroke so drawFilledShape uses that stroke's
            // settings. The last replayed stroke's mode and shape stay current afterwards, and
            // shapeDirty ends up false.
            setEraseMode(editState.getBrushStrokes().get(i).isEraser());
            setCurrentShape(editState.getBrushStrokes().get(i).getShape());
            scale = editState.getBrushStrokes().get(i).getScale();
            drawFilledShape(i, drawCanvas, currentPaint, editState.getBrushStrokes().get(i).getCursorSize(),
                    editState.getBrushStrokes().get(i).getCursorOffset());
        }
        // New strokes take the scale of the restored layer, whatever zoom the last stroke had.
        scale = editState.getCanvasLayer().getWidth() / croppedBitmap.getWidth();
        // Offsets come from the restored layer position, so later touches map to the right place.
        offsetX = -editState.getCanvasLayer().getX();
        offsetY = -editState.getCanvasLayer().getY();
        postInvalidate();
    }

    private void redrawFromPrevious() {
        if ((currentStateIndex - 1) >= 0) {
            // Starts at the stroke count of the previous entry. Example: 10 strokes there and 14
            // now replays strokes 10 through 13.
            for (int i = editHistory.get(currentStateIndex - 1).getBrushStrokes().size(); i <= editState.getBrushStrokes().size() - 1; i++) {
                setEraseMode(editState.getBrushStrokes().get(i).isEraser());
                setCurrentShape(editState.getBrushStrokes().get(i).getShape());
                scale = editState.getBrushStrokes().get(i).getScale();
                drawFilledShape(i, drawCanvas, currentPaint, editState.getBrushStrokes().get(i).getCursorSize(),
                        editState.getBrushStrokes().get(i).getCursorOffset());
            }
            scale = editState.getCanvasLayer().getWidth() / croppedBitmap.getWidth();
            offsetX = -editState.getCanvasLayer().getX();
            offsetY = -editState.getCanvasLayer().getY();
        }
        postInvalidate();
    }

    public void setBlurRadius(float radius) {
        shapeDirty = false;
        // Values below 1 are ignored and the previous radius stays; 1 becomes 1dp in pixels.
        if (radius >= 1.0f) {
            blurRadius = DensityUtil.dpToPx(radius, getContext());
        }
    }

    public int getCurrentStateIndex() {
        return currentStateIndex;
    }

    /**
     * Discards all strokes and history, refits the bitmap and recreates savedBitmap from
     * croppedBitmap.
     */
    public void resetView() {
        resetState();
        postInvalidate();
    }
}
