/*
 * Shows one photo inside a shaped frame, with a white ring between the frame's outer outline and
 * its inner content outline. updateFramePaths builds both outlines and the hit-test region from
 * the view width and the gap. onLayout calls it first, then decodes any image queued by setImage
 * into frames[0], sized to cover the region's bounds. onDraw paints the ring, clips to the content
 * outline and draws the photo, or a translucent fill when there is none. onTouchEvent selects the
 * frame when a press lands in the region, then drags, scales, rotates or deletes the photo
 * depending on which handle the press started near.
 */
package com.renlazo.photobackground.photocollage.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.renlazo.photobackground.photocollage.EditCharacters;
import com.renlazo.photobackground.photocollage.listeners.OnImagePickListener;
import com.renlazo.photobackground.photocollage.utils.DensityUtils;
import com.renlazo.photobackground.photocollage.utils.PathUtils;

public class PhotoFrameView extends View {

    /**
     * -1 means nothing is selected; touch and double-tap handling only ever set it to 0 or -1. It
     * indexes frames and imagePaths, which each have a single slot, so 0 is the only usable index.
     */
    private int selectedFrame = -1;
    /**
     * Slot 0 holds the placed photo; null means the frame is empty, which hasImage, onDraw and the
     * touch code all check.
     */
    private EditCharacters[] frames = new EditCharacters[1];
    private String[] imagePaths = new String[1];
    /**
     * Integer version of contentPath, rebuilt by updateFramePaths; used for hit tests and as the
     * target size when a new photo is placed.
     */
    private Region clipRegion = new Region();
    private Path contentPath;
    private Path outerPath;
    /**
     * minGapSize (5dp) is both the lower limit for gapSize and the width of the white ring between
     * outerPath and contentPath; gapSize is the margin from the view edge to outerPath.
     */
    private float minGapSize, gapSize;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Set by setImage and consumed by the next onLayout, so decoding waits until the paths match
     * the current size.
     */
    private boolean imagePending;
    private boolean multiImage;
    private GestureDetector gestureDetector;
    private OnImagePickListener imagePickListener;

    private String imagePath;
    private Paint boundaryPaint,borderPaint;
    /**
     * lastTouch is the previous event position (drag deltas); down is the press position
     * (rotation); anchor is the delete-handle position taken at press, used as the fixed corner
     * while scaling; touchSlop is half the side of the square hit box around each handle.
     */
    private float touchX, touchY, lastTouchX, lastTouchY,downX,downY,anchorX,anchorY,startRotation,touchSlop;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP; ACTION_MOVE checks scale first, then rotate,
     * then delete, so only one acts per move.
     */
    private boolean nearDeleteHandle, nearRotateHandle, nearScaleHandle;
    /**
     * Values 0 to 7 pick an outline in updateFramePaths; any other value leaves both paths null
     * and onDraw draws nothing.
     */
    private int shapeType;
    private WindowManager windowManager;

    public PhotoFrameView(Context context, int shape) {
        super(context);

        this.shapeType = shape;

        init();
    }

    /**
     * The colour only shows while the frame has no photo, since onDraw uses boundaryPaint just for
     * the empty placeholder.
     */
    public void setBoundaryColor(int color) {
        boundaryPaint.setColor(color);

        invalidate();
    }

    public void setOnImagePickListener(OnImagePickListener listener) {
        this.imagePickListener = listener;
    }

    public boolean hasImage() {
        return frames[0] != null;
    }

