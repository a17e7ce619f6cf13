/*
 * Shows a crop screen for one picture and hands back the cropped result. The image path comes from
 * the caller's "image" extra, a shared or viewed URI, the camera, or a gallery picker whose result
 * returns through onActivityResult. loadImage decodes the picture scaled to the display and puts a
 * new CropView in the layout. Radio buttons switch the view between free form and 1:1, and buttons
 * rotate, cancel or save. Saving runs PrepareCroppedBitmap, which fills the static croppedBitmap
 * and, when started for a result, replaces the static imagePath, so the result travels through
 * these static fields rather than through a result Intent.
 */
package com.renlazo.photobackground.crop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.renlazo.photobackground.R;
import com.renlazo.photobackground.utils.BitmapScaler;
import com.renlazo.photobackground.utils.DensityUtil;

import java.io.File;

/**
 * Supports only 2 formats
 * <br>1. Free Form
 * <br>2. 1:1 ratio
 * <br>Pass the extra parameter 
 * <br><code>Intent.putExtra("image", image_path)</code>
 * pass the image path in this extra
 * @see CropView
 */
public class CropActivity extends Activity{
	
		//Declare Crop view object
	private CropView cropView; 
	/**
	 * Starts as the launcher icon and is replaced by the scaled picture in loadImage. The save
	 * task recycles it.
	 */
	private Bitmap sourceBitmap; 
	/**
	 * Set by PrepareCroppedBitmap from the view's PNG bytes. It is static, so it can still be read
	 * after this activity finishes.
	 */
	public static Bitmap croppedBitmap;
	private DisplayMetrics displayMetrics;
	/**
	 * Holds the loaded file's path. When the activity was started for a result, saving replaces it
	 * with the value returned by DensityUtil.saveTempBitmap.
	 */
	public static String imagePath;
	private boolean sketchMode;
	/**
	 * True only when getCallingActivity() was non-null at creation. It decides whether cancel and
	 * save call setResult.
	 */
	private boolean calledForResult = false;
	
	/**
	 * Only drops the references; neither bitmap is recycled here.
	 */
	public void releaseBitmaps()
	{
		cropView = null;
		sourceBitmap = null;
	}
	
	@Override
	protected void onCreate(Bundle savedState)
	{
		super.onCreate(savedState);
		setContentView(R.layout.photo_background_crop_layout);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Must follow setContentView, because it looks up the radio group by id.
		setupAspectListener();
		
		sketchMode = getIntent().getBooleanExtra("for sketch", true);
		displayMetrics = new DisplayMetrics();
        // The metrics have to be filled before any loadImage call, since they bound the decode
        // size.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        sourceBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
		
		// getCallingActivity() is non-null only when this activity was launched with
		// startActivityForResult.
		if(getCallingActivity() != null)
		{
			// A picture that cannot be decoded is told, and Ok closes with no result.
			try {
				loadImage(getIntent().getStringExtra("image"));
			} catch (Exception e) {
				DensityUtil.showMessageAndFinish(this, "Unable to load this Image...Try again later");
			}
			calledForResult = true;
		}
		else
		{
			try {
				
			
			// With no calling activity, a SEND intent supplies EXTRA_STREAM and a VIEW intent
			// supplies its data URI. Both are turned into file paths before decoding. Any other
			// action loads nothing.
			if(getIntent().getAction() != null)
			{
				if(getIntent().getAction().equals(Intent.ACTION_SEND))
				{
					Uri image_uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
					String image_from_uri = DensityUtil.resolveFilePath(this, image_uri);
					Log.d("DEBUG","onCreate Image path : "+image_from_uri);
					loadImage(image_from_uri);
				}
				else if(getIntent().getAction().equals(Intent.ACTION_VIEW))
				{
					Uri image_uri = getIntent().getData();
					loadImage(DensityUtil.resolveFilePath(this, image_uri));
				}
			}
			else
			{
				// With no action at all, the "from camera" extra picks the camera. Otherwise a
				// picker opens, and its request code must match a case in onActivityResult.
				if(getIntent().getBooleanExtra("from camera", false))
				{
					launchCamera();
				}				
				else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				{
					Intent intent = new Intent(Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, 565);
				}
				else
				{
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(Intent.createChooser(intent,"Select Picture"), 526);
				}
			}
				
				
			}
			catch (Exception e)
			{
				DensityUtil.showMessageAndFinish(this, "Unable to load this Image...Try again later");
			}
			
		}
	}
	
