/*
 * Lets the user crop an image whose file path arrives in the "image" intent extra, and publishes
 * the result through static fields. onCreate decodes the image using the display size, wraps it in
 * a CropView, and wires two radio buttons as an exclusive free/1:1 aspect pair plus two rotate
 * buttons. Saving runs a background task that takes the crop from the view, decodes it into
 * croppedBitmap and writes it to app storage, then finishes with RESULT_OK.
 */
package com.renlazo.photobackground.photocollage;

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
import com.renlazo.photobackground.photocollage.utils.DensityUtils;
import com.renlazo.photobackground.photocollage.views.CropView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class CropActivity extends Activity {

	private Bitmap sourceBitmap;

	private RadioButton freeAspectRadio;
	private RadioButton oneToOneRadio;

	private ImageButton rotateLeftButton;
	private ImageButton rotateRightButton;

	private CropView cropView;

	private DisplayMetrics metrics;

	/**
	 * Static, so the values outlive this activity instance; each save replaces both.
	 */
	public static Bitmap croppedBitmap;
    public static String croppedPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.crop_layout);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		bindViews();

		bindRotateButtons();

		// The metrics must be filled before decoding, because their pixel width and height are
		// passed to decodeScaled.
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		String path = getIntent().getStringExtra("image");

		sourceBitmap = DensityUtils.decodeScaled(path, metrics.widthPixels, metrics.heightPixels);

		cropView = new CropView(getApplicationContext(), sourceBitmap);

		LinearLayout cropViewLayout = (LinearLayout) findViewById(R.id.cropViewLayout);
		cropViewLayout.addView(cropView);

		freeAspectRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (isChecked) {
		
					// Unchecking the other button fires its listener with isChecked false, which
					// does nothing, so the two listeners never loop.
					oneToOneRadio.setChecked(false);

					// 0 = free aspect ratio
					cropView.setAspectRatio(0);

				}
			}
		});

		oneToOneRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					freeAspectRadio.setChecked(false);

					// 1 = 1:1 aspect ratio
					cropView.setAspectRatio(1);
				}
			}
		});

		// Checking fires the listener above, but setChecked raises no event if the button is
		// already checked, so the ratio is also set directly.
		freeAspectRadio.setChecked(true);
		cropView.setAspectRatio(0);

	}

	private void bindViews() {
		freeAspectRadio = (RadioButton) findViewById(R.id.freeAspectRatioRadioButton);
		oneToOneRadio = (RadioButton) findViewById(R.id.oneXoneAspectRatioRadioButton);

		rotateLeftButton = (ImageButton) findViewById(R.id.cropRotateLeftImageButton);
		rotateRightButton = (ImageButton) findViewById(R.id.cropRotateRightImageButton);
	}

	private void bindRotateButtons() {

		rotateLeftButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Rotation happens on press rather than release; returning false leaves the button
				// to handle the rest of the touch itself.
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
     * Shows a non-cancelable spinner on the UI thread, does the decoding and file writing in the
     * background, then closes the dialog and ends the activity.
     */
    class PrepareCroppedBitmap extends AsyncTask<Void, Void, Void> {

        private ProgressDialog progressDialog;
        private byte[] croppedBytes;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            progressDialog = new ProgressDialog(CropActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {

            croppedBytes = cropView.getCropB();

            // getCropB yields encoded bytes, which are decoded back into a Bitmap.
            croppedBitmap = BitmapFactory.decodeByteArray(croppedBytes, 0, croppedBytes.length);
            File dataFile = getFilesDir();
            FileOutputStream fos = null;
            try {
                // Always the same name in the files directory, so each save overwrites the
                // previous crop.
                fos = new FileOutputStream(new File(dataFile, "cropped.jpg"));
                croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (FileNotFoundException e) {
            }

            // The source bitmap cannot be drawn after recycling; only onPostExecute runs after
            // this, and it finishes the activity.
            sourceBitmap.recycle();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            progressDialog.dismiss();

            setResult(RESULT_OK);
            finish();
            // croppedPath is assigned only after finish() has been called, from saving
            // croppedBitmap under the files directory.
            croppedPath = DensityUtils.saveImage(croppedBitmap, getFilesDir(), getApplicationContext());
            super.onPostExecute(result);
        }

    }

}
