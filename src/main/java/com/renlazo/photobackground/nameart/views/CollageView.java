/*
 * Builds and shows a three-cell photo collage whose cell outlines come from a numbered layout
 * style. buildShapes turns the current view size, the gap and layoutStyle into three closed Paths
 * plus matching Regions; onDraw clips the canvas to each Path and paints either that cell's
 * EditCharacters item or a placeholder fill, while onTouchEvent uses the Regions to pick the cell
 * under a finger. loadImage only records a file path and requests layout; onLayout then rebuilds
 * the shapes and, while pendingLoad is set, decodes the photo or photos and sizes each to cover
 * its cell's bounding box. selectedFrame is the state shared by loading, touch editing and
 * setZoom, with -1 meaning no cell. A drag then moves, scales, rotates or deletes the selected
 * item depending on which handle the press started on.
 */
package com.renlazo.photobackground.nameart.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.photobackground.nameart.EditCharacters;
import com.renlazo.photobackground.nameart.listeners.ImagePickListener;
import com.renlazo.photobackground.nameart.util.BitmapUtils;

/**
 * The only constructor fixes the layout style and nothing in the class changes it, so an instance
 * keeps one family of cell shapes. buildShapes only resizes those shapes for new view sizes or
 * gaps. A style outside 0 to 25 leaves the paths null, so onDraw paints nothing.
 */
public class CollageView extends View {

    /**
     * onTouchEvent passes every touch here first. Of the detector's callbacks only double tap is
     * overridden, and onTouchEvent ignores the detector's return value.
     */
    private GestureDetector gestureDetector;
    /**
     * One slot per cell, indexed the same as frameImages and the first, second and third paths.
     * loadImage writes the selected slot, and a multi-image layout reads the slots from 0 upward
     * until the first null.
     */
    private String[] imagePaths = new String[3];
    /**
     * loadImage raises this and onLayout lowers it when done. Decoding therefore happens on the
     * first layout after each loadImage call and not on later layouts triggered by other changes.
     */
    private boolean pendingLoad;
    /**
     * Null until the first buildShapes call, and onDraw skips all drawing while any of the three
     * paths is null. Each buildShapes call replaces these objects with new ones rather than
     * resetting them.
     */
    private Path firstPath;
    private Path secondPath;
    private Path thirdPath;
    /**
     * Spacing unit in pixels for the outer margins and the space between cells. setGap stores half
     * the requested spacing here, never less than minGap.
     */
    private float gap;
    /**
     * Floor for gap, taken from the same 5 dp conversion that gives gap its starting value in the
     * constructor.
     */
    private float minGap;
    /**
     * Position of the event being handled. It is stored before the event is forwarded or
     * classified, so every branch of onTouchEvent reads the same point.
     */
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Reference point for drag deltas. It is set at ACTION_DOWN and moved to the current point
     * after every ACTION_MOVE, so each move applies only the distance since the previous event.
     * Example: a press at (100,100) followed by moves to (110,105) and (120,115) gives deltas of
     * (10,5) then (10,10), a total of (20,15).
     */
    private float downX;
    private float downY;
    /**
     * Fixed at ACTION_DOWN and never advanced by moves, so rotation measures the whole angle swept
     * since the press rather than a per-event step.
     */
    private float startX;
    private float startY;
    /**
     * Set when the press starts inside the delete handle box. A move that leaves the box clears
     * it, and if it is still set on ACTION_UP the item is removed from its cell.
     */
    private boolean deleteArmed;
    /**
     * The scaling and rotating flags are chosen at ACTION_DOWN from the handle boxes and cleared
     * on ACTION_UP. ACTION_MOVE checks scaling first, then rotating, then the delete flag, and
     * drags otherwise.
     */
    private boolean scaling;
    private boolean rotating;
    /**
     * Half the side of the square hit box around each handle, 10 dp converted in the constructor.
     * The box is a square, not a circle, so its corners count as hits.
     */
    private float handleRadius;
    /**
     * Item rotation captured at ACTION_DOWN. Rotation adds the swept angle to this value, and
     * scaling uses it to orient the item. It is reset to 0 on ACTION_UP.
     */
    private float itemRotation;
    /**
     * Position of the selected item's delete handle, captured at ACTION_DOWN. Scaling keeps this
     * point fixed and treats it as the end of the diagonal opposite the finger.
     */
    private float itemCenterX;
    private float itemCenterY;
    /**
     * Fill for cells with no item. The constructor sets black with alpha 0x77, and
     * setBoundaryColor replaces it. Anti-aliasing smooths the slanted and curved cell edges it
     * fills.
     */
    private Paint boundaryPaint;
    /**
     * One editable item per cell, where null marks an empty cell; a delete on ACTION_UP sets the
     * slot back to null. Index 0, 1 and 2 pair with the first, second and third path and region.
     */
    private EditCharacters[] frameImages = new EditCharacters[3];
    /**
     * Index of the cell being edited, or -1 when the last press hit no cell. It starts at 0 by
     * Java's int default, so a loadImage call before any touch or setClickedFrameIndex fills the
     * first cell. ACTION_DOWN overwrites it on every press.
     */
    private int selectedFrame;
    /**
     * Selects one of the branches 0 to 25 in buildShapes.
     */
    private int layoutStyle;
    /**
     * onDoubleTap calls this with the tap coordinates in view pixels.
     */
    private ImagePickListener pickListener;
    /**
     * Chooses in onLayout between reloading the stored paths in imagePaths and placing only
     * pendingPath in the selected cell.
     */
    private boolean multiImages;
    /**
     * The most recent path passed to loadImage. It is kept even when selectedFrame is -1 and the
     * path is not stored in imagePaths.
     */
    private String pendingPath;
    /**
     * Hit-test areas matching the three paths. setPath refills these same objects on each
     * buildShapes call, so their bounds reflect the latest layout; onLayout also uses those bounds
     * to place and size photos.
     */
    private Region firstRegion = new Region();
    private Region secondRegion = new Region();
    private Region thirdRegion = new Region();
    /**
     * Screen size in pixels, used only to choose the requested decode size of photos in onLayout.
     */
    private DisplayMetrics metrics;

