/*
 * A horizontal slider that draws a track, a filled part from the left end up to the thumb, and a
 * thumb bitmap, and reports the thumb's place as a percentage from 0 to 100 through
 * PositionChangeListener. thumbX is the one piece of state shared by setThumb, onLayout, onTouch
 * and onDraw. A position set before the view has a width is kept in pendingPosition and re-applied
 * in onLayout. The view takes touches only while attached, because it registers itself as its own
 * touch listener on attach and removes itself on detach.
 */
package com.renlazo.photobackground.nameart.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.photobackground.R;
import com.renlazo.photobackground.nameart.listeners.PositionChangeListener;

public class NameArtPopUpSliderView extends View implements View.OnTouchListener{
	
	
	Paint paint = new Paint();
	/**
	 * Thumb centre in view pixels, kept between half the thumb width and the measured width minus
	 * half the thumb width.
	 */
	private int thumbX;
	
	private NinePatchDrawable fillBar;
	private NinePatchDrawable unfillBar;
	private Bitmap thumb;
	
	/**
	 * Percentage from setThumb, kept so onLayout can re-apply it once the width is known; 0 means
	 * nothing is pending.
	 */
	private float pendingPosition;
	
	private PositionChangeListener positionListener;
	
	public void setOnPositionChangeListener(PositionChangeListener listener){
		this.positionListener = listener;
	}


	public NameArtPopUpSliderView(Context context, Bitmap thumb) {
		super(context);
		init(context);
		this.thumb = thumb;
		// Puts the given thumb in place of the one decoded by init and starts it at the left end.
		thumbX = thumb.getWidth()>>1;
	}

	public NameArtPopUpSliderView(Context context, AttributeSet attrs){
		super(context,attrs);
		init(context);
	}
	
	public NameArtPopUpSliderView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	

	private void init(Context context) {
		fillBar = (NinePatchDrawable)getResources().getDrawable(R.drawable.slider_fill_bar);
		unfillBar = (NinePatchDrawable)getResources().getDrawable(R.drawable.slider_unfill_bar);
		thumb = BitmapFactory.decodeResource(getResources(), R.drawable.na_slider_circle);
		
		thumbX = thumb.getWidth()>>1;
	}


	public void setThumb(float pos) {
		
		pendingPosition = pos; 
		// With width 500, thumb width 40 and pos 50: 460*50/100 = 230, plus 20 gives 250, the
		// middle. Before measurement the width is 0, so the value is only corrected by onLayout.
		thumbX = (int) (((getMeasuredWidth()-thumb.getWidth())*pendingPosition/100f))+(thumb.getWidth()>>1);
		invalidate();
	}



	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Width comes from the spec, but height ignores the spec and is 1.5 thumb heights, e.g. 60
		// for a 40 px thumb.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int)(thumb.getHeight()*1.5f));
	}


	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
			
		super.onLayout(changed, left, top, right, bottom);
		if((right-left)>0&&(bottom-top)>0){
			
		
			// A pending 0 is skipped because thumbX already sits at the left end then. Resetting
			// to 0 keeps later layouts from undoing touch moves.
			if(pendingPosition>0){
				thumbX = (int) (((getMeasuredWidth()-thumb.getWidth())*pendingPosition/100f))+(thumb.getWidth()>>1);
				pendingPosition = 0;
				invalidate();
			}
		}
	}


	@Override
	protected void onDraw(Canvas canvas) {
	
		paint.setColor(0xFFD490F2);
		// Shift binds looser than minus, so top is (h - q) >> 1 where q is a quarter of the thumb
		// height. With h 60 and thumb 40: q 10, top 25, bottom 35.
		canvas.drawRect(thumb.getWidth()>>1, getMeasuredHeight()-(int) (thumb.getHeight()*0.25f)>>1,  getMeasuredWidth()-(thumb.getWidth()>>1), getMeasuredHeight()+(int) (thumb.getHeight()*0.25f)>>1, paint);
		paint.setColor(0xFFFFEA00);
		// Only the fill bar drawable's minimum height is used, as the height of the filled band
		// centred vertically.
		canvas.drawRect(thumb.getWidth()>>1, getMeasuredHeight()-fillBar.getMinimumHeight()>>1,  thumbX, (getMeasuredHeight()-fillBar.getMinimumHeight()>>1)+fillBar.getMinimumHeight(), paint);
		
		// Thumb is centred on thumbX; for h 60 and thumb 40 it spans y 10 to 50.
		canvas.drawBitmap(thumb,null,new Rect(thumbX-(thumb.getWidth()>>1),getMeasuredHeight()-(thumb.getHeight())>>1,thumbX-(thumb.getWidth()>>1)+(thumb.getWidth()),(getMeasuredHeight()-(thumb.getHeight())>>1)+(thumb.getHeight())), null);
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// A press outside the track span leaves thumbX unchanged, and a move beyond it stops the
		// thumb at that end; the listener still gets the current value. A listener must be set
		// before the view is touched.
		if(event.getAction()==MotionEvent.ACTION_DOWN&&
				event.getX()>=(thumb.getWidth()>>1)&&
				event.getX()<=getMeasuredWidth()-(thumb.getWidth()>>1)){
			thumbX = (int) event.getX();
		}
		
		if(event.getAction()==MotionEvent.ACTION_MOVE){
			thumbX = (int) Math.max(thumb.getWidth()>>1, Math.min(event.getX(), getMeasuredWidth()-(thumb.getWidth()>>1)));
		}
		
		// Maps back to percent: thumbX 250 in a 500 px view with a 40 px thumb gives 230/460*100 =
		// 50.
		float pos = ((float)(thumbX-(thumb.getWidth()>>1))/(getMeasuredWidth()-thumb.getWidth()))*100;
		this.positionListener.onPositionChanged(pos);
		invalidate();
		
		// Consumes every event, so move events keep arriving after the press.
		return true;
	}
	
	@Override
	protected void onAttachedToWindow(){
		// The listener is attached only while in a window and cleared again in
		// onDetachedFromWindow.
		setOnTouchListener(this);
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow(){
		setOnTouchListener(null);
		super.onDetachedFromWindow();
	}

}
