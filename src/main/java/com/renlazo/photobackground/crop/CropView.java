/*
 * Draws a bitmap fitted and centred in the view, with a crop rectangle held in view pixels, a
 * thirds grid, a dimmed surround and a corner image at each corner. onMeasure fits the image and
 * places a centred starting rectangle. Each ACTION_DOWN picks the body or a corner to drag, and
 * ACTION_MOVE shifts or resizes the rectangle within the shown image, no smaller than minCropSize,
 * keeping the chosen ratio in fixed modes. rotateLeft and rotateRight turn the image in quarter
 * turns, rebuild the matrix and reset the rectangle. getCropB converts the rectangle to bitmap
 * pixels in place and returns the crop as PNG bytes.
 */
package com.renlazo.photobackground.crop;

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
import com.renlazo.photobackground.utils.DensityUtil;

import java.io.ByteArrayOutputStream;

/**
 * CropView fixes image at the center of the screen
 * <br>And allows free form as well as fixed ratio
 * <br>1. Free Form
 * <br>2. Square 1:1
 * <br>3. 2:3
 * <br>4. 3:4
 * @see CropActivity
 *
 */
public class CropView extends View implements View.OnTouchListener{

	/**
	 * Edges of the crop rectangle in view pixels. They become image-relative once getCropB has
	 * run.
	 */
	private float cropLeft,cropTop,cropRight,cropBottom;
	/**
	 * Last pointer position. The resize methods read it to get the step, so onTouch updates it
	 * only after they return.
	 */
	private float lastTouchX,lastTouchY;
	/**
	 * Set on ACTION_DOWN and cleared on ACTION_UP. The body flag and a corner flag can both be
	 * true during one gesture.
	 */
	private boolean draggingBody,draggingTopLeft,draggingTopRight,draggingBottomRight,draggingBottomLeft;
	private Paint p = new Paint();
	/**
	 * A corner hit counts within 25dp of the corner on either axis; the body hit area is inset by
	 * the same amount.
	 */
	private float touchMargin;
	private int aspectMode = ASPECT_FREE;
	/**
	 * Top-left of the shown image inside the view; with scaledWidth and scaledHeight below it
	 * bounds every move and resize.
	 */
	private float imageLeft,imageTop;
	private float scaledHeight,scaledWidth;
	/**
	 * Starts at 100dp and may drop to 20dp in fitImage. It is both the starting size and the
	 * smallest allowed side.
	 */
	private float minCropSize;
	/**
	 * View size divided by bitmap size on each axis. viewRatio is view height over view width and
	 * sets the free-form starting height.
	 */
	private float widthRatio,heightRatio,viewRatio;
	private float bitmapWidth;
	private float bitmapHeight;
	private Matrix imageMatrix = new Matrix();
	/**
	 * Always a multiple of 90. A value of ±360 is reset to 0 before the next step, so it stays
	 * within -360..360.
	 */
	private float rotationDegrees;
	private Bitmap sourceBitmap,cornerBitmap;
	
