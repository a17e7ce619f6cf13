/*
 * Shows a bitmap fitted and centred in the view, lets the user turn it in 90-degree steps and move
 * or resize a crop box over it by touch, then exports the boxed region as PNG bytes. The
 * constructor fixes the image and the starting box size; onMeasure and the rotate methods rebuild
 * the draw matrix through updateMatrix, which also recomputes the image's on-screen bounds and
 * recentres the box. onTouch decides on ACTION_DOWN whether the box body or a corner was hit, then
 * moves or resizes the crop fields within those image bounds. getCropB maps the box back into
 * bitmap pixels using the same fit scale.
 */
package com.renlazo.photobackground.nameart.views;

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
import com.renlazo.photobackground.nameart.util.BitmapUtils;

import java.io.ByteArrayOutputStream;

public class CropView extends View implements View.OnTouchListener {
	
	private Paint paint;
	private Bitmap bitmap;
	private float viewRatio;
	
	private float scaleX, scaleY;
	private float originalHeight, originalWidth;
	/**
	 * Top-left of the fitted image in view pixels; together with displayWidth and displayHeight
	 * these bound every box move and resize.
	 */
	private float imageLeft, imageTop;
	private float displayWidth, displayHeight;
	
	private Matrix matrix;
	/**
	 * Side of the box whenever it is reset, and the smallest width or height a corner drag may
	 * leave.
	 */
	private float cropSize;
	/**
	 * Half-size of the square hit zone around each corner, and the inset a touch must pass to
	 * count as grabbing the box body.
	 */
	private float touchTolerance;
	private boolean draggingCropBox;
	private float lastTouchX;
	private float lastTouchY;
	private float cropLeft, cropTop, cropRight, cropBottom;
	/**
	 * Set on ACTION_DOWN and cleared on ACTION_UP; when the box is small enough for corner zones
	 * to overlap, several can be true and onTouch acts on one of them in a fixed order.
	 */
	private boolean touchingTopLeft;
	private boolean touchingBottomRight;
	private boolean touchingTopRight;
	private boolean touchingBottomLeft;
	private Bitmap handleTopLeft;
	private Bitmap handleTopRight;
	private Bitmap handleBottomLeft;
	private Bitmap handleBottomRight;
	// 1 keeps the crop box square, 0 lets width and height change freely
	private int aspectRatioMode;
	/**
	 * Degrees, a multiple of 90 kept between -360 and 360 by the rotate methods; its sign depends
	 * on which way the user last turned.
	 */
	private float rotation;
	
	
	/**
	 * The crop fields start at zero, so the box is only placed once onMeasure sees a new size and
	 * calls updateMatrix.
	 */
	public CropView(Context context,Bitmap image) {
		super(context);
		this.paint = new Paint();
		aspectRatioMode = 1;
		matrix = new Matrix();
		this.bitmap = image;
		this.paint.setColor(Color.WHITE);
		this.paint.setStyle(Paint.Style.STROKE);
		// Unrotated source size, used only by updateScale for the upright fit.
		originalHeight = image.getHeight();
		originalWidth = image.getWidth();
		cropSize = BitmapUtils.convertDpToPixel(100, context);
		touchTolerance = BitmapUtils.convertDpToPixel(30, context);
		handleTopLeft = BitmapFactory.decodeResource(getResources(), R.drawable.crop_circle);
		handleTopRight = BitmapFactory.decodeResource(getResources(), R.drawable.crop_circle);
		handleBottomLeft = BitmapFactory.decodeResource(getResources(), R.drawable.crop_circle);
		handleBottomRight = BitmapFactory.decodeResource(getResources(), R.drawable.crop_circle);
		
	}
	
	@Override
	protected void onAttachedToWindow() {
		// Listening only while attached pairs with the removal in onDetachedFromWindow.
		setOnTouchListener(this);
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		setOnTouchListener(null);
		// The view recycles the bitmap passed to its constructor, so the caller must not draw it
		// afterwards; onDraw skips drawing once it is null.
		bitmap.recycle();
		bitmap = null;
	}
	
	public void rotateLeft()
	{
		// Resetting a full turn before stepping keeps the value in range, e.g. -360 becomes 0 and
		// then -90.
		if(Math.abs(rotation) == 360)
		{
			rotation = 0;
		}
		rotation -= 90;
		updateMatrix();
	}
	
	public void rotateRight()
	{
		if(Math.abs(rotation) == 360)
		{
			rotation = 0;
		}
		rotation += 90;
		updateMatrix();
	}
	
