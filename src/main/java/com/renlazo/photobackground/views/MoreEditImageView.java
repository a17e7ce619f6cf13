package com.renlazo.photobackground.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.photobackground.utils.CanvasLayer;
import com.renlazo.photobackground.utils.DensityUtil;
import com.renlazo.photobackground.utils.TouchDetectListener;

import java.util.Vector;

/**
 * Shows a background bitmap fitted into the view through a CanvasLayer, plus one
 * EditableBitmapItem that can be dragged, scaled from corner 2 and rotated from corner 1.
 */
public class MoreEditImageView extends View implements View.OnTouchListener {

	private Vector<EditableBitmapItem> items = new Vector<EditableBitmapItem>();
	private Bitmap bitmap;
	private float fitScale;
	private float currentScale;
	private CanvasLayer canvasLayer;
	private float touchTolerance;
	private boolean moving;
	private boolean scaling;
	private boolean rotating;
	private EditableBitmapItem editItem;
	private TouchDetectListener detectListener;
	private int drawingPositionIndex = -1;
	private int startRotation;

	private float anchorX, anchorY, prevX, prevY, startX, startY;



	public MoreEditImageView(Context context) {
		super(context);
		init(context);
	}

	public MoreEditImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MoreEditImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/****
	 * This method is used to set the listener on the class customized for monitoring the touch event and do appropriate action on it.
	 * @param listener : Listener to be set on this View
	 */
	public void setOnTouchDetectListener(TouchDetectListener listener) {
		this.detectListener = listener;
	}

	/******
	 * This method will initialize this custom screen view.
	 * @param context : Context of application
	 */
	private void init(Context context) {
		this.canvasLayer = new CanvasLayer();
		this.touchTolerance = DensityUtil.dpToPx(10, context); //Taking the tolerance of 10dp each side
		setOnTouchListener(this);

		this.setDrawingCacheEnabled(true);
		this.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
	}

	/*****
	 * This method is used to measure the view and find out the ratio to be set to
	 * @param widthMeasureSpec : Width specified for the view to be drawn
	 * @param heightMeasureSpec : Height specified for the view to be drawn
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		//Check if we already have bitmap then only we can fit it
		if ((this.bitmap != null) && (this.fitScale == 0.0f)) {
			//It will scale to fit the view, and the layer takes that size
			measureBitmap();
			setResizeValueOfBitmap(0f);
		}
	}

	/******
	 * This method should be called in order to set the bitmap to mutable canvas bitmap
	 * @param bitmap : Bitmap item to be set on this view
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		if (this.bitmap != null) {
			//Cases for get bitmap before creating the visual style
			measureBitmap();
			canvasLayer.setHeight(this.bitmap.getHeight());
			canvasLayer.setWidth(this.bitmap.getWidth());
			setResizeValueOfBitmap(0f);
		}
	}

	/*****
	 * This method will create the virtual member which will hold the bitmap and its scale ratio
	 */
	public void measureBitmap() {
		Log.d("MoreEditImageView", "measureBitmap: ");
		float xScale = (float) this.getMeasuredWidth() / this.bitmap.getWidth();  //Calculate X and Y scale Ratio
		float yScale = (float) this.getMeasuredHeight() / this.bitmap.getHeight();


		// Example: a 1080x1440 view and a 2000x1000 bitmap give 0.54 and 1.44, so 0.54 fits the
		// whole bitmap.
		this.fitScale = Math.min(xScale, yScale);  //Take the min ratio to scale in order to fit it in parent view
		this.currentScale = this.fitScale;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (bitmap == null && editItem != null) {
			// Only when there is no background bitmap is the item centred, and only on the first
			// layout; needsLayout stops later layouts moving it back.
			if (needsLayout) {
				layoutBitmap();
			}
		}
	}

	private boolean needsLayout = true;

	/****
	 * This method will set the bitmap on the center and will display it proportionate
	 */
	public void layoutBitmap() {
		Log.d("MoreEditImageView", "layoutBitmap: ");
		if (bitmap != null) {
			canvasLayer.setHeight(bitmap.getHeight());
			canvasLayer.setWidth(bitmap.getWidth());
			setResizeValueOfBitmap(0f);
		}

		editItem.setLeft((this.getMeasuredWidth() - editItem.getWidth()) / 2); //position the bitmap in centre
		editItem.setTop((this.getMeasuredHeight() - editItem.getHeight()) / 2);
		// Corners must be refreshed after moving the item, because contains() and the handle hit
		// tests in onTouch read them.
		editItem.updateCorners();

		needsLayout = false;
	}


