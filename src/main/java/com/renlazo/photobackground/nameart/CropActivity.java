/*
 * Lets the user crop the image whose path arrives in the "image" intent extra; it is decoded
 * scaled to the screen size and shown in a CropView added to the layout. Two radio buttons switch
 * the view between free and square aspect ratios, and two image buttons rotate it. Saving runs a
 * background task that takes the cropped bytes from the view and decodes them into the static
 * croppedBitmap. The task writes that bitmap as a JPEG, recycles the source, then finishes with
 * RESULT_OK and stores a saved path in the static croppedFilePath.
 */
package com.renlazo.photobackground.nameart;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.renlazo.photobackground.R;
import com.renlazo.photobackground.nameart.util.BitmapUtils;
import com.renlazo.photobackground.nameart.views.CropView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class CropActivity extends Activity {

	/**
	 * Public static, so the two results stay readable from other classes after this activity has
	 * finished.
	 */
	public static String croppedFilePath;
	public static Bitmap croppedBitmap;
	private DisplayMetrics displayMetrics;
	private CropView cropView;
	private RadioButton freeRatioButton, oneByOneRatioButton;
	private ImageButton rotateLeftButton, rotateRightButton;
	private Bitmap sourceBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.name_art_crop_layout);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Must run before any listener is attached, since the listeners dereference the button
		// fields this fills.
		initViews();
		setRotateListeners();
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		// Uses the screen width and height in pixels as the decode bounds, so the metrics must be
		// filled first.
		sourceBitmap = BitmapUtils
				.decodeScaledBitmap(getIntent().getStringExtra("image"),
						displayMetrics.widthPixels, displayMetrics.heightPixels);
		
		cropView = new CropView(getApplicationContext(),sourceBitmap);
		LinearLayout layout;
		layout = (LinearLayout) findViewById(R.id.cropViewLayout);
		layout.addView(cropView);
		
		// Each listener unchecks the other button so only one stays selected. The isChecked guard
		// keeps the unchecked button from resetting the ratio.
		freeRatioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					oneByOneRatioButton.setChecked(false);
					// 0: free aspect ratio
					cropView.setAspectRatio(0);
				}
				
			}
		});
		
		oneByOneRatioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					freeRatioButton.setChecked(false);
					// 1: 1x1 aspect ratio
					cropView.setAspectRatio(1);
				}
				
			}
		});
		// Starts in square mode; checking here fires the listener above, which also unchecks the
		// free button.
		oneByOneRatioButton.setChecked(true);
		cropView.setAspectRatio(1);
			
	}

	private void initViews() {
		freeRatioButton = (RadioButton) findViewById(R.id.freeAspectRatioRadioButton);
		oneByOneRatioButton = (RadioButton) findViewById(R.id.oneXoneAspectRatioRadioButton);
		rotateLeftButton = (ImageButton) findViewById(R.id.cropRotateLeftImageButton);
		rotateRightButton = (ImageButton) findViewById(R.id.cropRotateRightImageButton);
	}

	private void setRotateListeners() {
		rotateLeftButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Rotates once per press by acting only on ACTION_DOWN. Returning false leaves the
				// rest of the event to the button's normal handling.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					rotateLeft();
				}
				return false;
			}
		});

		rotateRightButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					rotateRight();
				}
				return false;
			}
		});
	}

	/**
	 * Takes a View so it fits the signature of a click handler.
	 */
	public void save(View view) {
		new PrepareCroppedBitmap().execute();
	}

	public void cancel(View view) {
		setResult(RESULT_CANCELED);
		finish();
	}

	private void rotateRight() {
		cropView.rotateRight();
	}

	private void rotateLeft() {
		cropView.rotateLeft();
	}
	
	/**
	 * Does the crop and save off the UI thread behind a spinner the user cannot dismiss.
	 */
	class PrepareCroppedBitmap extends AsyncTask<Void, Void, Void>{


		private byte[] croppedBytes;
		private ProgressDialog progressDialog;

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.progressDialog = new ProgressDialog(CropActivity.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
			
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected Void doInBackground(Void... params) {
			croppedBytes = cropView.getCropB();
			// Decodes the view's byte output into the shared static bitmap read later in
			// onPostExecute.
			croppedBitmap = BitmapFactory.decodeByteArray(croppedBytes, 0, croppedBytes.length);
			File filesDir = getFilesDir();
			FileOutputStream fileOutputStream;
			try {
				fileOutputStream = new FileOutputStream(new File(filesDir, "cropped.jpg"));
				croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
						fileOutputStream);
			} catch (FileNotFoundException e) {

			}
			// The source bitmap is freed only after the crop bytes have been taken from the view.
			sourceBitmap.recycle();
			return null;
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			setResult(RESULT_OK);
			// finish() only schedules teardown, so the lines after it still run and set
			// croppedFilePath.
			finish();
			croppedFilePath = BitmapUtils.saveBitmap(croppedBitmap,
					getFilesDir(), getApplicationContext());
			super.onPostExecute(result);
		}
		
	}

}