	/**
	 * Asks the camera app to write its picture to a fixed file in the external storage root. Case
	 * 527 rebuilds the same path to read it back, so the two paths must stay identical.
	 */
	private void launchCamera()
	{
		Intent cameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
				.fromFile(new File(Environment
						.getExternalStorageDirectory()+File.separator+".jpg")));
		startActivityForResult(cameraIntent, 527);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as the user backing out, closes the activity.
		if(resultCode == RESULT_OK)
		{
			String selectedImagePath = null;
			try
			{
				switch (requestCode)
				{
					// Both picker cases turn the returned URI into a file path by reading the
					// MediaStore DATA column from the first cursor row. A null cursor or a missing
					// row throws, which lands in the catch below.
					case 565:
					{
						Uri image_uri = data.getData();
						String[] filePath = { MediaStore.Images.Media.DATA };
						Cursor c = getContentResolver().query(image_uri,
									filePath, null, null, null);
						c.moveToFirst();
						int columnIndex = c.getColumnIndex(filePath[0]);
						selectedImagePath = c.getString(columnIndex);
						c.close();
						loadImage(selectedImagePath);
						break;
					}
					case 526:
					{
						Uri selectedImage = data.getData();
	                    String[] filePath = { MediaStore.Images.Media.DATA };
	                    Cursor c = getContentResolver().query(selectedImage,filePath, null, null, null);
	                    c.moveToFirst();
	                    int columnIndex = c.getColumnIndex(filePath[0]);
	                    selectedImagePath = c.getString(columnIndex);
	                    c.close();
	                    loadImage(selectedImagePath);		    
	                    
						break;
					}
					case 527:
					{
						selectedImagePath = new File(Environment
										.getExternalStorageDirectory()+File.separator+".jpg").getAbsolutePath();
						loadImage(selectedImagePath);
						break;
					}
					default:
					{
						Toast.makeText(getApplicationContext(), "Could'nt load image..", Toast.LENGTH_SHORT).show();
						this.finish();
						break;
					}
				}
				
			}
			catch(Exception nfe)
			{
				nfe.printStackTrace();
				Toast.makeText(getApplicationContext(), "Unable to fetch image...", Toast.LENGTH_SHORT).show();
				this.finish();
			}
			
		}
		else
		{
			this.finish();
		}
	}
	
	/**
	 * The image is decoded with BitmapScaler at most at screen size. Any earlier CropView is
	 * removed, so a repeated call replaces the view instead of stacking a second one.
	 */
	private void loadImage(String imagePath)
	{
		CropActivity.imagePath = imagePath;
		sourceBitmap = BitmapScaler.decodeScaled(imagePath,displayMetrics.widthPixels,(displayMetrics.heightPixels));
        cropView = new CropView(getApplicationContext(), sourceBitmap);
        LinearLayout layout = (LinearLayout) findViewById(R.id.cropViewLayout);
        layout.removeAllViews();
        layout.addView(cropView);
        // Starts every new image in free form.
        cropView.setAspectRatio(CropView.ASPECT_FREE);
	}
	
	private void setupAspectListener(){
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroupAspectRatio);
		// The group offers only free form and 1:1; other ids are ignored.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                case R.id.radioButtonFreeForm:
                    cropView.setAspectRatio(CropView.ASPECT_FREE);
                    break;                    
                case R.id.radioButtonOneByOne:
                    cropView.setAspectRatio(CropView.ASPECT_ONE_BY_ONE);
                    break;
                default:
                    break;
                }
            }
        });
	}
	
	public void save(View v){ 
		// The crop runs off the UI thread behind a progress dialog that cannot be dismissed by the
		// user.
		new PrepareCroppedBitmap().execute();
	}
	
	public void cancel(View v)
	{
		// When started for a result, RESULT_CANCELED is reported. Otherwise the activity just
		// finishes and drops its references.
		if(calledForResult)
		{
			setResult(RESULT_CANCELED);
			this.finish();
		}
		else
		{
			closeWithResult(RESULT_CANCELED);
		}
	}
	
	public void rotateLeft(View v)
	{
		cropView.rotateLeft();
	}
	
	public void rotateRight(View v)
	{
		cropView.rotateRight();
	}
	
	private void closeWithResult(int result)
	{
		// Finishes, then clears the view and bitmap references through releaseBitmaps; no result
		// is set here.
		this.finish();
		releaseBitmaps();
	}
	
	class PrepareCroppedBitmap extends AsyncTask<Void, Void, Void>
	{
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(CropActivity.this);
			progressDialog.setTitle("Saving Image");
			progressDialog.setMessage("Please wait while we save the image...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// getCropB maps the on-screen rectangle back to bitmap pixels and returns PNG bytes.
			// Decoding those bytes gives a bitmap that is independent of the view.
			byte[] data = cropView.getCropB();
			croppedBitmap = BitmapFactory.decodeByteArray(data, 0,data.length);
			sourceBitmap.recycle();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			onCropFinished(result);
			super.onPostExecute(result);
		}
		/**
		 * Runs on the UI thread after doInBackground returns, so the dialog is dismissed before
		 * the activity closes.
		 */
		protected void onCropFinished(Void result)
		{
			progressDialog.dismiss();
			if(calledForResult)
			{
				setResult(RESULT_OK);
				finish();
				// Passes croppedBitmap and the app files directory to DensityUtil.saveTempBitmap.
				// The returned value replaces imagePath, so readers see it instead of the source
				// path.
				imagePath = DensityUtil.saveTempBitmap(croppedBitmap , getFilesDir(), getApplicationContext());
			}
			else
			{
				closeWithResult(RESULT_OK);
			}
		}
	}
}