	public CropView(Context context,Bitmap b) {
		super(context);
		sourceBitmap = b;
		p.setColor(Color.WHITE);
		p.setStyle(Paint.Style.STROKE);
		bitmapHeight = b.getHeight();
		bitmapWidth = b.getWidth();
		minCropSize = DensityUtil.dpToPx(100, context);
		touchMargin = DensityUtil.dpToPx(25, context);
		// Bitmap sizes are captured once here and are used by fitImage even after a rotation.
		cornerBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.crop_corner);
	}
	
	@Override
	protected void onAttachedToWindow() {
		// The touch listener lives only while the view is attached.
		setOnTouchListener(this);
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.setOnTouchListener(null);
		// The bitmap passed to the constructor is recycled here, after which onDraw skips the
		// image and the overlay.
		sourceBitmap.recycle();
		sourceBitmap = null;
	}
	
	public void rotateLeft()
	{
		// Example: -270 goes to -360. The next press first resets it to 0 and then goes to -90.
		if(Math.abs(rotationDegrees) == 360)
			rotationDegrees = 0;
		rotationDegrees -= 90;
		updateMatrix();
	}
	
	public void rotateRight()
	{
		if(Math.abs(rotationDegrees) == 360)
			rotationDegrees = 0;
		rotationDegrees += 90;
		updateMatrix();
	}
	
	private void updateMatrix()
	{
		imageMatrix.reset();
		// A quarter turn swaps the bitmap's width and height on screen, so each view side is
		// divided by the other bitmap side. Example: view 1080x1920 with bitmap 2000x1000 gives
		// min(1.08, 0.96) = 0.96, shown 960x1920 at left 60, top 0.
		float ratio = Math.min((float) this.getMeasuredWidth() / sourceBitmap.getHeight(),(float) this.getMeasuredHeight()/ sourceBitmap.getWidth());
		if(Math.abs(rotationDegrees) == 90 || Math.abs(rotationDegrees) == 270)
		{
			scaledHeight = (sourceBitmap.getWidth()*ratio);
			scaledWidth = (sourceBitmap.getHeight()*ratio);
			imageLeft = (getMeasuredWidth() - scaledWidth)/2;
			imageTop = (getMeasuredHeight() - scaledHeight)/2;
			// These place the unrotated, scaled bitmap centred on the view, so turning it about
			// the view centre keeps it centred. In the example dx is -420 and dy is 480, and the
			// centre is (540, 960).
			float dx = (getMeasuredWidth() - scaledHeight)/2;
			float dy = (getMeasuredHeight() - scaledWidth)/2;
			imageMatrix.preTranslate(dx, dy);
			// Scaling about (dx, dy) leaves the translated origin fixed, so the scaled bitmap
			// still starts at (dx, dy).
			imageMatrix.postScale(ratio, ratio, dx, dy);
		}
		else
		{
			// Half turns and no turn use the plain fit. fitImage resets the matrix, so the
			// rotation is added after it.
			fitImage();
			imageLeft = getMeasuredWidth()/2-scaledWidth/2;
			imageTop = getMeasuredHeight()/2-scaledHeight/2;
		}
		imageMatrix.postRotate(rotationDegrees,(getMeasuredWidth() / 2), (getMeasuredHeight() / 2));
		// Each rotation resets the crop rectangle to its centred starting size, in the aspect mode
		// in force.
		updateCropRect();
		invalidate();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every measure pass refits the image and puts the rectangle back at its start, which
		// discards earlier drags.
		fitImage();
		updateCropRect();
	}
	
	private void fitImage(){
		widthRatio = getMeasuredWidth()/bitmapWidth;
		heightRatio = getMeasuredHeight()/bitmapHeight;
		// Example: view 1080x1920 with bitmap 1000x2000 gives ratios 1.08 and 0.96. The smaller
		// one wins, so the image shows at 960x1920 with left 60 and top 0.
		float smallerRatio = Math.min(widthRatio, heightRatio);
		scaledHeight = (bitmapHeight*smallerRatio);
		scaledWidth = (bitmapWidth*smallerRatio);
		imageLeft = getMeasuredWidth()/2-scaledWidth/2;
		imageTop = getMeasuredHeight()/2-scaledHeight/2;
		imageMatrix.reset();
		imageMatrix.preTranslate(imageLeft,imageTop);
		// Scaling about the translated corner keeps the image's top-left at (imageLeft, imageTop).
		imageMatrix.postScale(smallerRatio, smallerRatio,imageLeft,imageTop);
		// When minCropSize is not below the shown height, the minimum drops to 20dp.
		if(minCropSize >= scaledHeight)
		{
			minCropSize = DensityUtil.dpToPx(20, getContext()); 
		}
		viewRatio = (float) getMeasuredHeight() / getMeasuredWidth();
		Log.d("DEBUG", "Ratio : "+viewRatio);
		
	}
	
	private void updateCropRect(){
		// The start rectangle is minCropSize wide and minCropSize*viewRatio tall, cut at the image
		// bottom. Example: minCropSize 300 in 1080x1920 gives left 390, top 810, right 690, bottom
		// about 1343.
		cropLeft = getMeasuredWidth()/2 - minCropSize/2;
		cropTop = getMeasuredHeight()/2 - minCropSize/2;
		cropRight = cropLeft + minCropSize;
		cropBottom = Math.min(cropTop + minCropSize*viewRatio, imageTop + scaledHeight);
		// Reshapes the centred start rectangle to the aspect mode in force.
		setAspectRatio(aspectMode);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFA99395);
		// sourceBitmap is null after detach, and then only the background is painted.
		if(sourceBitmap != null)
		{
			canvas.drawBitmap(sourceBitmap, imageMatrix, null);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(5);
			p.setColor(0xFFB0B0B0);
			RectF rect = new RectF(cropLeft,cropTop,cropRight,cropBottom);
			
			canvas.drawRect(rect, p);
			
			// Each side is split into thirds for the grid lines.
			float deltaHeight = (cropBottom-cropTop)/3;
			float deltaWidth = (cropRight-cropLeft)/3;
			p.setStrokeWidth(2);
			canvas.drawLine(cropLeft, (deltaHeight+cropTop), cropRight, (deltaHeight+cropTop), p);
			canvas.drawLine(cropLeft, (deltaHeight*2+cropTop), cropRight, (deltaHeight*2+cropTop), p);
			canvas.drawLine((deltaWidth+cropLeft), cropTop, (deltaWidth+cropLeft), cropBottom, p);
			canvas.drawLine((deltaWidth*2+cropLeft), cropTop, (deltaWidth*2+cropLeft), cropBottom, p);
			
			p.setStyle(Paint.Style.FILL);
			p.setColor(0x66000000);
			p.setStrokeWidth(0);
			
			// Four strips cover everything outside the rectangle without overlapping, so the
			// dimming is even: the top at full width, the left below it, the bottom right of the
			// left strip, and the right between top and bottom.
			canvas.drawRect(new RectF(0,0,getMeasuredWidth(),cropTop), p);
			canvas.drawRect(new RectF(0,cropTop,cropLeft,getMeasuredHeight()), p);
			canvas.drawRect(new RectF(cropLeft,cropBottom,getMeasuredWidth(),getMeasuredHeight()), p);
			canvas.drawRect(new RectF(cropRight,cropTop,getMeasuredWidth(),cropBottom), p);
			
			// Each corner image is centred on its corner point.
			canvas.drawBitmap(cornerBitmap, cropLeft - cornerBitmap.getWidth()/2, cropTop-cornerBitmap.getHeight()/2,null);
			canvas.drawBitmap(cornerBitmap, cropRight - cornerBitmap.getWidth()/2, cropTop-cornerBitmap.getHeight()/2,null );
			canvas.drawBitmap(cornerBitmap, cropLeft - cornerBitmap.getWidth()/2, cropBottom-cornerBitmap.getHeight()/2,null );
			canvas.drawBitmap(cornerBitmap, cropRight - cornerBitmap.getWidth()/2, cropBottom-cornerBitmap.getHeight()/2,null );
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// The body counts as hit inside the rectangle inset by touchMargin on the left, right
			// and top, reaching touchMargin past the bottom.
			if(x > cropLeft+touchMargin && x < cropRight-touchMargin && y > cropTop+touchMargin && y < cropBottom+touchMargin)
			{
				draggingBody = true;
				lastTouchX = event.getX();
				lastTouchY = event.getY();
			}
			else
			{
				draggingBody = false;
			}
			// Each corner test is independent, so on a small rectangle several flags can be set.
			// ACTION_MOVE uses the first one in the order top-left, bottom-right, top-right,
			// bottom-left.
			if(x >= cropLeft-touchMargin && x <= cropLeft + touchMargin && y >= cropTop - touchMargin && y <= cropTop+touchMargin)
			{
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				draggingTopLeft = true;
			}
			else
			{
				draggingTopLeft = false;
			}
			
			if(x >= cropRight-touchMargin && x <= cropRight + touchMargin && y >= cropTop - touchMargin && y <= cropTop+touchMargin)
			{
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				draggingTopRight = true;
			}
			else
			{
				draggingTopRight = false;
			}
			
			if(x >= cropRight-touchMargin && x <= cropRight + touchMargin && y >= cropBottom - touchMargin && y <= cropBottom+touchMargin)
			{
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				draggingBottomRight = true;
			}
			else
			{
				draggingBottomRight = false;
			}
			
			if(x >= cropLeft-touchMargin && x <= cropLeft + touchMargin && y >= cropBottom - touchMargin && y <= cropBottom+touchMargin)
			{
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				draggingBottomLeft = true;
			}
			else
			{
				draggingBottomLeft = false;
			}
		}
		if(event.getAction() == MotionEvent.ACTION_MOVE)
		{
			if(draggingBody)
			{
				float dX = x - lastTouchX;
				float dY = y - lastTouchY;
				// Each axis moves only if the whole rectangle stays on the image. Because the axes
				// are checked separately, a diagonal drag can slide along an edge.
				if((cropLeft + dX >= imageLeft) && cropRight+dX <= (imageLeft+scaledWidth))
				{
					cropLeft+=dX;
					cropRight+=dX;
				}
				if((cropTop + dY >= imageTop) && cropBottom+dY <= (imageTop+scaledHeight))
				{
					cropTop+=dY;
					cropBottom+=dY;
				}
			}
			// This is a separate if from the body move, so a body drag and a corner resize can
			// both apply on the same move.
			if(draggingTopLeft)
			{
				resizeTopLeft(x,y);
			}
			else if(draggingBottomRight)
			{
				resizeBottomRight(x, y);
			}
			else if(draggingTopRight)
			{
				resizeTopRight(x, y);
			}
			else if(draggingBottomLeft)
			{
				resizeBottomLeft(x, y);
			}
			// Updated only after resizing, because the resize methods compute their steps from the
			// previous point.
			lastTouchX = x;
			lastTouchY = y;
		}
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			draggingBody = false;
			draggingBottomRight = false;
			draggingBottomLeft = false;
			draggingTopRight = false;
			draggingTopLeft = false;
		}
		// Every event redraws the view and is consumed.
		invalidate();
		return true;
	}

	private void resizeBottomLeft(float x, float y) {
		// Steps are truncated to whole pixels. In fixed modes the larger step is used: the left
		// edge moves by d and the bottom by -d times the height factor, so an outward drag grows
		// both sides. A horizontal drag uses d = dX, a vertical drag uses d = -dY.
		int dX = (int) (x - lastTouchX);
		int dY = (int) (y - lastTouchY);
		if(aspectMode == ASPECT_ONE_BY_ONE)
		{
			if(Math.abs(dX) > Math.abs(dY))
			{
				if(cropLeft+dX >= imageLeft && cropLeft+dX <= cropRight-minCropSize)
				{
					// The sign flips let one variable test both edges. Example: dX = -10 checks
					// left 400→390 and bottom 700→710, then applies both changes.
					dX=-dX;
					if(cropBottom+dX >= cropTop+minCropSize && cropBottom+dX < imageTop+scaledHeight)
					{
						dX=-dX;
						cropLeft+=dX;
						cropBottom+=-dX;
					}
				}
			}
			else
			{
				dY=-dY;
				if(cropLeft+dY >= imageLeft && cropLeft+dY <= cropRight-minCropSize)
				{
					dY=-dY;
					if(cropBottom+dY >= cropTop+minCropSize && cropBottom+dY < imageTop+scaledHeight)
					{
						dY=-dY;
						cropLeft+=dY;
						cropBottom+=-dY;
					}
				}
			}
		}
		else if(aspectMode == ASPECT_TWO_BY_THREE)
		{
			if(Math.abs(dX) > Math.abs(dY))
			{
				if(cropLeft+dX >= imageLeft && cropLeft+dX <= cropRight-minCropSize)
				{
					dX=-dX;
					if(cropBottom+dX*1.5f >= cropTop+minCropSize && cropBottom+dX*1.5f < imageTop+scaledHeight)
					{
						dX=-dX;
						cropLeft+=dX;
						cropBottom+=-dX*1.5f;
					}
				}
			}
			else
			{
				dY=-dY;
				if(cropLeft+dY >= imageLeft && cropLeft+dY <= cropRight-minCropSize)
				{
					dY=-dY;
					if(cropBottom+dY*1.5f >= cropTop+minCropSize && cropBottom+dY*1.5f < imageTop+scaledHeight)
					{
						dY=-dY;
						cropLeft+=dY;
						cropBottom+=-dY*1.5f;
					}
				}
			}
		}
		else if(aspectMode == ASPECT_THREE_BY_FOUR)
		{
			if(Math.abs(dX) > Math.abs(dY))
			{
				if(cropLeft+dX >= imageLeft && cropLeft+dX <= cropRight-minCropSize)
				{
					dX=-dX;
					if(cropBottom+dX*1.3333334f >= cropTop+minCropSize && cropBottom+dX*1.3333334f < imageTop+scaledHeight)
					{
						dX=-dX;
						cropLeft+=dX;
						cropBottom+=-dX*1.3333334f;
					}
				}
			}
			else
			{
				dY=-dY;
				if(cropLeft+dY >= imageLeft && cropLeft+dY <= cropRight-minCropSize)
				{
					dY=-dY;
					if(cropBottom+dY*1.3333334f >= cropTop+minCropSize && cropBottom+dY*1.3333334f < imageTop+scaledHeight)
					{
						dY=-dY;
						cropLeft+=dY;
						cropBottom+=-dY*1.3333334f;
					}
				}
			}
		}
		else if(aspectMode == ASPECT_FREE)
		{
			// In free form each edge moves on its own, provided it stays on the image and at least
			// minCropSize from the opposite edge.
			if((cropLeft + dX >= imageLeft) && (cropLeft+dX) <= (cropRight-minCropSize))
				cropLeft += dX;
			if((cropBottom + dY >= cropTop+minCropSize) && cropBottom+dY <= imageTop+scaledHeight)
				cropBottom +=dY;	
		}
	}	
	
	private void resizeBottomRight(float x, float y) {
		// In fixed modes the larger-magnitude step becomes the common step d, and right grows by d
		// while bottom grows by d times the factor. Example: dX 12, dY 5 in 2:3 gives right +12,
		// bottom +18.
		int dX = (int) (x - lastTouchX);
		int dY = (int) (y - lastTouchY);
		if(aspectMode == ASPECT_ONE_BY_ONE)
		{
			if(Math.abs(dX) > Math.abs(dY))
			{
				dY=dX;
			}
			if(cropRight+dY >= cropLeft+minCropSize && cropRight+dY <= imageLeft+scaledWidth)
			{
				if(cropBottom+dY >= cropTop+minCropSize && cropBottom+dY < imageTop+scaledHeight)
				{
					cropRight+=dY;
					cropBottom+=dY;
				}
			}
		}
		else if(aspectMode == ASPECT_TWO_BY_THREE)
		{
			if(Math.abs(dX) > Math.abs(dY))
			{
				dY=dX;
			}
			if(cropRight+dY >= cropLeft+minCropSize && cropRight+dY <= imageLeft+scaledWidth)
			{
				if(cropBottom+dY*1.5f >= cropTop+minCropSize && cropBottom+dY*1.5f < imageTop+scaledHeight)
				{
					cropRight+=dY;
					cropBottom+=dY*1.5f;
				}
			}
		}
		else if(aspectMode == ASPECT_THREE_BY_FOUR)
		{
			if(Math.abs(dX) > Math.abs(dY))
			{
				dY=dX;
			}
			if(cropRight+dY >= cropLeft+minCropSize && cropRight+dY <= imageLeft+scaledWidth)
			{
				if(cropBottom+dY*1.3333334f >= cropTop+minCropSize && cropBottom+dY*1.3333334f < imageTop+scaledHeight)
				{
					cropRight+=dY;
					cropBottom+=dY*1.3333334f;
				}
			}
		}
		else if(aspectMode == ASPECT_FREE)
		{	
			if((cropRight + dX >= cropLeft+minCropSize) && (cropRight+dX) <= (imageLeft+scaledWidth))
				cropRight += dX;
			if((cropBottom + dY >= cropTop+minCropSize) && cropBottom+dY <= imageTop+scaledHeight)
				cropBottom +=dY;
		}
	}

	private void resizeTopLeft(float x, float y) {
		// Same pattern as bottom-right: left moves by d and top by d times the factor. Both stay
		// on the image and at least minCropSize from the opposite edges.
		int dX = (int) (x - lastTouchX);
		int dY = (int) (y - lastTouchY);
		if(aspectMode == ASPECT_ONE_BY_ONE)
		{
			if(Math.abs(dX) > Math.abs(dY))
			{
				dY=dX;
			}
			if(cropLeft+dY >= imageLeft && cropLeft+dY <= cropRight-minCropSize)
			{
				if(cropTop+dY >= imageTop && cropTop+dY <= cropBottom-minCropSize)
				{
					cropLeft+=dY;
					cropTop+=dY;
				}
			}
		}
		else if(aspectMode == ASPECT_FREE)
		{
			if((cropLeft + dX >= imageLeft) && (cropLeft+ dX <= (cropRight-minCropSize)))
			{
				cropLeft += dX;
			}
			
			if((cropTop + dY >= imageTop) && (cropTop + dY <= (cropBottom-minCropSize)))
			{
				cropTop += dY;
			}
		}
		else if(aspectMode == ASPECT_TWO_BY_THREE)
		{
			if(Math.abs(dX) > Math.abs(dY))
			{
				dY=dX;
			}
			if(cropLeft+dY >= imageLeft && cropLeft+dY <= cropRight-minCropSize)
			{
				if(cropTop+dY*1.5f >= imageTop && cropTop+dY*1.5f <= cropBottom-minCropSize)
				{
					cropLeft+=dY;
					cropTop+=dY*1.5f;
				}
			}
		}
		else if(aspectMode == ASPECT_THREE_BY_FOUR)
		{
			if(Math.abs(dX) > Math.abs(dY))
			{
				dY=dX;
			}
			if(cropLeft+dY >= imageLeft && cropLeft+dY <= cropRight-minCropSize)
			{
				if(cropTop+dY*1.3333334f >= imageTop && cropTop+dY*1.3333334f <= cropBottom-minCropSize)
				{
					cropLeft+=dY;
					cropTop+=dY*1.3333334f;
				}
			}
		}
	}
	
	private void resizeTopRight(float x, float y) {
		// The right edge moves by d and the top by -d times the factor. A horizontal drag uses d =
		// dX, a vertical drag uses d = -dY. Example: dragging up 8 (dY = -8) gives right +8 and
		// top -8.
		int dX = (int) (x - lastTouchX);
		int dY = (int) (y - lastTouchY);
		if(aspectMode == ASPECT_ONE_BY_ONE)
		{
			if(Math.abs(dX) > Math.abs(dY))
			{
				if(cropRight+dX >= cropLeft+minCropSize && cropRight+dX <= imageLeft+scaledWidth)
				{
					dX=-dX;
					if(cropTop+dX >= imageTop && cropTop+dX <= cropBottom-minCropSize)
					{
						dX=-dX;
						cropRight+=dX;
						cropTop+=-dX;
					}
				}
			}
			else
			{
				dY=-dY;
				if(cropRight+dY >= cropLeft+minCropSize && cropRight+dY <= imageLeft+scaledWidth)
				{
					dY=-dY;
					if(cropTop+dY >= imageTop && cropTop+dY <= cropBottom-minCropSize)
					{
						dY=-dY;
						cropRight+=dY;
						cropTop+=-dY;
					}
				}
			}
		}
		else if(aspectMode == ASPECT_TWO_BY_THREE)
		{
			if(Math.abs(dX) > Math.abs(dY))
			{
				if(cropRight+dX >= cropLeft+minCropSize && cropRight+dX <= imageLeft+scaledWidth)
				{
					dX=-dX;
					if(cropTop+dX*1.5f >= imageTop && cropTop+dX*1.5f <= cropBottom-minCropSize)
					{
						dX=-dX;
						cropRight+=dX;
						cropTop+=-dX*1.5f;
					}
				}
			}
			else
			{
				dY=-dY;
				if(cropRight+dY >= cropLeft+minCropSize && cropRight+dY <= imageLeft+scaledWidth)
				{
					dY=-dY;
					if(cropTop+dY*1.5f >= imageTop && cropTop+dY*1.5f <= cropBottom-minCropSize)
					{
						dY=-dY;
						cropRight+=dY;
						cropTop+=-dY*1.5f;
					}
				}
			}	
		}
			else if(aspectMode == ASPECT_THREE_BY_FOUR)
			{
				if(Math.abs(dX) > Math.abs(dY))
				{
					if(cropRight+dX >= cropLeft+minCropSize && cropRight+dX <= imageLeft+scaledWidth)
					{
						dX=-dX;
						if(cropTop+dX*1.3333334f >= imageTop && cropTop+dX*1.3333334f <= cropBottom-minCropSize)
						{
							dX=-dX;
							cropRight+=dX;
							cropTop+=-dX*1.3333334f;
						}
					}
				}
				else
				{
					dY=-dY;
					if(cropRight+dY >= cropLeft+minCropSize && cropRight+dY <= imageLeft+scaledWidth)
					{
						dY=-dY;
						if(cropTop+dY*1.3333334f >= imageTop && cropTop+dY*1.3333334f <= cropBottom-minCropSize)
						{
							dY=-dY;
							cropRight+=dY;
							cropTop+=-dY*1.3333334f;
						}
					}
				}
			}
			else if(aspectMode == ASPECT_FREE)
			{
				if((cropRight+dX >= cropLeft+minCropSize) && cropRight+dX <= imageLeft+scaledWidth)
				{
					cropRight += dX;
				}
				
				if((cropTop+dY >= imageTop) && cropTop+dY <= cropBottom-minCropSize)
				{
					cropTop += dY;
				}
			}
	}

	public byte[] getCropB() {
		// Moves the rectangle into image-relative coordinates by changing the fields themselves,
		// which stay changed after the call.
		cropTop-=imageTop;
		cropBottom-=imageTop;
		cropLeft-=imageLeft;
		cropRight-=imageLeft;
		Matrix matrix = new Matrix();
		matrix.postRotate(rotationDegrees,getMeasuredWidth() >> 1,getMeasuredHeight());
		// The rotated copy has its width and height swapped after a quarter turn, matching what
		// the view shows.
		Bitmap sourceTransformedBitmap = Bitmap.createBitmap(sourceBitmap,0,0,sourceBitmap.getWidth(),sourceBitmap.getHeight(),matrix,true);
		
		float widthRatio = 0f;
		float heightRatio = 0f;
		
		// Repeats the fit ratio from updateMatrix or fitImage, so dividing by smallerRatio turns
		// view distances into bitmap pixels. Example: scale 0.96 maps a left of 60 to 62.5,
		// truncated to 62, and a width of 300 to 312.
		if(Math.abs(rotationDegrees) == 90 || Math.abs(rotationDegrees) == 270)
		{
			widthRatio = (float) getMeasuredWidth() /sourceBitmap.getHeight();
			heightRatio = (float) getMeasuredHeight()/ sourceBitmap.getWidth();
		}
		else
		{
			widthRatio = (float) getMeasuredWidth() /sourceBitmap.getWidth();
			heightRatio = (float) getMeasuredHeight()/ sourceBitmap.getHeight();
		}
		
		float smallerRatio = Math.min(widthRatio, heightRatio);
		float cropWidth = (cropRight-cropLeft); 
		float cropHeight = (cropBottom-cropTop);
		// Only left and top are converted in place. Width and height come from the sizes taken
		// before, and every argument is truncated to int.
		cropLeft/=smallerRatio;
		cropTop/=smallerRatio;
		Bitmap cropped = Bitmap.createBitmap(sourceTransformedBitmap,(int) cropLeft, (int) cropTop, (int) (cropWidth/smallerRatio), (int) (cropHeight/smallerRatio));
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		// PNG is lossless, so the quality value has no effect.
		cropped.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] b = baos.toByteArray();
		// Both intermediate bitmaps are recycled; only the encoded bytes leave this method.
		sourceTransformedBitmap.recycle();
		cropped.recycle();
		return b;
	}
		
	/**
	 * Keeps the top-left corner and resizes to minCropSize wide with the mode's height, e.g. 300
	 * becomes 300x400 for 3:4; 2:3 and 3:4 narrow to keep their height on the image. Free form
	 * leaves the rectangle unchanged.
	 */
	public void setAspectRatio(int ratioMode){

		if(ratioMode == ASPECT_ONE_BY_ONE)
		{
			cropRight = cropLeft + minCropSize;
			cropBottom = cropTop + minCropSize;
		}
		else if(ratioMode == ASPECT_TWO_BY_THREE)
		{
			cropBottom = Math.min(cropTop + minCropSize*1.5f, imageTop + scaledHeight);
			cropRight = cropLeft + (cropBottom - cropTop)/1.5f;
		}
		else if(ratioMode == ASPECT_THREE_BY_FOUR)
		{
			cropBottom = Math.min(cropTop + minCropSize*1.3333334f, imageTop + scaledHeight);
			cropRight = cropLeft + (cropBottom - cropTop)/1.3333334f;
		}
		// The mode is stored only after reshaping, and the resize methods branch on it during
		// drags.
		this.aspectMode = ratioMode;
		invalidate();
		
	}	
	
	/**
	 * The activity offers only ASPECT_FREE and ASPECT_ONE_BY_ONE. The 2:3 and 3:4 modes are still
	 * handled by setAspectRatio and the resize methods.
	 */
	public static final int ASPECT_FREE = 0;
	public static final int ASPECT_ONE_BY_ONE = 1;
	public static final int ASPECT_TWO_BY_THREE = 2;
	public static final int ASPECT_THREE_BY_FOUR = 3;
}
