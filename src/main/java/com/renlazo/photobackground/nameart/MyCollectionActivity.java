/*
 * Shows a portrait-only list of saved images from an AbstractPhotoAdapter, with a banner ad below
 * it and an interstitial ad shown on exit. Tapping an image opens a full-screen dialog that
 * previews it and offers share, rate and more-apps buttons. onCreate must set the content view
 * before the list and banner code look up their views. The interstitial is loaded at creation and
 * only shown from finish, and only if it has finished loading by then.
 */
package com.renlazo.photobackground.nameart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renlazo.photobackground.R;
import com.renlazo.photobackground.nameart.util.BitmapUtils;
import com.renlazo.photobackground.nameart.util.AbstractPhotoAdapter;
import com.renlazo.photobackground.nameart.util.ResourceIds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MyCollectionActivity extends Activity {
  private TextView headerView;
  private InterstitialAd interstitialAd;
  /**
   * Passed to the adapter and used to pick the header text; this class never assigns it, so it
   * stays false.
   */
  private boolean collageMode;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.name_art_activity_my_collection);
    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    // Runs after setContentView because it looks up views in that layout.
    setupCollectionList();
    // Loading starts at creation so the ad has the whole visit to finish loading before finish
    // tries to show it.
    loadInterstitialAd();
    loadBannerAd();
  }

  private void loadBannerAd() {
    LinearLayout layout = (LinearLayout) findViewById(R.id.adViewLayout);
    final AdView adView = new AdView(this);
    adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
    adView.setAdSize(AdSize.SMART_BANNER);
    // Hidden with GONE so it takes no space while loading; only onAdLoaded makes it visible, so a
    // failed load leaves it hidden.
    adView.setVisibility(View.GONE);
    adView.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {
        super.onAdLoaded();
        adView.setVisibility(View.VISIBLE);
        // Makes the parent remeasure now that the banner has become visible.
        adView.requestLayout();
      }
    });
    adView.loadAd(AdRequestHelper.buildAdRequest(this));
    layout.addView(adView);
  }

  public void showInterstitialAd() {
    // If the ad has not loaded yet, nothing is shown and the activity closes without an ad;
    // interstitialAd is non-null only once onCreate has run.
    if (this.interstitialAd.isLoaded())
      this.interstitialAd.show();
  }

  private void loadInterstitialAd() {
    this.interstitialAd = new InterstitialAd(this);
    this.interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
    this.interstitialAd.loadAd(AdRequestHelper.buildAdRequest(this));
  }

  private void setupCollectionList() {
    headerView = (TextView) findViewById(R.id.headerTextView1);
    if (collageMode) {
      headerView.setText("Collage Collection");
    }
    ((ListView) findViewById(R.id.listView1)).setAdapter(new AbstractPhotoAdapter(getApplicationContext(), 0, collageMode) {
      @Override
      public void onImageClicked(Uri imageUri, Drawable drawable) {
        // The translucent, title-less, full-screen theme lets the dialog cover the whole list
        // screen.
        final Dialog dialog = new Dialog(MyCollectionActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.name_art_save_dialog);

        ImageView mainImage = (ImageView) dialog.findViewById(R.id.afterSaveMainImage);
        mainImage.setImageDrawable(drawable);

        dialog.findViewById(R.id.imageButtonShareCollage).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Sends the clicked image's Uri as the stream, with the shared text, to any app that
            // accepts JPEG images.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.putExtra("android.intent.extra.STREAM", imageUri);
            intent.putExtra("android.intent.extra.TEXT", ResourceIds.shareText);
            intent.setType("image/jpeg");
            // The dialog is dismissed before the chooser opens, so it is already gone when the
            // user returns.
            dialog.dismiss();
            MyCollectionActivity.this.startActivity(Intent.createChooser(intent,
                MyCollectionActivity.this.getResources().getString(R.string.share_collage)));
          }
        });

        dialog.findViewById(R.id.imageButtonRateApp).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            BitmapUtils.openPlayStore(MyCollectionActivity.this, true);
          }
        });

        dialog.findViewById(R.id.imageButtonMoreApps).setOnClickListener(new View.OnClickListener()

        {
          @Override
          public void onClick(View view) {
            BitmapUtils.openPlayStore(MyCollectionActivity.this, false);
          }
        });
        dialog.show();
      }
    });
  }

  @Override
  public void finish() {
    // Called before super.finish so every close through finish gets a chance to show the
    // interstitial.
    showInterstitialAd();
    super.finish();
  }

}
