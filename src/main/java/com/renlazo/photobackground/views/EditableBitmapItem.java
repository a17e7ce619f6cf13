package com.renlazo.photobackground.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

import com.renlazo.photobackground.R;
import com.renlazo.photobackground.utils.BitmapLoader;
import com.renlazo.photobackground.utils.DensityUtil;

/**
 * One image placed in view pixels by left/top/width/height and an integer rotation in degrees
 * about its centre. The four corners drive the hit tests and the scale and rotate handles.
 */
public class EditableBitmapItem {

	private Bitmap bitmap;
	private float left, top;
	private float width, height;
	private float minWidth, minHeight;
	private int rotation;
	private boolean selected;
	private int scaleTextRes = R.drawable.scale_text;
	private int rotateTextRes = R.drawable.rotate_text;

	//Corners represent the four corners of the bitmap image drawn on the canvas
	private float corner0X;
	private float corner0Y;
	private float corner1X;
	private float corner1Y;
	private float corner2X;
	private float corner2Y;
	private float corner3X;
	private float corner3Y;
	private Paint paint;

	public EditableBitmapItem(Context context, Bitmap bitmap) {

		this.bitmap = bitmap;

		// Minimum width 10 dp and starting width 150 dp, truncated to int, with heights keeping
		// the bitmap's aspect ratio. For example, 300 px wide over a 600x400 bitmap gives height
		// 200. The bitmap must be non-null.
		this.minWidth = (int) DensityUtil.dpToPx(10, context);
		this.minHeight = minWidth / bitmap.getWidth() * bitmap.getHeight();

		this.width = (int) DensityUtil.dpToPx(150, context);
		this.height = width / bitmap.getWidth() * bitmap.getHeight();

		this.left = 0;
		this.top = 0;
		updateCorners();
	}

	/**
	 * Leaves size, minimums and paint unset. A paint must be set before draw, which changes its
	 * style.
	 */
	public EditableBitmapItem() {

	}

	/********
	 * This method is used to return the x ordinate of the left uppar corner of the square
	 * @return : X Ordinate position
	 */
	public float getCorner0X() {
		return corner0X;
	}

	/********
	 * This method is used to return the Y ordinate of the left uppar corner of the square
	 * @return : Y Ordinate position
	 */
	public float getCorner0Y() {
		return corner0Y;
	}

	/*****
	 * This method is used to return the X ordinate of the right uppar corner of the bitmap image
	 * @return : X/Y ordinate for the point
	 */
	public float getCorner1X() {
		return corner1X;
	}

	/*****
	 * This method is used to return the Y ordinate of the right uppar corner of the bitmap image
	 * @return : X/Y ordinate for the point
	 */
	public float getCorner1Y() {
		return corner1Y;
	}

	/*****
	 * This method is used to return the X ordinate of the right bottom corner of the bitmap image
	 * @return : X/Y ordinate for the point
	 */
	public float getCorner2X() {
		return corner2X;
	}

	/*****
	 * This method is used to return the Y ordinate of the right bottom corner of the bitmap image
	 * @return : X/Y ordinate for the point
	 */
	public float getCorner2Y() {
		return corner2Y;
	}

	/********
	 * This method is used to return the bitmap image of this item
	 * @return : Bitmap image of this item
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/*******
	 * This method is used to set the bitmap image for this item
	 * @param bitmapImage : Bitmap image to be set on this item
	 */
	public void setBitmap(Bitmap bitmapImage) {
		Log.d("EditCharacter", "setBitmapImage: " + bitmapImage);
		this.bitmap = bitmapImage;
	}

	/*****
	 * This method is used to calculate the summed area of the triangles formed by the point and the corners
	 * @param x : X oridnate of the point
	 * @param y : Y ordinate of the point
	 * @return : Summed area of the triangles formed
	 */
	private double calculateArea(float x, float y) {
		// Calculate the areas of each of the 4 triangles created by the point and 2 adjacent corners
		double area1 = Math.abs((corner0Y - corner1Y) * x + corner0X * (corner1Y - y) + corner1X * (y - corner0Y)) * 0.5;
		double area2 = Math.abs((corner1Y - corner2Y) * x + corner1X * (corner2Y - y) + corner2X * (y - corner1Y)) * 0.5;
		double area3 = Math.abs((corner2Y - corner3Y) * x + corner2X * (corner3Y - y) + corner3X * (y - corner2Y)) * 0.5;
		double area4 = Math.abs((corner3Y - corner0Y) * x + corner3X * (corner0Y - y) + corner0X * (y - corner3Y)) * 0.5;
		return area1 + area2 + area3 + area4;
	}