	private void updateMatrix() {
		// The matrix is rebuilt from scratch on each call, so the rotation is absolute and is
		// never added to the previous turn.
		matrix.reset();
		// Fit scale for a quarter turn uses the bitmap's width and height swapped; e.g. a
		// 4000x3000 bitmap in a 1080x1920 view gives min(1080/3000, 1920/4000) = 0.36, so it shows
		// 1080 wide and 1440 tall with imageTop 240.
		float tempScale = Math.min((float)getMeasuredWidth() / bitmap.getHeight(), (float) getMeasuredHeight() / bitmap.getWidth());
		
		if(Math.abs(rotation) == 90 || Math.abs(rotation) == 270)
		{
			displayHeight = bitmap.getWidth() * tempScale;
			displayWidth = bitmap.getHeight() * tempScale;
			imageLeft = (getMeasuredWidth() - displayWidth)/2;
			imageTop = (getMeasuredHeight() - displayHeight)/2;
			// The scaled but unturned image is centred on the view centre, so rotating about that
			// same centre leaves the turned image centred, filling exactly displayWidth by
			// displayHeight.
			float cX = (getMeasuredWidth() - displayHeight)/2;
			float cY = (getMeasuredHeight() - displayWidth)/2;
			matrix.preTranslate(cX, cY);
			matrix.postScale(tempScale, tempScale,cX,cY);
		}else
		{
			// Upright and half turns use the plain fit; updateScale also resets the matrix and is
			// the only place cropSize can shrink.
			updateScale();
			imageLeft = getMeasuredWidth()/2-displayWidth/2;
			imageTop = getMeasuredHeight()/2-displayHeight/2;
		}
		// Rotation comes last, about the view centre, after scaling and centring.
		matrix.postRotate(rotation, getMeasuredWidth()/2, getMeasuredHeight()/2);
		// Every refit recentres the box, so turning the image or resizing the view discards the
		// user's box position.
		updateCropRect();
		invalidate();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int oldWidth = getMeasuredWidth(), oldHeight = getMeasuredHeight();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A new size fits the image again with its turn; the same size keeps the user's box.
		if (getMeasuredWidth() != oldWidth || getMeasuredHeight() != oldHeight)
			updateMatrix();
	}
	
	private void updateScale() {
		// E.g. 4000x3000 in 1080x1920 gives scaleX 0.27 and scaleY 0.64; the fit of 0.27 shows the
		// image at 1080x810 with imageLeft 0 and imageTop 555.
		scaleX = (float) getMeasuredWidth() / originalWidth;
		scaleY = (float) getMeasuredHeight() / originalHeight;
		
		float tempScale = Math.min(scaleX, scaleY);
		displayHeight = tempScale * originalHeight;
		displayWidth = tempScale * originalWidth;
		
		imageLeft = getMeasuredWidth()/2-displayWidth/2;
		imageTop = getMeasuredHeight()/2-displayHeight/2;
		
		matrix.reset();
		matrix.preTranslate(imageLeft, imageTop);
		// Scaling pivots on the translated corner so the image's top-left stays at imageLeft,
		// imageTop.
		matrix.postScale(tempScale, tempScale,imageLeft,imageTop);
		
		// The box shrinks to 20dp when cropSize is not below the image's displayed height. Once
		// shrunk, it stays at 20dp.
		if(cropSize >= displayHeight)
		{
			cropSize = BitmapUtils.convertDpToPixel(20,getContext());
		}
		viewRatio = (float)getMeasuredHeight()/(float)getMeasuredWidth();
		Log.d("DEBUG","Ratio : "+viewRatio);
	}
	
