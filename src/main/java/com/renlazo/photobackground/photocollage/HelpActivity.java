/*
 * Shows a two-page help screen. The first page slides in whenever the activity resumes,
 * showSecondPage slides page two in while page one slides out, and skipHelp closes the screen. The
 * back key is ignored, so skipHelp is the only way out this class provides.
 */
package com.renlazo.photobackground.photocollage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.renlazo.photobackground.R;

public class HelpActivity extends Activity {
	private RelativeLayout pageOneLayout;
	private RelativeLayout pageTwoLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		pageOneLayout = (RelativeLayout) findViewById(R.id.layoutPage1);
		pageTwoLayout = (RelativeLayout) findViewById(R.id.layoutPage2);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so leaving and returning always brings the user back to page one.
		showFirstPage();
	}
	
	private void showFirstPage() {
		pageTwoLayout.setVisibility(View.GONE);
		Animation slideIn = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
		// 500 ms replaces the duration defined by the platform animation.
		slideIn.setDuration(500);
		pageOneLayout.setVisibility(View.VISIBLE);
		pageOneLayout.startAnimation(slideIn);
	}
	
	public void showSecondPage(View view) {
		Animation slideIn = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
		Animation slideOut = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_out_right);
		// Page two is made visible before animating, and page one is hidden only when its
		// slide-out ends, so both pages stay on screen during the transition.
		pageTwoLayout.setVisibility(View.VISIBLE);
		slideOut.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				pageOneLayout.setVisibility(View.GONE);
			}
		});
		slideIn.setDuration(500);
		slideOut.setDuration(500);
		pageTwoLayout.startAnimation(slideIn);
		pageOneLayout.startAnimation(slideOut);
	}
	
	public void skipHelp(View view) {
		finish();
	}
	
	@Override
	public void onBackPressed() {
		
	}
}
