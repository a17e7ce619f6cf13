/*
 * Start screen for choosing a collage mode: it shows a Facebook like box, a Google +1 button and a
 * banner ad, and starts EditCollageActivity with a predefined or manual collage type. An image
 * string received with the "from editor" flag is kept and passed on in the editor intent. Handlers
 * for sharing, rating and more apps build store links, preferring the Play Store app when it is
 * installed.
 */
package com.renlazo.photobackground.photocollage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.renlazo.photobackground.MainActivity;
import com.renlazo.photobackground.R;
import com.facebook.share.widget.LikeView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.plus.PlusOneButton;

public class SelectCollageActivity extends Activity {
	private String editorImage = null;
	private PlusOneButton plusOneButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_collage_layout);

		// editorImage stays null unless the flag is set, and that decides whether the collage
		// intents forward the image.
		if (getIntent().getBooleanExtra("from editor", false)) {
			editorImage = getIntent().getStringExtra("image");
		}
		LinearLayout likeHolder = (LinearLayout) findViewById(R.id.llForFacebookLike);
		LikeView likeView = new LikeView(this);
		String url = "https://social.example/examplepage/";
		likeView.setObjectIdAndType(url, LikeView.ObjectType.PAGE);
		likeView.setLikeViewStyle(LikeView.Style.BOX_COUNT);
		// Index 0 puts the like box ahead of any children already in the holder.
		likeHolder.addView(likeView, 0);

		plusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);
		loadAds();
	}

	private void loadAds() {
		adView = (AdView) findViewById(R.id.adView);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// The banner is only made visible once an ad has actually loaded.
				adView.setVisibility(View.VISIBLE);
				adView.requestLayout();
			}

		});
		adView.loadAd(new AdRequest.Builder().addTestDevice("").build());

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Refresh the state of the +1 button each time the activity receives
		// focus.
		String url = "https://play.google.com/store/apps/details?id="
				+ MainActivity.class.getPackage().getName();
		plusOneButton.initialize(url, 0);
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	protected void onPause() {
		// The ad is paused before the superclass call and destroyed before super.onDestroy,
		// mirroring resume after super.onResume.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	private AdView adView;

	/**
	 * The public (View) signature fits an android:onClick handler; both collage handlers differ
	 * only in the collageType extra.
	 */
	public void selectCollage(View view) {
		Intent intent = new Intent(getApplicationContext(),
				EditCollageActivity.class);
		intent.putExtra("collageType", "predefinedCollage");
		if (editorImage != null) {
			intent.putExtra("from editor", true);
			intent.putExtra("image", editorImage);
		}
		startActivity(intent);
	}

	public void selectMannualCollage(View view) {
		Intent intent = new Intent(getApplicationContext(),
				EditCollageActivity.class);
		intent.putExtra("collageType", "mannualCollage");
		if (editorImage != null) {
			intent.putExtra("from editor", true);
			intent.putExtra("image", editorImage);
		}
		startActivity(intent);
	}

	/*
	 * Send the name of the apk with the packagename
	 */
	public void shareApp(View view) {
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_TEXT,
				"Check out this cool Photo Collage App at: "
						+ "https://play.google.com/store/apps/details?id="
						+ getPackageName());
		share.setType("text/plain");
		startActivity(share);
	}

	public void moreApps(View view) {
		openStore(false);
	}

	public void rateApp(View view) {
		openStore(true);
	}

	/**
	 * isRate picks the app's own details page, otherwise a publisher search. getPackageInfo throws
	 * when the Play Store package is absent, so the catch switches to web URLs.
	 */
	private void openStore(boolean isRate) {
		String url;
		try {
			// Use the Play Store app if it is installed, else the web store
			getPackageManager().getPackageInfo("com.android.vending", 0);
			if (isRate) {
				url = "market://details?id="
						+ getPackageName();
			} else {
				url = "market://search?q=pub:Example+Publisher";
			}
		} catch (Exception e) {
			if (isRate) {
				url = "https://play.google.com/store/apps/details?id="
						+ getPackageName();
			} else {
				url = "http://play.google.com/store/search?q=pub:Example+Publisher";
			}
		}

		Intent marketIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(url));
		// CLEAR_WHEN_TASK_RESET drops the store screen from this task when the task is reset from
		// the launcher.
		marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		startActivity(marketIntent);
	}
}
