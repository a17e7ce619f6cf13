/*
 * A custom View that splits its area into five polygon frames and holds one EditCharacters image
 * per frame, using one of four frame shapes chosen by layoutType. computeFrameLayout builds each
 * frame's Path and a matching Region. onDraw clips to each path and draws the frame's image, or
 * fills the empty path with boundaryPaint. Touch handling uses the regions to choose
 * selectedFrame. setImagePath only records a file path and asks for layout, and onLayout then
 * decodes the bitmap, scales it to cover its frame and stores it, so frames are always current
 * before an image is placed in them. Drags on the selected image move it, or scale, rotate or
 * delete it when they start on one of its icons.
 */
package com.renlazo.photobackground.photocollage.views;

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
import android.view.WindowManager;

import com.renlazo.photobackground.photocollage.EditCharacters;
import com.renlazo.photobackground.photocollage.listeners.OnImagePickListener;
import com.renlazo.photobackground.photocollage.utils.DensityUtils;

/**
 * Frame slots are indexed 0 to 4 in the order first to fifth; the same index picks the path, the
 * region, the frameImages entry and the framePaths entry throughout the class.
 */
public class PhotoCollageView extends View {

    /**
     * Each Path is replaced by computeFrameLayout on every run; onDraw draws nothing while any of
     * the five is still null, which is the case until the first layout.
     */
    protected Path firstFramePath;
    /**
     * The Regions are created once and reset in place by setPath, so hit tests made before the
     * first layout see an empty region and match nothing.
     */
    protected Region firstFrameRegion = new Region();
    protected Path secondFramePath;
    protected Region secondFrameRegion = new Region();
    protected Path thirdFramePath;
    protected Region thirdFrameRegion = new Region();
    protected Path fourthFramePath;
    protected Region fourthFrameRegion = new Region();
    protected Path fifthFramePath;
    protected Region fifthFrameRegion = new Region();
    /**
     * Lower bound for gap, 5dp converted to pixels in init; setGap never goes below it.
     */
    private float minGap;
    /**
     * -1 means no frame, otherwise 0 to 4. It is written by the ACTION_DOWN hit test, by the
     * double-tap listener and by setClickedFrameIndex, and read by setImagePath, onLayout,
     * onTouchEvent and setZoom.
     */
    private int selectedFrame = -1;
    /**
     * A null entry is an empty frame, which onDraw fills with boundaryPaint instead of drawing an
     * image.
     */
    private EditCharacters[] frameImages = new EditCharacters[5];
    /**
     * File paths by frame; setImagePath records one for the selected frame, and onLayout reads
     * them from index 0 when all frames are to be filled.
     */
    private String[] framePaths = new String[5];

    /**
     * Spacing in pixels between frames and around the edges; every shape in computeFrameLayout is
     * offset by multiples of it.
     */
    protected float gap;

    private Paint boundaryPaint;
    private OnImagePickListener onImagePickListener;
    /**
     * Selects one of the four branches in computeFrameLayout; any other value leaves the paths
     * null and the regions empty, so nothing is drawn or hit.
     */
    protected int layoutType;
    /**
     * The frames in use, from the first; the views with fewer frames lower it.
     */
    protected int frameCount = 5;

    /**
     * Only sets up paint, sizes and the gesture detector; the frames themselves are computed
     * later, once onLayout runs with a real size.
     */
    public PhotoCollageView(Context context, int layoutType) {
        super(context);
        this.layoutType = layoutType;
        init();
    }

    /**
     * The colour is used only for empty frames; invalidate makes the change visible without
     * waiting for another draw.
     */
    public void setBoundaryColor(int color) {
        boundaryPaint.setColor(color);
        invalidate();
    }

    /**
     * The listener receives the coordinates of each completed double tap, so it is expected to be
     * set before the user can double-tap the view.
     */
    public void setOnImagePickListener(OnImagePickListener onImagePickListener) {
        this.onImagePickListener = onImagePickListener;
    }