	/*****
	 * This method is used to check if the point lies under the region of {@link EditableBitmapItem} or not
	 * @param x : X position to be calculated
	 * @param y : Y position of the point
	 * @return : TRUE : if under the region, false otherwise
	 */
	public boolean contains(float x, float y) {
		// Check if area inside an error threshold of the square defined by the 4 points
		double originalArea = (width - 2) * (height - 2);
		double currentArea = (width + 2) * (height + 2);
		double triangleArea = calculateArea(x, y);
		return (triangleArea >= originalArea && triangleArea <= currentArea);
	}

	/*****
	 * This method is used to calculate the corner points of this image bitmap
	 */
	public void updateCorners() {
		// Axis-aligned and ignores rotation; draw replaces these while selected.
		corner0X = left;
		corner0Y = top;

		corner1X = left + width;
		corner1Y = top;

		corner2X = left + width;
		corner2Y = top + height;

		corner3X = left;
		corner3Y = top + height;
	}

	/*****
	 * This method is used to draw this item, and its frame and handles when selected
	 *
	 * @param canvas  : Canvas object on which this item will be drawn
	 * @param context : Context of the Application
	 */
	public void draw(Canvas canvas, Context context) {

		Log.d("EditCharacter", "draw: " + left + " " + top);

		if (bitmap == null) {
			Log.d("EditCharacter", "draw: Bitmap Null");
		} else {
			Matrix matrix = new Matrix();
			// Translate first, then scale about (left, top), then rotate about the centre. Bitmap
			// pixel (0,0) lands on (left, top), and (bw, bh) on (left + width, top + height),
			// before rotation.
			matrix.setScale((width / bitmap.getWidth()), (height / bitmap.getHeight()), left, top);
			matrix.postRotate(rotation, left + (width / 2), top + (height / 2));

			matrix.preTranslate(left, top);

			canvas.drawBitmap(bitmap, matrix, paint);
			Log.d("EditCharacter", "draw: " + matrix.toString());
			// The same paint is switched to a hairline stroke (width 0) for the frame, and it
			// stays that way after this call.
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(0);
			if (selected) {
				// While selected, the corners are recomputed rotated: each starts at the centre
				// and moves half a diagonal along its angle. Unrotated 300x200: gamma = atan(150 /
				// 100) ≈ 56.3°, diagonal = (int) 360.5 / 2 = 180, and corner 1 ends about (+150,
				// -100) from the centre. So corners 0..3 run top-left, top-right, bottom-right,
				// bottom-left, and the rotated values remain after drawing.
				corner0X = left + (width / 2);
				corner0Y = top + (height / 2);

				corner1X = left + (width / 2);
				corner1Y = top + (height / 2);

				corner2X = left + (width / 2);
				corner2Y = top + (height / 2);

				corner3X = left + (width / 2);
				corner3Y = top + (height / 2);

				matrix.reset();
				double gamma = Math.atan((this.width / 2) / (this.height / 2)) * 180 / Math.PI;
				// The half diagonal is truncated to whole pixels, so the handles can sit slightly
				// inside the true corners.
				int diagonal = (int) Math.sqrt(this.width * this.width + this.height * this.height) / 2;
				float newX = (float) (Math.sin((rotation + gamma) * -0.017453293) * diagonal); //Using Rotation Matrix
				float newY = (float) (Math.cos((rotation + gamma) * -0.017453293) * diagonal);

				corner1X -= newX;
				corner1Y -= newY;

				float cX = corner1X;
				float cY = corner1Y;

				newX = (float) (Math.sin((gamma + rotation + 180) * -0.017453293) * diagonal); //Using Rotation Matrix
				newY = (float) (Math.cos((gamma + rotation + 180) * -0.017453293) * diagonal);

				corner3X -= newX;
				corner3Y -= newY;

				float bX = corner3X;
				float bY = corner3Y;

				// gamma is recomputed as the complementary angle, so corners 2 and 0 use it with
				// +90 and +270.
				gamma = Math.atan((this.height / 2) / (this.width / 2)) * 180 / Math.PI;

				newX = (float) (Math.sin((rotation + gamma + 90) * -0.017453293) * diagonal);
				newY = (float) (Math.cos((rotation + gamma + 90) * -0.017453293) * diagonal);

				corner2X -= newX;
				corner2Y -= newY;

				float dX = corner2X;
				float dY = corner2Y;

				newX = (float) (Math.sin((gamma + rotation + 270) * -0.017453293) * diagonal);
				newY = (float) (Math.cos((gamma + rotation + 270) * -0.017453293) * diagonal);

				corner0X -= newX;
				corner0Y -= newY;

				float aX = corner0X;
				float aY = corner0Y;

				Path rect = new Path();
				rect.moveTo(aX, aY);
				rect.lineTo(cX, cY);
				rect.lineTo(dX, dY);
				rect.lineTo(bX, bY);
				rect.lineTo(aX, aY);

				canvas.drawPath(rect, paint);

				Bitmap scaleBitmap = BitmapLoader.loadBitmap(context, scaleTextRes, true);
				Bitmap rotateBitmap = BitmapLoader.loadBitmap(context, rotateTextRes, true);
				Matrix matrix1 = new Matrix();
				// The scale handle is centred on corner 2 and turned by rotation + 90; the rotate
				// handle is centred on corner 1.
				matrix1.preTranslate(dX-(scaleBitmap.getWidth()>>1), dY-(scaleBitmap.getHeight()>>1));
				matrix1.postRotate((rotation+90), dX, dY);
				canvas.drawBitmap(scaleBitmap, matrix1, null);

				matrix1.reset();
				matrix1.preTranslate(cX - (rotateBitmap.getWidth() >> 1), cY - (rotateBitmap.getHeight() >> 1));
				matrix1.postRotate((rotation), cX, cY);
				canvas.drawBitmap(rotateBitmap, matrix1, null);
			}
		}
	}

