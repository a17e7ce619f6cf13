/*
 * Draws a collage of movable text and sticker items over an optional white, image or tiled
 * background, and lets the user select, drag, resize, rotate and delete them by touch.
 * dispatchTouchEvent forwards each event to the selected item, hit-tests on touch down to pick the
 * topmost item, then hands the event to onTouch. onTouch records start values and which handle the
 * finger is on at touch down, applies move, resize or rotate on each move, and removes the item on
 * release if the delete zone is still active. The touch fields are shared between these calls, so
 * a touch down must come before the moves that read them.
 */
package com.renlazo.photobackground.photocollage.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.photobackground.photocollage.CropActivity;
import com.renlazo.photobackground.photocollage.EditCharacters;
import com.renlazo.photobackground.photocollage.EditTexts;
import com.renlazo.photobackground.photocollage.GestureHandler;
import com.renlazo.photobackground.photocollage.listeners.OnTextEditListener;
import com.renlazo.photobackground.photocollage.utils.DensityUtils;

import java.util.Random;
import java.util.Vector;

/**
 * This View provides all the extra functionality of adding stickers/rotating/resizing/adding text to
 * a canvas
 */

public class CollageView extends View implements View.OnTouchListener  {

    /**
     * Image item stretched to the view's measured size and drawn as the background; null when
     * there is none. setWhiteBackground recycles its bitmap and clears it.
     */
    private EditCharacters background;
    /**
     * Order matters: onDraw paints from first to last and hitTest searches from last to first, so
     * a later item is both on top and picked first.
     */
    protected Vector<GestureHandler> items = new Vector<GestureHandler>();

    /**
     * Index into items of the selected item, or -1 once deselectAll or a missed hitTest has run;
     * it starts at 0 by Java default.
     */
    private int selectedIndex;
    private boolean whiteBackground;
    private Bitmap backgroundBitmap;

    /**
     * Touch-down point, kept fixed during a gesture as the starting ray for rotation angles.
     */
    private double startTouchX, startTouchY;
    /**
     * Set on touch down when the finger lands within handleRadius of the matching handle, and
     * cleared on release. More than one can be true; move checks resize first, then rotate, then
     * delete.
     */
    private boolean inRotateZone, inResizeZone, inDeleteZone;

    /**
     * Item angle at touch down; rotation adds the swept angle to it rather than accumulating per
     * event.
     */
    private int initialRotation;
    /**
     * Text delete-handle position at touch down, used as the fixed point that resize distances are
     * measured from.
     */
    private float textAnchorX, textAnchorY;
    private double initialDistance;
    private float initialTextSize;

    /**
     * Previous touch point, giving the per-event drag delta.
     */
    private float lastX, lastY;
    private GestureDetector gestureDetector;

    private Random random = new Random();
    private OnTextEditListener textEditListener;
    /**
     * Half the side of the square hit box around each handle: 30dp converted to pixels.
     */
    private float handleRadius;

    /**
     * Sticker delete-handle position at touch down; a sticker resize keeps this corner fixed while
     * the finger moves the opposite one.
     */
    private float anchorX, anchorY;
    /**
     * When true, onDraw repeats backgroundBitmap across the view instead of stretching the
     * background item.
     */
    private boolean tiled;
    private int tileOffsetX;
    private int tileOffsetY;

    public CollageView(Context context) {
        super(context);

        //older platforms draw through a software layer
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        this.setOnTouchListener(this);

        handleRadius = DensityUtils.dpToPx(30.0F, getContext());

        // The detector only sees events that reach onTouch, so a double tap is reported for the
        // item that is selected at that time.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {

                //double tap selected, lets edit the text if there is any
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    // With no listener set, double taps are ignored.
                    if (textEditListener != null) {

                        // Only text items can be edited; a double tap on a sticker does nothing
                        // here.
                        if (selectedIndex >= 0 && items.get(selectedIndex) instanceof EditTexts) {
                            EditTexts textToEdit = (EditTexts) items.get(selectedIndex);
                            textEditListener.onTextEdit(textToEdit);
                        }
                    }
                }

