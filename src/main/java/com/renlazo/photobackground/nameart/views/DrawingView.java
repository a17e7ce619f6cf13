/*
 * Records finger strokes as paths in one of three modes and redraws all of them each frame:
 * painting with a coloured stroke, erasing with a clearing stroke, or stamping a brush bitmap
 * along the path. Touch down starts a path, moves extend it with smoothed curves, and touch up
 * stores it with its paint or bitmap in a BrushStroke list. undo and redo move strokes between
 * that list and a second stack, and each new stroke empties the redo stack. The setters choose the
 * mode and rebuild the live paint before the stroke they affect.
 */
package com.renlazo.photobackground.nameart.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.photobackground.R;
import com.renlazo.photobackground.nameart.util.BitmapLoader;
import com.renlazo.photobackground.nameart.util.BitmapUtils;
import com.renlazo.photobackground.nameart.util.BrushStroke;

import java.util.Vector;

public class DrawingView extends View {

	private boolean painting;
	private boolean erasing = false;
	private boolean magicBrush = false;
	private float lastX;
	private float lastY;
	/**
	 * Null outside a gesture; onDraw draws it live in the current mode.
	 */
	Path currentPath;
	private Paint brushPaint;
	private int paintColor = 0xFFFF0000;
	/**
	 * Share of an extra 25dp added to a 5dp base stroke width.
	 */
	private float paintSizePercentage;
	private float eraserSizePercentage;
	private Context context;
	private float paintStrokeWidth;
	private float eraserStrokeWidth;
	private Vector<BrushStroke> strokes;
	private Vector<BrushStroke> undoneStrokes;

	private Bitmap magicBrushBitmap;

	private MaskFilter embossFilter;
	private MaskFilter blurFilter;

