/*
 * Shows an exit screen with four pulsing ad tiles, an exit button and a cancel button, and reports
 * through the activity result which button closed it. onCreate advances a rotation counter kept in
 * shared preferences. It uses half of that counter as a base index into the parallel image and
 * package arrays, and wires the tiles so a tap opens the matching store page through openMarket.
 * Zoom-in and zoom-out animations restart each other in onAnimationEnd, so the tiles keep pulsing.
 * adCount is set once in onCreate and read again by the click handlers, so the tile shown and the
 * store page it opens share one index.
 */
package com.renlazo.photobackground.photocollage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.renlazo.photobackground.R;

public class ExitActivity extends Activity implements Animation.AnimationListener {
	/**
	 * Result codes passed to setResult; the exit and cancel buttons report resultExit and
	 * resultCancel respectively.
	 */
	public static int resultExit = 52441;
	public static int resultCancel = 52442;
	public static int resultDefault = 52443;
	public static final int REQUEST_EXIT = 52440;
	public static final int RESULT_EXIT = 52441;
	/**
	 * Drawable ids, index-aligned with adPackages: the picture at position i advertises
	 * adPackages[i], because both arrays are read with the same index.
	 */
	private int[] adImageIds;
	private Animation zoomInAnimation;
	private Animation zoomOutAnimation;
	private ImageView adImageOne;
	private ImageView adImageTwo;
	private ImageView adImageThree;
	private ImageView adImageFour;
	private ImageView exitImageView;
	private ImageView cancelImageView;
	private String[] adPackages = {"com.examplestudio.game2048",
			"com.examplestudio.powerfulcalculatorunitconvertor", "com.examplestudio.hairstylephoto", 
			"com.examplestudio.birthdayframe", "com.examplestudio.colorstriplivewallpaper", 
			"com.examplestudio.connectingdots", "com.examplestudio.sokoban", 
			"com.examplestudioapps.photoblur", "com.examplestudioapps.smscollection", 
			"com.examplestudioapps.transparentscreen", "com.examplestudio.siminfo", 
			"com.examplestudioapps.mobilenumbertraker", "com.examplestudioapps.callernamespeaker", 
			"com.examplestudioapps.analogclock", "com.examplestudioapps.photopencilsketchfree",
			"com.examplestudioapps.lovelivewallpaper", "com.examplestudioapps.smspopupspeaker",
			"com.examplestudioapps.mobilenumbertraker"};
	/**
	 * Rotation counter read from and written back to preferences in onCreate; the four tiles use
	 * positions adCount/2 through adCount/2 + 3.
	 */
	private long adCount = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit);
		adImageIds = new int[]{R.drawable.ad_2048, R.drawable.ad_calculator, 
				R.drawable.ad_hair_style, R.drawable.ad_birthday_frame, 
				R.drawable.ad_color_strip, R.drawable.ad_dots, 
				R.drawable.ad_pengben, R.drawable.ad_photo_blur, 
				R.drawable.ad_sms_collection, R.drawable.ad_transparent_scr,
				R.drawable.ad_sim_info, R.drawable.ad_call_tracker, 
				R.drawable.ad_caller_name, R.drawable.ad_analog_clock,
				R.drawable.ad_pencil_sketch, R.drawable.ad_my_name,
				R.drawable.ad_taking_sms, R.drawable.ad_call_tracker};
		SharedPreferences sharedPreference = getSharedPreferences("ExitActivity", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreference.edit();
		// Rotate the shown ads on every visit, wrapping back to the start
		adCount = sharedPreference.getLong("exit_ad_count", 0) + 3;
		// The counter steps by 3 and stays within 0..29. Stored 0 gives 3 and a base index of 1,
		// showing entries 1 to 4. Stored 27 gives 30, which resets to 0 and shows entries 0 to 3.
		// The largest kept value, 27, gives base 13 and a last index of 16, inside both 18-entry
		// arrays.
		if (adCount <= 29) {
			editor.putLong("exit_ad_count", adCount);
		} else {
			adCount = 0;
			editor.putLong("exit_ad_count", adCount);
		}
		// commit writes synchronously, so the next visit reads the advanced count.
		editor.commit();
		zoomInAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
		// Both animations report to this activity, whose onAnimationEnd chains them into a loop.
		zoomInAnimation.setAnimationListener(this);
		zoomOutAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
		zoomOutAnimation.setAnimationListener(this);
		adImageOne = (ImageView) findViewById(R.id.imageViewAdOne);
		adImageTwo = (ImageView) findViewById(R.id.imageViewAdTwo);
		adImageThree = (ImageView) findViewById(R.id.imageViewAdThree);
		adImageFour = (ImageView) findViewById(R.id.imageViewAdFour);
		// Base index adCount/2 selects four consecutive images; the click listeners repeat the
		// same arithmetic on adPackages, so image and package stay matched.
		adImageOne.setImageResource(adImageIds[(int) (adCount/2) + 0]);
		adImageTwo.setImageResource(adImageIds[(int) (adCount/2) + 1]);
		adImageThree.setImageResource(adImageIds[(int) (adCount/2) + 2]);
		adImageFour.setImageResource(adImageIds[(int) (adCount/2) + 3]);
		adImageOne.startAnimation(zoomInAnimation);
		adImageTwo.startAnimation(zoomInAnimation);
		adImageThree.startAnimation(zoomInAnimation);
		adImageFour.startAnimation(zoomInAnimation);
		exitImageView = (ImageView) findViewById(R.id.imageViewExit);
		cancelImageView = (ImageView) findViewById(R.id.imageViewCancel);
		setClickListeners();
		// Default result before any button is pressed, so closing the screen another way, such as
		// with the back key, still reports resultExit.
		setResult(resultExit);
	}
	
	private void openMarket(String packageName) {
		// Tries a store app through the market: scheme first, and falls back to the web page only
		// when no activity handles that URI.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No store app: the web store
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}
	
	/**
	 * Each ad tile opens the package at the same offset as its image. Exit and cancel set their
	 * own result code before finishing, replacing the default set in onCreate.
	 */
	private void setClickListeners() {
		adImageOne.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openMarket(adPackages[(int) (adCount/2) + 0]);
			}
		});
		adImageTwo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openMarket(adPackages[(int) (adCount/2) + 1]);
			}
		});
		adImageThree.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openMarket(adPackages[(int) (adCount/2) + 2]);
			}
		});
		adImageFour.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openMarket(adPackages[(int) (adCount/2) + 3]);
			}
		});
		exitImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(resultExit);
				finish();
			}
		});
		cancelImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(resultCancel);
				finish();
			}
		});
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The end of either animation starts the other one on all four tiles, so the zoom in and
		// out repeats for as long as the screen is shown.
		if (animation == zoomInAnimation) {
			adImageOne.startAnimation(zoomOutAnimation);
			adImageTwo.startAnimation(zoomOutAnimation);
			adImageThree.startAnimation(zoomOutAnimation);
			adImageFour.startAnimation(zoomOutAnimation);
		}
		if (animation == zoomOutAnimation) {
			adImageOne.startAnimation(zoomInAnimation);
			adImageTwo.startAnimation(zoomInAnimation);
			adImageThree.startAnimation(zoomInAnimation);
			adImageFour.startAnimation(zoomInAnimation);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
