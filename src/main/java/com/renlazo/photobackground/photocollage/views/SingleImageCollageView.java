/*
 * Hosts one editable image inside a rounded rectangle inset from the view edges, and lets the user
 * move, resize, rotate or delete it by touch. A path given to setImagePath is decoded on the next
 * layout, once the bounds are known, and wrapped in an EditCharacters sized to cover those bounds.
 * Each touch goes first to a gesture detector for tap callbacks, then to the image, then to this
 * view's own drag logic, whose mode is chosen on touch down from the handle under the finger. With
 * no image, a dimmed placeholder symbol is drawn.
 */
package com.renlazo.photobackground.photocollage.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.renlazo.photobackground.R;
import com.renlazo.photobackground.photocollage.EditCharacters;
import com.renlazo.photobackground.photocollage.listeners.OnImagePickListener;
import com.renlazo.photobackground.photocollage.utils.BitmapUtils;
import com.renlazo.photobackground.photocollage.utils.DensityUtils;

public class SingleImageCollageView extends View {

    private Paint paint = new Paint();
    private Bitmap symbolBitmap;
    /**
     * Inset of the clip rectangle from each edge.
     */
    private float gap;
    private float cornerRadius;
    private RectF bounds;
    /**
     * Half the side of the square hit box around each handle.
     */
    private float touchTolerance;
    /**
     * Previous touch point, moved forward on each move so that drag offsets are measured per
     * event.
     */
    private float downX, downY;
    private float currentX, currentY;
    private GestureDetector gestureDetector;
    private Path clipPath = new Path();
    private EditCharacters image;
    private OnImagePickListener imagePickListener;
    /**
     * Touch-down point, kept for the whole gesture; rotation is measured from it.
     */
    private float startX, startY;
    /**
     * Drag modes are chosen on touch down and cleared on touch up; on a move, corner takes
     * priority over rotate, and rotate over delete.
     */
    private boolean deleteDrag, cornerDrag, rotateDrag;
    private float rotation;
    /**
     * Delete handle position at touch down, held fixed as the far corner while resizing.
     */
    private float anchorX, anchorY;
    private WindowManager windowManager;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private String imagePath;
    /**
     * Set by setImagePath and cleared once layout has built the image.
     */
    private boolean needsLoad;

    public SingleImageCollageView(Context context) {
        super(context);
        initView();
    }

    public SingleImageCollageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public SingleImageCollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setOnImagePickListener(OnImagePickListener listener) {
        this.imagePickListener = listener;
    }

    public void clearImage() {
        // The bitmap is recycled but the image object stays, so onDraw still takes the image
        // branch instead of the placeholder.
        if (image != null && image.getBitmap() != null) {
            image.getBitmap().recycle();
            image.setBitmap(null);
        }
    }

    public void setImagePath(String path) {
        // Decoding waits for layout because the image is sized from the bounds, which need the
        // view's size.
        imagePath = path;
        needsLoad = true;
        requestLayout();
        invalidate();
    }