	public DrawingView(Context context) {
		super(context);
		this.context = context;
		strokes = new Vector<>();
		undoneStrokes = new Vector<>();
		brushPaint = new Paint();
		magicBrushBitmap = BitmapLoader.loadBitmap(context, R.drawable.mg1);
		// Both percentages are still zero here, so both widths start at 5dp.
		paintStrokeWidth = BitmapUtils.dpToPx(context, 5f) + BitmapUtils.dpToPx(context, 25f) * paintSizePercentage / 100;
		eraserStrokeWidth = BitmapUtils.dpToPx(context, 5f) + BitmapUtils.dpToPx(context, 25f) * eraserSizePercentage / 100;

		// A software layer gives the view its own bitmap, so the eraser's CLEAR mode makes earlier
		// strokes transparent within it.
		setLayerType(View.LAYER_TYPE_SOFTWARE, new Paint());

		embossFilter = new EmbossMaskFilter(new float[]{1, 1, 1}, 0.4f, 6, 3.5f);
		blurFilter = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);
	}

	public void setPainting(boolean value) {
		painting = value;
		// A fresh paint picks up paintColor; its width is set on the next touch down.
		if (painting) setBrushPaint();
	}

	public void redo() {
		if (undoneStrokes.size() > 0) {
			// Restores the most recently undone stroke, last in first out.
			strokes.add(undoneStrokes.remove(undoneStrokes.size() - 1));
			invalidate();
		}
	}

	public void undo() {
		if (strokes.size() > 0) {
			undoneStrokes.add(strokes.remove(strokes.size() - 1));
			invalidate();
		}
	}

	public void setMagicBrush(boolean magicBrushEnabled) {
		magicBrush = magicBrushEnabled;
		// Loads the default brush only when no bitmap has been set.
		if (magicBrush && magicBrushBitmap == null) {
			setMagicBrushStyle(R.drawable.mg1);
		}
	}

	public void setErase(boolean value) {
		erasing = value;
		if (erasing) setEraserPaint();
	}

	public float getPaintPercentageSize() {
		return paintSizePercentage;
	}

	public float getEraserSizePercentage() {
		return eraserSizePercentage;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint canvasPaint = new Paint();
		canvasPaint.setColor(Color.WHITE);

		for (int i = 0; i < strokes.size(); i++) {
			// Strokes are drawn in order, so an erase stroke clears only strokes beneath it and
			// later strokes paint over the cleared area.
			Path p = strokes.get(i).getPath();
			if (strokes.get(i).isMagicBrush()) {
				drawMagicBrush(canvas, p, strokes.get(i).getBitmap());
			} else {
				canvas.drawPath(p, strokes.get(i).getPaint());
			}
		}

		if (currentPath != null) {
			// Painting or erasing takes precedence over the magic brush, matching how onTouchUp
			// flags the stroke.
			if (painting || erasing)
				canvas.drawPath(currentPath, brushPaint);
			else if (magicBrush) {
				drawMagicBrush(canvas, currentPath, magicBrushBitmap);
			}
		}
	}

	// stamps the brush bitmap along the path, rotated to follow its direction
	private void drawMagicBrush(Canvas canvas, Path path, Bitmap brush) {
		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);

		int centerX = brush.getWidth() / 2;
		int centerY = brush.getHeight() / 2;
		float[] pos = new float[2];
		float[] tan = new float[2];
		PathMeasure measure = new PathMeasure(path, false);
		// Stamps start half a brush width in and step by the brush width plus 1dp; e.g. a 40px
		// brush at 3px per dp stamps at 20, 63 and 106 along the path, and a path under 20px long
		// shows nothing.
		float distance = brush.getWidth() / 2;
		while (distance < measure.getLength()) {
			measure.getPosTan(distance, pos, tan);
			// The tangent angle in degrees turns each stamp to follow the path's heading.
			float degrees = (float) (Math.atan2(tan[1], tan[0]) * 180.0 / Math.PI);
			canvas.save();
			canvas.translate(pos[0] - centerX, pos[1] - centerY);
			canvas.rotate(degrees, centerX, centerY);
			canvas.drawBitmap(brush, 0, 0, paint);
			canvas.restore();
			distance += brush.getWidth() + BitmapUtils.convertDpToPixel(1, getContext());
		}
	}

	private void onTouchStart(float x, float y) {
		Log.d("Toch Start", "Touch Start");
		if (painting && !erasing) {
			brushPaint.setStrokeWidth(paintStrokeWidth);
		} else if (erasing) {
			brushPaint.setStrokeWidth(eraserStrokeWidth);
		}
		currentPath = new Path();
		currentPath.moveTo(x, y);
		lastX = x;
		lastY = y;
	}

	private void onTouchMove(float x, float y) {
		Log.d("Toch move", "Touch move");
		float dx = Math.abs(x - lastX);
		float dy = Math.abs(y - lastY);
		// Moves under 4px on both axes are ignored; each accepted point becomes the control point
		// of a curve ending halfway to the new point, which smooths the line.
		if (dx >= 4f || dy >= 4f) {
			currentPath.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
			lastX = x;
			lastY = y;
		}
	}

	private void onTouchUp() {
		Log.d("Toch up", "Touch up");
		// Finishes at the last accepted point, since the curves stop at midpoints.
		currentPath.lineTo(lastX, lastY);
		// Stored as it was drawn while in progress: painting or erasing comes before magicBrush.
		BrushStroke s = new BrushStroke(currentPath, brushPaint, magicBrush && !painting && !erasing);
		if (magicBrush) {
			s.setBitmap(magicBrushBitmap);
		}
		strokes.add(s);
		undoneStrokes.removeAllElements();

		// The stored stroke keeps the paint it was drawn with, so a new paint is built here and
		// later colour or width changes leave stored strokes unchanged.
		if (painting && !erasing)
			setBrushPaint();
		else if (erasing) setEraserPaint();
		currentPath = null;
	}

	private void setEraserPaint() {
		brushPaint = new Paint();
		brushPaint.setAntiAlias(true);
		brushPaint.setDither(true);
		brushPaint.setStyle(Paint.Style.STROKE);
		brushPaint.setStrokeJoin(Paint.Join.ROUND);
		brushPaint.setStrokeCap(Paint.Cap.ROUND);
		brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		brushPaint.setColor(Color.TRANSPARENT);
	}

	private void setBrushPaint() {
		brushPaint = new Paint();
		brushPaint.setAntiAlias(true);
		brushPaint.setDither(true);
		brushPaint.setColor(paintColor);
		brushPaint.setStyle(Paint.Style.STROKE);
		brushPaint.setStrokeJoin(Paint.Join.ROUND);
		brushPaint.setStrokeCap(Paint.Cap.ROUND);
		brushPaint.setShader(null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				onTouchStart(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				onTouchMove(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				onTouchUp();
				invalidate();
				break;
		}
		// Returning false when no mode is on leaves the gesture to other views.
		return painting || erasing || magicBrush;
	}

	public void setSize(float percentage) {
		// Erasing is checked first, so with both flags on only the eraser width changes; with only
		// the magic brush on, nothing changes.
		if (erasing) {
			setEraserSizePercentage(percentage);
		} else if (painting) {
			setPaintSizePercentage(percentage);
		}
	}

	private void setEraserSizePercentage(float percentage) {
		eraserSizePercentage = percentage;
		// 5dp plus a share of 25dp: 0 gives 5dp, 50 gives 17.5dp, 100 gives 30dp.
		eraserStrokeWidth = BitmapUtils.dpToPx(context, 5f)
				+ BitmapUtils.dpToPx(context, 25f) * eraserSizePercentage / 100;
	}

	private void setPaintSizePercentage(float percentage) {
		paintSizePercentage = percentage;
		paintStrokeWidth = BitmapUtils.dpToPx(context, 5f)
				+ BitmapUtils.dpToPx(context, 25f) * paintSizePercentage / 100;
	}

	public void setMagicBrushStyle(int resource) {
		// Earlier strokes keep the bitmap they were given at touch up.
		magicBrushBitmap = BitmapLoader.loadBitmap(context, resource);
	}

	public void setPaintColor(int color) {
		paintColor = color;
		// Also updates the live paint, so the next stroke uses the new colour without selecting
		// painting again.
		brushPaint.setColor(paintColor);
	}
}