    private void init() {

        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // The screen size sets the decode target in onLayout, half the screen width and height.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        minGapSize = DensityUtils.dpToPx(5, getContext());
        gapSize = minGapSize;

        touchSlop = DensityUtils.dpToPx(10,getContext());

        borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setAntiAlias(true);

        boundaryPaint = new Paint();
        boundaryPaint.setAntiAlias(true);
        // Half-transparent black, used as the empty-frame placeholder fill.
        boundaryPaint.setColor(0x77000000);

        // On the up event of a second tap, the listener is asked to pick an image at the tap
        // point. Every double-tap event also sets selectedFrame by whether the point lies in
        // clipRegion, so a following setImage targets slot 0.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
               if (e.getAction() == MotionEvent.ACTION_UP) {
                   imagePickListener.onImagePick(e.getX(),e.getY());
               }
                if(clipRegion.contains((int)e.getX(),(int)e.getY())){
                    selectedFrame = 0;
                }else{
                    selectedFrame = -1;
                }
                return super.onDoubleTapEvent(e);
            }
        });
    }

    public void setClickedFrameIndex(int index) {
        selectedFrame = index;
    }

    /**
     * requestLayout defers decoding to onLayout. The path is stored in imagePaths only if a frame
     * is selected. In single-image mode, onLayout creates the photo only when selectedFrame is 0,
     * so calling this with nothing selected leaves the frame unchanged.
     */
    public void setImage(String imagePath, boolean multiImage) {
        this.multiImage = multiImage;
        this.imagePath = imagePath;
        imagePending = true;
        if (selectedFrame >= 0) {
            imagePaths[selectedFrame] = imagePath;
        }
        requestLayout();
    }

    /**
     * Frees each bitmap's memory and clears the reference so nothing draws a recycled bitmap; the
     * frame objects stay, so hasImage still returns true afterwards.
     */
    public void recycleBitmaps() {
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] != null && frames[i].getBitmap() != null) {
                frames[i].getBitmap().recycle();
                frames[i].setBitmap(null);
            }
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Paths are rebuilt before images are placed because new photos are sized and positioned
        // from clipRegion's bounds.
        updateFramePaths();

        if (imagePending) {
            //update images
            if (multiImage) {
                // The loop stops at the first null path, and only index 0 creates a frame.
                for (int i = 0; i < imagePaths.length; i++) {
                    if (imagePaths[i] == null) {
                        break;
                    }
                    Bitmap bitmap = DensityUtils.decodeSampledBitmap(imagePaths[i], (int) (displayMetrics.widthPixels * 0.5f), (int) (displayMetrics.heightPixels * 0.5f));

                    if(i == 0){
                        // The photo starts at the top-left corner of the region's bounding box.
                        EditCharacters character = new EditCharacters(getContext(), clipRegion.getBounds().left, clipRegion.getBounds().top, bitmap, false);
                        // Taking the larger ratio makes the photo cover the whole box. Example: a
                        // 600x600 box and a 300x200 bitmap give max(2, 3) = 3, so 900x600. The
                        // minimum size is set to this same size, so the photo starts at its
                        // minimum.
                        float scaleValue = Math.max(((float) (clipRegion.getBounds().right - clipRegion.getBounds().left) / bitmap.getWidth()), ((float) (clipRegion.getBounds().bottom - clipRegion.getBounds().top) / bitmap.getHeight()));
                        character.setMinWidth(bitmap.getWidth() * scaleValue);
                        character.setMinHeight(bitmap.getHeight() * scaleValue);
                        character.setWidth(bitmap.getWidth() * scaleValue);
                        character.setHeight(bitmap.getHeight() * scaleValue);

                        character.updateBounds();

                        frames[i] = character;
                    }

                }

            } else {
                Bitmap bitmap = DensityUtils.decodeSampledBitmap(imagePath, (int) (displayMetrics.widthPixels * 0.5f), (int) (displayMetrics.heightPixels * 0.5f));
                if(selectedFrame == 0){
                    EditCharacters character = new EditCharacters(getContext(), clipRegion.getBounds().left, clipRegion.getBounds().top, bitmap, false);

                    float scaleValue = Math.max(((float) (clipRegion.getBounds().right - clipRegion.getBounds().left) / bitmap.getWidth()), ((float) (clipRegion.getBounds().bottom - clipRegion.getBounds().top) / bitmap.getHeight()));
                    character.setMinWidth(bitmap.getWidth() * scaleValue);
                    character.setMinHeight(bitmap.getHeight() * scaleValue);
                    character.setWidth(bitmap.getWidth() * scaleValue);
                    character.setHeight(bitmap.getHeight() * scaleValue);

                    character.updateBounds();

                    frames[selectedFrame] = character;
                }
            }
            // Cleared so later layout passes don't decode again and undo the user's moves.
            imagePending = false;
        }
    }



    public void setGap(float gap) {
        // The dp value is halved before conversion. Example: gap 20 becomes 10dp, but gap 8
        // becomes 4dp, which is below the 5dp minimum, so minGapSize is used. Only the paths are
        // rebuilt; a photo already placed keeps its size and position.
        float val = DensityUtils.dpToPx(gap / 2, getContext());
        if (val >= minGapSize) {
            gapSize = val;
        } else {
            gapSize = minGapSize;
        }
        updateFramePaths();
    }

    /**
     * Every outline is centred on the view and sized from getWidth alone. outerPath is inset by
     * gapSize on each side and contentPath by a further minGapSize. Example: width 500 px, gapSize
     * 10, minGapSize 10 gives half-sizes (500-20)/2 = 240 and (500-40)/2 = 230, a 10 px ring.
     */
    public void updateFramePaths() {

        if (shapeType == 0) {
            // Passes half and a quarter of the inset width to the helper.
            outerPath = PathUtils.createPath(getWidth() >> 1, getHeight() >> 1, (getWidth() - (gapSize * 2)) / 2, (getWidth() - (gapSize * 2)) / 4);
            contentPath = PathUtils.createPath(getWidth() >> 1, getHeight() >> 1, (getWidth() - (gapSize * 2) - (minGapSize * 2)) / 2, (getWidth() - (gapSize * 2) - (minGapSize * 2)) / 4);
            RectF bounds1 = new RectF();
            contentPath.computeBounds(bounds1, true);
            // Region.setPath with a clip region of the path's bounds turns the path's interior
            // into pixels, which contains() in the touch code needs.
            clipRegion.setPath(contentPath, new Region((int) bounds1.left, (int) bounds1.top, (int) bounds1.right, (int) bounds1.bottom));

        } else if (shapeType == 1) {
            outerPath = PathUtils.createPath((int) ((getWidth() - (gapSize * 2)) / 2), new Point(getWidth() >> 1, getHeight() >> 1));
            contentPath = PathUtils.createPath((int) ((getWidth() - (gapSize * 2) - (minGapSize * 2)) / 2), new Point(getWidth() >> 1, getHeight() >> 1));
            RectF bounds1 = new RectF();
            contentPath.computeBounds(bounds1, true);
            clipRegion.setPath(contentPath, new Region((int) bounds1.left, (int) bounds1.top, (int) bounds1.right, (int) bounds1.bottom));

        } else if (shapeType == 2) {
            // Shapes 2 to 6 use the same helper and differ only in its last two arguments.
            outerPath = PathUtils.createPath(new PointF(getWidth() / 2, getHeight() / 2), (getWidth() - (gapSize * 2)) / 2, 30, 60);
            contentPath = PathUtils.createPath(new PointF(getWidth() / 2, getHeight() / 2), (getWidth() - (gapSize * 2) - (minGapSize * 2)) / 2, 30, 60);
            RectF bounds1 = new RectF();
            contentPath.computeBounds(bounds1, true);
            clipRegion.setPath(contentPath,new Region((int) bounds1.left, (int) bounds1.top, (int) bounds1.right, (int) bounds1.bottom));

        } else if (shapeType == 3) {
            outerPath = PathUtils.createPath(new PointF(getWidth() / 2, getHeight() / 2), (getWidth() - (gapSize * 2)) / 2, 0, 60);
            contentPath = PathUtils.createPath(new PointF(getWidth() / 2, getHeight() / 2), (getWidth() - (gapSize * 2) - (minGapSize * 2)) / 2, 0, 60);
            RectF bounds1 = new RectF();
            contentPath.computeBounds(bounds1, true);
            clipRegion.setPath(contentPath,new Region((int) bounds1.left, (int) bounds1.top, (int) bounds1.right, (int) bounds1.bottom));

        } else if (shapeType == 4) {
            outerPath = PathUtils.createPath(new PointF(getWidth() / 2, getHeight() / 2), (getWidth() - (gapSize * 2)) / 2, 30, 120);
            contentPath = PathUtils.createPath(new PointF(getWidth() / 2, getHeight() / 2), (getWidth() - (gapSize * 2) - (minGapSize * 2)) / 2, 30, 120);
            RectF bounds1 = new RectF();
            contentPath.computeBounds(bounds1, true);
            clipRegion.setPath(contentPath,new Region((int) bounds1.left, (int) bounds1.top, (int) bounds1.right, (int) bounds1.bottom));

        } else if (shapeType == 5) {
            outerPath = PathUtils.createPath(new PointF(getWidth() / 2, getHeight() / 2), (getWidth() - (gapSize * 2)) / 2, 90, 120);
            contentPath = PathUtils.createPath(new PointF(getWidth() / 2, getHeight() / 2), (getWidth() - (gapSize * 2) - (minGapSize * 2)) / 2, 90, 120);
            RectF bounds1 = new RectF();
            contentPath.computeBounds(bounds1, true);
            clipRegion.setPath(contentPath,new Region((int) bounds1.left, (int) bounds1.top, (int) bounds1.right, (int) bounds1.bottom));

        } else if (shapeType == 6) {
            outerPath = PathUtils.createPath(new PointF(getWidth() / 2, getHeight() / 2), (getWidth() - (gapSize * 2)) / 2, 0, 90);
            contentPath = PathUtils.createPath(new PointF(getWidth() / 2, getHeight() / 2), (getWidth() - (gapSize * 2) - (minGapSize * 2)) / 2, 0, 90);
            RectF bounds1 = new RectF();
            contentPath.computeBounds(bounds1, true);
            clipRegion.setPath(contentPath,new Region((int) bounds1.left, (int) bounds1.top, (int) bounds1.right, (int) bounds1.bottom));

        } else if (shapeType == 7) {
            // Shape 7 uses plain circles with the same inset radii.
            outerPath = new Path();
            outerPath.addCircle(getWidth() / 2, getHeight() / 2, (getWidth() - (gapSize * 2)) / 2, Path.Direction.CW);
            contentPath = new Path();
            contentPath.addCircle(getWidth() / 2, getHeight() / 2, (getWidth() - (gapSize * 2) - (minGapSize * 2)) / 2, Path.Direction.CW);
            RectF bounds1 = new RectF();
            contentPath.computeBounds(bounds1, true);
            clipRegion.setPath(contentPath,new Region((int) bounds1.left, (int) bounds1.top, (int) bounds1.right, (int) bounds1.bottom));
        }

        // Redraw so a gap or size change shows at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // restore after the first clip is needed because clips intersect; without it the content
        // clip would stay limited by outerPath. The photo is clipped to contentPath, so any
        // overhang is hidden and the white ring shows around it.
        if (contentPath != null) {
            canvas.save();
            if (outerPath != null) {
                canvas.clipPath(outerPath);
                canvas.drawPath(outerPath, borderPaint);
                canvas.restore();
                canvas.save();
            }
            canvas.clipPath(contentPath);
            if (frames[0] != null) {
                frames[0].draw(canvas, getContext());
            } else {
                canvas.drawPath(contentPath, boundaryPaint);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The detector sees every event before any early return, so double taps are recognised in
        // all states.
        gestureDetector.onTouchEvent(event);

        touchX = event.getX();
        touchY = event.getY();

        // The frame's own handleTouch sees every event first, using the selection from before this
        // event, since ACTION_DOWN below updates it afterwards.
        if(selectedFrame == 0) {
            if (frames[selectedFrame] != null) {
                frames[selectedFrame].handleTouch(event);
            }
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.getX();
            lastTouchY = event.getY();
            downX = lastTouchX;
            downY = lastTouchY;

            // Each new press selects or deselects by whether it lands inside the frame's region.
            if(clipRegion.contains((int)event.getX(),(int)event.getY())){
                selectedFrame = 0;
            }else{
                selectedFrame = -1;
            }

            if (selectedFrame >= 0) {

                // Returning true on ACTION_DOWN keeps the rest of the gesture coming to this view
                // even with no photo.
                if(frames[selectedFrame] == null){
                    return true;
                }

                if (frames[selectedFrame].contains(lastTouchX, lastTouchY)) {
                    frames[selectedFrame].setActive(true);
                    anchorX = frames[selectedFrame].getDeleteHandleX();
                    anchorY = frames[selectedFrame].getDeleteHandleY();
                    startRotation = frames[selectedFrame].getRotation();
                    // Each handle is hit inside a square of side 2 * touchSlop around it. Example:
                    // touchSlop 30 and a handle at (100,100) accept a press at (120,85).
                    if (lastTouchX <= frames[selectedFrame].getDeleteHandleX() + touchSlop && lastTouchX >= frames[selectedFrame].getDeleteHandleX() - touchSlop
                            && lastTouchY <= frames[selectedFrame].getDeleteHandleY() + touchSlop && lastTouchY >= frames[selectedFrame].getDeleteHandleY() - touchSlop) {
                        nearDeleteHandle = true;
                    } else {
                        nearDeleteHandle = false;
                    }
                    if (lastTouchX <= frames[selectedFrame].getRotateHandleX() + touchSlop && lastTouchX >= frames[selectedFrame].getRotateHandleX() - touchSlop
                            && lastTouchY <= frames[selectedFrame].getRotateHandleY() + touchSlop && lastTouchY >= frames[selectedFrame].getRotateHandleY() - touchSlop) {
                        nearRotateHandle = true;
                    } else {
                        nearRotateHandle = false;
                    }
                    if (lastTouchX <= frames[selectedFrame].getScaleHandleX() + touchSlop && lastTouchX >= frames[selectedFrame].getScaleHandleX() - touchSlop
                            && lastTouchY <= frames[selectedFrame].getScaleHandleY() + touchSlop && lastTouchY >= frames[selectedFrame].getScaleHandleY() - touchSlop) {
                        nearScaleHandle = true;
                    } else {
                        nearScaleHandle = false;
                    }
                } else {
                    // A press inside the region but off the photo deactivates it, so the following
                    // moves change nothing.
                    frames[selectedFrame].setActive(false);
                }

            } else {
                return true;
            }
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Deltas are taken from the previous event, so a drag adds up step by step.
            float dx = touchX - lastTouchX;
            float dy = touchY - lastTouchY;

            if (selectedFrame < 0) {
                invalidate();
                return true;
            }

            if(frames[selectedFrame] == null){
                invalidate();
                return true;
            }else{
                // While the frame handles a two-finger gesture itself, single-finger moves are
                // skipped.
                if(frames[selectedFrame].handlingTwoFingerTouch){
                    invalidate();
                    return true;
                }
            }

            if (frames[selectedFrame].isActive()) {

                if (nearScaleHandle) {
                    // Resize against the anchor corner, keeping the current rotation
                    float midX = (anchorX + touchX) / 2;
                    // Anchor and finger are treated as opposite corners of the photo, so radius is
                    // half the diagonal and mid is its centre.
                    float midY = (anchorY + touchY) / 2;
                    float radius = (float) Math.sqrt(Math.pow(touchX - anchorX, 2) + Math.pow(touchY - anchorY, 2)) / 2;
                    // -0.017453293 is the degrees-to-radians factor, negated. theta is 180 minus
                    // the angle at the midpoint between the finger and a point one radius away
                    // along startRotation.
                    double theta = 180 - Math.toDegrees(DensityUtils.angleBetween(midX - (float) (Math.sin(-0.017453293 * startRotation) * radius),
                            midY - (float) (Math.cos(-0.017453293 * startRotation) * radius), touchX, touchY, midX, midY));
                    // cornerAngle locates a third corner: its distance to the anchor becomes the
                    // height candidate, and its distance to the finger the width candidate.
                    double cornerAngle = 180 + startRotation + theta;
                    float offsetX = (float) (Math.sin(-0.017453293 * cornerAngle) * radius);
                    float offsetY = (float) (Math.cos(-0.017453293 * cornerAngle) * radius);
                    float cornerX = midX - offsetX;
                    float cornerY = midY - offsetY;
                    float lastDistance = (float) (Math.sqrt(Math.pow(anchorX - cornerX, 2) + Math.pow(anchorY - cornerY, 2)));
                    float curDistance = (float) (Math.sqrt(Math.pow(touchX - cornerX, 2) + Math.pow(touchY - cornerY, 2)));
                    // The corner is recomputed with -theta, and that point becomes the photo's new
                    // position when a size changes.
                    offsetX = (float) (Math.sin(-0.017453293 * -theta) * radius);
                    offsetY = (float) (Math.cos(-0.017453293 * -theta) * radius);
                    cornerX = midX - offsetX;
                    cornerY = midY - offsetY;
                    // Width and height only grow here. Example: a width of 400 ignores a
                    // curDistance of 380, so dragging this handle never shrinks the photo.
                    if(curDistance > frames[selectedFrame].getWidth()){
                        frames[selectedFrame].setWidth(curDistance);
                        frames[selectedFrame].setX(cornerX);
                        frames[selectedFrame].setY(cornerY);
                    }

                    if(lastDistance > frames[selectedFrame].getHeight()){
                        frames[selectedFrame].setHeight(lastDistance);
                        frames[selectedFrame].setX(cornerX);
                        frames[selectedFrame].setY(cornerY);
                    }


                } else if (nearRotateHandle) {
                    // The rotation pivot is the centre of the photo's bounds.
                    int cx = (int) (frames[selectedFrame].getX() + frames[selectedFrame].getBoundsWidth() / 2);
                    int cy = (int) (frames[selectedFrame].getY() + frames[selectedFrame].getBoundsHeight() / 2);

                    // The angle is measured from the press point, not the last event, and added to
                    // startRotation, so each move sets an absolute rotation; the result is
                    // truncated to whole degrees.
                    double theta = DensityUtils.angleBetween(downX, downY, touchX, touchY, cx, cy);

                    frames[selectedFrame].setRotation((int) Math.toDegrees(theta) + (int) startRotation);
                } else if (nearDeleteHandle) {
                    // Deletion stays armed only while the finger stays inside the handle's slop
                    // box; sliding off cancels it before release.
                    if (touchX <= frames[selectedFrame].getDeleteHandleX() + touchSlop && touchX >= frames[selectedFrame].getDeleteHandleX() - touchSlop
                            && touchY <= frames[selectedFrame].getDeleteHandleY() + touchSlop && touchY >= frames[selectedFrame].getDeleteHandleY() - touchSlop) {
                        nearDeleteHandle = true;
                    } else {
                        nearDeleteHandle = false;
                    }
                } else {
                    // A plain drag moves the photo by the step since the last event.
                    if (selectedFrame == 0) {
                        frames[selectedFrame].setX(frames[selectedFrame].getX() + dx);
                        frames[selectedFrame].setY(frames[selectedFrame].getY() + dy);
                    }
                }
            }

            // Saved only after a move, so the next move's deltas start from here.
            lastTouchX = touchX;
            lastTouchY = touchY;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (selectedFrame >= 0) {
                if(frames[selectedFrame] == null){
                    return true;
                }else{
                    // Releasing while still on the delete handle empties the slot: hasImage
                    // becomes false and onDraw shows the placeholder again.
                    if(nearDeleteHandle){
                        frames[selectedFrame] = null;
                    }
                }
                // Clearing the handle flags stops a later gesture from inheriting this one's mode.
                startRotation = 0;
                nearDeleteHandle = false;
                nearScaleHandle = false;
                nearRotateHandle = false;
            } else {
                return true;
            }
        }

        invalidate();
        return true;
    }

    /**
     * percent is a step applied at half strength and compounding on each call. For example,
     * percent=20 grows a width of 400 to 440, and a negative percent shrinks it.
     */
    public void setZoom(float percent) {
        // Acts only on a selected frame that holds a photo; updateBounds makes its bounds follow
        // the new size.
        if(selectedFrame >= 0 && frames[selectedFrame] != null){
            frames[selectedFrame].setWidth(frames[selectedFrame].getWidth() + frames[selectedFrame].getWidth() * (percent / 200));
            frames[selectedFrame].setHeight(frames[selectedFrame].getHeight() + frames[selectedFrame].getHeight() * (percent / 200));
            frames[selectedFrame].updateBounds();
        }

        invalidate();
    }
}
