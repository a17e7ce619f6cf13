/*
 * A view that draws a shaped frame and clips one photo into it, letting the user drag, rotate and
 * scale that photo by touch. shapeType picks one of eight outlines in updateFrame, which builds an
 * inner path filled white and a slightly smaller outer path. It also sets clipRegion, the area
 * used both to fit a new photo and to hit-test touches. loadImage only records a path and requests
 * layout; onLayout then rebuilds the frame and decodes the bitmap, so the photo is fitted to the
 * current size. The photo arrays hold a single slot, so index 0 is the only frame. Touch fields
 * carry state from a press through moves to the release, and a double tap asks ImagePickListener
 * for a photo.
 */
package com.renlazo.photobackground.nameart.views;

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

import com.renlazo.photobackground.nameart.EditCharacters;
import com.renlazo.photobackground.nameart.listeners.ImagePickListener;
import com.renlazo.photobackground.nameart.util.BitmapUtils;
import com.renlazo.photobackground.nameart.util.PathUtils;

public class ShapeFrameView extends View {

	/**
	 * Colour of the fill shown inside the outer path while no photo is loaded.
	 */
	public void setBoundaryColor(int color) {
		boundaryPaint.setColor(color);
		invalidate();
	}

	private GestureDetector gestureDetector;
	/**
	 * One slot, matching characters; only index 0 is valid.
	 */
	private String[] imagePaths = new String[1];
	private boolean isBatch;

	/**
	 * Set by loadImage and cleared in onLayout after decoding.
	 */
	private boolean pendingLoad;
	private String pendingPath;

	private int shapeType;

	/**
	 * Padding in pixels between the view edge and the inner path; setGap never lets it fall below
	 * minGap.
	 */
	private float gap;
	/**
	 * 5 dp floor for gap, and also the width of the white band between the inner and outer paths.
	 */
	private float minGap;

	private Paint framePaint;
	private Paint boundaryPaint;

	private DisplayMetrics displayMetrics;

	private Path innerPath;
	private Path outerPath;

	/**
	 * Area of the outer path, used to size a loaded photo and to decide whether a press selects
	 * frame 0.
	 */
	private Region clipRegion = new Region();

	private EditCharacters[] characters = new EditCharacters[1];

	/**
	 * Set to 0 by a press inside clipRegion and to -1 by a press outside.
	 */
	private int clickedFrameIndex;

	/**
	 * Finger position of the current event.
	 */
	private float touchX, touchY;

	/**
	 * Position of the previous event during a drag, so touch minus down gives a per-event delta.
	 */
	private float downX, downY;

	/**
	 * Press position, kept for the whole gesture as the rotation start point.
	 */
	private float startX, startY;

	/**
	 * Photo rotation at the press, in degrees; reset to 0 on release.
	 */
	private float startAngle;

	private boolean isScaling, isMoving, isRotating;

	/**
	 * Photo point fixed during a corner scale, taken from getX and getY at the press.
	 */
	private float anchorX, anchorY;

	/**
	 * Half the side of the square hit box around each handle, 10 dp.
	 */
	private float handleRadius;

	private ImagePickListener imagePickListener;

