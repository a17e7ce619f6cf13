/*
 * An image view that decodes a drawable resource on an AsyncTask and shows it once decoding ends.
 * While a load runs, onDraw paints a mask bitmap, scaled to fit and centred, over the normal
 * image. Parameters go to the task as strings, whose fourth value picks resource or file decoding.
 * The loading flag and loadedBitmap are the state shared between the task and drawing.
 */
package com.renlazo.photobackground.nameart.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.renlazo.photobackground.R;
import com.renlazo.photobackground.nameart.util.BitmapLoader;
import com.renlazo.photobackground.nameart.util.BitmapUtils;

public class PagerImageView extends ImageView {
	
	/**
	 * Placeholder drawn only while loading is true.
	 */
	private Bitmap shapeMask;

	private boolean loading;
	/**
	 * Written on the worker thread and read in onPostExecute on the UI thread; getBitmap returns
	 * null until a first load ends.
	 */
	private Bitmap loadedBitmap;

	public PagerImageView(Context context){
		super(context);
	}
	
	public void loadImage(int resId,int width,int height){
		shapeMask = BitmapLoader.loadBitmap(getContext(), R.drawable.shape9);
		Log.d("wid hit",width+"  "+height);
		// Passes resource id, width, height and the flag "false", so the resource branch of
		// decodeImage is the one taken.
		new LoadImage().execute(new String[]{""+resId,""+width,""+height,""+false});
		
	}
	
	public void setBitmap(Bitmap bm){
		this.setImageBitmap(bm);
	}
	
	public Bitmap getBitmap(){
		return loadedBitmap;
	}
	
	/**
	 * Raw AsyncTask whose result is always null; the decoded bitmap travels through loadedBitmap
	 * instead.
	 */
	class LoadImage extends AsyncTask{

		@Override
		protected Object doInBackground(Object... params) {
			
			return decodeImage((String[])params);
		}
		
		@Override
		protected void onPostExecute(Object result){
			
			// The cast holds because decodeImage returns null.
			finishLoad((Void)result);
		}
		
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			loading = true;
		}
		
		/**
		 * Clears loading so onDraw stops painting the mask, then shows the bitmap.
		 */
		protected void finishLoad(Void result){
			super.onPostExecute(result);
			loading = false;
			PagerImageView.this.setImageBitmap(loadedBitmap);
			PagerImageView.this.postInvalidate();
		}

		protected Void decodeImage(String... params) {
			Log.d("DEBUG","Get Images in thread "+Integer.parseInt(params[1])+"  "+Integer.parseInt(params[2]));
			// The flag is compared ignoring case; any value other than true or false leaves
			// loadedBitmap as it was.
			if(params[3].equalsIgnoreCase("false"))
            loadedBitmap = BitmapUtils.decodeResource(getContext().getResources(),Integer.parseInt(params[0]), Integer.parseInt(params[1]), Integer.parseInt(params[2]));
			else if (params[3].equalsIgnoreCase("true"))
				loadedBitmap = BitmapUtils.decodeFileScaled(params[0], Integer.parseInt(params[1]), Integer.parseInt(params[2]));
            return null;	
		}
		
	}

	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		
		if(loading&&shapeMask!=null){
			
			Matrix matrix = new Matrix();
			// Fit-centre: the smaller ratio keeps the whole mask inside. For a 300x200 view and a
			// 100x100 mask, scale is 2 and the 200x200 result is shifted 50 px right, 0 down.
			float scale = Math.min((float)getMeasuredWidth()/shapeMask.getWidth(),(float)getMeasuredHeight()/shapeMask.getHeight());
			matrix.preScale(scale, scale);
			matrix.postTranslate((getMeasuredWidth()-shapeMask.getWidth()*scale)/2f,
					(getMeasuredHeight()-scale*shapeMask.getHeight())/2f);
			
			canvas.drawBitmap(shapeMask,matrix, null);
			
		}
	}
	
}