    /**
     * Reads screen metrics and converts dp values here, before the view has any size, so the
     * Context must give access to resources.
     */
    public CollageView(Context context, int layoutStyle) {
        super(context);
        this.layoutStyle = layoutStyle;
        metrics = getResources().getDisplayMetrics();
        // Both start from the same converted 5 dp value, so gap equals minGap until setGap asks
        // for more.
        minGap = gap = BitmapUtils.convertDpToPixel(5, context);
        handleRadius = BitmapUtils.convertDpToPixel(10, context);
        boundaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boundaryPaint.setColor(0x77000000);
        // The anonymous listener overrides only onDoubleTap, so single taps, flings and long
        // presses fall through to the do-nothing defaults of SimpleOnGestureListener.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap asks for a photo; the listener must be set first.
                pickListener.onImagePicked(e.getX(), e.getY());
                // Returning true reports the double tap as consumed to the detector.
                return true;
            }
        });
    }

    public void setOnImagePickListener(ImagePickListener listener) {
        this.pickListener = listener;
    }

    /**
     * invalidate repaints at once so empty cells pick up the new color. Cells holding an item do
     * not use this paint in onDraw.
     */
    public void setBoundaryColor(int color) {
        boundaryPaint.setColor(color);
        invalidate();
    }

    /**
     * The index must be -1, 0, 1 or 2, because it indexes the three-slot arrays in loadImage,
     * onLayout, onTouchEvent and setZoom. It holds only until the next ACTION_DOWN reselects a
     * cell by hit test.
     */
    public void setClickedFrameIndex(int index) {
        this.selectedFrame = index;
    }

    /**
     * Nothing is decoded here. The call records the path and flags, and requestLayout leads to
     * onLayout, which decodes once the cell regions match the current size. With multiImages true,
     * the paths in slot 0 up to the first empty slot are all reloaded, so edits to those cells'
     * items are replaced by fresh copies.
     */
    public void loadImage(String imagePath, boolean multiImages) {
        this.multiImages = multiImages;
        pendingPath=imagePath;
        pendingLoad = true;
        if (selectedFrame>=0){
            // The path is stored only for a real cell, so that a later multi-image load can find
            // it. With selectedFrame at -1 only pendingPath keeps the value.
            imagePaths[selectedFrame]=imagePath;
        }
        // The actual work waits for onLayout, which runs after this request is processed.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Runs on every layout pass. The shapes are always rebuilt for the current size, but photos
     * are placed only when a loadImage call is pending.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Must run before placing photos, because each item's position and cover scale come from
        // the freshly built region bounds. With stale regions a photo would sit where the old cell
        // was.
        buildShapes();
        Bitmap photo;

        if (pendingLoad) {
            if (multiImages) {
                // Loading stops at the first frame without an image
                for (int i = 0; i < imagePaths.length && imagePaths[i] != null; i++) {
                    // Each photo is decoded with half the screen's width and height passed as the
                    // requested size. The resulting bitmap's own width and height, not these
                    // numbers, drive the scale below.
                    photo = BitmapUtils.decodeBitmap(imagePaths[i], (int) (metrics.widthPixels * 0.5f), (int) (metrics.heightPixels * 0.5f));
                    if (i == 0) {
                        // The item starts at the top-left corner of the region's bounding box, not
                        // of the shape itself. For slanted, triangular or curved cells, part of
                        // the photo therefore lies outside the shape and is hidden by the clip in
                        // onDraw.
                        EditCharacters img = new EditCharacters(getContext(), firstRegion.getBounds().left,
                                firstRegion.getBounds().top                                    , photo,false);
                        // Taking the larger of the two ratios makes the photo cover the whole
                        // bounding box. Example: a 500 by 300 box and a 1000 by 400 photo give
                        // ratios of 0.5 and 0.75. The larger, 0.75, scales the photo to 750 by
                        // 300, which fills the height exactly and overhangs the width by 250.
                        float scaleFactor = Math.max((float) (firstRegion.getBounds().right - firstRegion.getBounds().left) / photo.getWidth(), (float) (firstRegion.getBounds().bottom - firstRegion.getBounds().top) / photo.getHeight());
                        // Base and scaled sizes start equal. The base size stays as the reference
                        // that setZoom measures from and that drag scaling may not go below.
                        img.setBaseWidth(photo.getWidth() * scaleFactor);
                        img.setBaseHeight(photo.getHeight() * scaleFactor);
                        img.setScaledWidth(photo.getWidth() * scaleFactor);
                        img.setScaledHeight(photo.getHeight() * scaleFactor);
                        // updateBounds is called only after all four size setters, so it sees the
                        // final sizes.
                        img.updateBounds();
                        // The new item replaces whatever the slot held, discarding earlier moves,
                        // scaling and rotation in that cell.
                        frameImages[i] = img;
                    } else if (i == 1) {
                        // Same placement as cell 0, but positioned and scaled by the second
                        // region's bounds.
                        EditCharacters img = new EditCharacters(getContext(), secondRegion.getBounds().left,
                                secondRegion.getBounds().top, photo, false);
                        float scaleFactor = Math.max((float) (secondRegion.getBounds().right - secondRegion.getBounds().left) / photo.getWidth(), (float) (secondRegion.getBounds().bottom - secondRegion.getBounds().top) / photo.getHeight());
                        img.setBaseWidth(photo.getWidth() * scaleFactor);
                        img.setBaseHeight(photo.getHeight() * scaleFactor);
                        img.setScaledWidth(photo.getWidth() * scaleFactor);
                        img.setScaledHeight(photo.getHeight() * scaleFactor);
                        img.updateBounds();
                        frameImages[i] = img;
                    } else if (i == 2) {
                        // Same placement again for the third region. The loop bound keeps i below
                        // 3, matching these three branches.
                        EditCharacters img = new EditCharacters(getContext(), thirdRegion.getBounds().left,
                                thirdRegion.getBounds().top, photo, false);
                        float scaleFactor = Math.max((float) (thirdRegion.getBounds().right - thirdRegion.getBounds().left) / photo.getWidth(), (float) (thirdRegion.getBounds().bottom - thirdRegion.getBounds().top) / photo.getHeight());
                        img.setBaseWidth(photo.getWidth() * scaleFactor);
                        img.setBaseHeight(photo.getHeight() * scaleFactor);
                        img.setScaledWidth(photo.getWidth() * scaleFactor);
                        img.setScaledHeight(photo.getHeight() * scaleFactor);
                        img.updateBounds();
                        frameImages[i] = img;
                    }
                }
            } else {
                photo = BitmapUtils.decodeBitmap(pendingPath, (int) (metrics.widthPixels * 0.5f), (int) (metrics.heightPixels * 0.5f));
                // Only the selected cell is refreshed; the other cells keep their items and any
                // edits made to them.
                if (selectedFrame == 0) {
                    EditCharacters img = new EditCharacters(getContext(),
                            firstRegion.getBounds().left, firstRegion.getBounds().top, photo, false);

                    float scaleFactor = Math.max((float) (firstRegion.getBounds().right - firstRegion.getBounds().left) / photo.getWidth(), (float) (firstRegion.getBounds().bottom - firstRegion.getBounds().top) / photo.getHeight());
                    img.setBaseWidth(photo.getWidth() * scaleFactor);
                    img.setBaseHeight(photo.getHeight() * scaleFactor);
                    img.setScaledWidth(photo.getWidth() * scaleFactor);
                    img.setScaledHeight(photo.getHeight() * scaleFactor);
                    img.updateBounds();
                    // Stored at selectedFrame, the same index this branch tested, so the item
                    // lands in the cell whose region it was sized for.
                    frameImages[selectedFrame] = img;
                } else if (selectedFrame == 1) {
                    EditCharacters img = new EditCharacters(getContext(),
                            secondRegion.getBounds().left, secondRegion.getBounds().top, photo, false);
                    float scaleFactor = Math.max((float) (secondRegion.getBounds().right - secondRegion.getBounds().left) / photo.getWidth(), (float) (secondRegion.getBounds().bottom - secondRegion.getBounds().top) / photo.getHeight());
                    img.setBaseWidth(photo.getWidth() * scaleFactor);
                    img.setBaseHeight(photo.getHeight() * scaleFactor);
                    img.setScaledWidth(photo.getWidth() * scaleFactor);
                    img.setScaledHeight(photo.getHeight() * scaleFactor);
                    img.updateBounds();
                    frameImages[selectedFrame] = img;
                } else if (selectedFrame == 2) {
                    EditCharacters img = new EditCharacters(getContext(),
                            thirdRegion.getBounds().left, thirdRegion.getBounds().top, photo, false);
                    float scaleFactor = Math.max((float) (thirdRegion.getBounds().right - thirdRegion.getBounds().left) / photo.getWidth(), (float) (thirdRegion.getBounds().bottom - thirdRegion.getBounds().top) / photo.getHeight());
                    img.setBaseWidth(photo.getWidth() * scaleFactor);
                    img.setBaseHeight(photo.getHeight() * scaleFactor);
                    img.setScaledWidth(photo.getWidth() * scaleFactor);
                    img.setScaledHeight(photo.getHeight() * scaleFactor);
                    img.updateBounds();
                    frameImages[selectedFrame] = img;
                }
            }
            // Cleared only after placement. A later layout pass, such as one caused by a size
            // change, rebuilds the shapes but leaves the existing items where they were.
            pendingLoad = false;
        }
    }

    /**
     * The argument is halved before conversion, and any result under minGap is clamped to it.
     * Example in pixels: with minGap at 15, a half that converts to 10 gives a gap of 15, and a
     * half that converts to 24 is used as is.
     */
    public void setGap(float gap) {
        //For adjusting the padding between collages
        float convertedGap = BitmapUtils.convertDpToPixel(gap / 2, getContext());
        if (convertedGap >= minGap) {
            this.gap = convertedGap;
        } else this.gap = minGap;
        // Only the cell outlines move. buildShapes neither calls requestLayout nor touches
        // frameImages, so existing photos keep their positions and sizes while the cells change
        // around them.
        buildShapes();
    }

    /**
     * Uses getWidth and getHeight directly, so calls before the first layout see 0 and produce
     * degenerate shapes until onLayout rebuilds them. Every branch follows the same pattern: build
     * each Path from the gap and the view size, compute its float bounds, then set the matching
     * Region to the path area clipped to those bounds cast to int. Traces below assume a 1000 by
     * 1000 view and a gap of 10.
     */
    public void buildShapes() {
        // w1 and h1 are one half of a two-way split after three gaps (left edge, middle, right
        // edge); w2 and h2 are the whole inner size after three gaps. Example: a width of 1000 and
        // a gap of 10 give w1 = 485 and w2 = 970. A left cell then spans 10 to 495 and a right
        // cell 505 to 990, leaving a gap at each edge and between them.
        float w1 = (getWidth() - (gap * 3)) / 2;
        float h1 = (getHeight() - (gap * 3)) / 2;
        float w2 = getWidth() - (gap * 3);
        float h2 = getHeight() - (gap * 3);

        if (layoutStyle == 0) {
            //Top Left shape
            firstPath = new Path();
            // Style 0's first cell is (10,10), (495,10), (495,495), (10,980). It is a
            // quadrilateral whose right edge stops halfway, so its bottom slants down to the left;
            // the second cell mirrors it on the right.
            firstPath.moveTo(gap, gap);
            firstPath.lineTo(w1 + gap, gap);
            firstPath.lineTo(w1 + gap, h1 + gap);
            firstPath.lineTo(gap, h2 + gap);
            firstPath.close();
            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);
            // The clip is the path's bounding box with each edge cast to int, which truncates
            // toward zero. A fractional right or bottom edge can therefore lose its last partial
            // pixel in the hit region, though the drawn path keeps it.
            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Top Right shape
            secondPath = new Path();
            secondPath.moveTo(w1 + (gap * 2), gap);
            secondPath.lineTo((w1 * 2) + (gap * 2), gap);
            secondPath.lineTo((w1 * 2) + (gap * 2), h2 + gap);
            secondPath.lineTo((w1) + (gap * 2), h1 + gap);
            secondPath.close();
            secondPath.computeBounds(bounds, true);
            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Bottom Shape
            thirdPath = new Path();
            // The bottom triangle runs from (15,990) up to an apex at (500,505) and back to
            // (985,990), filling the V-shaped space between the two slanted bottoms.
            thirdPath.moveTo((gap / 2) + gap, (gap * 2) + h2);
            thirdPath.lineTo(getWidth() / 2, (gap * 2) + h1);
            thirdPath.lineTo((gap / 2) + gap + w2, (gap * 2) + h2);
            thirdPath.close();
            thirdPath.computeBounds(bounds, true);
            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        } else if (layoutStyle == 1) {
            //Left First Shape
            firstPath = new Path();
            // Style 1 is style 0 turned upside down. The side cells start at y = 20 and reach the
            // bottom, with their inner edges stopping at y = 505, and the third triangle hangs
            // from the top with its apex at (500,495).
            firstPath.moveTo(gap, gap * 2);
            firstPath.lineTo(gap, (gap * 2) + h2);
            firstPath.lineTo(gap + w1, (gap * 2) + h2);
            firstPath.lineTo(gap + w1, (gap * 2) + h1);
            firstPath.close();
            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);
            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Right Second Shape
            secondPath = new Path();
            secondPath.moveTo((w1 * 2) + (gap * 2), gap * 2);
            secondPath.lineTo((w1 * 2) + (gap * 2), (gap * 2) + h2);
            secondPath.lineTo((w1) + (gap * 2), (gap * 2) + h2);
            secondPath.lineTo((w1) + (gap * 2), (gap * 2) + h1);
            secondPath.close();
            secondPath.computeBounds(bounds, true);
            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Top Third Shape
            thirdPath = new Path();
            thirdPath.moveTo((gap / 2) + gap, (gap));
            thirdPath.lineTo(getWidth() / 2, (gap) + h1);
            thirdPath.lineTo((gap / 2) + gap + w2, (gap));
            thirdPath.close();
            thirdPath.computeBounds(bounds, true);
            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        } else if (layoutStyle == 2) {
            //Top Right shape
            firstPath = new Path();
            // Style 2 puts the two four-sided cells on the right. The first runs (20,10),
            // (990,10), (990,495), (505,495), a trapezoid whose left edge slants, and the second
            // mirrors it below between y = 505 and 990.
            firstPath.moveTo((gap * 2), (gap));
            firstPath.lineTo((gap * 2) + w2, gap);
            firstPath.lineTo((gap * 2) + w2, (gap) + h1);
            firstPath.lineTo((gap * 2) + w1, (gap) + h1);
            firstPath.close();
            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);
            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Bottom Right Shape
            secondPath = new Path();
            secondPath.moveTo((gap * 2), (gap * 2) + h2);
            secondPath.lineTo((gap * 2) + w2, (gap * 2) + h2);
            secondPath.lineTo(w2 + (gap * 2), (gap * 2) + h1);
            secondPath.lineTo((gap * 2) + w1, h1 + (gap * 2));
            secondPath.close();
            secondPath.computeBounds(bounds, true);
            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Simple Left Shape
            thirdPath = new Path();
            // The third cell is a left triangle (10,15), (10,985), (495,500) whose tip meets the
            // slanted ends of the two right cells. getHeight() >> 1 is the integer half of the
            // height.
            thirdPath.moveTo(gap, (gap + (gap / (float) 2)));
            thirdPath.lineTo(gap, h2 + (gap + (gap / (float) 2)));
            thirdPath.lineTo(w1 + gap, getHeight() >> 1);
            thirdPath.close();
            thirdPath.computeBounds(bounds, true);
            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        } else if (layoutStyle == 3) {
            //Top Left shape
            firstPath = new Path();
            // Style 3 mirrors style 2 left to right: the two trapezoids slant on their right
            // edges, and the right triangle points left with its tip at (505,500).
            firstPath.moveTo((gap), (gap));
            firstPath.lineTo((gap) + w2, gap);
            firstPath.lineTo((gap) + w1, (gap) + h1);
            firstPath.lineTo((gap), (gap) + h1);
            firstPath.close();
            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);
            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Bottom Left Shape
            secondPath = new Path();
            secondPath.moveTo((gap), (gap * 2) + h1);
            secondPath.lineTo((gap) + w1, (gap * 2) + h1);
            secondPath.lineTo(w2 + (gap), (gap * 2) + h2);
            secondPath.lineTo(gap, h2 + (gap * 2));
            secondPath.close();
            secondPath.computeBounds(bounds, true);
            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Simple Right Shape
            thirdPath = new Path();
            thirdPath.moveTo((gap * 2) + (w2), gap + (gap / (float) 2));
            thirdPath.lineTo((gap * 2) + (w2), h2 + (gap + (gap / (float) 2)));
            thirdPath.lineTo((gap * 2) + w1, getHeight() >> 1);
            thirdPath.close();
            thirdPath.computeBounds(bounds, true);
            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        } else if (layoutStyle == 4) {
            // point is one fifth of the inner width and sets how thick the frame bands are; width
            // is half the inner width. In the trace point is 194 and width is 485.
            float point = (getWidth() - (gap * 3)) * (float) .2;
            float width = (getWidth() - (gap * 3)) / 2;
            //Left Large Rectangle
            firstPath = new Path();
            // The left cell is a bracket. Its outline steps in at y = 204 to x = 204, runs down to
            // y = 796 and steps back out to x = 495, leaving a rectangular notch for the centre
            // square.
            firstPath.moveTo(gap, gap);
            firstPath.lineTo(gap + width, gap);
            firstPath.lineTo(gap + width, gap + point);
            firstPath.lineTo(gap + point, gap + point);
            firstPath.lineTo(gap + point, getHeight() - (gap + point));
            firstPath.lineTo(gap + width, getHeight() - (gap + point));
            firstPath.lineTo(gap + width, getHeight() - gap);
            firstPath.lineTo(gap, getHeight() - gap);
            firstPath.close();
            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);
            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Right Large Rectangle
            secondPath = new Path();
            // The right cell mirrors the bracket, with its notch between x = 505 and 796 at the
            // same heights.
            secondPath.moveTo((gap * 2) + width, gap);
            secondPath.lineTo(getWidth() - gap, gap);
            secondPath.lineTo(getWidth() - gap, getHeight() - gap);
            secondPath.lineTo((gap * 2) + width, getHeight() - gap);
            secondPath.lineTo((gap * 2) + width, getHeight() - (gap + point));
            secondPath.lineTo(getWidth() - (gap + point), getHeight() - (gap + point));
            secondPath.lineTo(getWidth() - (gap + point), gap + point);
            secondPath.lineTo(width + gap * 2, gap + point);
            secondPath.close();
            secondPath.computeBounds(bounds, true);
            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Small Square
            thirdPath = new Path();
            // The centre square spans 214 to 786 on both axes, sitting a gap inside the notches on
            // every side.
            thirdPath.moveTo((gap * 2) + point, (gap * 2) + point);
            thirdPath.lineTo(getWidth() - ((gap * 2) + point), (gap * 2) + point);
            thirdPath.lineTo(getWidth() - ((gap * 2) + point), getHeight() - ((gap * 2) + point));
            thirdPath.lineTo((gap * 2) + point, getHeight() - (point + (gap * 2)));
            thirdPath.close();
            thirdPath.computeBounds(bounds, true);
            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        } else if (layoutStyle == 5) {
            // Style 5 turns style 4 by a quarter turn. point still comes from the width, but width
            // here is half the inner height (485 in the trace) and splits the bands into top and
            // bottom.
            float point = (getWidth() - (gap * 3)) * (float) .2;
            float width = (getHeight() - (gap * 3)) / 2;
            //Nose Like Top Shape
            firstPath = new Path();
            // The top cell is a band across the full width with a notch from x = 204 to 796,
            // reaching up from its lower edge at y = 495 to y = 204.
            firstPath.moveTo(gap, gap);
            firstPath.lineTo(getWidth() - gap, gap);
            firstPath.lineTo(getWidth() - gap, gap + width);
            firstPath.lineTo(getWidth() - (gap + point), gap + width);
            firstPath.lineTo(getWidth() - (gap + point), gap + point);
            firstPath.lineTo(gap + point, gap + point);
            firstPath.lineTo(gap + point, gap + width);
            firstPath.lineTo(gap, gap + width);
            firstPath.close();
            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);
            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Bottom Side Shape
            secondPath = new Path();
            // The bottom band starts at y = 505 and carries the matching notch down to y = 796.
            // The centre square is the same 214 to 786 square as in style 4.
            secondPath.moveTo(gap, (gap * 2) + width);
            secondPath.lineTo(gap + point, (gap * 2) + width);
            secondPath.lineTo(gap + point, getHeight() - (gap + point));
            secondPath.lineTo(getWidth() - (gap + point), getHeight() - (gap + point));
            secondPath.lineTo(getWidth() - (gap + point), (gap * 2) + width);
            secondPath.lineTo(getWidth() - gap, (gap * 2) + width);
            secondPath.lineTo(getWidth() - gap, getHeight() - gap);
            secondPath.lineTo(gap, getHeight() - gap);
            secondPath.close();
            secondPath.computeBounds(bounds, true);
            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Small Square in Middle
            thirdPath = new Path();
            thirdPath.moveTo((gap * 2) + point, (gap * 2) + point);
            thirdPath.lineTo(getWidth() - ((gap * 2) + point), (gap * 2) + point);
            thirdPath.lineTo(getWidth() - ((gap * 2) + point), getHeight() - ((gap * 2) + point));
            thirdPath.lineTo((gap * 2) + point, getHeight() - (point + (gap * 2)));
            thirdPath.close();
            thirdPath.computeBounds(bounds, true);
            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        } else if (layoutStyle == 6) {
            // Here point is one fifth of the width minus two gaps (196 in the trace), and width is
            // half the inner width (485).
            float point = (getWidth() - (gap * 2)) * (float) .2;
            float width = (getWidth() - (gap * 3)) / 2;
            //Left Shape with arc cut-out
            firstPath = new Path();
            firstPath.moveTo(gap, gap);
            firstPath.lineTo(gap, getHeight() - gap);
            firstPath.lineTo(gap + width, getHeight() - gap);
            firstPath.lineTo(gap + width, getHeight() - (gap + point));
            //Oval code
            float distCenter = (float) getWidth() - (gap * 2) - point * 2;
            float distHeight = (float) getHeight() - (gap * 2) - (point * 2);
            // The oval is centred on the cell's inner edge x = 495 and runs from y = 206 to 794.
            // Android measures arc angles clockwise from three o'clock, so arcTo at 90 with a
            // sweep of 180 runs from the bottom point (495,794) through the left side to the top,
            // carving a half-round bite out of the left cell.
            RectF oval = new RectF(width + gap - (distCenter / 2), getHeight() - (point + gap) - (distHeight),
                    width + gap + (distCenter / 2), getHeight() - (point + gap));
            // arcTo joins the arc with a line from the current point when the two differ. Here the
            // current point (495,794) already equals the arc's start, so no extra segment appears.
            firstPath.arcTo(oval, 90, 180);
            firstPath.lineTo(gap + width, gap);
            firstPath.close();
            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);
            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Right Shape with arc cut-out
            secondPath = new Path();
            secondPath.moveTo((gap * 2) + width, gap);
            secondPath.lineTo((gap * 2) + width, gap + point);
            //Oval code
            RectF oval2 = new RectF((gap * 2) + width - (distCenter / 2), gap + point, ((gap * 2) + width) + (distCenter / 2), gap + point + distHeight);
            secondPath.arcTo(oval2, -90, 180);
            secondPath.lineTo(width + (gap * 2), getHeight() - gap);
            secondPath.lineTo(getWidth() - gap, getHeight() - gap);
            secondPath.lineTo(getWidth() - gap, gap);
            secondPath.close();
            secondPath.computeBounds(bounds, true);
            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Small Oval in center
            thirdPath = new Path();
            // The centre oval is drawn as two half arcs starting from its top point (500,216).
            // With the trace sizes its radius is 284 against the bites' 294, leaving 10 to 15 px
            // between them. The path is not closed, but clipping and computeBounds treat it as a
            // filled shape.
            thirdPath.moveTo(getWidth() / 2, (gap * 2) + point);
            float oWidth = getWidth() - (gap * 4) - (point * 2);
            float oHeight = getHeight() - (point * 2) - (gap * 4);
            RectF oval3 = new RectF(getWidth() / 2 - (oWidth / 2), getHeight() / 2 - (oHeight / 2), getWidth() / 2 + (oWidth / 2), getHeight() / 2 + (oHeight / 2));
            thirdPath.arcTo(oval3, -90, 180);
            thirdPath.arcTo(oval3, 90, 180);
            thirdPath.computeBounds(bounds, true);
            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        } else if (layoutStyle == 7) {
            // Style 7 is style 6 turned a quarter turn. width is half the inner height (485 in the
            // trace), so the cells split top and bottom at y = 495 and 505.
            float point = (getWidth() - (gap * 2)) * (float) .2;
            float width = (getHeight() - (gap * 3)) / 2;
            //Top Nose Shape
            firstPath = new Path();
            firstPath.moveTo(gap, gap);
            firstPath.lineTo(gap, gap + width);
            firstPath.lineTo(gap + point, gap + width);
            //Oval Code
            float distCenter = (float) getWidth() - (gap * 2) - (point * 2);
            float distHeight = (float) getHeight() - (gap * 2) - (point * 2);
            // The oval spans x from 206 to 794 and is centred on y = 495. Starting at -180 (the
            // left point) and sweeping 180 clockwise runs over the top, so the top cell loses a
            // dome rising to y = 201.
            RectF oval = new RectF(gap + point, gap + width - distHeight / 2, gap + point + distCenter, gap + width + distHeight / 2);
            firstPath.arcTo(oval, -180, 180);
            firstPath.lineTo(getWidth() - gap, gap + width);
            firstPath.lineTo(getWidth() - gap, gap);
            firstPath.close();
            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);
            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Bottom Full Shape
            secondPath = new Path();
            secondPath.moveTo(gap, (gap * 2) + width);
            secondPath.lineTo(gap, getHeight() - gap);
            secondPath.lineTo(getWidth() - gap, getHeight() - gap);
            secondPath.lineTo(getWidth() - gap, (gap * 2) + width);
            secondPath.lineTo(getWidth() - (gap + point), (gap * 2) + width);
            //Oval Code
            RectF oval2 = new RectF(gap + point, (gap * 2) + width - distHeight / 2,
                    gap + point + distCenter, width + (gap * 2) + distHeight / 2);
            // Centred on y = 505 and starting at 0 (the right point), the sweep passes through the
            // bottom to the left point. This cuts a bowl down to y = 799 from the bottom cell, and
            // close then returns along y = 505 to the left edge.
            secondPath.arcTo(oval2, 0, 180);
            secondPath.close();
            secondPath.computeBounds(bounds, true);
            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Small Oval in center
            thirdPath = new Path();
            // Same centre oval as style 6, placed in the round hole formed by the dome and the
            // bowl.
            thirdPath.moveTo(getWidth() / 2, (gap * 2) + point);
            float oWidth = getWidth() - (gap * 4) - (point * 2);
            float oHeight = getHeight() - (point * 2) - (gap * 4);
            RectF oval3 = new RectF(getWidth() / 2 - (oWidth / 2), getHeight() / 2 - (oHeight / 2), getWidth() / 2 + (oWidth / 2), getHeight() / 2 + (oHeight / 2));
            thirdPath.arcTo(oval3, -90, 180);
            thirdPath.arcTo(oval3, 90, 180);
            thirdPath.computeBounds(bounds, true);
            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

        } else if (layoutStyle == 8) {
            // p is one fifth of the width minus two gaps (196 in the trace), dWH is half the inner
            // width (485) and dHV is half the height (500).
            float p = (getWidth() - (gap * 2)) * (float) .2;
            float dH = (float) getHeight() - (gap * 2);
            float dW = (float) getWidth() - (gap * 2);
            float dWH = (getWidth() - (gap * 3)) / 2;
            float dHV = getHeight() / 2;
            //Left Pentagon Shape
            firstPath = new Path();
            // The left cell is a block whose right side has a V notch. The notch enters at
            // (495,794), points in to (108,500) and leaves at (495,206).
            firstPath.moveTo(gap, gap);
            firstPath.lineTo(gap, getHeight() - gap);
            firstPath.lineTo(gap + dWH, getHeight() - gap);
            firstPath.lineTo(gap + dWH, getHeight() - (gap + p));
            firstPath.lineTo(gap + (p / 2), dHV);
            firstPath.lineTo(gap + dWH, gap + p);
            firstPath.lineTo(gap + dWH, gap);
            firstPath.close();
            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);
            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Right Arrow Shape
            secondPath = new Path();
            // The right cell carries the mirror notch, with its point at (892,500). gap + dH is
            // the bottom margin line, 990 in the trace.
            secondPath.moveTo((gap * 2) + dWH, gap);
            secondPath.lineTo(getWidth() - gap, gap);
            secondPath.lineTo(getWidth() - gap, gap + dH);
            secondPath.lineTo((gap * 2) + dWH, dH + gap);
            secondPath.lineTo((gap * 2) + dWH, getHeight() - (gap + p));
            secondPath.lineTo(getWidth() - (gap + (p / 2)), dHV);
            secondPath.lineTo(dWH + (gap * 2), gap + p);
            secondPath.close();
            secondPath.computeBounds(bounds, true);
            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Small Diamond in middle
            thirdPath = new Path();
            // The diamond has corners (500,211), (882,500), (500,789) and (118,500), so its side
            // corners stay 10 short of the notch points.
            thirdPath.moveTo(getWidth() / 2, (gap * 2) + (p) - (gap / 2));
            thirdPath.lineTo(getWidth() - ((gap * 2) + (p / 2)), dHV);
            thirdPath.lineTo(getWidth() / 2, getHeight() - ((gap * 2) + p) + (gap / 2));
            thirdPath.lineTo((p / 2) + (gap * 2), dHV);
            thirdPath.close();
            thirdPath.computeBounds(bounds, true);
            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        } else if (layoutStyle == 9) {
            // Style 9 is style 8 turned a quarter turn: dWH is half the inner height, 485 in the
            // trace.
            float p = (getWidth() - (gap * 2)) * (float) .2;
            float dW = (float) (getWidth()) - (gap * 2);
            float dWH = (getHeight() - gap * 3) / 2;
            //Top Shape
            firstPath = new Path();
            // The top cell's lower edge has an upward V running from (794,495) to (500,108) and
            // back to (206,495).
            firstPath.moveTo(gap, gap);
            firstPath.lineTo(gap + dW, gap);
            firstPath.lineTo(dW + (gap), gap + dWH);
            firstPath.lineTo(getWidth() - (gap + p), gap + dWH);
            firstPath.lineTo(getWidth() / 2, gap + (p / 2));
            firstPath.lineTo(gap + p, gap + dWH);
            firstPath.lineTo(gap, gap + dWH);
            firstPath.close();
            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);
            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Bottom Shape
            secondPath = new Path();
            // The bottom cell's upper edge has the matching downward V, with its point at
            // (500,892).
            secondPath.moveTo(gap, (gap * 2) + dWH);
            secondPath.lineTo(gap, getHeight() - gap);
            secondPath.lineTo(getWidth() - gap, getHeight() - gap);
            secondPath.lineTo(getWidth() - gap, (gap * 2) + dWH);
            secondPath.lineTo(getWidth() - (gap + p), dWH + (gap * 2));
            secondPath.lineTo(getWidth() / 2, getHeight() - ((gap + p / 2)));
            secondPath.lineTo(gap + p, dWH + gap * 2);
            secondPath.close();
            secondPath.computeBounds(bounds, true);
            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Middle Small Diamond
            thirdPath = new Path();
            // The diamond's top and bottom corners sit at y = 118 and 882, 10 inside the two V
            // points; its side corners are at x = 211 and 789.
            thirdPath.moveTo(getWidth() / 2, (gap * 2) + (p / 2));
            thirdPath.lineTo(getWidth() - ((gap * 2) + p) + (gap / 2), getHeight() / 2);
            thirdPath.lineTo(getWidth() / 2, getHeight() - ((gap * 2) + (p / 2)));
            thirdPath.lineTo((p + (gap * 2)) - (gap / 2), getHeight() / 2);
            thirdPath.close();
            thirdPath.computeBounds(bounds, true);
            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        } else if (layoutStyle == 10) {
            // This branch uses only dWH and dHV (485 each in the trace), which set the depth of
            // the two small triangles.
            float dW = (float) (getWidth()) - ((gap * 2) + (gap / 2));
            float dH = (float) (getHeight()) - ((gap * 2) + (gap / 2));
            float dWH = (getWidth() - gap * 3) / 2;
            float dHV = (getHeight() - gap * 3) / 2;
            //Left Small Cone Shape
            firstPath = new Path();
            // A left triangle with its base on the left margin and its tip at (495,500).
            firstPath.moveTo(gap, gap + (gap / 2));
            firstPath.lineTo(gap, getHeight() - (gap + (gap / 2)));
            firstPath.lineTo(gap + dWH, getHeight() / 2);
            firstPath.close();
            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);
            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Top Small Cone
            secondPath = new Path();
            // A top triangle with its base on the top margin and its tip at (500,495).
            secondPath.moveTo(gap + (gap / 2), gap);
            secondPath.lineTo(getWidth() - (gap + (gap / 2)), gap);
            secondPath.lineTo(getWidth() / 2, gap + dHV);
            secondPath.close();
            secondPath.computeBounds(bounds, true);
            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Right Shape
            thirdPath = new Path();
            // The third cell is the large triangle below the diagonal from (990,15) to (15,990).
            // The tips of the two small triangles stay on the upper side of that diagonal.
            thirdPath.moveTo(getWidth() - gap, gap + (gap / 2));
            thirdPath.lineTo(getWidth() - gap, getHeight() - gap);
            thirdPath.lineTo(gap + (gap / 2), getHeight() - gap);
            thirdPath.close();
            thirdPath.computeBounds(bounds, true);
            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

        } else if (layoutStyle == 11) {
            // dW is the width minus two and a half gaps (975 in the trace), so the first
            // triangle's far corner lands at x = 985.
            float dW = (float) (getWidth()) - ((gap * 2) + (gap / 2));
            float dH = (float) (getHeight()) - ((gap * 2) + (gap / 2));
            float dWH = (getWidth() - gap * 3) / 2;
            float dHV = (getHeight() - gap * 3) / 2;
            //Left Shape
            firstPath = new Path();
            // The first cell is the large triangle below the diagonal from (10,15) to (985,990).
            firstPath.moveTo(gap, gap + (gap / 2));
            firstPath.lineTo(gap, getHeight() - gap);
            firstPath.lineTo(dW + gap, getHeight() - gap);
            firstPath.close();
            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);
            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Top Small Cone
            secondPath = new Path();
            // The same top triangle as style 10, with its tip at (500,495).
            secondPath.moveTo(gap + (gap / 2), gap);
            secondPath.lineTo(getWidth() - (gap + (gap / 2)), gap);
            secondPath.lineTo(getWidth() / 2, gap + dHV);
            secondPath.close();
            secondPath.computeBounds(bounds, true);
            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Right Shape
            thirdPath = new Path();
            // A right triangle pointing left, with its tip at (505,500).
            thirdPath.moveTo(getWidth() - gap, gap + (gap / 2));
            thirdPath.lineTo(getWidth() - gap, getHeight() - ((gap) + (gap / 2)));
            thirdPath.lineTo(getWidth() - (dWH + gap), getHeight() / 2);
            thirdPath.close();
            thirdPath.computeBounds(bounds, true);
            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        } else if (layoutStyle == 12) {
            float dW = (float) (getWidth()) - ((gap * 2) + (gap / 2));
            float dH = (float) (getHeight()) - ((gap * 2) + (gap / 2));
            float dWH = (getWidth() - gap * 3) / 2;
            float dHV = (getHeight() - gap * 3) / 2;
            //Left Top Cone Shape
            firstPath = new Path();
            // Style 12's first cell is the large triangle above the diagonal from (10,985) to
            // (985,10).
            firstPath.moveTo(gap, gap);
            firstPath.lineTo(gap, getHeight() - ((gap) + (gap / 2)));
            firstPath.lineTo(getWidth() - ((gap) + (gap / 2)), gap);
            firstPath.close();
            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);
            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Right Shape
            secondPath = new Path();
            // A right triangle pointing left, with its tip at (505,500).
            secondPath.moveTo(getWidth() - gap, (gap) + (gap / 2));
            secondPath.lineTo(getWidth() - gap, getHeight() - ((gap) + (gap / 2)));
            secondPath.lineTo(getWidth() - ((gap) + dWH), getHeight() / 2);
            secondPath.close();
            secondPath.computeBounds(bounds, true);
            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Bottom Shape
            thirdPath = new Path();
            // A bottom triangle pointing up, with its tip at (500,505).
            thirdPath.moveTo(gap + (gap / 2), getHeight() - gap);
            thirdPath.lineTo(getWidth() - ((gap) + (gap / 2)), getHeight() - gap);
            thirdPath.lineTo(getWidth() / 2, getHeight() - (gap + dHV));
            thirdPath.close();
            thirdPath.computeBounds(bounds, true);
            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        } else if (layoutStyle == 13) {
            float dW = (float) (getWidth()) - ((gap * 2) + (gap / 2));
            float dH = (float) (getHeight()) - ((gap * 2) + (gap / 2));
            float dWH = (getWidth() - gap * 3) / 2;
            float dHV = (getHeight() - gap * 3) / 2;
            //Left Small Cone Shape
            firstPath = new Path();
            // Style 13's left triangle points right to (495,500), as in style 10.
            firstPath.moveTo(gap, gap + (gap / 2));
            firstPath.lineTo(gap, getHeight() - ((gap) + (gap / 2)));
            firstPath.lineTo(gap + dWH, getHeight() / 2);
            firstPath.close();
            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);
            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Top Right Triangle
            secondPath = new Path();
            // The second cell is the large triangle above the diagonal from (15,10) to (990,985).
            secondPath.moveTo(gap + (gap / 2), gap);
            secondPath.lineTo(getWidth() - gap, gap);
            secondPath.lineTo(getWidth() - gap, getHeight() - ((gap) + (gap / 2)));
            secondPath.close();
            secondPath.computeBounds(bounds, true);
            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Bottom Shape
            thirdPath = new Path();
            // A bottom triangle pointing up to (500,505), as in style 12.
            thirdPath.moveTo(gap + (gap / 2), getHeight() - gap);
            thirdPath.lineTo(getWidth() - ((gap) + (gap / 2)), getHeight() - gap);
            thirdPath.lineTo(getWidth() / 2, getHeight() - (gap + dHV));
            thirdPath.close();
            thirdPath.computeBounds(bounds, true);
            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        } else if (layoutStyle == 14) {
            float dW = (float) (getWidth()) - ((gap) + (gap / 2));
            float dH = (float) (getHeight()) - ((gap) + (gap / 2));
            // dWH and dHV are 485 each in the trace and place the inner corners of the three
            // cells.
            float dWH = (getWidth() - gap * 3) / 2;
            float dHV = (getHeight() - gap * 3) / 2;
            //Left Top Shape
            firstPath = new Path();
            // The first cell is a left column reaching down to y = 985, whose bottom edge slants
            // up to (495,500).
            firstPath.moveTo(gap, gap);
            firstPath.lineTo(gap, getHeight() - ((gap) + (gap / 2)));
            firstPath.lineTo(gap + dWH, getHeight() / 2);
            firstPath.lineTo(gap + dWH, gap);
            firstPath.close();
            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);
            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Right Top Rectangle
            secondPath = new Path();
            // A plain rectangle from (505,10) to (990,495).
            secondPath.moveTo(gap * 2 + dWH, gap);
            secondPath.lineTo(getWidth() - gap, gap);
            secondPath.lineTo(getWidth() - gap, gap + dHV);
            secondPath.lineTo(gap * 2 + dWH, gap + dHV);
            secondPath.close();
            secondPath.computeBounds(bounds, true);
            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Bottom Shape
            thirdPath = new Path();
            // The bottom cell's top edge starts at (500,505), and its left edge slants down from
            // there to (15,990).
            thirdPath.moveTo(gap + (gap / 2), getHeight() - gap);
            thirdPath.lineTo(getWidth() - gap, getHeight() - gap);
            thirdPath.lineTo(getWidth() - gap, getHeight() - (gap + dHV));
            thirdPath.lineTo(getWidth() / 2, getHeight() - (gap + dHV));
            thirdPath.close();
            thirdPath.computeBounds(bounds, true);
            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        } else if (layoutStyle == 15) {
            // dW is the width minus one and a half gaps, 985 in the trace.
            float dW = (float) (getWidth()) - ((gap) + (gap / 2));
            float dH = (float) (getHeight()) - ((gap) + (gap / 2));
            float dWH = (getWidth() - gap * 3) / 2;
            float dHV = (getHeight() - gap * 3) / 2;
            //Left Rectangle
            firstPath = new Path();
            // A plain rectangle from (10,10) to (495,495).
            firstPath.moveTo(gap, gap);
            firstPath.lineTo(gap, gap + dHV);
            firstPath.lineTo(gap + dWH, gap + dHV);
            firstPath.lineTo(gap + dWH, gap);
            firstPath.close();
            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);
            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Top Right Shape
            secondPath = new Path();
            // The right cell's bottom edge slants from (505,500) down to (990,985).
            secondPath.moveTo(gap * 2 + dWH, gap);
            secondPath.lineTo(getWidth() - gap, gap);
            secondPath.lineTo(getWidth() - gap, getHeight() - (gap + (gap / 2)));
            secondPath.lineTo(gap * 2 + dWH, getHeight() / 2);
            secondPath.close();
            secondPath.computeBounds(bounds, true);
            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Bottom Shape
            thirdPath = new Path();
            // The bottom cell's right edge slants from (500,505) to (985,990).
            thirdPath.moveTo(gap, gap * 2 + dHV);
            thirdPath.lineTo(getWidth() / 2, gap * 2 + dHV);
            thirdPath.lineTo(dW, getHeight() - gap);
            thirdPath.lineTo(gap, getHeight() - gap);
            thirdPath.close();
            thirdPath.computeBounds(bounds, true);
            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        } else if (layoutStyle == 16) {
            float dW = (float) (getWidth()) - ((gap) + (gap / 2));
            float dH = (float) (getHeight()) - ((gap) + (gap / 2));
            float dWH = (getWidth() - gap * 3) / 2;
            float dHV = (getHeight() - gap * 3) / 2;
            //Top Shape
            firstPath = new Path();
            // Style 16's top cell has a right edge that slants from (500,495) up to (985,10).
            firstPath.moveTo(gap, gap);
            firstPath.lineTo(gap, gap + dHV);
            firstPath.lineTo(getWidth() / 2, gap + dHV);
            firstPath.lineTo(dW, gap);
            firstPath.close();
            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);
            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Left Rectangle
            secondPath = new Path();
            // A rectangle from (10,505) to (495,990).
            secondPath.moveTo(gap, gap * 2 + dHV);
            secondPath.lineTo(gap + dWH, gap * 2 + dHV);
            secondPath.lineTo(gap + dWH, getHeight() - gap);
            secondPath.lineTo(gap, getHeight() - gap);
            secondPath.close();
            secondPath.computeBounds(bounds, true);
            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Right Shape
            thirdPath = new Path();
            // The right cell's top edge slants from (505,500) up to (990,15).
            thirdPath.moveTo(getWidth() - gap, gap + (gap / 2));
            thirdPath.lineTo(getWidth() - gap, getHeight() - gap);
            thirdPath.lineTo(gap * 2 + dWH, getHeight() - gap);
            thirdPath.lineTo(gap * 2 + dWH, getHeight() / 2);
            thirdPath.close();
            thirdPath.computeBounds(bounds, true);
            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        } else if (layoutStyle == 17) {
            float dW = (float) (getWidth()) - ((gap) + (gap / 2));
            // dH is the height minus one and a half gaps (985 in the trace), so gap + dH puts the
            // first cell's bottom at y = 995.
            float dH = (float) (getHeight()) - ((gap) + (gap / 2));
            float dWH = (getWidth() - gap * 3) / 2;
            float dHV = (getHeight() - gap * 3) / 2;
            //Left Shape
            firstPath = new Path();
            // The left cell's right edge rises from its bottom to (495,500), and its top edge
            // slants from there back to (10,15).
            firstPath.moveTo(gap, gap + (gap / 2));
            firstPath.lineTo(gap, gap + dH);
            firstPath.lineTo(gap + dWH, dH + gap);
            firstPath.lineTo(gap + dWH, getHeight() / 2);
            firstPath.close();
            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);
            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Top Shape
            secondPath = new Path();
            // The top cell's left edge slants from (500,495) up to (15,10).
            secondPath.moveTo(gap + (gap / 2), gap);
            secondPath.lineTo(getWidth() - gap, gap);
            secondPath.lineTo(getWidth() - gap, gap + dHV);
            secondPath.lineTo(getWidth() / 2, gap + dHV);
            secondPath.close();
            secondPath.computeBounds(bounds, true);
            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Bottom Right Rectangle
            thirdPath = new Path();
            // A rectangle from (505,505) to (990,990).
            thirdPath.moveTo(gap * 2 + dWH, gap * 2 + dHV);
            thirdPath.lineTo(getWidth() - gap, gap * 2 + dHV);
            thirdPath.lineTo(getWidth() - gap, getHeight() - gap);
            thirdPath.lineTo(gap * 2 + dWH, getHeight() - gap);
            thirdPath.close();
            thirdPath.computeBounds(bounds, true);
            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        } else if (layoutStyle == 18) {
            float dW = (float) (getWidth()) - (gap * 3);
            float dH = (float) (getHeight()) - ((gap * 2) + (gap / 2));
            // Only dWH (485 in the trace) is used; it sets the inner corners of the two side
            // triangles.
            float dWH = (getWidth() - gap * 3) / 2;
            float dHV = getHeight() / 2;
            //Left Cone Shape
            firstPath = new Path();
            // A left triangle with its right angle at (10,990) and its inner corner at (495,990).
            firstPath.moveTo(gap, gap + (gap / 2));
            firstPath.lineTo(gap, getHeight() - gap);
            firstPath.lineTo(gap + dWH, getHeight() - gap);
            firstPath.close();
            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);
            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Top Cone Shape
            secondPath = new Path();
            // The second cell is a tall triangle hanging from the top margin, with its tip at
            // (500,985) between the two side triangles.
            secondPath.moveTo(gap + (gap / 2), gap);
            secondPath.lineTo(getWidth() - (gap + (gap / 2)), gap);
            secondPath.lineTo(getWidth() / 2, getHeight() - (gap + (gap / 2)));
            secondPath.close();
            secondPath.computeBounds(bounds, true);
            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Right Shape
            thirdPath = new Path();
            // A right triangle with its right angle at (990,990) and its inner corner at
            // (505,990).
            thirdPath.moveTo(getWidth() - gap, gap + (gap / 2));
            thirdPath.lineTo(getWidth() - gap, getHeight() - gap);
            thirdPath.lineTo(gap * 2 + dWH, getHeight() - gap);
            thirdPath.close();
            thirdPath.computeBounds(bounds, true);
            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        } else if (layoutStyle == 19) {
            float dW = (float) (getWidth()) - (gap * 3);
            float dH = (float) (getHeight()) - ((gap * 2) + (gap / 2));
            float dWH = (getWidth() - gap * 3) / 2;
            float dHV = getHeight() / 2;
            //Left Cone Shape
            firstPath = new Path();
            // Style 19 flips style 18 vertically. The left triangle has its right angle at (10,10)
            // and its inner corner at (495,10).
            firstPath.moveTo(gap, gap);
            firstPath.lineTo(gap, getHeight() - (gap + (gap / 2)));
            firstPath.lineTo(gap + dWH, gap);
            firstPath.close();
            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);
            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Middle Cone Shape
            secondPath = new Path();
            // A tall triangle standing on the bottom margin, with its tip at (500,15).
            secondPath.moveTo(getWidth() / 2, gap + (gap / 2));
            secondPath.lineTo(getWidth() - (gap + (gap / 2)), getHeight() - gap);
            secondPath.lineTo(gap + (gap / 2), getHeight() - gap);
            secondPath.close();
            secondPath.computeBounds(bounds, true);
            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Right Shape
            thirdPath = new Path();
            // A right triangle with its right angle at (990,10) and its inner corner at (505,10).
            thirdPath.moveTo(gap * 2 + dWH, gap);
            thirdPath.lineTo(getWidth() - gap, gap);
            thirdPath.lineTo(getWidth() - gap, getHeight() - (gap + (gap / 2)));
            thirdPath.close();
            thirdPath.computeBounds(bounds, true);
            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        } else if (layoutStyle == 20) {
            // dW and dH are 485 each in the trace and set the legs of the two corner triangles.
            float dW = (getWidth() - gap * 3) / 2;
            float dH = (getHeight() - gap * 3) / 2;
            //Left Up Big Triangle
            firstPath = new Path();
            // A top-left corner triangle with legs of 485 along the top and left margins.
            firstPath.moveTo(gap, gap);
            firstPath.lineTo(gap, gap + dH);
            firstPath.lineTo(gap + dW, gap);
            firstPath.close();
            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);
            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Middle Big Hexagon
            secondPath = new Path();
            // A six-sided cell covering the middle band. Its top-left and bottom-right corners are
            // cut parallel to the two triangles' long sides, leaving a gap-wide strip to each.
            secondPath.moveTo(gap * 2 + dW, gap);
            secondPath.lineTo(getWidth() - gap, gap);
            secondPath.lineTo(getWidth() - gap, gap + dH);
            secondPath.lineTo(gap + dW, getHeight() - gap);
            secondPath.lineTo(gap, getHeight() - gap);
            secondPath.lineTo(gap, gap * 2 + dH);
            secondPath.close();
            secondPath.computeBounds(bounds, true);
            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Bottom Big Triangle
            thirdPath = new Path();
            // A bottom-right corner triangle with corners (990,505), (990,990) and (505,990).
            thirdPath.moveTo(getWidth() - gap, dH + gap * 2);
            thirdPath.lineTo(getWidth() - gap, getHeight() - gap);
            thirdPath.lineTo(gap * 2 + dW, getHeight() - gap);
            thirdPath.close();
            thirdPath.computeBounds(bounds, true);
            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        } else if (layoutStyle == 21) {
            float dW = (getWidth() - gap * 3) / 2;
            float dH = (getHeight() - gap * 3) / 2;
            //Big Middle Hexagon Shape
            firstPath = new Path();
            // Style 21 uses the other diagonal: the six-sided cell runs from the top-left corner
            // to the bottom-right corner.
            firstPath.moveTo(gap, gap);
            firstPath.lineTo(gap, gap + dH);
            firstPath.lineTo(gap * 2 + dW, getHeight() - gap);
            firstPath.lineTo(getWidth() - gap, getHeight() - gap);
            firstPath.lineTo(getWidth() - gap, getHeight() - (gap + dH));
            firstPath.lineTo(gap + dW, gap);
            firstPath.close();
            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);
            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Bottom Small Triangle
            secondPath = new Path();
            // A bottom-left corner triangle with corners (10,505), (10,990) and (495,990).
            secondPath.moveTo(gap, gap * 2 + dH);
            secondPath.lineTo(gap, getHeight() - gap);
            secondPath.lineTo(gap + dW, getHeight() - gap);
            secondPath.close();
            secondPath.computeBounds(bounds, true);
            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Top Right Triangle
            thirdPath = new Path();
            // A top-right corner triangle with corners (505,10), (990,10) and (990,495).
            thirdPath.moveTo(gap * 2 + dW, gap);
            thirdPath.lineTo(getWidth() - gap, gap);
            thirdPath.lineTo(getWidth() - gap, dH + gap);
            thirdPath.close();
            thirdPath.computeBounds(bounds, true);
            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        } else if (layoutStyle == 22) {
            // dW is half of the width minus three and a half gaps (482.5 in the trace), so the
            // three slanted cells share the width with gaps between their slanted edges.
            float dW = (getWidth() - (gap * 3) - (gap / 2)) / 2;
            float dH = (float) (getHeight()) - ((gap * 2) + (gap / 2));
            //Left Side Triangle Shape
            firstPath = new Path();
            // A left triangle with corners (10,10), (10,985) and (492.5,10).
            firstPath.moveTo(gap, gap);
            firstPath.lineTo(gap, getHeight() - (gap + (gap / 2)));
            firstPath.lineTo(gap + dW, gap);
            firstPath.close();
            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);
            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Middle Shape
            secondPath = new Path();
            // The middle cell is a slanted band from a top edge spanning 502.5 to 985 down to a
            // bottom edge spanning 15 to 497.5.
            secondPath.moveTo((gap * 2) + dW, gap);
            secondPath.lineTo(getWidth() - ((gap) + (gap / 2)), gap);
            secondPath.lineTo((gap + (gap / 2)) + dW, getHeight() - gap);
            secondPath.lineTo(gap + (gap / 2), getHeight() - gap);
            secondPath.close();
            secondPath.computeBounds(bounds, true);
            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Right Triangle
            thirdPath = new Path();
            // A right triangle with corners (990,15), (990,990) and (507.5,990).
            thirdPath.moveTo(getWidth() - gap, gap + (gap / 2));
            thirdPath.lineTo(getWidth() - gap, getHeight() - gap);
            thirdPath.lineTo(getWidth() - (gap + dW), getHeight() - gap);
            thirdPath.close();
            thirdPath.computeBounds(bounds, true);
            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

        } else if (layoutStyle == 23) {
            // Style 23 mirrors style 22, with the middle band slanting the other way.
            float dW = (getWidth() - (gap * 3) - (gap / 2)) / 2;
            float dH = (float) (getHeight()) - ((gap * 2) + (gap / 2));
            //Left Side Triangle Shape
            firstPath = new Path();
            // A left triangle with corners (10,15), (10,990) and (492.5,990).
            firstPath.moveTo(gap, gap + (gap / 2));
            firstPath.lineTo(gap, getHeight() - gap);
            firstPath.lineTo(gap + dW, getHeight() - gap);
            firstPath.close();
            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);
            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Middle Shape
            secondPath = new Path();
            // The middle band runs from a top edge spanning 15 to 497.5 down to a bottom edge
            // spanning 502.5 to 985.
            secondPath.moveTo((gap + (gap / 2)), gap);
            secondPath.lineTo((gap + (gap / 2)) + dW, gap);
            secondPath.lineTo(getWidth() - ((gap) + (gap / 2)), getHeight() - gap);
            secondPath.lineTo((gap * 2) + dW, getHeight() - gap);
            secondPath.close();
            secondPath.computeBounds(bounds, true);
            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Right Triangle
            thirdPath = new Path();
            // A right triangle with corners (507.5,10), (990,10) and (990,985).
            thirdPath.moveTo((gap * 2) + (gap / 2) + dW, gap);
            thirdPath.lineTo(getWidth() - (gap), gap);
            thirdPath.lineTo(getWidth() - gap, getHeight() - ((gap) + (gap / 2)));
            thirdPath.close();
            thirdPath.computeBounds(bounds, true);
            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        } else if (layoutStyle == 24) {
            // r is one fifth of the width minus two gaps (196 in the trace) and is the radius of
            // the two corner quarter circles.
            float r = (getWidth() - gap * 2) * (float) .2;
            // Top Right Shape
            firstPath = new Path();
            // The first cell is a quarter disc in the top-right corner. The oval is centred on
            // (990,10) with radius r, and arcTo from 90 (its bottom point, (990,206)) sweeping 90
            // reaches its left point (794,10).
            firstPath.moveTo(getWidth() - gap, gap);
            firstPath.lineTo(getWidth() - gap, gap + r);
            RectF oval = new RectF((getWidth() - gap) - r, gap - r, (getWidth() - gap) + r, gap + r);
            firstPath.arcTo(oval, 90, 90);
            firstPath.close();
            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);
            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Bottom Left Shape
            secondPath = new Path();
            // The second cell is a quarter disc centred on (10,990). Starting at -90 (the top
            // point, (10,794)) and sweeping 90 reaches the right point (206,990).
            secondPath.moveTo(gap, getHeight() - (gap + r));
            RectF oval2 = new RectF(gap - r, getHeight() - (gap + r), gap + r, getHeight() - (gap) + r);
            secondPath.arcTo(oval2, -90, 90);
            secondPath.lineTo(gap, getHeight() - gap);
            secondPath.close();
            secondPath.computeBounds(bounds, true);
            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Middle Shape
            thirdPath = new Path();
            // The middle cell is the whole frame minus two quarter circles of radius r + gap (206
            // in the trace) around the same corners. A gap-wide curved strip therefore separates
            // it from each corner disc.
            thirdPath.moveTo(gap, gap);
            thirdPath.lineTo(gap, getHeight() - ((gap * 2) + r));
            RectF oval3 = new RectF(gap - (gap + r), getHeight() - ((gap * 2) + r), (gap * 2) + r, getHeight() - (gap) + (gap + r));
            // An arc from (10,784) to (216,990) around the bottom-left corner.
            thirdPath.arcTo(oval3, -90, 90);
            thirdPath.lineTo(getWidth() - gap, getHeight() - gap);
            thirdPath.lineTo(getWidth() - gap, r + gap * 2);
            // An arc around the top-right corner from (990,216) to (784,10); close then runs along
            // the top margin back to (10,10).
            RectF oval4 = new RectF(getWidth() - ((gap * 2) + r), gap - (gap + r), (getWidth() - gap) + (gap + r), gap + (gap + r));
            thirdPath.arcTo(oval4, 90, 90);
            thirdPath.close();
            thirdPath.computeBounds(bounds, true);
            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        } else if (layoutStyle == 25) {
            // Style 25 uses the other two corners, with r as in style 24.
            float r = (getWidth() - gap * 2) * (float) .2;
            //Top Left Shape
            firstPath = new Path();
            // A quarter disc centred on (10,10). The path runs right to (206,10), and arcTo from 0
            // sweeping 90 comes down to (10,206).
            firstPath.moveTo(gap, gap);
            firstPath.lineTo(gap + r, gap);
            RectF arcRect = new RectF(gap - r, gap - r, gap + r, gap + r);
            firstPath.arcTo(arcRect, 0, 90);
            firstPath.close();
            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);
            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Bottom Right Shape
            secondPath = new Path();
            // A quarter disc centred on (990,990). From (794,990), arcTo from 180 sweeping 90
            // rises to (990,794).
            secondPath.moveTo(getWidth() - gap, getHeight() - gap);
            secondPath.lineTo(getWidth() - (gap + r), getHeight() - gap);
            RectF oval2 = new RectF(getWidth() - (gap + r), getHeight() - (gap + r), (getWidth() - gap) + r, (getHeight() - gap) + r);
            secondPath.arcTo(oval2, 180, 90);
            secondPath.close();
            secondPath.computeBounds(bounds, true);
            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            //Middle Shape
            thirdPath = new Path();
            // The middle cell starts at (216,10) on a radius-206 arc around the top-left corner.
            // It then runs down the left margin, along the bottom to (784,990), around the
            // bottom-right corner to (990,784) and up the right margin.
            thirdPath.moveTo((gap * 2) + r, gap);
            RectF oval3 = new RectF(gap - (gap + r), gap - (gap + r), (gap) + (gap + r), gap + (gap + r));
            thirdPath.arcTo(oval3, 0, 90);
            thirdPath.lineTo(gap, getHeight() - gap);
            thirdPath.lineTo(getWidth() - ((gap * 2) + r), getHeight() - gap);
            RectF o4 = new RectF(getWidth() - ((gap * 2) + r), getHeight() - ((gap * 2) + r), (getWidth() - gap) + (gap + r), (getHeight() - (gap)) + (r + gap));
            thirdPath.arcTo(o4, 180, 90);
            thirdPath.lineTo(getWidth() - gap, gap);
            thirdPath.close();
            thirdPath.computeBounds(bounds, true);
            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        }
        // Redraws with the new paths; the call runs both from setGap and from every layout pass
        // through onLayout.
        invalidate();
    }

    /**
     * Cells are painted in the order first, second, third, so where two shapes overlap the later
     * cell covers the earlier one.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // All three paths must exist. Before the first buildShapes, or with a style outside the
        // branches, nothing is drawn.
        if (firstPath != null && secondPath != null && thirdPath != null) {
            //For first collage
            canvas.save();
            // The clip sits between a save and a restore, so it limits only this cell. It also
            // hides the overhang of a cover-scaled photo outside its shape.
            canvas.clipPath(firstPath);
            if (frameImages[0] != null) {
                // The item draws itself onto the clipped canvas. Without an item, the shape is
                // filled with boundaryPaint as an empty placeholder.
                frameImages[0].drawOn(canvas, getContext());
            } else canvas.drawPath(firstPath, boundaryPaint);
            canvas.restore();

            //For  second collage
            canvas.save();
            // Same clip-then-draw step for the second cell, painted over the first where they
            // overlap.
            canvas.clipPath(secondPath);
            if (frameImages[1] != null) {
                frameImages[1].drawOn(canvas, getContext());
            } else canvas.drawPath(secondPath, boundaryPaint);
            canvas.restore();

            //For Third Collage
            canvas.save();
            // Same step for the third cell, painted last and so on top of both others.
            canvas.clipPath(thirdPath);
            if (frameImages[2] != null) {
                frameImages[2].drawOn(canvas, getContext());
            } else canvas.drawPath(thirdPath, boundaryPaint);
            canvas.restore();
        }
    }

    /**
     * Returns true for every event, so the view keeps receiving the whole gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event, including ones ignored below, so a double tap is reported
        // whichever cell or handle it lands on.
        gestureDetector.onTouchEvent(event);
        lastTouchX = event.getX();
        lastTouchY = event.getY();

        //Forward the touch to the selected item
        if (selectedFrame >= 0 && frameImages[selectedFrame] != null) {
            // This runs before the ACTION_DOWN hit test below. A new press therefore goes to the
            // item chosen by the previous press or by setClickedFrameIndex, and only later events
            // go to the newly hit item.
            frameImages[selectedFrame].handleTouchEvent(event);
        }

        // getAction is compared without masking. ACTION_POINTER_DOWN and ACTION_POINTER_UP values
        // never equal ACTION_DOWN or ACTION_UP, so a second finger only reaches the detector and
        // the item above.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            startX = downX;
            startY = downY;
            // Regions are tested in order, so where two overlap the first cell wins. A press
            // outside all three sets -1.
            if (firstRegion.contains((int) event.getX(), (int) event.getY())) {
                selectedFrame = 0;
            } else if (secondRegion.contains((int) event.getX(), (int) event.getY())) {
                selectedFrame = 1;
            } else if (thirdRegion.contains((int) event.getX(), (int) event.getY())) {
                selectedFrame = 2;
            } else selectedFrame = -1;

            // Returning here skips the final invalidate, because with no cell or an empty cell
            // there is nothing to edit.
            if (selectedFrame < 0 || frameImages[selectedFrame] == null) return true;
            // A press inside a cell but outside its item's own containsPoint area marks the item
            // untouched, and later moves of that gesture leave it in place.
            if (frameImages[selectedFrame].containsPoint(downX, downY)) {
                frameImages[selectedFrame].setTouched(true);
                //Initialising initial values
                itemCenterX = frameImages[selectedFrame].getDeleteHandleX();
                itemCenterY = frameImages[selectedFrame].getDeleteHandleY();
                itemRotation = frameImages[selectedFrame].getRotationAngle();
                //To see if within the delete handle
                if (downX <= (frameImages[selectedFrame].getDeleteHandleX() + handleRadius) &&
                        downX >= (frameImages[selectedFrame].getDeleteHandleX() - handleRadius) &&
                        downY <= (frameImages[selectedFrame].getDeleteHandleY() + handleRadius) &&
                        downY >= (frameImages[selectedFrame].getDeleteHandleY() - handleRadius)) {
                    // The box accepts points up to handleRadius away on each axis. Example: a
                    // handle at (300,200) with a radius of 30 px accepts x from 270 to 330 and y
                    // from 170 to 230, corners included.
                    deleteArmed = true;
                } else deleteArmed = false;

                //For Rotating
                if (downX <= (frameImages[selectedFrame].getRotateHandleX() + handleRadius) &&
                        downX >= (frameImages[selectedFrame].getRotateHandleX() - handleRadius) &&
                        downY <= (frameImages[selectedFrame].getRotateHandleY() + handleRadius) &&
                        downY >= (frameImages[selectedFrame].getRotateHandleY() - handleRadius)) {
                    // Each handle is tested on its own, so overlapping boxes can set several
                    // flags. ACTION_MOVE then honours scaling before rotating before delete.
                    rotating = true;
                } else rotating = false;

                //For Scaling
                if (downX <= (frameImages[selectedFrame].getScaleHandleX() + handleRadius) &&
                        downX >= (frameImages[selectedFrame].getScaleHandleX() - handleRadius) &&
                        downY <= (frameImages[selectedFrame].getScaleHandleY() + handleRadius) &&
                        downY >= (frameImages[selectedFrame].getScaleHandleY() - handleRadius)) {
                    // Flags for handles not hit are cleared here, so each press inside the item
                    // sets all three afresh.
                    scaling = true;
                } else scaling = false;
            } else frameImages[selectedFrame].setTouched(false);
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // These are per-event deltas, because downX and downY advance at the end of this
            // branch.
            float dx = lastTouchX - downX;
            float dy = lastTouchY - downY;
            // With no cell, an empty cell, or the item's handlingTwoFingerTouch flag set, only a
            // redraw happens. The return comes before downX and downY advance.
            if (selectedFrame < 0 || frameImages[selectedFrame] == null || frameImages[selectedFrame].handlingTwoFingerTouch) {
                invalidate();
                return true;
            }
            if (frameImages[selectedFrame].isTouched()) {
                if (scaling) {
                    //LOGIC - To find the new center such that the rotation remains at the same point as before we also multiply with sin and cos in different rotations.
                    float x2 = (itemCenterX + lastTouchX) / 2;
                    float y2 = (itemCenterY + lastTouchY) / 2;
                    float oR = (float) Math.sqrt(Math.pow((lastTouchX - itemCenterX), 2) + Math.pow((lastTouchY - itemCenterY), 2)) / 2;         //Old Radius
                    // 0.017453293 is pi/180, so these lines turn degrees into radians with the
                    // sign flipped. cX, cY is the point on the circle at the item's current
                    // rotation.
                    float cX = x2 - (float) (oR * Math.sin(-0.017453293 * itemRotation));
                    float cY = y2 - (float) (oR * Math.cos(-0.017453293 * itemRotation));
                    // RR is 180 minus the angle that BitmapUtils.calculateAngle returns for these
                    // three points; Math.toDegrees treats that result as radians.
                    double RR = 180 - Math.toDegrees(BitmapUtils.calculateAngle(cX, cY, lastTouchX, lastTouchY, x2, y2));

                    // fX adds the item rotation and a half turn to RR, and the next lines place
                    // ffX, fY on the same circle at that angle.
                    double fX = 180 + itemRotation + RR;

                    //To find final point from old point.
                    cX = (float) (oR * (Math.sin(-0.017453293 * fX)));
                    cY = (float) (oR * (Math.cos(-0.017453293 * fX)));
                    float ffX = x2 - cX;
                    float fY = y2 - cY;

                    //Hypotenuse
                    float oH = (float) Math.sqrt(Math.pow(itemCenterX - ffX, 2) + Math.pow(itemCenterY - fY, 2));
                    float cH = (float) Math.sqrt(Math.pow(lastTouchX - ffX, 2) + Math.pow(lastTouchY - fY, 2));
                    float cXX = (float) (oR * (Math.sin(-0.017453293 * -RR)));
                    float cYY = (float) (oR * (Math.cos(-0.017453293 * -RR)));
                    // ffXX, fYY, the point on the circle at angle -RR, becomes the item's new
                    // position whenever either side grows.
                    float ffXX = x2 - cXX;                                                                 //New X
                    float fYY = y2 - cYY;
                    // Width changes only while cH exceeds the base width, and height only while oH
                    // exceeds the base height. Dragging the scale handle therefore never makes the
                    // item smaller than its fitted size in either direction.
                    if (cH > frameImages[selectedFrame].getBaseWidth()) {
                        frameImages[selectedFrame].setScaledWidth(cH);
                        frameImages[selectedFrame].setPositionX(ffXX);
                        frameImages[selectedFrame].setPositionY(fYY);
                    }
                    if (oH > frameImages[selectedFrame].getBaseHeight()) {
                        frameImages[selectedFrame].setScaledHeight(oH);
                        frameImages[selectedFrame].setPositionX(ffXX);
                        frameImages[selectedFrame].setPositionY(fYY);
                    }
                } else if (rotating) {
                    // The pivot is the centre of the item's unrotated box, taken from its position
                    // plus half its scaled size and cast to int.
                    int mCX = (int) (frameImages[selectedFrame].getPositionX() + frameImages[selectedFrame].getScaledWidth() / 2);
                    int mCY = (int) (frameImages[selectedFrame].getPositionY() + frameImages[selectedFrame].getScaledHeight() / 2);
                    // The angle runs from startX, startY, fixed at the press, to the current
                    // touch, so it is added to the rotation captured at ACTION_DOWN rather than to
                    // the live rotation. Both parts are truncated to whole degrees. Example: a
                    // press rotation of 30 and a swept 45.7 degrees give 75.
                    double angle = BitmapUtils.calculateAngle(startX, startY, lastTouchX, lastTouchY, mCX, mCY);
                    frameImages[selectedFrame].setRotationAngle((int) itemRotation + (int) Math.toDegrees(angle));
                } else if (deleteArmed) {
                    // Leaving the handle box clears the flag. Later moves of the same gesture then
                    // fall through to the drag branch, and returning into the box does not re-arm
                    // it.
                    if (lastTouchX <= (frameImages[selectedFrame].getDeleteHandleX() + handleRadius) &&
                            lastTouchX >= (frameImages[selectedFrame].getDeleteHandleX() - handleRadius) &&
                            lastTouchY <= (frameImages[selectedFrame].getDeleteHandleY() + handleRadius) &&
                            lastTouchY >= (frameImages[selectedFrame].getDeleteHandleY() - handleRadius)) {
                        deleteArmed = true;
                    } else deleteArmed = false;
                } else {
                    // A plain drag moves the item by the per-event delta.
                    frameImages[selectedFrame].setPositionX(dx + frameImages[selectedFrame].getPositionX());
                    frameImages[selectedFrame].setPositionY(dy + frameImages[selectedFrame].getPositionY());
                }
            }
            // Advancing here makes the next move's delta start from this event.
            downX = lastTouchX;
            downY = lastTouchY;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // With no item there is nothing to finish, and this return also skips the final
            // invalidate.
            if (selectedFrame < 0 || frameImages[selectedFrame] == null) return true;
            if (deleteArmed) {
                // The slot is emptied but imagePaths keeps the cell's path, so a later multi-image
                // load decodes that photo again.
                frameImages[selectedFrame] = null;
            }
            // selectedFrame is left as it is, so setZoom keeps targeting the last pressed cell
            // after the finger lifts.
            itemRotation = 0;
            deleteArmed = false;
            scaling = false;
            rotating = false;
        }
        // Redraws after each handled event so moves, scaling and rotation show at once.
        invalidate();
        return true;
    }

    /**
     * Zoom is measured from the base size, so calls do not compound. zoom = 0 restores the fitted
     * size, and with a base width of 400, zoom = 50 gives 400 + 400 * 0.25 = 500. Negative zoom
     * shrinks the item, and zoom = -200 makes it zero.
     */
    public void setZoom(float zoom) {
        // Acts only on the selected cell's item; with no selection or an empty cell, the method
        // only redraws.
        if (selectedFrame >= 0 && frameImages[selectedFrame] != null) {
            // The scaled size is rebuilt from the base size, so any earlier drag scaling is
            // overwritten. The item's position is left unchanged.
            frameImages[selectedFrame].setScaledWidth(frameImages[selectedFrame].getBaseWidth() + ((frameImages[selectedFrame].getBaseWidth() * (zoom / 200))));
            frameImages[selectedFrame].setScaledHeight(frameImages[selectedFrame].getBaseHeight() + ((frameImages[selectedFrame].getBaseHeight() * (zoom / 200))));
            // updateBounds follows both size changes, in the same order as in onLayout.
            frameImages[selectedFrame].updateBounds();
        }
        // Redraws even when no item changed.
        invalidate();
    }
}