	public ShapeFrameView(Context context, int shapeType) {
		super(context);
		this.shapeType = shapeType;
		displayMetrics = getResources().getDisplayMetrics();
		minGap = gap = BitmapUtils.dpToPx(5f, context);
		handleRadius = BitmapUtils.dpToPx(10f, context);
		framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		framePaint.setColor(Color.WHITE);
		boundaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		boundaryPaint.setColor(0x77000000);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// A double tap asks for a photo; the listener must be set first.
				imagePickListener.onImagePicked(e.getX(), e.getY());
				return true;
			}
		});
	}

	public void setOnImagePickListener(ImagePickListener listener) {
		this.imagePickListener = listener;
	}

	public void setClickedFrameIndex(int index) {
		this.clickedFrameIndex = index;
	}

	/**
	 * Decoding waits until the next layout, so clipRegion matches the current size first. A
	 * negative clickedFrameIndex leaves imagePaths unchanged.
	 */
	public void loadImage(String imagePath, boolean batch) {

		this.isBatch = batch;
		this.pendingPath = imagePath;
		pendingLoad = true;

		if (this.clickedFrameIndex >= 0) {
			imagePaths[clickedFrameIndex] = imagePath;
		}

		// onLayout does the decoding, after updateFrame has refreshed clipRegion.
		this.requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Frame first, so clipRegion has the current size before a photo is fitted to it.
		updateFrame();
		if (pendingLoad) {
			if (this.isBatch) {
				for (int i = 0; i < imagePaths.length; i++) {
					// Batch loading stops at the first empty slot, and only slot 0 gets a photo.
					if (imagePaths[i] == null)
						break;
					// Decoding is bounded by half the screen size in each direction.
					Bitmap bitmap = BitmapUtils.decodeFile(imagePaths[i],
							(int) (displayMetrics.widthPixels * 0.5f),
							(int) (displayMetrics.heightPixels * 0.5f));

					if (i == 0) {
						EditCharacters ct = new EditCharacters(getContext(),
								this.clipRegion.getBounds().left,
								this.clipRegion.getBounds().top, bitmap, false);
						// Cover scale: the larger ratio makes the photo fill the clip bounds.
						// Bounds 400x300 and a 200x200 bitmap give max(2, 1.5) = 2, so 400x400.
						float scale = Math.max(
								(float) (this.clipRegion.getBounds().right - this.clipRegion
										.getBounds().left) / bitmap.getWidth(),
								(float) (this.clipRegion.getBounds().bottom - this.clipRegion
										.getBounds().top) / bitmap.getHeight());
						ct.setWidth(scale * bitmap.getWidth());
						ct.setHeight(scale * bitmap.getHeight());
						// The radii are set to the full scaled width and height.
						ct.setRadiusX(bitmap.getWidth() * scale);
						ct.setRadiusY(bitmap.getHeight() * scale);

						ct.rebuild();
						this.characters[i] = ct;

					}

				}
			} else {
				// A single load decodes pendingPath even when the index is not 0, but only slot 0
				// keeps it.
				Bitmap bitmap = BitmapUtils.decodeFile(pendingPath,
						(int) (displayMetrics.widthPixels * 0.5f),
						(int) (displayMetrics.heightPixels * 0.5f));

				// Only frame 0 takes an image. Other indexes only record the path.
				if (this.clickedFrameIndex == 0) {
					EditCharacters ct = new EditCharacters(getContext(),
							this.clipRegion.getBounds().left,
							this.clipRegion.getBounds().top, bitmap, false);
					float scale = Math.max(
							(float) (this.clipRegion.getBounds().right - this.clipRegion
									.getBounds().left) / bitmap.getWidth(),
							(float) (this.clipRegion.getBounds().bottom - this.clipRegion
									.getBounds().top) / bitmap.getHeight());
					ct.setWidth(scale * bitmap.getWidth());
					ct.setHeight(scale * bitmap.getHeight());
					ct.setRadiusX(bitmap.getWidth() * scale);
					ct.setRadiusY(bitmap.getHeight() * scale);

					ct.rebuild();
					this.characters[clickedFrameIndex] = ct;

				}
			}

			// Cleared so later layouts do not decode again.
			pendingLoad = false;
		}
	}

	public void setGap(float dp) {

		// Takes dp, halves it and converts to pixels, then holds it at no less than minGap: 6 dp
		// gives 3 dp, which becomes minGap; 20 dp gives 10 dp.
		this.gap = BitmapUtils.dpToPx(dp / 2f, getContext());
		if (gap >= minGap)
			gap = gap;
		else
			gap = minGap;

		// Rebuilds paths and clipRegion; a loaded photo keeps its size and place.
		updateFrame();

	}

	/**
	 * Radii come from the width alone and the centre from both sides. A shapeType outside 0 to 7
	 * leaves the paths unset, so onDraw draws nothing. Each branch sets clipRegion to the outer
	 * path within its bounding box. For the circles, width 400 with gap and minGap both 10 px
	 * gives an inner radius of 190 and an outer radius of 180, a 10 px white band.
	 */
	public void updateFrame() {

		if (this.shapeType == 0) {
			// Ring paths get half and a quarter of the padded width as their two sizes.
			innerPath = PathUtils.ringPath(getWidth() >> 1, getHeight() >> 1,
					(getWidth() - gap * 2) / 2, (getWidth() - gap * 2) / 4);
			outerPath = PathUtils.ringPath(getWidth() >> 1, getHeight() >> 1,
					(getWidth() - gap * 2 - minGap * 2) / 2,
					(getWidth() - gap * 2 - minGap * 2) / 4);

			RectF rect = new RectF();
			outerPath.computeBounds(rect, true);
			clipRegion.setPath(outerPath, new Region((int) rect.left,
					(int) rect.top, (int) rect.right, (int) rect.bottom));

		} else if (this.shapeType == 1) {
			innerPath = PathUtils.circlePath((int) ((getWidth() - gap * 2) / 2),
					new Point(getWidth() >> 1, getHeight() >> 1));
			outerPath = PathUtils.circlePath((int) ((getWidth() - gap * 2 - minGap*2) / 2),
					new Point(getWidth() >> 1, getHeight() >> 1));

			RectF rect = new RectF();
			outerPath.computeBounds(rect, true);
			clipRegion.setPath(outerPath, new Region((int) rect.left,
					(int) rect.top, (int) rect.right, (int) rect.bottom));

		} else if (this.shapeType == 2) {

			// Shapes 2 to 6 differ only in the last two numbers passed to sectorPath.
			innerPath = PathUtils.sectorPath(new PointF(getWidth() / 2,
					getHeight() / 2), (getWidth() - gap * 2) / 2, 30, 60);
			outerPath = PathUtils.sectorPath(new PointF(getWidth() / 2,
					getHeight() / 2), (getWidth() - gap * 2 - minGap * 2) / 2, 30,
					60);

			RectF rect = new RectF();
			outerPath.computeBounds(rect, true);
			clipRegion.setPath(outerPath, new Region((int) rect.left,
					(int) rect.top, (int) rect.right, (int) rect.bottom));

		} else if (this.shapeType == 3) {
			innerPath = PathUtils.sectorPath(new PointF(getWidth() / 2,
					getHeight() / 2), (getWidth() - gap * 2) / 2, 0, 60);
			outerPath = PathUtils.sectorPath(new PointF(getWidth() / 2,
					getHeight() / 2), (getWidth() - gap * 2 - minGap * 2) / 2, 0,
					60);

			RectF rect = new RectF();
			outerPath.computeBounds(rect, true);
			clipRegion.setPath(outerPath, new Region((int) rect.left,
					(int) rect.top, (int) rect.right, (int) rect.bottom));

		} else if (this.shapeType == 4) {

			innerPath = PathUtils.sectorPath(new PointF(getWidth() / 2,
					getHeight() / 2), (getWidth() - gap * 2) / 2, 30, 120);
			outerPath = PathUtils.sectorPath(new PointF(getWidth() / 2,
					getHeight() / 2), (getWidth() - gap * 2 - minGap * 2) / 2,
					30, 120);

			RectF rect = new RectF();
			outerPath.computeBounds(rect, true);
			clipRegion.setPath(outerPath, new Region((int) rect.left,
					(int) rect.top, (int) rect.right, (int) rect.bottom));

		} else if (this.shapeType == 5) {
			innerPath = PathUtils.sectorPath(new PointF(getWidth() / 2,
					getHeight() / 2), (getWidth() - gap * 2) / 2, 90, 120);
			outerPath = PathUtils.sectorPath(new PointF(getWidth() / 2,
					getHeight() / 2), (getWidth() - gap * 2 - minGap * 2) / 2,
					90, 120);

			RectF rect = new RectF();
			outerPath.computeBounds(rect, true);
			clipRegion.setPath(outerPath, new Region((int) rect.left,
					(int) rect.top, (int) rect.right, (int) rect.bottom));

		} else if (this.shapeType == 6) {
			innerPath = PathUtils.sectorPath(new PointF(getWidth() / 2,
					getHeight() / 2), (getWidth() - gap * 2) / 2, 0, 90);
			outerPath = PathUtils.sectorPath(new PointF(getWidth() / 2,
					getHeight() / 2), (getWidth() - gap * 2 - minGap * 2) / 2,
					0, 90);

			RectF rect = new RectF();
			outerPath.computeBounds(rect, true);
			clipRegion.setPath(outerPath, new Region((int) rect.left,
					(int) rect.top, (int) rect.right, (int) rect.bottom));
		} else if (this.shapeType == 7) {
			// Shape 7 builds its circles with Path.addCircle instead of PathUtils.
			innerPath = new Path();
			innerPath.addCircle(getWidth() / 2, getHeight() / 2,
					(getWidth() - gap * 2) / 2, Path.Direction.CW);
			outerPath = new Path();
			outerPath.addCircle(getWidth() / 2, getHeight() / 2,
					(getWidth() - gap * 2 - minGap * 2) / 2, Path.Direction.CW);

			RectF rect = new RectF();
			outerPath.computeBounds(rect, true);
			clipRegion.setPath(outerPath, new Region((int) rect.left,
					(int) rect.top, (int) rect.right, (int) rect.bottom));
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until updateFrame has built paths for a known shape.
		if (outerPath != null) {

			canvas.save();
			if (this.innerPath != null) {
				// The inner fill is clipped to itself, and the restore and save let the outer clip
				// start from the full canvas.
				canvas.clipPath(innerPath);
				canvas.drawPath(innerPath, this.framePaint);
				canvas.restore();
				canvas.save();
			}
			canvas.clipPath(outerPath);

			// The photo is drawn inside the outer clip; with no photo the outer area gets
			// boundaryPaint.
			if (characters[0] != null)
				characters[0].draw(canvas, getContext());

			else
				canvas.drawPath(outerPath, boundaryPaint);
			canvas.restore();

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Every event reaches the gesture detector first so double taps are seen.
		gestureDetector.onTouchEvent(event);

		touchX = event.getX();
		touchY = event.getY();

		// Runs before this press updates clickedFrameIndex, so it uses the previous selection; the
		// photo tracks its own two-finger gestures.
		if (clickedFrameIndex == 0 && characters[clickedFrameIndex] != null)
			characters[clickedFrameIndex].onTouch(event);

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			
			downX = event.getX();
			downY = event.getY();
			
			startX = downX;
			startY = downY;

			if (this.clipRegion.contains((int) event.getX(), (int) event.getY()))
				this.clickedFrameIndex = 0;
			else
				clickedFrameIndex = -1;

			if (clickedFrameIndex < 0 || characters[clickedFrameIndex] == null)
				return true;

			// A press inside the frame but off the photo clears its selection and starts no drag
			// mode.
			if (characters[clickedFrameIndex].hitTest(downX, downY)) {
				characters[clickedFrameIndex].setSelected(true);

				anchorX = characters[clickedFrameIndex].getX();
				anchorY = characters[clickedFrameIndex].getY();

				startAngle = characters[clickedFrameIndex].getRotation();

				// Three square hit boxes set the modes on their own: move near getX/getY, rotate
				// near the handle, scale near the corner. During moves, scaling wins over
				// rotating, and rotating over moving.
				if (downX <= characters[clickedFrameIndex].getX()
						+ handleRadius
						&& downX >= characters[clickedFrameIndex].getX()
								- handleRadius
						&& downY <= characters[clickedFrameIndex].getY()
								+ handleRadius
						&& downY >= characters[clickedFrameIndex].getY()
								- handleRadius) {
					isMoving = true;

				} else
					isMoving = false;

				if (downX <= characters[clickedFrameIndex].getHandleX()
						+ handleRadius
						&& downX >= characters[clickedFrameIndex].getHandleX()
								- handleRadius
						&& downY <= characters[clickedFrameIndex].getHandleY()
								+ handleRadius
						&& downY >= characters[clickedFrameIndex].getHandleY()
								- handleRadius)
					isRotating = true;
				else
					isRotating = false;

				if (downX <= characters[clickedFrameIndex].getCornerX()
						+ handleRadius
						&& downX >= characters[clickedFrameIndex].getCornerX()
								- handleRadius
						&& downY <= characters[clickedFrameIndex].getCornerY()
								+ handleRadius
						&& downY >= characters[clickedFrameIndex].getCornerY()
								- handleRadius) {
					isScaling = true;

				} else
					isScaling = false;

			} else {
				characters[clickedFrameIndex].setSelected(false);
			}
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {

			float diffX = touchX - downX;
			float diffY = touchY - downY;

			// Two-finger gestures are left to the photo; the view only redraws.
			if (clickedFrameIndex < 0
					|| characters[clickedFrameIndex] == null
					|| characters[clickedFrameIndex].handlingTwoFingerTouch) {

				invalidate();
				return true;
			}

			// A photo that is not scalable ignores single-finger drags of every kind.
			if (characters[clickedFrameIndex].isScalable()) {

				if (isScaling) {

					// Midpoint between the fixed anchor and the finger, with half their distance.
					float anchorPointX = (anchorX + touchX) / 2f;
					float anchorPointY = (anchorY + touchY) / 2f;

					float distance = (float) Math.sqrt(Math.pow(
							touchX - anchorX, 2)
							+ Math.pow(touchY - anchorY, 2)) / 2f;

					// A reference point half the distance from the midpoint is rotated by
					// startAngle (0.017453293 is degrees to radians), then passed with the finger
					// and the midpoint to angleBetween; 180 minus that result in degrees is
					// tempAngle.
					double tempAngle = 180
							- Math.toDegrees(BitmapUtils.angleBetween(anchorPointX
									- (float) (Math.sin(-startAngle * 0.017453293) * distance),
									anchorPointY
											- (float) (Math.cos(-startAngle * 0.017453293) * distance),
									touchX, touchY, anchorPointX, anchorPointY));

					double angle = 180 + startAngle + tempAngle;

					float x = anchorPointX
							- (float) (Math.sin(-angle * 0.017453293) * distance);

					float y = anchorPointY
							- (float) (Math.cos(-angle * 0.017453293) * distance);

					float anchorDistance = (float) Math.sqrt(Math.pow(anchorX
							- x, 2)
							+ Math.pow(anchorY - y, 2));

					float touchXDistance = (float) Math.sqrt(Math.pow(touchX
							- x, 2)
							+ Math.pow(touchY - y, 2));

					float left = anchorPointX
							- (float) (Math.sin(tempAngle * 0.017453293) * distance);

					float top = anchorPointY
							- (float) (Math.cos(tempAngle * 0.017453293) * distance);

					// Radii only grow while dragging the corner; shrinking goes through setZoom.
					if (touchXDistance > characters[clickedFrameIndex]
							.getRadiusX()) {
						characters[clickedFrameIndex]
								.setRadiusX(touchXDistance);
						characters[clickedFrameIndex].setLeft(left);
						characters[clickedFrameIndex].setTop(top);
					}
					if (anchorDistance > characters[clickedFrameIndex]
							.getRadiusY()) {
						characters[clickedFrameIndex]
								.setRadiusY(anchorDistance);
						characters[clickedFrameIndex].setLeft(left);
						characters[clickedFrameIndex].setTop(top);
					}

				} else if (isRotating) {

					// Rotation is measured about the photo centre from the press point to the
					// finger and added to startAngle, both truncated to whole degrees.
					int centreX = (int) (characters[clickedFrameIndex].getLeft() + characters[clickedFrameIndex]
							.getWidth() / 2f);
					int centreY = (int) (characters[clickedFrameIndex].getTop() + characters[clickedFrameIndex]
							.getHeight() / 2f);

					double angle = BitmapUtils.angleBetween(
							startX, startY, touchX, touchY, centreX, centreY);

					characters[clickedFrameIndex] .setRotation((int) startAngle+ (int) Math.toDegrees(angle));

				} else if (isMoving) {
					
					// Moving stays set only while the finger is inside the centre box; once it
					// leaves, later moves fall to the plain drag below.
					if (touchX <= characters[clickedFrameIndex].getX()
							+ handleRadius
							&& touchX >= characters[clickedFrameIndex].getX()
									- handleRadius
							&& touchY <= characters[clickedFrameIndex].getY()
									+ handleRadius
							&& touchY >= characters[clickedFrameIndex].getY()
									- handleRadius) {
						isMoving = true;

					} else
						isMoving = false;
				}

				else if (clickedFrameIndex == 0) {

					// Plain drag shifts the photo by the delta since the previous event.
					characters[clickedFrameIndex].setLeft(diffX+ characters[clickedFrameIndex].getLeft());
					characters[clickedFrameIndex].setTop(diffY+ characters[clickedFrameIndex].getTop());
				}
			}

			// Makes the next move's delta relative to this event.
			downX = touchX;
			downY = touchY;
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {

			if (clickedFrameIndex < 0 || characters[clickedFrameIndex] == null)
				return true;

			// Releasing while moving is still set empties slot 0, so the frame shows the boundary
			// fill again.
			if (isMoving) {
				characters[clickedFrameIndex] = null;
			}

			startAngle = 0;

			isMoving = false;
			isScaling = false;
			isRotating = false;
		}

		invalidate();

		return true;
	}

	/**
	 * Grows both radii by zoom/200 of their size: zoom 20 turns a radius of 400 into 440. A
	 * negative zoom shrinks them, and rebuild applies the change.
	 */
	public void setZoom(float zoom) {
		if (clickedFrameIndex >= 0 && characters[clickedFrameIndex] != null) {
			characters[clickedFrameIndex]
					.setRadiusX(characters[clickedFrameIndex].getRadiusX()
							+ characters[clickedFrameIndex].getRadiusX()
							* (zoom / 200));
			characters[clickedFrameIndex]
					.setRadiusY(characters[clickedFrameIndex].getRadiusY()
							+ characters[clickedFrameIndex].getRadiusY()
							* (zoom / 200));
			characters[clickedFrameIndex].rebuild();
		}
		invalidate();
	}
}
