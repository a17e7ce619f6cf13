/*
 * Draws a horizontal slider made of a nine-patch track, a nine-patch fill from the track start up
 * to the thumb, and a round thumb bitmap that switches to a focus image while the view has focus.
 * thumbPosition holds the thumb centre in pixels, on a track that starts and ends half a thumb
 * width inside the view's edges. setPosition, a pending value applied in onLayout, and touches
 * each move the thumb. Every touch event reports the thumb's place along the track as a percentage
 * to the PositionChangeListener, so that listener must be set before the view is touched.
 */
package com.renlazo.photobackground.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.renlazo.photobackground.R;
import com.renlazo.photobackground.utils.PositionChangeListener;

public class PopUpSliderView extends View implements View.OnTouchListener {

	/**
	 * Half of this bitmap's width is the inset at each end of the track, so a thumb centred at
	 * either end stays inside the view.
	 */
	private Bitmap circleBitmap;
	private NinePatchDrawable baseDrawable;
	private NinePatchDrawable fillerDrawable;
	private boolean darkMode = false;
	/**
	 * Thumb centre x in pixels; the drawing and the reported percentage are both derived from it.
	 */
	private int thumbPosition;
	private Bitmap focusCircleBitmap;
	/**
	 * Percentage kept by setThumb until layout knows the width; 0 means nothing is pending.
	 */
	private float pendingThumb;
	private PositionChangeListener positionListener;

	public PopUpSliderView(Context context, Bitmap bitmap) {
		super(context);
		initResources(context);
	}