	/********
	 * This method is used to draw all the things on the screen
	 * @param canvas : Canvas object on which this view will be drawn
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		//if bitmap not null draw it
		if ((this.canvasLayer != null) && (this.bitmap != null) && (this.bitmap.isRecycled() == false)) {
			this.canvasLayer.draw(canvas, this.bitmap, null);
		}
		if(editItem != null){
			editItem.draw(canvas, getContext());
		}

	}

	/******
	 * This method will apply the pre-defined color filter and set this media filter with alpha value
	 * @param colorFilter  : Color filter to be applied
	 * @param alpha : Alpha Value to be set
	 */
	public void applyColorFilter(ColorFilter colorFilter, int alpha){
		Paint paint = new Paint();
		paint.setColorFilter(colorFilter);
		// alpha is a percentage: 100 gives 255, and 50 gives 127 after truncation. A new Paint
		// replaces the previous one, so only the latest filter applies.
		paint.setAlpha(alpha * 255 / 100);
		editItem.setPaint(paint);
		invalidate();
	}

	/*****
	 * This method will set the edit bitmap item to this screen. Assuming that the screen will be created then bitmap will be accessed
	 * @param editableBitmapItem : Edit bitmap item to be shown on this screen
	 */
	public void setEditedBitmap(EditableBitmapItem editableBitmapItem){
		this.editItem = editableBitmapItem;
		editItem.setPaint(new Paint());         // Creates a paint object for the image bitmap
	}