	private void updateCropRect() {
		// Centres a cropSize square in the view, regardless of where the image lies.
		cropLeft = ((getMeasuredWidth()/2)-cropSize/2);
		cropTop = ((getMeasuredHeight()/2)-cropSize/2);
		cropRight = (cropLeft + cropSize);
		cropBottom = (cropTop + cropSize);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		if(bitmap != null)
		{
			canvas.drawBitmap(bitmap,matrix,null);
			
			//draw the container
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(5);
			paint.setColor(-5197648);
			canvas.drawRect(new RectF(cropLeft,cropTop,cropRight,cropBottom), paint);
			
			//draw grid
			float heightIncrement = (cropBottom-cropTop)/3;
			float widthIncrement = (cropRight-cropLeft)/3;
			paint.setStrokeWidth(2);
			canvas.drawLine(cropLeft, cropTop+heightIncrement, cropRight, cropTop+heightIncrement, paint);
			canvas.drawLine(cropLeft, cropTop+2*heightIncrement, cropRight, cropTop+2*heightIncrement, paint);
			canvas.drawLine(cropLeft+widthIncrement, cropTop, cropLeft+widthIncrement, cropBottom, paint);
			canvas.drawLine(cropLeft+2*widthIncrement, cropTop, cropLeft+2*widthIncrement, cropBottom, paint);
			
			//dim the area outside the crop box
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0x66000000);
			paint.setStrokeWidth(0);
			//the four rectangles
			canvas.drawRect(new RectF(0, 0, getMeasuredWidth(), cropTop), paint);
			canvas.drawRect(new RectF(0, cropTop, cropLeft, getMeasuredHeight()), paint);
			canvas.drawRect(new RectF(cropLeft, cropBottom, getMeasuredWidth(), getMeasuredHeight()), paint);
			canvas.drawRect(new RectF(cropRight, cropTop, getMeasuredWidth(), cropBottom), paint);		
			// Each handle is offset by 40% or 60% of the top-left handle's width so it sits over
			// its corner; all four use that one width.
			canvas.drawBitmap(handleTopLeft, cropLeft - (int) (handleTopLeft.getWidth() * 0.4), cropTop - (int) (handleTopLeft.getWidth() * 0.4), null);
			canvas.drawBitmap(handleTopRight, cropRight - (int) (handleTopLeft.getWidth() * 0.6), cropTop - (int) (handleTopLeft.getWidth() * 0.4), null);
			canvas.drawBitmap(handleBottomLeft, cropLeft - (int) (handleTopLeft.getWidth() * 0.4), cropBottom - (int) (handleTopLeft.getWidth() * 0.6), null);
			canvas.drawBitmap(handleBottomRight, cropRight - (int) (handleTopLeft.getWidth() * 0.6), cropBottom - (int) (handleTopLeft.getWidth() * 0.6), null);
			
		}
		
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		if((event.getAction()==MotionEvent.ACTION_DOWN))
		{
			// A body grab needs the touch more than touchTolerance inside the left, right and top
			// edges, which keeps it apart from the corner zones tested below.
			if(x > cropLeft + touchTolerance && x < cropRight - touchTolerance && y > cropTop + touchTolerance && y < cropBottom+ touchTolerance)
			{
				draggingCropBox = true;
				lastTouchX = event.getX();
				lastTouchY = event.getY();
			}else
			{
				//user is NOT moving the crop box, just ignore event
				draggingCropBox = false;
			}
			//check if touching the top left corner
			if(x >= (cropLeft - touchTolerance) && x <= (cropLeft + touchTolerance) && y >= (cropTop - touchTolerance) && y <= (cropTop + touchTolerance))
			{
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				touchingTopLeft = true;
			}else
			{
				touchingTopLeft = false;
			}
			//check if touching the top right corner
			if(x >= (cropRight - touchTolerance) && x <= (cropRight + touchTolerance) && y >= (cropTop - touchTolerance) && y <= (cropTop + touchTolerance))
			{
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				touchingTopRight = true;
			}else
			{
				touchingTopRight = false;
			}
			//check if touching the bottom right corner
			if(x >= (cropRight - touchTolerance) && x <= (cropRight + touchTolerance) && y >= (cropBottom - touchTolerance) && y <= (cropBottom + touchTolerance))
			{
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				touchingBottomRight = true;
			}else
			{
				touchingBottomRight = false;
			}
			//check if touching the bottom left corner
			if(x >= (cropLeft - touchTolerance) && x <= (cropLeft + touchTolerance) && y >= (cropBottom - touchTolerance) && y <= (cropBottom + touchTolerance))
			{
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				touchingBottomLeft = true;
			}else
			{
				touchingBottomLeft = false;
			}
		}
		if(event.getAction()==MotionEvent.ACTION_MOVE)
		{
			if(draggingCropBox)
			{
				float dx = x - lastTouchX;
				float dy = y - lastTouchY;
				// Each axis is checked separately, so a box pushed against one image edge can
				// still slide along the other axis.
				if(cropLeft+dx >= imageLeft && cropRight+dx <= imageLeft+displayWidth)
				{
					cropLeft+=dx;
					cropRight+=dx;
				}
				if(cropTop+dy >= imageTop && cropBottom+dy <= imageTop+displayHeight)
				{
					cropTop+=dy;
					cropBottom+=dy;
				}
			}
			// At most one corner is resized per move, in the order top-left, bottom-right,
			// top-right, bottom-left.
			if(touchingTopLeft)
			{
				dragTopLeft(x,y);
			}else if(touchingBottomRight)
			{
				dragBottomRight(x,y);
			}else if(touchingTopRight)
			{
				dragTopRight(x,y);
			}else if(touchingBottomLeft)
			{
				dragBottomLeft(x,y);
			}
			// The anchor advances on every move even when a bound blocked the step, so blocked
			// motion is dropped rather than saved up.
			lastTouchX = x;
			lastTouchY = y;
		}
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			draggingCropBox = false;
			touchingBottomRight = false;
			touchingBottomLeft = false;
			touchingTopRight = false;
			touchingTopLeft = false;
		}
		invalidate();
		// Returning true consumes every event, so this view receives the whole gesture.
		return true;
	}

	private void dragBottomLeft(float x, float y) {
		// Deltas are truncated to whole pixels, and since the anchor resets each move, motion
		// under a pixel per event is lost.
		int dx = (int) (x - lastTouchX);
		int dy = (int) (y - lastTouchY);
		
		// In square mode the larger axis drives both edges with opposite signs, e.g. dx -10 and dy
		// 3 move cropLeft 10 left and cropBottom 10 down, keeping width equal to height.
		if(aspectRatioMode == 1)
		{
			if(Math.abs(dx) > Math.abs(dy))
			{
				if((cropLeft+dx >= imageLeft) &&
					(cropLeft+dx <= (cropRight - cropSize)) &&
					(cropBottom+(-dx) >= cropTop + cropSize) &&
					(cropBottom+(-dx) < imageTop + displayHeight)
					)
				{
					cropLeft += dx;
					cropBottom += (-dx);
				}
			}else
			{
				if((cropLeft+(-dy) >= imageLeft) &&
					(cropLeft+(-dy) <= (cropRight - cropSize)) &&
					(cropBottom+dy >= cropTop + cropSize) &&
					(cropBottom+dy < imageTop + displayHeight)
					)
				{
					cropLeft += -dy;
					cropBottom += (dy);
				}
			}
		}else if(aspectRatioMode == 0)
		{
			// Free mode moves each edge on its own, keeping at least cropSize between opposite
			// edges and staying inside the image.
			if ((cropLeft+dx >= imageLeft) && (cropLeft+dx <= (cropRight - cropSize)))
			{
				cropLeft += dx;
			}
			if((cropBottom+dy >= cropTop + cropSize) && (cropBottom+dy <= imageTop + displayHeight))
			{
				cropBottom += dy;
			}
		}
	}

	private void dragBottomRight(float x, float y) {
		int dx= (int) (x - lastTouchX);
		int dy = (int) (y - lastTouchY);
		// Both edges take the same signed delta, so dragging right or down grows the square toward
		// the lower right.
		if(aspectRatioMode == 1)
		{
			if(Math.abs(dx) > Math.abs(dy))
			{
				if((cropRight+dx >= cropLeft + cropSize) &&
					(cropRight+dx <= imageLeft + displayWidth) &&
					(cropBottom+dx >= cropTop + cropSize) &&
					(cropBottom+dx < imageTop + displayHeight)
					)
				{
					cropRight+=dx;
					cropBottom+=dx;
				}
			}else
			{
				if((cropRight+dy >= cropLeft + cropSize) &&
					(cropRight+dy <= imageLeft + displayWidth) &&
					(cropBottom+dy >= cropTop + cropSize) &&
					(cropBottom+dy < imageTop + displayHeight)
					)
				{
					cropRight+=dy;
					cropBottom+=dy;
				}
			}
		}else if(aspectRatioMode == 0)
		{
			if ((cropRight+dx >= cropLeft + cropSize) && cropRight+dx <= imageLeft + displayWidth)
			{
				cropRight += dx;
			}
			if ((cropBottom+dy >= cropTop + cropSize) && cropBottom+dy <= imageTop + displayHeight)
			{
				cropBottom += dy;
			}
		}
	}

	private void dragTopLeft(float x, float y) {
		int dx = (int) (x - lastTouchX);
		int dy = (int) (y - lastTouchY);
		
		// Same-sign steps move the left and top edges together; the checks keep them inside the
		// image and at least cropSize from the opposite edges.
		if(aspectRatioMode == 1)
		{
			if(Math.abs(dx) > Math.abs(dy))
			{
				if((cropLeft+dx >= imageLeft) &&
				(cropLeft+dx <= (cropRight-cropSize)) &&
				(cropTop+dx >= imageTop) &&
				(cropTop+dx <= (cropBottom-cropSize)))
				{
					cropLeft+=dx;
					cropTop+=dx;
				}
			}else
			{
				if((cropLeft+dy >= imageLeft) &&
				(cropLeft+dy <= (cropRight-cropSize)) &&
				(cropTop+dy >= imageTop) &&
				(cropTop+dy <= (cropBottom-cropSize)))
				{
					cropLeft+=dy;
					cropTop+=dy;
				}
			}
		}else if(aspectRatioMode == 0)
		{
			if ((cropLeft+dx >= imageLeft) && (cropLeft+dx <= (cropRight - cropSize)))
			{
				cropLeft += dx;
			}
			if((cropTop+dy >= imageTop) && (cropTop+dy <= (cropBottom - cropSize)))
			{
				cropTop += dy;
			}
		}
	}

	private void dragTopRight(float x, float y) {
		int dx = (int) (x - lastTouchX);
		int dy = (int) (y - lastTouchY);
		// Opposite-sign steps: moving right by dx raises the top by dx, so the square grows up and
		// to the right.
		if(aspectRatioMode == 1)
		{
			if(Math.abs(dx) > Math.abs(dy))
			{
				if((cropRight+dx >= cropLeft + cropSize) &&
					(cropRight+dx <= imageLeft + displayWidth) &&
					(cropTop+(-dx) >= imageTop) &&
					(cropTop+(-dx) <= (cropBottom - cropSize)))
				{
						cropRight += dx;
						cropTop += (-dx);
				}	
			}else
			{
				if((cropRight+(-dy) >= cropLeft + cropSize) &&
					(cropRight+(-dy) <= imageLeft + displayWidth) &&
					(cropTop+dy >= imageTop) &&
					(cropTop+dy <= (cropBottom - cropSize)))
				{
						cropRight += (-dy);
						cropTop += (dy);
				}			
			}
		}else if(aspectRatioMode == 0)
		{
			if ((cropRight+dx >= cropLeft + cropSize) && cropRight+dx <= imageLeft + displayWidth)
			{
				cropRight += dx;
			}
			if ((cropTop+dy >= imageTop) && cropTop+dy <= (cropBottom - cropSize))
			{
				cropTop += dy;
			}
		}
	}
	
	/**
	 * Copies the crop fields shifted into image-relative coordinates, so the box on screen stays as
	 * it is. The box is then divided by the fit scale to get bitmap pixels.
	 */
	public byte[] getCropB() {
		float cropTop = this.cropTop - imageTop;
		float cropBottom = this.cropBottom - imageTop;
		float cropLeft = this.cropLeft - imageLeft;
		float cropRight = this.cropRight - imageLeft;
		// A fresh matrix holding only the rotation; createBitmap sizes its result to the turned
		// bounds and places it at its own origin.
		Matrix matrix = new Matrix();
		float scaleX, scaleY;
		matrix.postRotate(rotation, getMeasuredWidth()>>1, getMeasuredHeight());
		Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// The fit scale is recomputed the same way as in updateMatrix and updateScale, so dividing
		// view pixels by it gives pixels of the turned bitmap.
		if(Math.abs(rotation) == 90 || Math.abs(rotation) == 270)
		{
			scaleX = (float) getMeasuredWidth() / bitmap.getHeight();
			scaleY = (float) getMeasuredHeight() / bitmap.getWidth();
		}else
		{
			scaleX = (float) getMeasuredWidth() / bitmap.getWidth();
			scaleY = (float) getMeasuredHeight() / bitmap.getHeight();
		}
		float minimum = Math.min(scaleX, scaleY);
		float actualWidth = cropRight-cropLeft;
		float actualHeight = cropBottom - cropTop;
		// E.g. an upright 4000x3000 image at fit 0.27, with a 100px box at image-relative left 490
		// and top 360, gives origin 1814, 1333 and a 370x370 region after truncation.
		cropLeft /= minimum;
		cropTop /= minimum;
		actualWidth /= minimum;
		actualHeight /= minimum;
		Bitmap croppedImage = Bitmap.createBitmap(rotatedBitmap, (int)cropLeft, (int)cropTop, (int)actualWidth, (int)actualHeight);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument has no effect.
		croppedImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
		byte[] bitmap2ByteArray = stream.toByteArray();
		// With no turn and the whole image, createBitmap hands back the view's own bitmap.
		if (rotatedBitmap != bitmap) rotatedBitmap.recycle();
		if (croppedImage != bitmap) croppedImage.recycle();
		return bitmap2ByteArray;
	}

	/**
	 * Passing 1 snaps the box to a cropSize square at its current top-left and 0 keeps it as is;
	 * any other value leaves corner drags doing nothing, since the drag methods handle only 0 and
	 * 1.
	 */
	public void setAspectRatio(int ratio) {
		if(ratio == 1)
		{
			cropRight = (cropLeft + cropSize);
			cropBottom = (cropTop + cropSize);
		}
		aspectRatioMode = ratio;
		invalidate();
	}
}