                return super.onDoubleTapEvent(e);
            }
        });
    }

    /**
     * Set an instance of {@link OnTextEditListener} that handles when a new {@link EditTexts} is
     * double tapped
     */
    public void setOnTextEditListener(OnTextEditListener textEditListener) {
        this.textEditListener = textEditListener;
    }

    public boolean hasBackground() {
        return background != null;
    }

    /**
     * Passing either true or false discards any image background and recycles its bitmap, so after
     * this call the view shows white or nothing behind the items.
     */
    public void setWhiteBackground(boolean white) {
        whiteBackground = white;

        if (background != null) {

            if (background.getBitmap() != null) {
                background.getBitmap().recycle();
                background.setBitmap(null);
            }
            background = null;

        }

        invalidate();
    }

    /**
     * Uses the file path if it is non-empty, otherwise the resource id if it is non-zero,
     * otherwise the bitmap held in CropActivity.croppedBitmap. The size comes from
     * getMeasuredWidth and getMeasuredHeight, which are 0 before the first layout, so this should
     * be called after measuring. Tiled drawing reads backgroundBitmap, which only the first two
     * branches assign.
     */
    public void setBackground(String filePath, int resId, boolean tiled) {
        this.tiled = tiled;

        // A tiled background turns off the white fill.
        if (tiled) {
            whiteBackground = false;
        }

        if (!TextUtils.isEmpty(filePath)) {
            backgroundBitmap = BitmapFactory.decodeFile(filePath);
            background = new EditCharacters(getContext(), 0, 0, backgroundBitmap, false);
            background.setWidth(getMeasuredWidth());
            background.setHeight(getMeasuredHeight());
            background.setAsBackground(true);
        } else if (resId != 0) {
            backgroundBitmap = DensityUtils.decodeBitmap(getResources(), resId, getMeasuredWidth(), getMeasuredHeight());
            background = new EditCharacters(getContext(), 0, 0, backgroundBitmap, false);
            background.setWidth(getMeasuredWidth());
            background.setHeight(getMeasuredHeight());
            background.setAsBackground(true);
        } else {
            background =  new EditCharacters(getContext(), 0, 0, CropActivity.croppedBitmap, false);
            background.setWidth(getMeasuredWidth());
            background.setHeight(getMeasuredHeight());
            background.setAsBackground(true);
        }

        invalidate();
    }

    /**
     * Add a new sticker to the canvas at a random position
     */
    public void addSticker(int resId) {
        // The bitmap is decoded against the view's measured size, so the view must already be
        // measured.
        Bitmap bitmap = DensityUtils.decodeBitmap(getResources(), resId, this.getMeasuredWidth(),
                this.getMeasuredHeight());
        // Picks a random left edge in [0, |W - w|); for example a 1080-pixel view and a 300-pixel
        // sticker give x from 0 to 779. If the bitmap is exactly as wide or as tall as the view,
        // nextInt receives 0 and throws IllegalArgumentException.
        int x = random.nextInt(Math.abs(this.getMeasuredWidth() - bitmap.getWidth()));
        int y = random.nextInt(Math.abs(this.getMeasuredHeight() - bitmap.getHeight()));
        items.add(new EditCharacters(this.getContext(), x, y, bitmap, true));
        invalidate();
    }

    /**
     * Add a new {@link EditTexts} to the canvas
     */
    public void addText(EditTexts textsToAdd)  {
        items.add(textsToAdd);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (whiteBackground) {
            canvas.drawColor(Color.WHITE);
        }

        // Items are painted in list order, so each one covers those added before it.
        for (int i = 0; i < items.size(); i++) {

            if (items.get(i) instanceof EditTexts) {
                EditTexts text = (EditTexts) items.get(i);
                text.draw(canvas, getContext());
            }  else if (items.get(i) instanceof EditCharacters) {

                EditCharacters sticker = (EditCharacters) items.get(i);
                sticker.draw(canvas, getContext());
            }
        }

               // The background is painted only after all the items.
               if (background != null) {
            if (tiled) {
                tileOffsetX = 0;
                tileOffsetY = 0;
                // Tiles start at the top-left corner and step by the bitmap's size until they
                // cover the measured area. For example, a 1080-pixel-wide view and a 400-pixel
                // tile place columns at 0, 400 and 800, and the last one is cut off at the edge.
                for (int y = 0; y < getMeasuredHeight(); y += backgroundBitmap.getHeight()) {

                    for (int x = 0; x < getMeasuredWidth(); x += backgroundBitmap.getWidth()) {

                        canvas.drawBitmap(backgroundBitmap, tileOffsetX, tileOffsetY, null);

                        tileOffsetX += backgroundBitmap.getWidth();
                    }

                    tileOffsetX = 0;
                    tileOffsetY += backgroundBitmap.getHeight();
                }
            } else {
                background.draw(canvas, getContext());
            }
        }
    }

    /**
     * Returning false from a touch down tells the framework that this view does not want the rest
     * of that gesture, so a touch that misses every item receives no moves or release here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        // Every event, including a touch down, first goes to the item selected before this event,
        // so a new touch down reaches the previous selection before the hit test changes it.
        if (items != null && items.size() > selectedIndex) {
            if (selectedIndex >= 0) {
                items.get(selectedIndex).handleTouch(event);
            }
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // hitTest clears the old selection and flags the new one, so at most one item is
            // selected afterwards.
            selectedIndex = hitTest(x, y);

            if (selectedIndex >= 0) {
                // onTouch must run on touch down so it can record start values and handle zones
                // before any move arrives.
                onTouch(this, event);
                onItemSelected();
                return true;
            } else {
                // A miss clears every selection and leaves selectedIndex at -1.
                deselectAll();
            }
        }

        // Moves and releases are consumed here even when nothing is selected.
        if (event.getAction() == MotionEvent.ACTION_MOVE
                || event.getAction() == MotionEvent.ACTION_UP) {
            onTouch(this, event);
            return true;
        }

        return false;
    }

    /**
     * Called when an item has been touched; does nothing here.
     */
    public void onItemSelected() {

    }

    /**
     * Find the item at the specified coordinates and select it
     */
    private int hitTest(float x, float y) {

        // Clears all selections first, so a miss leaves nothing selected and a hit leaves only the
        // item found.
        deselectAll();

        // Searches from the end of the list, so where items overlap the one drawn last, which is
        // on top, wins.
        for (int i = items.size() - 1; i >= 0; i--) {

            if (items.get(i) instanceof EditTexts) {
                EditTexts text = (EditTexts) items.get(i);
                if (text.contains(x, y)) {
                    text.setSelected(true);
                    return i;
                }
            }  else if (items.get(i) instanceof EditCharacters) {

                EditCharacters sticker = (EditCharacters) items.get(i);
                if (sticker.contains(x, y)) {
                    sticker.setSelected(true);
                    return i;
                }
            }
        }

        // -1 means nothing is selected; callers check for values of 0 or more.
        return -1;
    }

    /**
     * Deselect all the items by removing focus widgets (marker lines)
     */
    private void deselectAll() {

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof EditTexts) {
                EditTexts text = (EditTexts) items.get(i);
                if (text.isSelected()) {
                    text.setSelected(false);
                }
            } else if (items.get(i) instanceof EditCharacters) {
                EditCharacters sticker = (EditCharacters) items.get(i);
                if (sticker.isSelected()) {
                    sticker.setSelected(false);
                }
            }
        }

        invalidate();

        // Set after the loop so the reset index is what callers see once this returns.
        selectedIndex = -1;
    }

    /**
     * Handle the rotating/resizing/moving/editing of items
     */
    @Override
    public boolean onTouch(View v, MotionEvent e) {

        if (items != null && items.size() > 0) {
            Log.d("DEBUG", "Frame has " + items.size() + "  items");
        }

        // Every event is fed to the detector before anything else, so double taps are seen even
        // during handle gestures.
        gestureDetector.onTouchEvent(e);

       final float x = e.getX();
        final float y = e.getY();

        if (e.getAction() == MotionEvent.ACTION_DOWN) {

            lastX = e.getX();
            lastY = e.getY();

            startTouchX = lastX;
            startTouchY = lastY;

            if (selectedIndex >= 0) {
                if (items.get(selectedIndex) instanceof EditTexts) {

                    EditTexts text = (EditTexts) items.get(selectedIndex);

                    initialRotation = text.getAngle();

                    textAnchorX = text.getDeleteHandleX();
                    textAnchorY = text.getDeleteHandleY();

                    // Length from the text's corner to its rotate handle at touch down, used as
                    // the zero point for resizing.
                    initialDistance = Math.sqrt(
                            Math.pow(text.getCornerX() - text.getRotateHandleX(), 2) + Math.pow(
                                    text.getCornerY() - text.getRotateHandleY(), 2));

                    // initialTextSize holds the text size at touch down, which is the base
                    // for resizing.
                    initialTextSize = text.getTextSize();

                    // The hit box is a square of side 2 * handleRadius centred on the handle. Text
                    // items have no delete branch on move, so a touch that starts here drags the
                    // text and then removes it on release.
                    if (lastX <= text.getDeleteHandleX() + handleRadius
                            && lastX >= text.getDeleteHandleX() - handleRadius
                            && lastY <= text.getDeleteHandleY() + handleRadius
                            && lastY >= text.getDeleteHandleY() - handleRadius) {
                        inDeleteZone = true;
                    } else {
                        inDeleteZone = false;
                    }

                    if (lastX <= text.getRotateHandleX() + handleRadius
                            && lastX >= text.getRotateHandleX() - handleRadius
                            && lastY <= text.getRotateHandleY() + handleRadius
                            && lastY >= text.getRotateHandleY() - handleRadius) {
                        inRotateZone = true;
                    } else {
                        inRotateZone = false;
                    }

                    if (lastX <= text.getResizeHandleX() + handleRadius
                            && lastX >= text.getResizeHandleX() - handleRadius
                            && lastY <= text.getResizeHandleY() + handleRadius
                            && lastY >= text.getResizeHandleY() - handleRadius) {
                        inResizeZone = true;
                    } else {
                        inResizeZone = false;
                    }

                } else if (items.get(selectedIndex) instanceof EditCharacters) {

                    EditCharacters sticker = (EditCharacters) items.get(selectedIndex);

                    anchorX = sticker.getDeleteHandleX();
                    anchorY = sticker.getDeleteHandleY();

                    initialRotation = sticker.getAngle();

                    if (lastX <= sticker.getDeleteHandleX() + handleRadius
                            && lastX >= sticker.getDeleteHandleX() - handleRadius
                            && lastY <= sticker.getDeleteHandleY() + handleRadius
                            && lastY >= sticker.getDeleteHandleY() - handleRadius) {
                        inDeleteZone = true;
                    } else {
                        inDeleteZone = false;
                    }

                    if (lastX <= sticker.getRotateHandleX() + handleRadius
                            && lastX >= sticker.getRotateHandleX() - handleRadius
                            && lastY <= sticker.getRotateHandleY() + handleRadius
                            && lastY >= sticker.getRotateHandleY() - handleRadius) {
                        inRotateZone = true;
                    } else {
                        inRotateZone = false;
                    }

                    if (lastX <= sticker.getResizeHandleX() + handleRadius
                            && lastX >= sticker.getResizeHandleX() - handleRadius
                            && lastY <= sticker.getResizeHandleY() + handleRadius
                            && lastY >= sticker.getResizeHandleY() - handleRadius) {
                        inResizeZone = true;
                    } else {
                        inResizeZone = false;
                    }
                }
            }
        }

        // Assumes selectedIndex is valid here, because the two-finger flag is read before the
        // index is checked.
        if (e.getAction() == MotionEvent.ACTION_MOVE) {

            //If this is a two finger touch generated pinch/zoom then dont drag at the same time
            if (!items.get(selectedIndex).handlingTwoFingerTouch) {

                // The cast truncates toward zero while lastX still advances to x, so a 0.6-pixel
                // move gives dx 0 and that fraction is not carried over to the next event.
                int dx = (int) (x - lastX);
                int dy = (int) (y - lastY);

                if (selectedIndex >= 0) {
                    if (items.get(selectedIndex) instanceof EditTexts) {
                        if (inResizeZone) {

                            EditTexts text = (EditTexts) items.get(selectedIndex);

                            double currentDistance = Math.sqrt(
                                    Math.pow(x - textAnchorX, 2) + Math.pow(y - textAnchorY, 2));

                            // Text size changes by the pixel change in distance, not by a ratio.
                            // For example, with initialDistance 200, a finger 260 from the anchor
                            // and a starting size of 40, the new size is 60 + 40 = 100.
                            double scale = currentDistance - initialDistance;

                            text.setTextSize((float) (scale + initialTextSize));
                        } else if (inRotateZone) {

                            // The pivot is the text's x minus half its width and its y plus half
                            // its height; the angle swept from the touch-down point around that
                            // pivot is added to the starting angle.
                            int viewX = (int) ((EditTexts) items.get(selectedIndex)).getX()
                                    - ((int) ((EditTexts) items.get(selectedIndex)).getWidth() >> 1);

                            int viewY = (int) ((EditTexts) items.get(selectedIndex)).getY()
                                    + ((int) ((EditTexts) items.get(selectedIndex)).getHeight() >> 1);

                            double angle = DensityUtils.calculateAngle(startTouchX, startTouchY, x, y,
                                    viewX, viewY);

                            ((EditTexts) items.get(selectedIndex)).setAngle(initialRotation
                                    + (int) Math.toDegrees(angle));

                        } else {
                            ((EditTexts) items.get(selectedIndex)).setX((int) ((EditTexts) items.get(
                                    selectedIndex)).getX()
                                    + dx);
                            ((EditTexts) items.get(selectedIndex)).setY((int) ((EditTexts) items.get(
                                    selectedIndex)).getY()
                                    + dy);
                        }
                    } else if (items.get(selectedIndex) instanceof EditCharacters) {

                        EditCharacters sticker = (EditCharacters) items.get(selectedIndex);

                        if (inResizeZone) {

                            //get the midpoint
                            float cX = (anchorX + x) / 2.0F;
                            float cY = (anchorY + y) / 2.0F;

                            float r = (float) Math.sqrt(
                                    Math.pow(x - anchorX, 2) + Math.pow(y - anchorY, 2)) / 2.0F;

                            // Uses the starting rotation to find the corner between anchor and
                            // finger on a circle of radius r around the centre; the resulting
                            // angle gives the other corner and the position offset.
                            final double angle = 180.0 - Math.toDegrees(DensityUtils.calculateAngle(
                                    cX - (float) (r * Math.sin(-0.017453293 * initialRotation)),
                                    cY - (float) (r * Math.cos(-0.017453293 * initialRotation)), x, y, cX, cY));

                            final double rotated = initialRotation + 180 + angle;

                            final float cornerX = cX - (float) (r * Math.sin(-0.017453293 * rotated));
                            final float cornerY = cY - (float) (r * Math.cos(-0.017453293 * rotated));

                            // Height is the anchor-to-corner side and width is the
                            // finger-to-corner side of the rebuilt box.
                            final float newHeight = (float) Math.sqrt(Math.pow(anchorX - cornerX, 2) + Math.pow(anchorY - cornerY, 2));
                            final float newWidth = (float) Math.sqrt(Math.pow(x - cornerX, 2) + Math.pow(y - cornerY, 2));
                            final float offsetX = (float) (r * Math.sin(-0.017453293 * (-angle)));
                            final float offsetY = (float) (r * Math.cos(-0.017453293 * (-angle)));
                            float positionX = cX - offsetX;
                            float positionY = cY - offsetY;

                            // Width and height are checked separately, so one can change while the
                            // other stays at its last value above the minimum; the position moves
                            // whenever either one is applied.
                            if (newWidth > sticker.getMinWidth()) {
                                sticker.setWidth(newWidth);
                                sticker.setX(positionX);
                                sticker.setY(positionY);
                            }

                            if (newHeight > sticker.getMinHeight()) {
                                sticker.setHeight(newHeight);
                                sticker.setX(positionX);
                                sticker.setY(positionY);
                            }

                        } else if (inRotateZone) {


                            // Stickers rotate about the centre of their unrotated box, derived
                            // from position plus half of the size.
                            int viewX = (int) (sticker.getX() + sticker.getWidth() / 2.0F);

                            int viewY = (int) (sticker.getY() + sticker.getHeight() / 2.0F);

                            double angle = DensityUtils.calculateAngle(startTouchX, startTouchY, x, y, viewX, viewY);

                            sticker.setAngle(((int) Math.toDegrees(angle)) + initialRotation);

                        } else if (inDeleteZone) {
                            // The delete zone is checked again on every move, so sliding off the
                            // handle before release cancels the deletion.
                            if (x <= sticker.getDeleteHandleX() + handleRadius
                                    && x >= sticker.getDeleteHandleX() - handleRadius
                                    && y <= sticker.getDeleteHandleY() + handleRadius
                                    && y >= sticker.getDeleteHandleY() - handleRadius) {
                                inDeleteZone = true;
                            } else {
                                inDeleteZone = false;
                            }
                        } else {
                            // Any touch that is not on a handle drags the sticker by the truncated
                            // delta.
                            sticker.setX(sticker.getX() + dx);
                            sticker.setY(sticker.getY() + dy);
                        }
                    }
                }

                // Updated only when a one-finger move was handled, so a drag after a two-finger
                // gesture measures from the last one-finger point.
                lastX = x;
                lastY = y;
            }
        }

        if (e.getAction() == MotionEvent.ACTION_UP) {

            if (inDeleteZone) {
                // Removes the selected item only if the touch was still in its delete zone at
                // release; the indices of later items shift down by one.
                items.remove(selectedIndex);
                selectedIndex = -1;
            }

            // Resetting here keeps the next gesture from inheriting zones or the angle of this
            // one.
            initialRotation = 0;
            inDeleteZone = inResizeZone = inRotateZone = false;
        }

        // Redraws after every event, whether or not anything changed.
        invalidate();

        return true;
    }

    /**
     * Rebuilds the background from the last decoded backgroundBitmap at the current measured size;
     * postInvalidate lets this be called from a thread other than the UI thread. Nothing happens
     * if no bitmap was decoded.
     */
    public void resetBackground() {
        if (backgroundBitmap != null) {
            background = new EditCharacters(getContext(), 0, 0, backgroundBitmap, false);
            background.setWidth(getMeasuredWidth());
            background.setHeight(getMeasuredHeight());
            background.setAsBackground(true);
            postInvalidate();
        }
    }







}