    /**
     * True only when all frameCount slots hold an image, even if their bitmaps were recycled.
     */
    public boolean areAllFramesFilled() {
        // Only slots below frameCount are checked, so a view using fewer frames reports filled
        // once those slots are set.
        for (int i = 0; i < frameCount; i++) {
            if (frameImages[i] == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fills dm with the display metrics, later used to cap decoded bitmaps at half the screen, and
     * converts 5dp for minGap and 10dp for touchSlop into pixels.
     */
    private void init() {
        windowmanager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowmanager.getDefaultDisplay().getMetrics(dm);
        minGap = DensityUtils.dpToPx(5f, getContext());
        gap = minGap;
        touchSlop = DensityUtils.dpToPx(10f,getContext());

        boundaryPaint = new Paint();
        boundaryPaint.setAntiAlias(true);
        // ARGB black with alpha 0x77, roughly 47% opacity, used for empty frames until
        // setBoundaryColor replaces it.
        boundaryPaint.setColor(0x77000000);
        // Only double taps are handled here; onTouchEvent passes every event to this detector
        // before its own handling.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTapEvent(MotionEvent event) {
                // The listener runs once, when the second tap lifts; selectedFrame has been set
                // below by the events before it.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onImagePickListener.onImagePick(event.getX(),event.getY());
                }
                // onDoubleTapEvent is called for each event of the second tap, and every call
                // repeats the ACTION_DOWN hit test; the first region that contains the point wins,
                // and a point in none gives -1.
                if (firstFrameRegion.contains((int) event.getX(), (int) event.getY())) {
                    selectedFrame = 0;
                } else if (secondFrameRegion.contains((int) event.getX(), (int) event.getY())) {
                    selectedFrame = 1;
                } else if (thirdFrameRegion.contains((int) event.getX(), (int) event.getY())) {
                    selectedFrame = 2;
                } else if (fourthFrameRegion.contains((int) event.getX(), (int) event.getY())) {
                    selectedFrame = 3;
                } else if (fifthFrameRegion.contains((int) event.getX(), (int) event.getY())) {
                    selectedFrame = 4;
                } else {
                    selectedFrame = -1;
                }

                return super.onDoubleTapEvent(event);
            }
        });
    }

    /**
     * The index is used directly in the arrays, so callers must pass -1 or 0 to 4; it chooses the
     * frame that the next setImagePath fills.
     */
    public void setClickedFrameIndex(int index) {
        selectedFrame = index;
    }

    /**
     * These three fields carry a request from setImagePath to the next onLayout, which consumes it
     * and clears pendingImageUpdate.
     */
    private boolean fillAllFrames;
    private String pendingImagePath;
    private boolean pendingImageUpdate;

    /**
     * Decoding is deferred: the path is stored and requestLayout triggers onLayout, which decodes
     * it against the current frame regions. With fillAllFrames set, onLayout ignores this path and
     * decodes framePaths from index 0 instead.
     */
    public void setImagePath(String path, boolean fillAllFrames) {

        this.fillAllFrames = fillAllFrames;
        pendingImagePath = path;
        pendingImageUpdate = true;

        // With no frame selected the path is kept only in pendingImagePath; in the single-image
        // case onLayout then decodes it but stores it in no frame.
        if (selectedFrame >= 0) {
            framePaths[selectedFrame] = path;
        }

        // requestLayout rather than invalidate, because the image is built in onLayout, not in
        // onDraw.
        requestLayout();
    }

    /**
     * Covers all five slots regardless of frameCount, and keeps the EditCharacters objects with a
     * null bitmap, so areAllFramesFilled still counts those frames as filled.
     */
    public void recycleBitmaps() {
        for (int i = 0; i < frameImages.length; i++) {
            if (frameImages[i] != null && frameImages[i].getBitmap() != null) {
                frameImages[i].getBitmap().recycle();
                // Clearing the reference after recycle keeps a second call from recycling the same
                // bitmap again, because the null check above then skips it.
                frameImages[i].setBitmap(null);
            }
        }
    }

    /**
     * Runs on every layout pass: the frames are first rebuilt from the current size and gap, then
     * a pending image, if any, is decoded and fitted into the frame it targets.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The frames must be current before images are built, because each new image takes its
        // position and scale from its frame's region bounds.
        computeFrameLayout();
        if (pendingImageUpdate) {
            if (fillAllFrames) {
                // Frames are filled in index order and the loop stops at the first null path, so a
                // missing entry leaves that frame and all later frames unchanged.
                for (int i = 0; i < framePaths.length; i++) {
                    if (framePaths[i] == null) {
                        break;
                    }
                    // The decode is sampled toward half the screen size to bound memory; on a
                    // 1080×1920 screen the requested size is 540×960.
                    Bitmap bitmap = DensityUtils.decodeSampledBitmap(framePaths[i], (int) (0.5f * dm.widthPixels),
                            (int) (0.5f * dm.heightPixels));
                    // The five branches differ only in the region they read; each places the image
                    // at its frame's top-left bounds corner.
                    if (i == 0) {
                        EditCharacters editCharacters = new EditCharacters(getContext(), firstFrameRegion.getBounds().left,
                                firstFrameRegion.getBounds().top, bitmap, false);
                        // cal is the larger of the two ratios, so the image covers the frame in
                        // both directions and the clip in onDraw trims the excess. Example: frame
                        // bounds 400×300 and a bitmap of 800×400 give ratios 0.5 and 0.75, so cal
                        // is 0.75 and the image is 600×300.
                        float cal = Math.max((float) (firstFrameRegion.getBounds().right - firstFrameRegion.getBounds().left)/bitmap.getWidth(), (float)(firstFrameRegion.getBounds().bottom - firstFrameRegion.getBounds().top)/bitmap.getHeight());
                        // Minimum and current sizes start out equal, so a pinch never shrinks it below
                        // the fitted size.
                        editCharacters.setMinWidth(bitmap.getWidth() * cal);
                        editCharacters.setMinHeight(bitmap.getHeight() * cal);
                        editCharacters.setImageWidth(bitmap.getWidth() * cal);
                        editCharacters.setImageHeight(bitmap.getHeight() * cal);
                        // updateBounds follows the size setters so the image's bounds reflect the
                        // new size before it is stored and drawn.
                        editCharacters.updateBounds();
                        frameImages[i] = editCharacters;
                    } else if (i == 1) {
                        EditCharacters editCharacters = new EditCharacters(getContext(), secondFrameRegion.getBounds().left,
                                secondFrameRegion.getBounds().top, bitmap, false);
                        float cal = Math.max((float) (secondFrameRegion.getBounds().right - secondFrameRegion.getBounds().left) / bitmap.getWidth(), (float) (secondFrameRegion.getBounds().bottom - secondFrameRegion.getBounds().top) / bitmap.getHeight());
                        editCharacters.setMinWidth(bitmap.getWidth() * cal);
                        editCharacters.setMinHeight(bitmap.getHeight() * cal);
                        editCharacters.setImageWidth(bitmap.getWidth() * cal);
                        editCharacters.setImageHeight(bitmap.getHeight() * cal);
                        editCharacters.updateBounds();
                        frameImages[i] = editCharacters;
                    } else if (i == 2) {
                        EditCharacters editCharacters = new EditCharacters(getContext(), thirdFrameRegion.getBounds().left,
                                thirdFrameRegion.getBounds().top, bitmap, false);
                        float cal = Math.max((float) (thirdFrameRegion.getBounds().right - thirdFrameRegion.getBounds().left) / bitmap.getWidth(), (float) (thirdFrameRegion.getBounds().bottom - thirdFrameRegion.getBounds().top) / bitmap.getHeight());
                        editCharacters.setMinWidth(bitmap.getWidth() * cal);
                        editCharacters.setMinHeight(bitmap.getHeight() * cal);
                        editCharacters.setImageWidth(bitmap.getWidth() * cal);
                        editCharacters.setImageHeight(bitmap.getHeight() * cal);
                        editCharacters.updateBounds();
                        frameImages[i] = editCharacters;

                    } else if (i == 3) {
                        EditCharacters editCharacters = new EditCharacters(getContext(), fourthFrameRegion.getBounds().left,
                                fourthFrameRegion.getBounds().top, bitmap, false);
                        float cal = Math.max((float) (fourthFrameRegion.getBounds().right - fourthFrameRegion.getBounds().left) / bitmap.getWidth(), (float) (fourthFrameRegion.getBounds().bottom - fourthFrameRegion.getBounds().top) / bitmap.getHeight());
                        editCharacters.setMinWidth(bitmap.getWidth() * cal);
                        editCharacters.setMinHeight(bitmap.getHeight() * cal);
                        editCharacters.setImageWidth(bitmap.getWidth() * cal);
                        editCharacters.setImageHeight(bitmap.getHeight() * cal);
                        editCharacters.updateBounds();
                        frameImages[i] = editCharacters;

                    } else if (i == 4) {
                        EditCharacters editCharacters = new EditCharacters(getContext(), fifthFrameRegion.getBounds().left,
                                fifthFrameRegion.getBounds().top, bitmap, false);
                        float cal = Math.max((float) (fifthFrameRegion.getBounds().right - fifthFrameRegion.getBounds().left) / bitmap.getWidth(), (float) (fifthFrameRegion.getBounds().bottom - fifthFrameRegion.getBounds().top) / bitmap.getHeight());
                        editCharacters.setMinWidth(bitmap.getWidth() * cal);
                        editCharacters.setMinHeight(bitmap.getHeight() * cal);
                        editCharacters.setImageWidth(bitmap.getWidth() * cal);
                        editCharacters.setImageHeight(bitmap.getHeight() * cal);
                        editCharacters.updateBounds();
                        frameImages[i] = editCharacters;

                    }
                }
            } else {
                // The single-image case decodes pendingImagePath and fills only selectedFrame,
                // with the same cover scale as the loop above.
                Bitmap bitmap = DensityUtils.decodeSampledBitmap(pendingImagePath, (int) (0.5f * dm.widthPixels),
                        (int) (0.5f * dm.heightPixels));
                if (selectedFrame == 0) {
                    EditCharacters editCharacters = new EditCharacters(getContext(), firstFrameRegion.getBounds().left,
                            firstFrameRegion.getBounds().top, bitmap, false);
                    float cal = Math.max((float) (firstFrameRegion.getBounds().right - firstFrameRegion.getBounds().left) / bitmap.getWidth(), (float) (firstFrameRegion.getBounds().bottom - firstFrameRegion.getBounds().top) / bitmap.getHeight());
                    editCharacters.setMinWidth(bitmap.getWidth() * cal);
                    editCharacters.setMinHeight(bitmap.getHeight() * cal);
                    editCharacters.setImageWidth(bitmap.getWidth() * cal);
                    editCharacters.setImageHeight(bitmap.getHeight() * cal);
                    editCharacters.updateBounds();
                    frameImages[selectedFrame] = editCharacters;

                } else if (selectedFrame == 1) {
                    EditCharacters editCharacters = new EditCharacters(getContext(), secondFrameRegion.getBounds().left,
                            secondFrameRegion.getBounds().top, bitmap, false);

                    float cal = Math.max((float) (secondFrameRegion.getBounds().right - secondFrameRegion.getBounds().left) / bitmap.getWidth(), (float) (secondFrameRegion.getBounds().bottom - secondFrameRegion.getBounds().top) / bitmap.getHeight());
                    editCharacters.setMinWidth(bitmap.getWidth() * cal);
                    editCharacters.setMinHeight(bitmap.getHeight() * cal);
                    editCharacters.setImageWidth(bitmap.getWidth() * cal);
                    editCharacters.setImageHeight(bitmap.getHeight() * cal);
                    editCharacters.updateBounds();
                    frameImages[selectedFrame] = editCharacters;

                } else if (selectedFrame == 2) {
                    EditCharacters editCharacters = new EditCharacters(getContext(), thirdFrameRegion.getBounds().left,
                            thirdFrameRegion.getBounds().top, bitmap, false);

                    float cal = Math.max((float) (thirdFrameRegion.getBounds().right - thirdFrameRegion.getBounds().left) / bitmap.getWidth(), (float) (thirdFrameRegion.getBounds().bottom - thirdFrameRegion.getBounds().top) / bitmap.getHeight());
                    editCharacters.setMinWidth(bitmap.getWidth() * cal);
                    editCharacters.setMinHeight(bitmap.getHeight() * cal);
                    editCharacters.setImageWidth(bitmap.getWidth() * cal);
                    editCharacters.setImageHeight(bitmap.getHeight() * cal);
                    editCharacters.updateBounds();
                    frameImages[selectedFrame] = editCharacters;

                } else if (selectedFrame == 3) {
                    EditCharacters editCharacters = new EditCharacters(getContext(), fourthFrameRegion.getBounds().left,
                            fourthFrameRegion.getBounds().top, bitmap, false);

                    float cal = Math.max((float) (fourthFrameRegion.getBounds().right - fourthFrameRegion.getBounds().left) / bitmap.getWidth(), (float) (fourthFrameRegion.getBounds().bottom - fourthFrameRegion.getBounds().top) / bitmap.getHeight());
                    editCharacters.setMinWidth(bitmap.getWidth() * cal);
                    editCharacters.setMinHeight(bitmap.getHeight() * cal);
                    editCharacters.setImageWidth(bitmap.getWidth() * cal);
                    editCharacters.setImageHeight(bitmap.getHeight() * cal);
                    editCharacters.updateBounds();
                    frameImages[selectedFrame] = editCharacters;

                } else if (selectedFrame == 4) {
                    EditCharacters editCharacters = new EditCharacters(getContext(), fifthFrameRegion.getBounds().left,
                            fifthFrameRegion.getBounds().top, bitmap, false);

                    float cal = Math.max((float) (fifthFrameRegion.getBounds().right - fifthFrameRegion.getBounds().left) / bitmap.getWidth(), (float) (fifthFrameRegion.getBounds().bottom - fifthFrameRegion.getBounds().top) / bitmap.getHeight());
                    editCharacters.setMinWidth(bitmap.getWidth() * cal);
                    editCharacters.setMinHeight(bitmap.getHeight() * cal);
                    editCharacters.setImageWidth(bitmap.getWidth() * cal);
                    editCharacters.setImageHeight(bitmap.getHeight() * cal);
                    editCharacters.updateBounds();
                    frameImages[selectedFrame] = editCharacters;

                }
            }
            // Cleared only after the decode, so later layout passes keep the existing images and
            // the user's edits to them.
            pendingImageUpdate = false;
        }

    }

    /**
     * The argument is in dp and is halved before conversion, so setGap(20) asks for 10dp. Example:
     * at density 2.0, setGap(6) gives 6px, below a minGap of 10px, so gap becomes 10px.
     */
    public void setGap(float gap) {
        float newGap = DensityUtils.dpToPx(gap/2f, getContext());
        if (newGap >= minGap) {
            this.gap = newGap;
        } else {
            this.gap = minGap;
        }
        // The frames are rebuilt at once, but images already placed keep their positions and
        // sizes, since computeFrameLayout does not touch frameImages.
        computeFrameLayout();
    }

    /**
     * Builds all five paths for layoutType from getWidth, getHeight and gap, and sets each region
     * to its path's area so the hit tests match the drawn shapes. It reads the view's size, so it
     * only gives useful frames after layout.
     */
    public void computeFrameLayout() {
        if (layoutType == 0) {

            // leg is 20% of the width that remains after four gaps. Example: width 1000 and gap 10
            // give (1000 − 40) × 0.2 = 192.
            float leg = ((1 * getWidth()) - (gap * 4)) * 0.2f;

            // Frames one to four are trapezoids leg deep along the left, top, right and bottom
            // edges, with 45-degree ends; their outer corners are pulled in by half a gap so
            // neighbouring trapezoids do not touch.
            firstFramePath = new Path();
            firstFramePath.moveTo(gap, gap + gap / 2);
            firstFramePath.lineTo(gap, getHeight() - (gap + gap / 2));
            firstFramePath.lineTo(gap + leg, getHeight() - ((gap + gap / 2) + leg));
            firstFramePath.lineTo(gap + leg, gap + gap / 2 + leg);
            firstFramePath.close();
            // One RectF is reused for all five frames, since computeBounds overwrites it each
            // time.
            RectF bounds = new RectF();
            firstFramePath.computeBounds(bounds, true);
            // Clipping setPath to the path's own bounding box yields exactly the filled path area
            // in whole pixels.
            firstFrameRegion.setPath(firstFramePath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            secondFramePath = new Path();
            secondFramePath.moveTo(gap + gap / 2, gap);
            secondFramePath.lineTo(getWidth() - (gap + gap / 2), gap);
            secondFramePath.lineTo(getWidth() - ((gap + gap / 2) + leg), gap + leg );
            secondFramePath.lineTo(gap + gap / 2 + leg, gap + leg);
            secondFramePath.close();
            secondFramePath.computeBounds(bounds, true);
            secondFrameRegion.setPath(secondFramePath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            thirdFramePath = new Path();
            thirdFramePath.moveTo(getWidth() - gap, gap + gap / 2);
            thirdFramePath.lineTo(getWidth() - gap, getHeight() - (gap + gap / 2));
            thirdFramePath.lineTo(getWidth() - (gap + leg), getHeight() - ((gap + gap / 2) + leg));
            thirdFramePath.lineTo(getWidth() - (gap + leg), gap + gap / 2 + leg);
            thirdFramePath.close();
            thirdFramePath.computeBounds(bounds, true);
            thirdFrameRegion.setPath(thirdFramePath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            fourthFramePath = new Path();
            fourthFramePath.moveTo(gap + gap / 2, getHeight() - gap);
            fourthFramePath.lineTo(getWidth() - (gap + gap / 2), getHeight() - gap );
            fourthFramePath.lineTo(getWidth() - ((gap + gap / 2) + leg), getHeight() - (gap + leg));
            fourthFramePath.lineTo(gap + gap / 2 + leg, getHeight() - (gap + leg));

            fourthFramePath.close();
            fourthFramePath.computeBounds(bounds, true);
            fourthFrameRegion.setPath(fourthFramePath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            // The centre rectangle starts one gap inside the inner edges of the four trapezoids,
            // which lie at gap + leg.
            fifthFramePath = new Path();
            fifthFramePath.moveTo(gap * 2+leg, gap * 2+leg);
            fifthFramePath.lineTo(getWidth() - (gap * 2 + leg), gap * 2+leg);
            fifthFramePath.lineTo(getWidth() - (gap * 2 + leg), getHeight() - (gap * 2 + leg));
            fifthFramePath.lineTo(gap * 2+leg, getHeight() - (leg + gap * 2));
            fifthFramePath.close();
            fifthFramePath.computeBounds(bounds, true);
            fifthFrameRegion.setPath(fifthFramePath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

        } else if (layoutType == 1) {

            // WIDTH and height are the size of one quadrant: the view minus two outer gaps and one
            // middle gap, halved. Example: 1000×1200 with gap 10 gives 485×585.
            float WIDTH = (1 * getWidth() - 3 * gap) / 2;
            float height = (1 * getHeight() - 3 * gap) / 2;
            float leg = ((1 * getWidth()) - (gap * 4)) * 0.2f;

            // Each corner frame is a pentagon filling its quadrant, with the inner corner cut off
            // by a diagonal from leg along one edge to leg along the other, leaving room for the
            // central diamond.
            firstFramePath = new Path();
            firstFramePath.moveTo(gap, gap);

            firstFramePath.lineTo(gap, gap + height);
            firstFramePath.lineTo(gap + leg,gap + height );
            firstFramePath.lineTo(gap + WIDTH,gap + leg);
            firstFramePath.lineTo(gap + WIDTH, gap );

            firstFramePath.close();

            RectF bounds = new RectF();
            firstFramePath.computeBounds(bounds, true);
            firstFrameRegion.setPath(firstFramePath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            secondFramePath = new Path();
            secondFramePath.moveTo(gap * 2 +WIDTH, gap );
            secondFramePath.lineTo(getWidth() - gap, gap);
            secondFramePath.lineTo(getWidth() - gap,gap+height);
            secondFramePath.lineTo(getWidth() - (gap + leg), gap + height );
            secondFramePath.lineTo(gap * 2 + WIDTH, gap + leg );

            secondFramePath.close();
            secondFramePath.computeBounds(bounds, true);
            secondFrameRegion.setPath(secondFramePath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            thirdFramePath = new Path();
            thirdFramePath.moveTo(gap, gap * 2+height );
            thirdFramePath.lineTo(gap,getHeight() - gap  );
            thirdFramePath.lineTo(gap + WIDTH, getHeight() - gap);
            thirdFramePath.lineTo(gap + WIDTH, getHeight() - (gap + leg));

            thirdFramePath.lineTo(gap + leg, gap * 2 + height);

            thirdFramePath.close();
            thirdFramePath.computeBounds(bounds, true);
            thirdFrameRegion.setPath(thirdFramePath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            fourthFramePath = new Path();
            fourthFramePath.moveTo(getWidth() - (gap + leg), gap * 2+ height );
            fourthFramePath.lineTo(getWidth() - gap, height+gap * 2);
            fourthFramePath.lineTo(getWidth() - gap, getHeight() - gap);
            fourthFramePath.lineTo(gap * 2+WIDTH, getHeight() - gap);
            fourthFramePath.lineTo(WIDTH+gap * 2, getHeight() - (gap + leg));
            fourthFramePath.close();
            fourthFramePath.computeBounds(bounds, true);
            fourthFrameRegion.setPath(fourthFramePath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            fifthFramePath = new Path();
            // The diamond's vertices sit at the middle of each side, inset by 2·gap + leg.
            // getWidth()/2 and getHeight()/2 are integer divisions, so an odd size shifts them
            // half a pixel.
            fifthFramePath.moveTo(getWidth()/2,gap*2+leg);
            fifthFramePath.lineTo(getWidth()-(gap*2+leg),getHeight()/2);
            fifthFramePath.lineTo(getWidth()/2,getHeight()-(gap*2+leg));
            fifthFramePath.lineTo(gap*2+leg,getHeight()/2);

            fifthFramePath.close();
            fifthFramePath.computeBounds(bounds, true);
            fifthFrameRegion.setPath(fifthFramePath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

        } else if (layoutType == 2) {

            float WIDTH = (1 * getWidth() - 3 * gap) / 2;
            float height = (1 * getHeight() - 4 * gap) / 3;
            // leg is 30% of the width after four gaps here; with width 1000 and gap 10 it is 288.
            float leg = ((1 * getWidth()) - (gap * 4)) * 0.3f;

            // The corner frames are quadrilaterals half the width wide, whose inner edge slopes
            // from leg deep at the outer side to leg/2 at the centre line.
            firstFramePath = new Path();
            firstFramePath.moveTo(gap , gap);
            firstFramePath.lineTo(gap ,gap+leg);
            firstFramePath.lineTo(gap + WIDTH ,gap+leg - (leg/2));
            firstFramePath.lineTo(gap + WIDTH, gap );

            firstFramePath.close();

            RectF bounds = new RectF();
            firstFramePath.computeBounds(bounds, true);
            firstFrameRegion.setPath(firstFramePath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            secondFramePath = new Path();
            secondFramePath.moveTo(gap * 2 +WIDTH, gap );
            secondFramePath.lineTo(getWidth() - gap, gap);
            secondFramePath.lineTo(getWidth() - gap,gap+leg);
            secondFramePath.lineTo(gap * 2 + WIDTH,gap+leg/2);

            secondFramePath.close();
            secondFramePath.computeBounds(bounds, true);
            secondFrameRegion.setPath(secondFramePath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            thirdFramePath = new Path();
            thirdFramePath.moveTo(gap, getHeight() - (gap+leg));
            thirdFramePath.lineTo(gap,getHeight() - gap  );
            thirdFramePath.lineTo(gap + WIDTH, getHeight() - gap);
            thirdFramePath.lineTo(gap + WIDTH, getHeight() - (gap+(leg/2)));

            thirdFramePath.close();
            thirdFramePath.computeBounds(bounds, true);
            thirdFrameRegion.setPath(thirdFramePath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            fourthFramePath = new Path();
            fourthFramePath.moveTo(gap * 2+WIDTH, getHeight() - (gap+(leg/2)));
            fourthFramePath.lineTo(WIDTH+gap * 2, getHeight() - gap);
            fourthFramePath.lineTo(getWidth() - gap, getHeight() - gap);
            fourthFramePath.lineTo(getWidth() - gap, getHeight()- (gap + leg));
            fourthFramePath.close();
            fourthFramePath.computeBounds(bounds, true);
            fourthFrameRegion.setPath(fourthFramePath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            // The fifth frame is a hexagon across the full inner width; its top and bottom edges
            // run one gap from the sloped edges of the corner frames and peak at the centre
            // column.
            fifthFramePath = new Path();
            fifthFramePath.moveTo(getWidth()/2,gap*2+leg/2);
            fifthFramePath.lineTo(getWidth()-(gap),  gap*2+leg);
            fifthFramePath.lineTo(getWidth()-(gap),getHeight()-(gap*2+leg));
            fifthFramePath.lineTo(getWidth()/2,getHeight()-(gap*2+leg/2));
            fifthFramePath.lineTo(gap,getHeight()-(gap*2+leg));
            fifthFramePath.lineTo(gap,gap*2+leg);

            fifthFramePath.close();
            fifthFramePath.computeBounds(bounds, true);
            fifthFrameRegion.setPath(fifthFramePath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

        } else if (layoutType == 3){
            // leg is 40% of the width after four gaps and is the side of the turned square in the
            // middle; width 1000 and gap 10 give 384.
            float leg = ((1 * getWidth()) - (gap * 4)) * 0.4f;

            double cornerAngle;
            int halfDiagonal;
            // All four corners start at the view centre and are moved outward by the subtractions
            // below.
            float ax = getWidth()/2;
            float ay = getHeight()/2;

            float bx = getWidth()/2;
            float by = getHeight()/2;

            float cx = getWidth()/2;
            float cy = getHeight()/2;

            float dx = getWidth()/2;
            float dy = getHeight()/2;

            // corners of a square of side leg around the centre, turned by r degrees
            cornerAngle = Math.atan((1* leg/2)/(1*leg/2))* 180 /Math.PI;
            // The cast truncates the diagonal before the integer halving: leg 384 gives
            // sqrt(294912) ≈ 543.1, truncated to 543, then 271.
            halfDiagonal = (int)Math.sqrt(leg*leg + leg*leg)/2;

            // Fixed turn of the central square in degrees.
            int r = 25;

            double actualAngle = 0;
            // cornerAngle is atan(1) = 45 degrees, the corner direction of an unturned square.
            // -0.017453293 is -π/180, turning degrees into radians with the sign flipped; the same
            // factor appears in the scaling code.
            actualAngle = (r + cornerAngle) * -0.017453293;
            // Subtracting the sine and cosine of the negated angle moves the point along a
            // direction r + 45 degrees clockwise from straight up. Example: with halfDiagonal 271,
            // corner a lands about 254.7 right of and 92.7 above the centre.
            ax-=(float) (Math.sin(actualAngle) * halfDiagonal);
            ay-=(float) (Math.cos(actualAngle) * halfDiagonal);

            // Adding 180, 90 and 270 degrees gives the other three corners: b opposite a, c and d
            // a quarter turn either side.
            actualAngle = (r + cornerAngle + 180) * -0.017453293;
            bx-=(float) (Math.sin(actualAngle) * halfDiagonal);
            by-=(float) (Math.cos(actualAngle) * halfDiagonal);

            actualAngle = (r + cornerAngle + 90) * -0.017453293;
            cx-=(float) (Math.sin(actualAngle) * halfDiagonal);
            cy-=(float) (Math.cos(actualAngle) * halfDiagonal);

            actualAngle = (r + cornerAngle + 270) * -0.017453293;
            dx-=(float) (Math.sin(actualAngle) * halfDiagonal);
            dy-=(float) (Math.cos(actualAngle) * halfDiagonal);

            // Frames one to four are triangles with a base along the left, top, right and bottom
            // edges, each base shortened by half a gap at both ends, and an apex one gap
            // diagonally beyond a corner of the turned square.
            firstFramePath = new Path();
            firstFramePath.moveTo(dx-gap,dy-gap);
            firstFramePath.lineTo(gap, getHeight()-(gap+gap/2));
            firstFramePath.lineTo(gap,gap + gap/2);

            firstFramePath.close();

            RectF bounds = new RectF();
            firstFramePath.computeBounds(bounds, true);
            firstFrameRegion.setPath(firstFramePath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            secondFramePath = new Path();
            secondFramePath.moveTo(gap+ax,ay-gap);
            secondFramePath.lineTo(gap+gap/2, gap);
            secondFramePath.lineTo(getWidth()-(gap+gap/2), gap);
            secondFramePath.close();
            secondFramePath.computeBounds(bounds, true);
            secondFrameRegion.setPath(secondFramePath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            thirdFramePath = new Path();
            thirdFramePath.moveTo(gap+cx,gap+cy);
            thirdFramePath.lineTo(getWidth()-gap, gap+gap/2);
            thirdFramePath.lineTo(getWidth()-gap, getHeight() - (gap+gap/2));
            thirdFramePath.close();
            thirdFramePath.computeBounds(bounds, true);
            thirdFrameRegion.setPath(thirdFramePath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            fourthFramePath = new Path();
            fourthFramePath.moveTo(bx-gap,gap+by);
            fourthFramePath.lineTo(gap+gap/2,getHeight()-gap);
            fourthFramePath.lineTo(getWidth()-(gap+gap/2),getHeight()-gap);

            fourthFramePath.close();
            fourthFramePath.computeBounds(bounds, true);
            fourthFrameRegion.setPath(fourthFramePath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            fifthFramePath = new Path();
            // The corner directions are d 340, a 70, c 160 and b 250 degrees, so the order d, a,
            // c, b traces the square clockwise.
            fifthFramePath.moveTo(dx,dy);
            fifthFramePath.lineTo(ax,ay);
            fifthFramePath.lineTo(cx,cy);
            fifthFramePath.lineTo(bx,by);

            fifthFramePath.close();
            fifthFramePath.computeBounds(bounds, true);
            fifthFrameRegion.setPath(fifthFramePath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        }

        invalidate();
    }

    /**
     * Sets region to the area of path, for the hit tests.
     */
    protected static void setRegion(Region region, Path path) {
        // computeFrameLayout performs these same steps inline for each frame: the bounding box
        // serves as the clip, so the region covers the path's area.
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        region.setPath(path, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until all five paths exist, that is until computeFrameLayout has run
        // with one of the four known layout types.
        if(firstFramePath != null && secondFramePath != null && thirdFramePath != null && fourthFramePath != null&&fifthFramePath!=null) {
            // Each frame is drawn between save and restore so its clip applies only to that frame;
            // without the restore, later frames would be clipped to the overlap of all earlier
            // paths.
            canvas.save();
            canvas.clipPath(firstFramePath);
            // An image larger than its frame is cut to the frame's shape by the clip set just
            // above.
            if (frameImages[0] != null) {
                frameImages[0].drawImage(canvas, getContext());
            } else {
                canvas.drawPath(firstFramePath, boundaryPaint);
            }
            canvas.restore();
            canvas.save();

            canvas.clipPath(secondFramePath);
            if (frameImages[1] != null) {
                frameImages[1].drawImage(canvas, getContext());
            } else {
                canvas.drawPath(secondFramePath, boundaryPaint);
            }
            canvas.restore();
            canvas.save();

            canvas.clipPath(thirdFramePath);
            if (frameImages[2] != null) {
                frameImages[2].drawImage(canvas, getContext());
            } else {
                canvas.drawPath(thirdFramePath, boundaryPaint);
            }
            canvas.restore();
            canvas.save();

            canvas.clipPath(fourthFramePath);
            if (frameImages[3] != null) {
                frameImages[3].drawImage(canvas, getContext());
            } else {
                canvas.drawPath(fourthFramePath, boundaryPaint);
            }
            canvas.restore();
            canvas.save();

            canvas.clipPath(fifthFramePath);
            if (frameImages[4] != null) {
                frameImages[4].drawImage(canvas, getContext());
            } else {
                canvas.drawPath(fifthFramePath, boundaryPaint);
            }
            canvas.restore();
        }

    }

    /**
     * lastX and lastY hold the previous event's point, giving per-event move deltas; downX and
     * downY keep the ACTION_DOWN point as the reference for rotation.
     */
    private float lastX, lastY, downX, downY;
    private WindowManager windowmanager;
    /**
     * Filled in init; only its pixel width and height are read, to size decoded bitmaps.
     */
    private DisplayMetrics dm = new DisplayMetrics();
    /**
     * Half the side of each icon's square hit box, 10dp in pixels.
     */
    private float touchSlop;

    /**
     * The image's rotation captured at ACTION_DOWN; rotation and scaling are measured from it, and
     * it is reset to 0 on ACTION_UP.
     */
    private float startRotation;
    /**
     * The delete icon position at ACTION_DOWN, which the scale handle uses as the fixed corner.
     */
    private float anchorX;
    private float anchorY;
    // set while the touch stays on the image's delete icon
    private boolean deleting;
    /**
     * Like deleting, set on ACTION_DOWN when the touch starts on the matching icon and cleared on
     * ACTION_UP.
     */
    private boolean rotating;
    private boolean scaling;
    private GestureDetector gestureDetector;

    /**
     * The current event's point, written at the start of every event before any branch reads it.
     */
    private float touchX;
    private float touchY;

    /**
     * Each event goes first to the gesture detector, then to the selected image's handleTouch,
     * then through the single-finger logic below. Returning true for every event keeps the rest of
     * the gesture coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        this.touchX = event.getX();
        this.touchY = event.getY();
        // The image sees the event before ACTION_DOWN changes the selection, so a down goes to the
        // image of the frame selected before it.
        if(selectedFrame >=0&&frameImages[selectedFrame] != null) {
            frameImages[selectedFrame].handleTouch(event);
        }
        // getAction is compared as a whole, so secondary-pointer down and up events match none of
        // the three branches.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            lastX = event.getX();
            lastY = event.getY();
            downX = lastX;
            downY = lastY;

            if (firstFrameRegion.contains((int) event.getX(),
                    (int) event.getY())) {
                selectedFrame = 0;
            } else if (secondFrameRegion.contains((int) event.getX(),
                    (int) event.getY())) {
                selectedFrame = 1;
            } else if (thirdFrameRegion.contains((int) event.getX(),
                    (int) event.getY())) {
                selectedFrame = 2;
            } else if (fourthFrameRegion.contains((int) event.getX(),
                    (int) event.getY())) {
                selectedFrame = 3;
            } else if (fifthFrameRegion.contains((int) event.getX(),
                    (int) event.getY())) {
                selectedFrame = 4;
            } else {
                selectedFrame = -1;
            }

            // A touch outside every frame, or on an empty frame, ends here with no image state
            // changed.
            if (selectedFrame < 0 || frameImages[selectedFrame] == null) {
                return true;
            }
            // A down outside the image deactivates it; moves then change nothing until a later
            // down lands inside it.
            if (frameImages[selectedFrame].isInside(lastX, lastY)){
                frameImages[selectedFrame].setActive(true);
                // The anchor and start rotation are captured for every down inside the image,
                // whether or not it hits an icon.
                anchorX = frameImages[selectedFrame].getDeleteIconX();
                anchorY = frameImages[selectedFrame].getDeleteIconY();
                startRotation = frameImages[selectedFrame].getRotationAngle();
                // Each icon has a square hit box of ±touchSlop. Example: an icon at (200, 300)
                // with touchSlop 30px accepts x from 170 to 230 and y from 270 to 330. The three
                // checks are independent. On move, scaling takes precedence over rotating, and
                // rotating over deleting.
                if (lastX <= frameImages[selectedFrame].getDeleteIconX() + touchSlop && lastX >= frameImages[selectedFrame].getDeleteIconX() - touchSlop &&
                        lastY <= frameImages[selectedFrame].getDeleteIconY() + touchSlop && lastY >= frameImages[selectedFrame].getDeleteIconY() - touchSlop) {
                    deleting = true;
                } else {
                    deleting = false;
                }

                if (lastX <= frameImages[selectedFrame].getRotateIconX() + touchSlop && lastX >= frameImages[selectedFrame].getRotateIconX() - touchSlop &&
                        lastY <= frameImages[selectedFrame].getRotateIconY() + touchSlop && lastY >= frameImages[selectedFrame].getRotateIconY() - touchSlop) {
                    rotating = true;
                } else {
                    rotating = false;
                }

                if (lastX <= frameImages[selectedFrame].getScaleIconX() + touchSlop && lastX >= frameImages[selectedFrame].getScaleIconX() - touchSlop &&
                        lastY <= frameImages[selectedFrame].getScaleIconY() + touchSlop && lastY >= frameImages[selectedFrame].getScaleIconY() - touchSlop) {
                    scaling = true;
                } else {
                    scaling = false;
                }
            } else {
                frameImages[selectedFrame].setActive(false);
            }

        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = touchX - lastX;
            float dy = touchY - lastY;
            // While the image reports a two-finger gesture, handleTouch drives it and this code
            // only redraws, without updating lastX and lastY.
            if (selectedFrame < 0 || frameImages[selectedFrame] == null
                    || frameImages[selectedFrame].handlingTwoFingerTouch) {
                invalidate();
                return true;
            }
            if (frameImages[selectedFrame].isActive()) {
                // A move does one thing: scale, else rotate, else track the delete icon, else drag
                // the image by the delta since the last event.
                if (scaling) {
                    // the delete icon corner stays put while the opposite corner follows the finger
                    float ax = (anchorX + touchX) / 2;
                    float ay = (anchorY + touchY) / 2;

                    // (ax, ay) is the midpoint between anchor and finger, and radius is half their
                    // distance.
                    float radius = (float) Math.sqrt((Math.pow((touchX - anchorX), 2) + Math.pow((touchY - anchorY), 2))) / 2;

                    // angleBetween receives the point on the circle in the start-rotation
                    // direction, the finger, and the midpoint as the third point; its radian
                    // result is converted to degrees and subtracted from 180.
                    double theta = 180 - Math.toDegrees(DensityUtils.angleBetween(
                            ax - (float) (Math.sin(startRotation * -0.017453293) * radius),
                            ay - (float) (Math.cos(startRotation * -0.017453293) * radius),
                            touchX, touchY, ax, ay));
                    double cornerAngle = 180.0f + startRotation + theta;

                    // The corner lies on the circle whose diameter runs from anchor to finger, so
                    // the angle at it is a right angle and its distances to the two ends form the
                    // sides of a rectangle with that diagonal.
                    float cx = ax - (float) (Math.sin(-0.017453293 * cornerAngle) * radius);
                    float cy = ay - (float) (Math.cos(cornerAngle * -0.017453293) * radius);

                    // The distances from the computed corner to the anchor and to
                    // the finger. They become the new height and width.
                    float newHeight = (float) Math.sqrt((Math.pow((anchorX - cx), 2) + Math.pow((anchorY - cy), 2)));

                    float newWidth = (float) Math.sqrt((Math.pow((touchX - cx), 2) + Math.pow((touchY - cy), 2)));

                    // cx and cy are then recomputed at the angle −theta, and this second point is
                    // what becomes the image position below.
                    cx = ax - (float) (Math.sin(-theta * -0.017453293) * radius);
                    cy = ay - (float) (Math.cos(-theta * -0.017453293) * radius);

                    // Width and height only grow here: a drag that yields a smaller value leaves
                    // that side unchanged, so this handle cannot shrink the image.
                    if (newWidth > frameImages[selectedFrame].getImageWidth()) {
                        frameImages[selectedFrame].setImageWidth(newWidth);
                        frameImages[selectedFrame].setPositionX(cx);
                        frameImages[selectedFrame].setPositionY(cy);
                    }
                    if (newHeight > frameImages[selectedFrame].getImageHeight()) {
                        frameImages[selectedFrame].setImageHeight(newHeight);
                        frameImages[selectedFrame].setPositionX(cx);
                        frameImages[selectedFrame].setPositionY(cy);
                    }
                } else if (rotating) {
                    // The pivot lies half the scaled size from the image position along each axis,
                    // and is rounded down to whole pixels.
                    int right = (int) (frameImages[selectedFrame].getPositionX() + frameImages[selectedFrame].getScaledWidth() / 2);
                    int middle = (int) (frameImages[selectedFrame].getPositionY() +frameImages[selectedFrame].getScaledHeight()/ 2);
                    // The angle is measured from the down point rather than the previous event and
                    // added to startRotation, so it sets the rotation for the whole drag instead
                    // of accumulating per event; it is truncated to whole degrees.
                    double effectiveRotation = DensityUtils.angleBetween(downX, downY,
                            touchX,
                            touchY, right, middle);
                    frameImages[selectedFrame].setRotationAngle((int) Math.toDegrees(effectiveRotation)
                            + (int) startRotation);
                } else if (deleting) {
                    // The delete flag survives only while the finger stays inside the icon's box;
                    // once it leaves, later moves fall to the drag branch and the image follows
                    // the finger.
                    if (touchX <= frameImages[selectedFrame].getDeleteIconX()+touchSlop&&touchX >=frameImages[selectedFrame].getDeleteIconX()-touchSlop&&
                            touchY <=frameImages[selectedFrame].getDeleteIconY()+touchSlop&&touchY >=frameImages[selectedFrame].getDeleteIconY()-touchSlop){
                        deleting =true;
                    }else{
                        deleting = false;
                    }
                } else {
                    // The delta comes from the previous event, so the image moves by the same
                    // distance the finger travelled.
                    frameImages[selectedFrame].setPositionX(dx+frameImages[selectedFrame].getPositionX());
                    frameImages[selectedFrame].setPositionY(dy+frameImages[selectedFrame].getPositionY());
                }
            }
            // Updated after every handled move, so each delta covers only the last step.
            lastX = touchX;
            lastY = touchY;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (selectedFrame < 0 || frameImages[selectedFrame] == null) {
                return true;
            }
            // released on the delete icon: remove the image from its frame
            if (deleting) {
                frameImages[selectedFrame] = null;
            }
            // The mode flags and startRotation are reset so the next gesture starts from its own
            // ACTION_DOWN.
            deleting = false;
            rotating = false;
            scaling = false;
            startRotation=0;

        }

        // Every handled event redraws, since any branch above may have changed an image.
        invalidate();
        return true;
    }
    /**
     * Each call multiplies width and height by 1 + val/200, so calls compound. Example: val 20
     * turns a 400×300 image into 440×330, and val −20 turns it into 360×270.
     */
    public void setZoom(float val){
            if(selectedFrame >=0&&frameImages[selectedFrame] != null) {
                frameImages[selectedFrame].setImageWidth(frameImages[selectedFrame].getImageWidth() + frameImages[selectedFrame].getImageWidth() * (val / 200));
                frameImages[selectedFrame].setImageHeight(frameImages[selectedFrame].getImageHeight() + frameImages[selectedFrame].getImageHeight() * (val / 200));
                // updateBounds follows the size change, as it does when onLayout first fits the
                // image.
                frameImages[selectedFrame].updateBounds();
            }
        invalidate();
    }

}