    private void initView() {
        // Below API 18 a hardware canvas cannot clip to a path, which onDraw does, so the view is
        // drawn in a software layer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Screen size, read once here, sets the decode size in layout.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // Init values
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        DashPathEffect pathEffect = new DashPathEffect(new float[] {10, 5}, 0);
        paint.setPathEffect(pathEffect);

        // Gap and corner radius start from dpToPx(0); setGap and setCornersRadius change them
        // later.
        gap = DensityUtils.dpToPx(0, getContext());
        touchTolerance = DensityUtils.dpToPx(10, getContext());
        cornerRadius = DensityUtils.dpToPx(0, getContext());

        // Single tap asks for an image, double tap reports the tap position
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The event passed here is the down event of the confirmed single tap.
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    imagePickListener.onImagePickRequested();
                }
                return super.onSingleTapConfirmed(e);
            }

            public boolean onDoubleTapEvent(MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    // The position is reported only on the second tap's up, shifted by the view's
                    // own x and y.
                    imagePickListener.onImagePick(getX() + e.getX(), getY() + e.getY());
                }
                return super.onDoubleTapEvent(e);
            }
        });

        // Placeholder symbol shown while no image is set
        this.symbolBitmap = BitmapUtils.loadBitmap(getContext(), R.drawable.import_image_symbol);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
        // Bounds and clip path are rebuilt on every layout, so they follow size changes.
        updateRect();

        if (needsLoad) {
            // The decode target is half the screen width and half its height.
            int width = (int) (displayMetrics.widthPixels * 0.5f);
            int height = (int) (displayMetrics.heightPixels * 0.5f);

            Bitmap bitmap = DensityUtils.loadBitmapFromPath(imagePath, width, height);
            image = new EditCharacters(getContext(), bounds.left, bounds.top, bitmap, false);

            // The larger ratio makes the image cover the bounds: bounds of 400x300 and a 200x200
            // bitmap give 2, so the image is 400x400 and its minimum size is 200x200.
            float scale = Math.max((bounds.right - bounds.left) / bitmap.getWidth(), (bounds.bottom - bounds.top) / bitmap.getHeight());
            image.setMinWidth(bitmap.getWidth() * (scale / 2));
            image.setMinHeight(bitmap.getHeight() * (scale / 2));
            image.setImageWidth(bitmap.getWidth() * scale);
            image.setImageHeight(bitmap.getHeight() * scale);

            image.updateBounds();
            needsLoad = false;
        }
    }

    public void setBoundaryColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        
        canvas.save();
        // Everything drawn below, image or placeholder, is cut to the rounded bounds.
        canvas.clipPath(clipPath);
        
        if (this.image != null)
            this.image.draw(canvas, getContext());
        else {
            // Placeholder: a dim fill with the import symbol centred on it.
            canvas.drawColor(0x77000000);
            canvas.drawBitmap(symbolBitmap, (getMeasuredWidth() - symbolBitmap.getWidth()) >> 1, (getMeasuredHeight() - symbolBitmap.getHeight()) >> 1, null);
        }
        canvas.restore();
    }

    private void updateRect()
    {
        // Width 300 and gap 10 give a rectangle running from x 10 to x 290.
        bounds = new RectF(gap, gap, getWidth() - gap, getHeight() - gap);
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setOnTouchListener(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("DEBUG","onTouch SingleImageCollageView");

        // Taps are seen even when there is no image, so a tap on the placeholder can ask for one.
        gestureDetector.onTouchEvent(event);

        if (this.image == null)
            return true;

        // The image sees the raw event first; its two-finger flag is checked on move.
        this.image.handleTouch(event);

        currentX = event.getX();
        currentY = event.getY();

        // Just touched down
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            // Grab current xpos and ypos
            downX = event.getX();
            downY = event.getY();

            startX = downX;
            startY = downY;

            // A down inside the image activates it and snapshots the delete handle and the angle.
            // Each of the three handles then gets a hit box that extends touchTolerance on every
            // side of it.
            if (this.image.contains(downX, downY)) {
                this.image.setActive(true);
                anchorX = image.getDeleteHandleX();
                anchorY = image.getDeleteHandleY();
                rotation = image.getAngle();

                if ((downX <= image.getDeleteHandleX() + touchTolerance) && (downX >= image.getDeleteHandleX() - touchTolerance) && (downY <= image.getDeleteHandleY() + touchTolerance)
                        && (downY >= image.getDeleteHandleY() - touchTolerance)) {
                    deleteDrag = true;
                } else {
                    deleteDrag = false;
                }
                if ((downX <= image.getRotateHandleX() + touchTolerance) && (downX >= image.getRotateHandleX() - touchTolerance) && (downY <= image.getRotateHandleY() + touchTolerance)
                        && (downY >= image.getRotateHandleY() - touchTolerance)) {
                    rotateDrag = true;
                } else {
                    rotateDrag = false;
                }
                if ((downX <= image.getResizeHandleX() + touchTolerance) && (downX >= image.getResizeHandleX() - touchTolerance) && (downY <= image.getResizeHandleY() + touchTolerance)
                        && (downY >= image.getResizeHandleY() - touchTolerance)) {
                    cornerDrag = true;
                } else {
                    cornerDrag = false;
                }

            } else
                image.setActive(false);

            // User is currently touching image
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            float mOffsetX = currentX - downX;
            float mOffsetY = currentY - downY;

            // While the image is handling two fingers, this view does nothing more and returns
            // before downX and downY are updated.
            if (this.image.handlingTwoFingerTouch) {
                Log.d("DEBUG","Down touch");
                invalidate();
                return true;
            }

            if (image.isActive()) {
                if (cornerDrag) {

                    // Midpoint between the anchor captured at touch-down and
                    // the finger. 0.017453293 converts degrees to radians.
                    float centerX = (anchorX + currentX) / 2;
                    float centerY = (anchorY + currentY) / 2;

                    // Half the distance from the anchor to the finger; it is the radius used for
                    // the bearing points below.
                    float oldHyp = (float) Math.sqrt(Math.pow(currentX - anchorX, 2) + Math.pow(currentY - anchorY, 2)) / 2;

                    double angle = 180 - Math.toDegrees(DensityUtils.angleBetweenPoints(centerX - (float) (oldHyp * Math.sin(rotation * -0.017453293)),
                            centerY - (float) (oldHyp * Math.cos(rotation * -0.017453293)), currentX, currentY, centerX, centerY));

                    // The bearing, in degrees, is the angle at touch down plus the angle just
                    // found; the opposite point lies oldHyp from the midpoint along it.
                    double bearing = 180f + rotation + angle;
                    float bearingX = (float) (oldHyp * Math.sin(-0.017453293 * bearing));
                    float bearingY = (float) (oldHyp * Math.cos(-0.017453293 * bearing));
                    float oppositeX = centerX - bearingX;
                    float oppositeY = centerY - bearingY;

                    // Distances from that opposite point to the anchor and to the finger.
                    float oldDistance = (float) Math.sqrt(Math.pow(anchorX - oppositeX, 2) + Math.pow(anchorY - oppositeY, 2));
                    float newDistance = (float) Math.sqrt(Math.pow(currentX - oppositeX, 2) + Math.pow(currentY - oppositeY, 2));

                    // A second point, oldHyp from the midpoint along the negated angle alone,
                    // becomes the new image position.
                    float bearingX1 = (float) (oldHyp * Math.sin(-angle * -0.017453293));
                    float bearingY1 = (float) (oldHyp * Math.cos(-angle * -0.017453293));
                    float oppositeX1 = centerX - bearingX1;
                    float oppositeY1 = centerY - bearingY1;

                    // Both checks only ever grow the image: width follows newDistance and height
                    // follows oldDistance, each only when it is larger than the current value.
                    if (newDistance > image.getImageWidth()) {
                        image.setImageWidth(newDistance);
                        image.setPosX(oppositeX1);
                        image.setPosY(oppositeY1);
                    }

                    if (oldDistance > image.getImageHeight()) {
                        image.setImageHeight(oldDistance);
                        image.setPosX(oppositeX1);
                        image.setPosY(oppositeY1);
                    }

                } else if (rotateDrag) {
                    // Rotation turns about the image centre: the angle between the down point and
                    // the finger, seen from the centre, is added to the angle at touch down. Both
                    // parts are cut to whole degrees, so 30 plus a helper value that converts to
                    // 28.6 gives 58.
                    int imageCenterX = (int) (image.getPosX() + image.getScaledWidth() / 2);
                    int imageCenterY = (int) (image.getPosY() + image.getScaledHeight() / 2);
                    double angleDifference = DensityUtils.angleBetweenPoints(startX, startY, currentX, currentY, imageCenterX, imageCenterY);
                    image.setAngle((int) rotation + (int) Math.toDegrees(angleDifference));
                } else if (deleteDrag) {
                    // The delete mode stays armed only while the finger remains inside the delete
                    // handle's hit box.
                    if ((currentX <= image.getDeleteHandleX() + touchTolerance) && (currentX >= image.getDeleteHandleX() - touchTolerance) && (currentY <= image.getDeleteHandleY() + touchTolerance)
                            && (currentY >= image.getDeleteHandleY() - touchTolerance)) {
                        deleteDrag = true;
                    } else {
                        deleteDrag = false;
                    }
                } else {
                    // A plain drag moves the image by this event's offset.
                    image.setPosX(mOffsetX + image.getPosX());
                    image.setPosY(mOffsetY + image.getPosY());
                }
            }
            // Moving the reference point forward makes the next offset incremental.
            downX = currentX;
            downY = currentY;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            if (deleteDrag) {
                // Lifting the finger with delete still armed drops the image, so the placeholder
                // returns.
                image = null;
            }
            rotation = 0;
            deleteDrag = cornerDrag = rotateDrag = false;
        }
        invalidate();
        return true;
    }

    public EditCharacters getImage() {
        // Null when no image has been loaded, or after a delete.
        return image;
    }

    public float getCornersRadius()
    {
        return cornerRadius;
    }

    public void setCornersRadius(float radius)
    {
        // Half the given value goes to dpToPx, so 20 becomes dpToPx(10).
        cornerRadius = DensityUtils.dpToPx(radius/2, getContext());
        updateRect();
        invalidate();
    }
    
    public void setGap(float gap)
    {
        // Likewise, half the given value goes to dpToPx, so setGap(20) insets each side by
        // dpToPx(10).
        this.gap = DensityUtils.dpToPx(gap/2, getContext());
        updateRect();
        invalidate();
    }

    public void setZoom(float percent) {
        if (image != null) {
            // Each side grows by percent/200 of its current size, so a width of 400 with percent
            // 50 becomes 500; negative values shrink the image, and repeated calls compound.
            image.setImageWidth(image.getImageWidth() + image.getImageWidth() * (percent / 200f));
            image.setImageHeight(image.getImageHeight() + image.getImageHeight() * (percent / 200f));
            image.updateBounds();
        }
        invalidate();
    }
}
