/*
 * Draws a horizontal slider made of an unfilled track, a filled part from the track start to the
 * thumb, and a thumb bitmap centred on thumbX. The track is inset by half the thumb width on each
 * side, so the thumb stays inside the view. Touches move thumbX and report the position to the
 * listener as a percentage. setThumb stores a percentage that the next onLayout turns into a thumb
 * position.
 */
package com.renlazo.photobackground.photocollage.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.photobackground.R;
import com.renlazo.photobackground.photocollage.listeners.OnPositionChangeListener;

public class PopUpSliderView extends View implements View.OnTouchListener {

	private NinePatchDrawable fillBar;
	private NinePatchDrawable unfillBar;
	private Bitmap thumbBitmap;
	/**
	 * Thumb centre in pixels; it starts at the track start, half the thumb width from the left
	 * edge.
	 */
	private int thumbX;
	/**
	 * Pending percentage from setThumb, where 0 means nothing is pending.
	 */
	private float position;

	private OnPositionChangeListener listener;

	public void setOnPositionChangeListener(OnPositionChangeListener listener) {
		this.listener = listener;
	}

	public PopUpSliderView(Context context, Bitmap background) {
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

	private void initResources(Context context) {
		fillBar = (NinePatchDrawable) getResources().getDrawable(R.drawable.slider_fill_bar);
		unfillBar = (NinePatchDrawable) getResources().getDrawable(R.drawable.slider_unfill_bar);
		thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.slider_thumb_focus);
		thumbX = thumbBitmap.getWidth() >> 1;
	}
	
	public void setThumb(float percent) {
		// There is no redraw here; the value takes effect in the next onLayout.
		this.position = percent;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Only a positive pending value is applied, and it is then cleared so later layouts keep
		// the thumb where it is. With width 300, a 40-pixel thumb and 50 pending, thumbX becomes
		// (260 * 50 / 100) + 20 = 150.
		if (right - left > 0 && bottom - top > 0 && position > 0) {
			thumbX = (int) (((getMeasuredWidth() - thumbBitmap.getWidth()) * position / 100f));
			thumbX += thumbBitmap.getWidth() >> 1;
			position = 0;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// In the bounds below, subtraction binds tighter than >>, so each top edge is (height -
		// itemHeight) / 2, which centres the bars and the thumb vertically; at height 60 a
		// 10-pixel bar spans 25 to 35.
		if (fillBar != null) {
			// background bar
			unfillBar.setBounds(thumbBitmap.getWidth() >> 1, getMeasuredHeight() - unfillBar.getMinimumHeight() >> 1, getMeasuredWidth()
					- (thumbBitmap.getWidth() >> 1), (getMeasuredHeight() - unfillBar.getMinimumHeight() >> 1) + unfillBar.getMinimumHeight());

			unfillBar.draw(canvas);

			// foreground bar
			fillBar.setBounds(thumbBitmap.getWidth() >> 1, getMeasuredHeight() - fillBar.getMinimumHeight() >> 1, thumbX,
					(getMeasuredHeight() - fillBar.getMinimumHeight() >> 1) + fillBar.getMinimumHeight());
			fillBar.draw(canvas);

			// The filled part ends at thumbX, and this rectangle is exactly the thumb's size, so
			// the bar meets the middle of the thumb.
			canvas.drawBitmap(thumbBitmap, null, new Rect(thumbX - (thumbBitmap.getWidth() >> 1), getMeasuredHeight() - thumbBitmap.getHeight() >> 1,
					thumbX - (thumbBitmap.getWidth() >> 1) + thumbBitmap.getWidth(), (getMeasuredHeight() - thumbBitmap.getHeight() >> 1) + thumbBitmap.getHeight()), null);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent e) {
		// Down and move events only move the thumb when x lies on the track; outside it, the thumb
		// keeps its last position.
		if (e.getAction() == MotionEvent.ACTION_DOWN && e.getX() >= thumbBitmap.getWidth() >> 1 && e.getX() <= getMeasuredWidth() - (thumbBitmap.getWidth() >> 1))
			thumbX = (int) e.getX();
		if (e.getAction() == MotionEvent.ACTION_MOVE && e.getX() >= thumbBitmap.getWidth() >> 1 && e.getX() <= getMeasuredWidth() - (thumbBitmap.getWidth() >> 1))
			thumbX = (int) e.getX();

		// Every event, up included, reports the percentage along the track: with width 300 and a
		// 40-pixel thumb, thumbX 150 gives 130 / 260 * 100 = 50.
		float pos = (float) (thumbX - (thumbBitmap.getWidth() >> 1)) / (getMeasuredWidth() - thumbBitmap.getWidth()) * 100f;
		listener.onPositionChanged(pos);

		invalidate();
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		// Touch handling is registered only while the view is attached, and it is removed again on
		// detach.
		setOnTouchListener(this);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		setOnTouchListener(null);
		super.onDetachedFromWindow();
	}

}