	/*****
	 * This method is used to check if this item is selected or not
	 * @return : TRUE if selected else False
	 */
	public boolean isSelected() {
		return selected;
	}

	/*****
	 * This method is used to set this item into selected or unselected state
	 * @param select : Item to be selected
	 */
	public void setSelected(boolean select) {
		this.selected = select;
	}

	/******
	 * This method is used to take the left position of this item
	 * @return Left
	 */
	public float getLeft() {
		return left;
	}

	/*****
	 * This method is used to set the left position for this image
	 * @param left : Left to be set
	 */
	public void setLeft(float left) {
		this.left = left;
	}

	/******
	 * This method is used to take the top position of this item
	 * @return : Top
	 */
	public float getTop() {
		return top;
	}

	/*****
	 * This method is used to set the top position of this image
	 * @param top : to be set on this
	 */
	public void setTop(float top) {
		this.top = top;
	}

	/*****
	 * This method is used to return the width of this object
	 * @return : Float as width
	 */
	public float getWidth() {
		return width;
	}

	/*****
	 * This method is used to set the width of this item
	 * @param width : width of this item
	 */
	public void setWidth(float width) {
		// Values below the minimum are ignored, not clamped.
		if (width >= minWidth) this.width = width;
	}

	/*****
	 * This method is used to get the height of this item
	 * @return : Height of the item
	 */
	public float getHeight() {
		return height;
	}

	/*****
	 * This method is used to set the height of this item
	 * @param height : Height of the item
	 */
	public void setHeight(float height) {
		// Same rule as setWidth: values below minHeight are ignored.
		if (height >= (minHeight)) this.height = height;
	}

	/******
	 * This method is used to return the rotation angle of this item from its original state
	 * @return : Rotation for this item
	 */
	public int getRotation() {
		return rotation;
	}

	/*****
	 * This method is used to set the rotation of this item
	 * @param rotation : Rotation to be set for this item
	 */
	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	/*****
	 * This method is used to return minimum width set for this item
	 * @return : Minimum width for this item
	 */
	public float getMinWidth() {
		return minWidth;
	}

	/*******
	 * This method is used to return the minimum Height of this item
	 * @return : Minimum height set for this item
	 */
	public float getMinHeight() {
		return minHeight;
	}

	/****
	 * This method is used to take the paint set for this item
	 * @return : Paint set for this item
	 */
	public Paint getPaint(){
		return paint;
	}

	/****
	 * This method is used to set the paint object for this item
	 * @param paint : Paint to be set for this image
	 */
	public void setPaint(Paint paint){
		this.paint = paint;
	}
}