	public PopUpSliderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources(context);
	}

	public PopUpSliderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initResources(context);
	}

	/****
	 * This method is used to set the listerner to monitor tthe position of the thumb on the seekbar
	 * @param listener : Listener to be set on for monitoring position
	 */
	public void setOnPositionChangeListener(PositionChangeListener listener){
		this.positionListener = listener;
	}

	/**
	 * Skipped in the layout editor, where onDraw only paints a solid colour. Both branches load
	 * the same four resources.
	 */
	private void initResources(Context context) {
		if (!isInEditMode()) {
			if (darkMode) {
				baseDrawable = (NinePatchDrawable) this.getResources().getDrawable(R.drawable.slider_base);
				fillerDrawable = (NinePatchDrawable) this.getResources().getDrawable(R.drawable.slider_filler);
				circleBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.slider_circle);
				focusCircleBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.slider_circle_focus);
			} else {
				baseDrawable = (NinePatchDrawable) this.getResources().getDrawable(R.drawable.slider_base);
				fillerDrawable = (NinePatchDrawable) this.getResources().getDrawable(R.drawable.slider_filler);
				circleBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.slider_circle);
				focusCircleBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.slider_circle_focus);
			}
			// Each call resets the thumb to the track start, so setDarkMode also moves the thumb
			// back to zero.
			thumbPosition = circleBitmap.getWidth() >> 1;
		}
	}

	/**
	 * Unlike setPosition, this only stores the value, and onLayout converts it once the view has a
	 * size.
	 */
	public void setThumb(float position) {
		pendingThumb = position;
	}


	/****
	 * This method is used to set the thumb position on the slider
	 * @param position : Thumb position to be set in percentage
	 */
	public void setPosition(int position) {
		// Maps onto the track, as onLayout and onTouch do, and clamps to the track start. Before
		// layout, getWidth() is 0, so the thumb lands at the clamp.
		thumbPosition = (int) ((getWidth() - circleBitmap.getWidth()) * (position / 100.0f)) + (circleBitmap.getWidth() >> 1);
		// With a 440 px width and a 40 px thumb, 50 gives 400 * 0.5 + 20 = 220, the middle of the
		// track.
		if (thumbPosition < (circleBitmap.getWidth() >> 1)) {
			thumbPosition = circleBitmap.getWidth() >> 1;
		}
		invalidate();
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

		Point size = new Point();
		wm.getDefaultDisplay().getSize(size);

		// Width follows 40% of the display width and height is fixed at 100, whatever specs the
		// parent passes.
		setMeasuredDimension(MeasureSpec.makeMeasureSpec((int) (size.x * .4f), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (!isInEditMode()) {
			// Applied once the view has a positive size and a positive pending value. Clearing it
			// afterwards stops later layouts from moving a thumb the user has since dragged.
			// Example: width 440, thumb 40, pending 25 gives 400 * 25 / 100 + 20 = 120.
			if (((right - left) > 0) && ((bottom - top) > 0) && (pendingThumb > 0)) {
				thumbPosition = (int) ((getMeasuredWidth() - circleBitmap.getWidth()) * pendingThumb / 100.0f) + (circleBitmap.getWidth() >> 1);
				pendingThumb = 0;
				invalidate();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (isInEditMode()) {
			canvas.drawColor(0xffff00ff);
		} else {
			if ((baseDrawable != null) && (fillerDrawable != null)) {
				// The filler spans the whole track, centred vertically at its minimum height. The
				// base is then drawn over it from the track start to the thumb as the filled part.
				fillerDrawable.setBounds(circleBitmap.getWidth() >> 1, (getMeasuredHeight() - fillerDrawable.getMinimumHeight()) >> 1, getMeasuredWidth() - (circleBitmap.getWidth() >> 1), ((getMeasuredHeight() - fillerDrawable.getMinimumHeight()) >> 1) + fillerDrawable.getMinimumHeight());
				fillerDrawable.draw(canvas);
				baseDrawable.setBounds(circleBitmap.getWidth() >> 1, (getMeasuredHeight() - baseDrawable.getMinimumHeight()) >> 1, thumbPosition, ((getMeasuredHeight() - baseDrawable.getMinimumHeight()) >> 1) + baseDrawable.getMinimumHeight());
				baseDrawable.draw(canvas);

				//Focus is checked than using different image for drawing the circle
				if (this.isFocused()) {
					// The focus bitmap is scaled into a box sized by circleBitmap, so both thumbs
					// fill the same box centred on thumbPosition.
					canvas.drawBitmap(focusCircleBitmap, null, new Rect(thumbPosition - (circleBitmap.getWidth() >> 1), (getMeasuredHeight() - circleBitmap.getHeight()) >> 1, (thumbPosition - (circleBitmap.getWidth() >> 1)) + circleBitmap.getWidth(), ((getMeasuredHeight() - circleBitmap.getHeight()) >> 1) + circleBitmap.getHeight()), null);
				} else {
					canvas.drawBitmap(circleBitmap, null, new Rect(thumbPosition - (circleBitmap.getWidth() >> 1), (getMeasuredHeight() - circleBitmap.getHeight()) >> 1, (thumbPosition - (circleBitmap.getWidth() >> 1)) + circleBitmap.getWidth(), ((getMeasuredHeight() - circleBitmap.getHeight()) >> 1) + circleBitmap.getHeight()), null);
				}
			}

		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches beyond the track ends leave the thumb where it was rather than clamping it to
		// the nearest end.
		if ((event.getAction() == MotionEvent.ACTION_DOWN) && (event.getX() >= (circleBitmap.getWidth() >> 1)) && (event.getX() <= (getMeasuredWidth() - (circleBitmap.getWidth() >> 1)))) {
			thumbPosition = (int) event.getX();
		}

		if ((event.getAction() == MotionEvent.ACTION_MOVE) && (event.getX() >= (circleBitmap.getWidth() >> 1)) && (event.getX() <= (getMeasuredWidth() - (circleBitmap.getWidth() >> 1)))) {
			thumbPosition = (int) event.getX();
		}
		// Sent on every event, including up, even when the thumb did not move. Example: width 440,
		// thumb 40, thumb at 220 gives (220 - 20) / 400 * 100 = 50.
		float pos = ((((float)(thumbPosition - (circleBitmap.getWidth() >> 1))) / (float)(getMeasuredWidth() - circleBitmap.getWidth())) * 100);
		positionListener.onPositionChanged(pos);
		invalidate();
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		// Paired with the removal in onDetachedFromWindow, so touches are handled only while the
		// view is attached.
		setOnTouchListener(this);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		setOnTouchListener(null);
		super.onDetachedFromWindow();
	}

	/*******
	 * This method is used to set the dark mode for this slider
	 * @param mode : Dark Mode to be set
	 */
	public void setDarkMode(boolean mode) {
		darkMode = mode;
		initResources(getContext());
	}
}