	/*****
	 * This method will set the resize percentage of the images.
	 * @param perc : Perencatage ratio to be set on this
	 */
	public void setResizeValueOfBitmap(float perc) {
		// perc adds percentage points to the fit scale rather than multiplying it: fitScale 0.54
		// and perc 50 give 1.04. The layer is then centred using the measured size, which onMeasure
		// has before the first layout. Requires a non-null bitmap.
		currentScale = fitScale + (perc / 100);
		canvasLayer.setWidth(this.bitmap.getWidth() * currentScale);
		canvasLayer.setHeight(this.bitmap.getHeight() * currentScale);
		canvasLayer.setX((this.getMeasuredWidth() - this.canvasLayer.getWidth()) / 2); //Set the position of this bitmap
		canvasLayer.setY((this.getMeasuredHeight() - this.canvasLayer.getHeight()) / 2);
		postInvalidate();
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// save touch position
		float x = event.getX();
		float y = event.getY();

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if(detectListener != null){
				detectListener.onTouchDown();
			}
			prevX = event.getX();
			prevY = event.getY();
			startX = prevX;
			startY = prevY;
			// editItem must be set before any touch arrives. Only the first pointer's coordinates
			// are used.
			startRotation = editItem.getRotation();
			anchorX = editItem.getCorner0X();
			anchorY = editItem.getCorner0Y();
			// should it be moved?
			if (editItem.contains(x, y)) {
				editItem.setSelected(true);
			} else {
				editItem.setSelected(false);
			}

			//Check if we are moving rotation point and its able to rotate
			if ((prevX <= editItem.getCorner1X() + touchTolerance) && (prevX >= editItem.getCorner1X() - touchTolerance) && (prevY <= editItem.getCorner1Y() + touchTolerance) && (prevY >= editItem.getCorner1Y() - touchTolerance)) {
				rotating = true;
				editItem.setSelected(true);
			} else {
				rotating = false;
			}

			//Check if we are moving the scale point and its being able to scale it
			if ((prevX <= editItem.getCorner2X() + touchTolerance) && (prevX >= editItem.getCorner2X() - touchTolerance) && (prevY <= editItem.getCorner2Y() + touchTolerance) && (prevY >= editItem.getCorner2Y() - touchTolerance)) {
				scaling = true;
				editItem.setSelected(true);
			} else {
				scaling = false;
			}
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if(detectListener != null){
				detectListener.onTouchMove();
			}
			float dx = x - prevX;
			float dy = y - prevY;


			if (editItem.isSelected()) {

				moving = true;
				if (scaling) {
					// Scaling treats the anchor (corner 0 at touch-down) and the finger as
					// opposite corners of a rectangle kept at startRotation. Their midpoint is the
					// new centre, and diagonal is half their distance. Multiplying degrees by
					// -0.017453293 converts them to radians with the sign flipped, as in
					// EditableBitmapItem.draw.
					float midX = (anchorX + x) / 2;
					float midY = (anchorY + y) / 2;
					float diagonal = ((float) Math.sqrt(Math.pow(x - anchorX, 2) + Math.pow(y - anchorY, 2))) / 2;
					double curRad = DensityUtil.angleBetween(
							midX - (float) (Math.sin(startRotation * -0.017453293) * diagonal),
							midY - (float) (Math.cos(startRotation * -0.017453293) * diagonal),
							x, y,
							midX, midY);
					double fixedRad = 180 - Math.toDegrees(curRad);
					double tempRad = (startRotation + 180) + fixedRad;
					float midMoveToX = (float) (Math.sin(tempRad * -0.017453293) * diagonal);
					float midMoveToY = (float) (Math.cos(tempRad * -0.017453293) * diagonal);

					// (cx, cy) is the third corner of that rectangle. Its distances to the anchor
					// and to the finger become the new height and width. leftTop is the unrotated
					// top-left, derived from the centre.
					float cx = midX - midMoveToX;
					float cy = midY - midMoveToY;
					float beforeDiagonal = (float) Math.sqrt(Math.pow(anchorX - cx, 2) + Math.pow(anchorY - cy, 2));
					float currentDiagonal = (float) Math.sqrt(Math.pow(x - cx, 2) + Math.pow(y - cy, 2));
					float curveX = (float) (Math.sin(-fixedRad * -0.017453293) * diagonal);
					float curveY = (float) (Math.cos(-fixedRad * -0.017453293) * diagonal);

					float leftTopX = midX - curveX;
					float leftTopY = midY - curveY;
					// Each side is applied only while it exceeds the item's minimum, so one side
					// can stop changing while the other still follows the finger.
					if (currentDiagonal > editItem.getMinWidth()) {
						editItem.setWidth(currentDiagonal);
						editItem.setLeft(leftTopX);
						editItem.setTop(leftTopY);
					}
					if (beforeDiagonal > editItem.getMinHeight()) {
						editItem.setHeight(beforeDiagonal);
						editItem.setLeft(leftTopX);
						editItem.setTop(leftTopY);
					}
				} else if (rotating) {
					int pivotX = (int) (editItem.getLeft() + (editItem.getWidth() / 2));
					int pivotY = (int) (editItem.getTop() + (editItem.getHeight() / 2));
					// The angle is measured from the touch-down point, not from the previous
					// event, so it is added to startRotation rather than accumulated. Fractions of
					// a degree are truncated.
					double rad = DensityUtil.angleBetween(startX, startY, x, y, pivotX, pivotY);
					editItem.setRotation(startRotation + (int) Math.toDegrees(rad));



				} else {
					// A plain drag applies the delta since the previous event, which is why
					// prevX/prevY must be updated after every move.
					editItem.setLeft(editItem.getLeft() + dx);
					editItem.setTop(editItem.getTop() + dy);
				}
			}

			prevX = x;
			prevY = y;
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			if(detectListener != null){
				detectListener.onTouchUp();
			}
			moving = false;
			scaling = false;
			rotating = false;
		}
		invalidate();
		// Consuming every event keeps the following MOVE and UP events coming to this view.
		return true;
	}

	public Bitmap getSavedBitmap() {
		if (bitmap != null && !bitmap.isRecycled()) {
			// Draws the item onto the background bitmap itself, so the bitmap must be mutable and
			// is changed by each call. The copy is unselected, so no frame or handles are drawn.
			Canvas tempCanvas = new Canvas(bitmap);
			EditableBitmapItem copy = new EditableBitmapItem();
			copy.setBitmap(editItem.getBitmap());
			copy.setSelected(false);
			float px = -canvasLayer.getX();
			float py = -canvasLayer.getY();
			// View position is mapped to bitmap pixels through the displayed layer. For example,
			// with layer left 40 and width 1000 over a 2000 px bitmap, item left 540 gives (540 -
			// 40) / 1000 * 2000 = 1000.
			float leftX = (px + editItem.getLeft()) / canvasLayer.getWidth();
			float topY = (py + editItem.getTop()) / canvasLayer.getHeight();
			float newL = leftX * bitmap.getWidth();
			float newT = topY * bitmap.getHeight();
			copy.setLeft(newL);
			copy.setTop(newT);
			// Size is divided by the display scale instead: at currentScale 0.5, a 400 px wide
			// item becomes 800 px.
			copy.setWidth(editItem.getWidth() / currentScale);
			copy.setHeight(editItem.getHeight() / currentScale);
			copy.setPaint(editItem.getPaint());
			copy.setRotation(editItem.getRotation());
			copy.draw(tempCanvas, getContext());
			return bitmap;
		} else {
			return EditImageView.savedBitmap;
		}
	}

	public int getCurrentDrawingPositionIndex() {
		return drawingPositionIndex;
	}

	public Bitmap getImageToSave() {
		// Deselecting keeps the frame and handles out of later draws; the drawing cache was
		// enabled in init.
		editItem.setSelected(false);
		invalidate();
		return getDrawingCache();
	}
}
