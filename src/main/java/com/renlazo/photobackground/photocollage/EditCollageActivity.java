/*
 * Runs the collage editor. editingLayout holds three stacked layers: a background CollageView at
 * the bottom, the collage in the middle and a sticker and text CollageView on top. The middle
 * layer is rebuilt whenever the user picks a template from frameTemplates. It is a free-form view,
 * a predefined view group with one SingleImageCollageView per slot, or one custom frame view.
 * Images come from gallery or camera intents, and onActivityResult uses the request code and the
 * pending flags to send each result to a slot, a frame view, the background or CropActivity.
 * imagePaths keeps every picked path so a new layout can be refilled, and saving snapshots
 * editingLayout's drawing cache to a file that is then shared or offered in a save dialog.
 */
package com.renlazo.photobackground.photocollage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renlazo.photobackground.MainActivity;
import com.renlazo.photobackground.R;
import com.renlazo.photobackground.utils.Preferences;
import com.renlazo.photobackground.photocollage.listeners.OnImagePickListener;
import com.renlazo.photobackground.photocollage.listeners.OnItemSelectListener;
import com.renlazo.photobackground.photocollage.listeners.OnPositionChangeListener;
import com.renlazo.photobackground.photocollage.listeners.OnTextEditListener;
import com.renlazo.photobackground.photocollage.utils.AppConstants;
import com.renlazo.photobackground.photocollage.utils.DensityUtils;
import com.renlazo.photobackground.photocollage.utils.OnImageSavedListener;
import com.renlazo.photobackground.photocollage.viewgroups.ChildFillViewGroup;
import com.renlazo.photobackground.photocollage.viewgroups.CollageGridLayout;
import com.renlazo.photobackground.photocollage.viewgroups.FiveFrameGroup;
import com.renlazo.photobackground.photocollage.viewgroups.SixFrameGroup;
import com.renlazo.photobackground.photocollage.viewgroups.ThreeLayoutViewGroup;
import com.renlazo.photobackground.photocollage.viewgroups.ThreePhotoLayout;
import com.renlazo.photobackground.photocollage.viewgroups.TwoPhotoLayout;
import com.renlazo.photobackground.photocollage.views.DialogSelectColorView;
import com.renlazo.photobackground.photocollage.views.FourFrameCollageView;
import com.renlazo.photobackground.photocollage.views.CollageView;
import com.renlazo.photobackground.photocollage.views.FreeFormCollageView;
import com.renlazo.photobackground.photocollage.views.MyCustomTextView;
import com.renlazo.photobackground.photocollage.views.PhotoCollageView;
import com.renlazo.photobackground.photocollage.views.PhotoFrameView;
import com.renlazo.photobackground.photocollage.views.PopUpSliderView;
import com.renlazo.photobackground.photocollage.views.SingleImageCollageView;
import com.renlazo.photobackground.photocollage.views.ThreeFrameCollageView;
import com.renlazo.photobackground.photocollage.views.TwoFrameCollageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * The launching intent must carry a collageType extra equal to mannualCollage or
 * predefinedCollage. The optional boolean "from editor" and string "image" extras place one image
 * in the first frame at startup.
 */
public class EditCollageActivity extends Activity {

    /**
     * Panels of the bottom toolbar. Each tool listener shows one of these groups and hides the
     * rest, and the six frame-count tabs behave as a single-choice bar by swapping their
     * background drawables.
     */
    private LinearLayout selectFramesNumberLayout, toolsParentLayout, extraToolsParentLayout, collageToolsLayout, stylesToolsLayout, stylesToolsItemsLayout,
            allFramesLayout, twoFramesLayout, threeFramesLayout, fourFramesLayout, fiveFramesLayout, sixFramesLayout, selectCollageButtonLayout,
            aspectRatiosLayout;
    /**
     * Container of the three layers, re-added in background, collage, sticker order on every
     * layout change. Its drawing cache is the image that gets saved or shared.
     */
    private RelativeLayout editingLayout;
    private ImageView collageButton, styleButton, framesButton, effectButton, stickerButton, textButton, backgroundButton, sliderOkButton, stylesToolsOkButton,
            roundedCornersButton, gapButton, toolIconImageView;
    /**
     * Color and font indices last confirmed in the text dialog. The done button writes them and
     * stores them on the text item, so reopening that item can reselect the same swatch and font.
     */
    private int selectedColorIndex, selectedFontIndex;
    /**
     * Paths of every picked image, in pick order. setupCollageLayout and addImageViews give entry
     * i to frame i, so entries beyond the current frame count wait until a layout with more frames
     * is chosen.
     */
    private Vector<String> imagePaths = new Vector<String>();
    /**
     * At most one pick popup is kept, because showImagePickPopup dismisses the previous one before
     * it builds a new one.
     */
    private PopupWindow popupWindow;
    /**
     * Read once from the intent. Every branch that depends on it compares against the exact
     * strings mannualCollage and predefinedCollage.
     */
    private String collageType;
    private PopUpSliderView sliderView;
    /**
     * The three isEditing flags choose what the slider changes, and the tool buttons set them so
     * that at most one is true. isCameraPending means the next result comes from startCamera and
     * must be read from cameraOutputFile. isBackgroundPending sends the next result to the
     * background branch.
     */
    private boolean isEditingGap, isEditingCorners, isEditingElevation, isCameraPending, isBackgroundPending, isGalleryPickingSticker;
    /**
     * Last slider values for gap and corner radius. They are put back on the slider thumb when the
     * matching tool is reopened.
     */
    private float gapValue, roundedCornersValue;
    /**
     * Every template. {frames, style} is a predefined view group built by setupPredefinedLayout.
     * {frames, style, 1} is a custom frame view built by setupCollageLayout. The length of the
     * array is what tells the two kinds apart.
     */
    private Vector<int[]> frameTemplates = new Vector<int[]>();
    /**
     * The subset of frameTemplates for the selected frame-count tab. Positions reported by the
     * options adapter are used directly as indices into this list.
     */
    private Vector<int[]> visibleFrameTemplates = new Vector<int[]>();
    /**
     * Both layers live across layout switches: backgroundView stays the bottom layer and
     * stickerView the top one, and each rebuild re-adds them after removeAllViews.
     */
    private CollageView backgroundView, stickerView;
    /**
     * The free-form view in manual mode, or the one custom frame view after setupCollageLayout. It
     * is null after setupPredefinedLayout, which isCollageComplete relies on.
     */
    private View currentFrameView;
    /**
     * Frame count and style of the current layout. clickedFrameIndex holds the predefined slot
     * pressed last and is -1 until a slot is pressed.
     */
    private int frameCount, frameStyle, clickedFrameIndex = -1;
    private ViewPager viewPager;
    private OptionsAdapter optionsAdapter;
    /**
     * Parent of the collage in template modes. It is either a predefined group whose children are
     * SingleImageCollageViews, or a ChildFillViewGroup wrapping currentFrameView as its only
     * child.
     */
    private ViewGroup collageViewGroup;
    /**
     * Target file of the last camera capture. startCamera sets it and the camera branches of
     * onActivityResult read its path back.
     */
    private File cameraOutputFile;
    /**
     * interstitialAd is shown when the user confirms exit and laterInterstitialAd from the save
     * dialog's later button. Each is shown only if its load has finished.
     */
    private InterstitialAd interstitialAd, laterInterstitialAd;

    /**
     * Six aspect-ratio buttons. Each passes its own fixed index to applyAspectRatio.
     */
    private Button aspectRatio1x1Button, aspectRatio4x3Button, aspectRatio16x9Button, aspectRatio3x4Button, aspectRatio9x16Button, aspectRatioFreeFormButton;
    private ThreeLayoutViewGroup aspectRatioViewGroup;

    /**
     * The setup order matters. Views must be found before listeners and the slider use them,
     * templates must be populated before they are filtered, and collageType must be read before
     * the layers are built, because the build branches on it. getStringExtra returns null when the
     * extra is absent, and the equals calls below need a string.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // All findViewById lookups below depend on this layout having been set first.
        setContentView(R.layout.edit_screen_layout);

        // Interstitial shown when leaving this screen
        interstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Loading starts here, so the ad may already be ready when back() checks isLoaded.
        interstitialAd.loadAd(AdHelper.createAdRequest(this));

        // Interstitial shown from the save dialog
        laterInterstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        laterInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        laterInterstitialAd.loadAd(AdHelper.createAdRequest(this));

        // Must run before setupToolListeners and sliderView.setThumb, because both dereference the
        // fields it fills.
        findViews();
        // Initialize listeners
        setupToolListeners();
        // set Slider value
        sliderView.setThumb(0);
        // Create all frame combinations
        populateFrameTemplates();
        // Filter frames
        filterFrameTemplates(0);
        // Keep neighbouring pages loaded
        viewPager.setOffscreenPageLimit(2);
        // Set view pager paddings
        viewPager.setPadding(20, 5, 20, 5);
        // Set Margin
        viewPager.setPageMargin(10);
        // Collage type from intent
        collageType = getIntent().getStringExtra("collageType");
        // Sticker layer; unfocuses the collage views when a sticker is selected
        stickerView = new CollageView(this) {
            // Runs when the sticker layer selects one of its items. A synthetic ACTION_DOWN at (0,
            // 0) is sent to the collage layer so that its own selection is dropped and only the
            // sticker stays highlighted.
            @Override
            public void onItemSelected() {
                // Unfocus mannual views
                MotionEvent focusEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN, 0.0f, 0.0f,
                        5363534);
                // The event goes to currentFrameView in manual mode and to collageViewGroup
                // otherwise. MotionEvent.obtain takes it from a shared pool, so it is recycled
                // right after dispatch.
                if (collageType.equals("mannualCollage")) {
                    currentFrameView.dispatchTouchEvent(focusEvent);
                    focusEvent.recycle();
                    // Requests a redraw from any thread so the cleared highlight disappears.
                    currentFrameView.postInvalidate();
                } else if (collageType.equals("predefinedCollage")) {
                    collageViewGroup.dispatchTouchEvent(focusEvent);
                    focusEvent.recycle();
                    collageViewGroup.postInvalidate();
                }
            }
        };

        // Add text editing listener
        stickerView.setOnTextEditListener(new OnTextEditListener() {

            // The sticker layer reports an existing text item. Passing it into the dialog makes
            // the done button rewrite that item in place instead of adding a new one.
            @Override
            public void onTextEdit(EditTexts editTexts) {
                showTextDialog(editTexts);
            }
        });
        // add empty view for background
        backgroundView = new CollageView(this);
        // Free form collage
        if (collageType.equals("mannualCollage")) {
            // Manual mode has no template picker, so the collage selector stays hidden.
            selectCollageButtonLayout.setVisibility(View.GONE);
            // The add order sets drawing order. The background is at the bottom, the free-form
            // view is in the middle, and the sticker layer is on top, so it is drawn last and gets
            // touches first.
            editingLayout.addView(backgroundView);
            // In manual mode this view stays the middle layer for the life of the screen; no
            // template switch replaces it.
            currentFrameView = new FreeFormCollageView(this);
            currentFrameView.setBackgroundColor(Color.WHITE);
            // Add free form view to relative layout
            editingLayout.addView(currentFrameView);
            // Add stickers layout to relative layout
            editingLayout.addView(stickerView);
            // white collage background while no background is set
            if (!backgroundView.hasBackground()) {
                // The canvas stays white until a background is chosen. Picking a background
                // drawable or a cropped photo later makes this view transparent.
                currentFrameView.setBackgroundColor(Color.WHITE);
            }
            // Initialize a image selection listener
            ((FreeFormCollageView) currentFrameView).setOnImagePickListener(new OnImagePickListener() {

                // The free-form view has no slot index, so there is nothing to record before the
                // pick.
                @Override
                public void onImagePickRequested() {
                }

                @Override
                public void onImagePick(float x, float y) {
                    // Request code 1000 sends the picked or captured image through CropActivity
                    // with request 200, and the cropped result then goes to this free-form view in
                    // onActivityResult.
                    showImagePickPopup(editingLayout, x, y, 1000);
                }
            });
        }
        // Add predefined layout to this layout
        else if (collageType.equals("predefinedCollage")) {
            // Show layout to select number of frames
            selectCollageButtonLayout.setVisibility(View.VISIBLE);
            // frameStyle is still 0 here, so the first predefined screen is the two-photo group
            // with style 0.
            setupPredefinedLayout(2, frameStyle);
        }
        // Check if we need to build collage with an image
        if (getIntent().getBooleanExtra("from editor", false)) {
            // Recorded in imagePaths so that later template switches refill frame 0 with this
            // image.
            imagePaths.add(getIntent().getStringExtra("image"));
            if (collageType.equals("predefinedCollage")) {
                // The layout built above was created before this path was known, so the image is
                // also set directly on slot 0. Slot 0 exists because the two-photo group has two
                // SingleImageCollageViews.
                setImagePathAt(0, getIntent().getStringExtra("image"));
            } else {
                ((FreeFormCollageView) currentFrameView).setImagePath(getIntent().getStringExtra("image"));
            }
        }
        // Check For first launch status
        if (!(Boolean) Preferences.getFlag(EditCollageActivity.this, Preferences.helpCollage)) {
            // The flag is false until it is set on the next line, so help opens only on the first
            // launch. getFlag returns an Object that is cast to Boolean here.
            showHelp(null);
            Preferences.setFlag(EditCollageActivity.this, Preferences.helpCollage, true);
        }
        // The banner loads last, after the editor layers are in place.
        loadBannerAd();
    }

    /**
     * Load ad mob banner ad
     */
    private void loadBannerAd() {
        // onAdLoaded makes the banner visible and requests a new layout so the surrounding views
        // give it room once an ad has arrived.
        final AdView adView = (AdView) findViewById(R.id.adView);
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
                adView.requestLayout();
            }

        });
        // Create an ad request.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Add test device id
        adRequestBuilder.addTestDevice("");
        // Start loading the ad in the background.
        adView.loadAd(adRequestBuilder.build());
    }

    /**
     * Exit confirmation. It takes a View so it fits the click-handler signature, and onBackPressed
     * calls it with null. The dialog is not cancelable, so the back key cannot close it and only
     * its two buttons can.
     */
    public void back(View v) {
        final Dialog exitDialog = new Dialog(this);
        // Remove dialog title
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // remove all other dialog key actions
        exitDialog.setCancelable(false);
        // set transparent background
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The yes and no buttons are looked up inside this content layout, so it must be set
        // before the findViewById calls.
        exitDialog.setContentView(R.layout.sure_to_exit_dialog);
        ImageButton yesExit = (ImageButton) exitDialog.findViewById(R.id.yesButtonSureToExit);
        yesExit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissed before finish so the dialog window is not left attached to a finishing
                // activity.
                exitDialog.dismiss();
                // The ad is shown only if it has finished loading. finish runs either way, so
                // leaving never waits for an ad.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                finish();
            }
        });
        ImageButton noExit = (ImageButton) exitDialog.findViewById(R.id.noButtonSureToExit);
        noExit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // No closes the dialog and leaves the editor as it was.
                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }

    /**
     * Filter frame templates
     *
     * @param number number of frames, 0 for all
     */
    private void filterFrameTemplates(int number) {
        // Rebuilds visibleFrameTemplates from scratch, keeping frameTemplates order. A template is
        // kept when its frame count equals number. Tab 2 also keeps the single-frame {1, n, 1}
        // templates, and number 0 keeps every entry. With the list from populateFrameTemplates, 0
        // gives 103 entries, 2 gives 15, 3 gives 36, 4 gives 17, 5 gives 25 and 6 gives 10.
        visibleFrameTemplates.removeAllElements();
        for (int i = 0; i < frameTemplates.size(); i++) {
            if (frameTemplates.get(i)[0] == number) {
                visibleFrameTemplates.add(frameTemplates.get(i));
            }
            // There is no one-frame tab, so the single-frame view templates are listed under the
            // two-frame tab. For tab 2 the result is {2,0}, {2,1}, then five two-frame views, then
            // eight single-frame views.
            if (number == 2 && frameTemplates.get(i).length == 3 && frameTemplates.get(i)[0] == 1) {
                visibleFrameTemplates.add(frameTemplates.get(i));
            }
            // No template has a frame count of 0, so the first test never matches for number 0 and
            // each entry is added exactly once here.
            if (number == 0) {
                visibleFrameTemplates.add(frameTemplates.get(i));
            }

        }
    }

    /**
     * Populate Frame Templates array
     */
    private void populateFrameTemplates() {
        // Entries are added in a fixed order and filterFrameTemplates keeps that order. So the
        // position the options adapter reports maps to the entry at the same position in the
        // filtered list. Two-element entries cover 2 to 6 frames, and their second value is the
        // style handed to the view group.
        frameTemplates.add(new int[]{2, 0});
        frameTemplates.add(new int[]{2, 1});
        frameTemplates.add(new int[]{3, 0});
        frameTemplates.add(new int[]{3, 1});
        frameTemplates.add(new int[]{3, 2});
        frameTemplates.add(new int[]{3, 3});
        frameTemplates.add(new int[]{3, 4});
        frameTemplates.add(new int[]{3, 5});
        frameTemplates.add(new int[]{3, 6});
        frameTemplates.add(new int[]{3, 7});
        frameTemplates.add(new int[]{3, 8});
        frameTemplates.add(new int[]{3, 9});
        frameTemplates.add(new int[]{4, 0});
        frameTemplates.add(new int[]{4, 1});
        frameTemplates.add(new int[]{4, 2});
        frameTemplates.add(new int[]{4, 3});
        frameTemplates.add(new int[]{4, 4});
        frameTemplates.add(new int[]{4, 5});
        frameTemplates.add(new int[]{4, 6});
        frameTemplates.add(new int[]{4, 7});
        frameTemplates.add(new int[]{4, 8});
        frameTemplates.add(new int[]{5, 0});
        frameTemplates.add(new int[]{5, 1});
        frameTemplates.add(new int[]{5, 2});
        frameTemplates.add(new int[]{5, 3});
        frameTemplates.add(new int[]{5, 4});
        frameTemplates.add(new int[]{5, 5});
        frameTemplates.add(new int[]{5, 6});
        frameTemplates.add(new int[]{5, 7});
        frameTemplates.add(new int[]{5, 8});
        frameTemplates.add(new int[]{5, 9});
        frameTemplates.add(new int[]{5, 10});
        frameTemplates.add(new int[]{5, 11});
        frameTemplates.add(new int[]{5, 12});
        frameTemplates.add(new int[]{5, 13});
        frameTemplates.add(new int[]{5, 14});
        frameTemplates.add(new int[]{5, 15});
        frameTemplates.add(new int[]{5, 16});
        frameTemplates.add(new int[]{5, 17});
        frameTemplates.add(new int[]{5, 18});
        frameTemplates.add(new int[]{5, 19});
        frameTemplates.add(new int[]{5, 20});
        frameTemplates.add(new int[]{5, 21});
        frameTemplates.add(new int[]{6, 0});
        frameTemplates.add(new int[]{6, 1});
        frameTemplates.add(new int[]{6, 2});
        frameTemplates.add(new int[]{6, 3});
        frameTemplates.add(new int[]{6, 4});
        frameTemplates.add(new int[]{6, 5});
        frameTemplates.add(new int[]{6, 6});
        frameTemplates.add(new int[]{6, 7});
        frameTemplates.add(new int[]{6, 8});
        frameTemplates.add(new int[]{6, 9});
        // Two frame collage layouts
        frameTemplates.add(new int[]{2, 0, 1});
        // Three-element entries end with 1 and cover 1 to 5 frames. setupCollageLayout builds one
        // custom frame view class per frame count and passes the middle value on as its style.
        frameTemplates.add(new int[]{2, 1, 1});
        frameTemplates.add(new int[]{2, 2, 1});
        frameTemplates.add(new int[]{2, 3, 1});
        frameTemplates.add(new int[]{2, 4, 1});
        // Single frame layouts
        frameTemplates.add(new int[]{1, 0, 1});
        // Single-frame templates are reachable only from the all tab and the two-frame tab,
        // because filterFrameTemplates adds them there.
        frameTemplates.add(new int[]{1, 1, 1});
        frameTemplates.add(new int[]{1, 2, 1});
        frameTemplates.add(new int[]{1, 3, 1});
        frameTemplates.add(new int[]{1, 4, 1});
        frameTemplates.add(new int[]{1, 5, 1});
        frameTemplates.add(new int[]{1, 6, 1});
        frameTemplates.add(new int[]{1, 7, 1});
        // Three frame layouts
        frameTemplates.add(new int[]{3, 0, 1});
        // Style values 0 to 25 are passed on unchanged to ThreeFrameCollageView, which decides how
        // each style is drawn.
        frameTemplates.add(new int[]{3, 1, 1});
        frameTemplates.add(new int[]{3, 2, 1});
        frameTemplates.add(new int[]{3, 3, 1});
        frameTemplates.add(new int[]{3, 4, 1});
        frameTemplates.add(new int[]{3, 5, 1});
        frameTemplates.add(new int[]{3, 6, 1});
        frameTemplates.add(new int[]{3, 7, 1});
        frameTemplates.add(new int[]{3, 8, 1});
        frameTemplates.add(new int[]{3, 9, 1});
        frameTemplates.add(new int[]{3, 10, 1});
        frameTemplates.add(new int[]{3, 11, 1});
        frameTemplates.add(new int[]{3, 12, 1});
        frameTemplates.add(new int[]{3, 13, 1});
        frameTemplates.add(new int[]{3, 14, 1});
        frameTemplates.add(new int[]{3, 15, 1});
        frameTemplates.add(new int[]{3, 16, 1});
        frameTemplates.add(new int[]{3, 17, 1});
        frameTemplates.add(new int[]{3, 18, 1});
        frameTemplates.add(new int[]{3, 19, 1});
        frameTemplates.add(new int[]{3, 20, 1});
        frameTemplates.add(new int[]{3, 21, 1});
        frameTemplates.add(new int[]{3, 22, 1});
        frameTemplates.add(new int[]{3, 23, 1});
        frameTemplates.add(new int[]{3, 24, 1});
        frameTemplates.add(new int[]{3, 25, 1});
        // Four Frame layouts
        frameTemplates.add(new int[]{4, 0, 1});
        // Eight four-frame view styles, 0 to 7, for FourFrameCollageView, next to the nine
        // predefined four-frame groups.
        frameTemplates.add(new int[]{4, 1, 1});
        frameTemplates.add(new int[]{4, 2, 1});
        frameTemplates.add(new int[]{4, 3, 1});
        frameTemplates.add(new int[]{4, 4, 1});
        frameTemplates.add(new int[]{4, 5, 1});
        frameTemplates.add(new int[]{4, 6, 1});
        frameTemplates.add(new int[]{4, 7, 1});
        // Five frame layouts
        frameTemplates.add(new int[]{5, 0, 1});
        // Three five-frame view styles exist, next to twenty-two predefined five-frame groups, so
        // the five-frame tab lists twenty-two groups first.
        frameTemplates.add(new int[]{5, 1, 1});
        frameTemplates.add(new int[]{5, 2, 1});
    }

    /**
     * Start gallery
     *
     * @param requestCode request code of the pick
     */
    private void startGallery(int requestCode) {
        // The request code decides where onActivityResult puts the picked image.
        Log.d("DEBUG", "startGallery " + requestCode);
        // Pick an image from the gallery
        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        // The request code comes back unchanged in onActivityResult. It is 1 for a background
        // pick, 1000 for the free-form view, 2000 for a custom frame view, or a slot index 0 to 5
        // for a predefined layout. isBackgroundPending is what separates a background pick from
        // slot 1.
        galleryIntent.setType("image/*");
        // The gallery result is read later from the returned data URI through
        // DensityUtils.getPathFromUri.
        startActivityForResult(galleryIntent, requestCode);
    }

    /**
     * Add one image view per frame to a group
     *
     * @param collageRootView the group receiving the image views
     */
    private void addImageViews(ViewGroup collageRootView) {
        // Adds frameCount SingleImageCollageViews in index order, so child i is slot i, which
        // setImagePathAt and the slot request codes rely on. Slot i is prefilled from imagePaths
        // entry i when there is one. For example, with three saved paths and a two-slot group,
        // slots 0 and 1 get the first two paths and the third waits.
        for (int i = 0; i < frameCount; i++) {
            SingleImageCollageView imageView = new SingleImageCollageView(EditCollageActivity.this);
            // Added before the path is set, so the view is already in the group when it gets its
            // image.
            collageRootView.addView(imageView);
            // The size test keeps get(i) in range, and a null entry leaves the slot empty.
            if (imagePaths.size() > 0 && i < imagePaths.size() && imagePaths.get(i) != null) {
                String path = imagePaths.get(i);
                if (path != null) {
                    imageView.setImagePath(path);
                }
            }
            // Copied into a final local so that each listener keeps its own slot number instead of
            // the loop variable.
            final int index = i;
            imageView.setOnImagePickListener(new OnImagePickListener() {

                @Override
                public void onImagePickRequested() {
                    // Records the pressed slot before the popup opens.
                    clickedFrameIndex = index;
                }

                @Override
                public void onImagePick(float x, float y) {
                    // The slot index doubles as the request code. The result then lands in the
                    // last branch of onActivityResult, which writes the image back into this same
                    // slot.
                    showImagePickPopup(collageViewGroup, x, y, index);
                }
            });
        }
        // Asks the group to measure and place the newly added children, then redraws the editing
        // area.
        collageViewGroup.requestLayout();
        editingLayout.invalidate();
    }

    /**
     * Release the bitmaps from frame views
     */
    private void releaseFrameViews() {
        // Frees the image memory of the outgoing layout before it is removed. Each child of
        // collageViewGroup is matched to its type and told to clear or recycle its bitmaps. Before
        // the first template layout exists collageViewGroup is null and nothing happens. Only the
        // types listed here are handled.
        if (collageViewGroup != null) {
            for (int i = 0; i < collageViewGroup.getChildCount(); i++) {
                if (collageViewGroup.getChildAt(i) instanceof SingleImageCollageView) {
                    ((SingleImageCollageView) collageViewGroup.getChildAt(i)).clearImage();
                } else if (collageViewGroup.getChildAt(i) instanceof PhotoFrameView) {
                    ((PhotoFrameView) collageViewGroup.getChildAt(i)).recycleBitmaps();
                } else if (collageViewGroup.getChildAt(i) instanceof TwoFrameCollageView) {
                    ((TwoFrameCollageView) collageViewGroup.getChildAt(i)).recycleBitmaps();
                } else if (collageViewGroup.getChildAt(i) instanceof ThreeFrameCollageView) {
                    ((ThreeFrameCollageView) collageViewGroup.getChildAt(i)).recycleBitmaps();
                } else if (collageViewGroup.getChildAt(i) instanceof FourFrameCollageView) {
                    ((FourFrameCollageView) collageViewGroup.getChildAt(i)).recycleBitmaps();
                } else if (collageViewGroup.getChildAt(i) instanceof PhotoCollageView) {
                    ((PhotoCollageView) collageViewGroup.getChildAt(i)).recycleBitmaps();
                }
            }
        }
    }

    /**
     * @param frames number of frames
     * @param style  layout style
     */
    private void setupCollageLayout(int frames, int style) {
        // Replaces the middle layer with one custom frame view wrapped in a ChildFillViewGroup,
        // for 1 to 5 frames, which is the range the three-element templates pass in. The old
        // layout's bitmaps are released first. Then all layers are removed and re-added as
        // background, collage, stickers, so the sticker layer stays on top after every switch.
        releaseFrameViews();
        // Remove all frames from editing layout
        editingLayout.removeAllViews();
        editingLayout.addView(backgroundView);
        // frameCount drives the replay loops below, and frameStyle is kept so the current style is
        // known after the switch.
        frameCount = frames;
        frameStyle = style;
        if (frameCount == 1) {
            collageViewGroup = new ChildFillViewGroup(EditCollageActivity.this);
            // The single-frame templates use PhotoFrameView, built with the template's style.
            currentFrameView = new PhotoFrameView(EditCollageActivity.this, style);
            ((PhotoFrameView) currentFrameView).setOnImagePickListener(new OnImagePickListener() {

                @Override
                public void onImagePickRequested() {

                }

                @Override
                public void onImagePick(float x, float y) {
                    // All custom frame views share request code 2000. The result for 2000 goes to
                    // currentFrameView without a frame index, and its image call there passes
                    // false, while the replay below passes true.
                    showImagePickPopup(editingLayout, x, y, 2000);
                }
            });
            // The frame view is the group's only child. releaseFrameViews and the slider find it
            // by walking the group's children.
            collageViewGroup.addView(currentFrameView);
            // Added after backgroundView and before stickerView, so the collage sits between them.
            editingLayout.addView(collageViewGroup);
            // Replays saved images. setClickedFrameIndex(i) is called before each set so that path
            // i goes to frame i. For example, with imagePaths [a, b] and this single frame, only
            // frame 0 gets a.
            for (int i = 0; i < frameCount; i++) {
                if (imagePaths.size() > 0 && i < imagePaths.size() && imagePaths.get(i) != null) {
                    ((PhotoFrameView) currentFrameView).setClickedFrameIndex(i);
                    String path = imagePaths.get(i);
                    if (path != null) {
                        ((PhotoFrameView) currentFrameView).setImage(path, true);
                    }
                }
            }
        } else if (frameCount == 2) {
            collageViewGroup = new ChildFillViewGroup(EditCollageActivity.this);
            // Same wiring as the single-frame case, using TwoFrameCollageView and its setImagePath
            // call.
            currentFrameView = new TwoFrameCollageView(this, style);
            ((TwoFrameCollageView) currentFrameView).setOnImagePickListener(new OnImagePickListener() {

                @Override
                public void onImagePickRequested() {

                }

                @Override
                public void onImagePick(float x, float y) {
                    showImagePickPopup(editingLayout, x, y, 2000);

                }
            });
            collageViewGroup.addView(currentFrameView);
            editingLayout.addView(collageViewGroup);
            // With imagePaths [a, b, c], frame 0 gets a and frame 1 gets b; c is kept for layouts
            // with more frames.
            for (int i = 0; i < frameCount; i++) {
                if (imagePaths.size() > 0 && i < imagePaths.size() && imagePaths.get(i) != null) {
                    ((TwoFrameCollageView) currentFrameView).setClickedFrameIndex(i);
                    String path = imagePaths.get(i);
                    if (path != null) {
                        ((TwoFrameCollageView) currentFrameView).setImagePath(path, true);
                    }
                }
            }

        } else if (frameCount == 3) {
            collageViewGroup = new ChildFillViewGroup(EditCollageActivity.this);
            // Three-frame views get the same listener and replay; the template style is 0 to 25.
            currentFrameView = new ThreeFrameCollageView(this, style);
            ((ThreeFrameCollageView) currentFrameView).setOnImagePickListener(new OnImagePickListener() {

                @Override
                public void onImagePickRequested() {

                }

                @Override
                public void onImagePick(float x, float y) {
                    showImagePickPopup(editingLayout, x, y, 2000);

                }
            });
            collageViewGroup.addView(currentFrameView);
            editingLayout.addView(collageViewGroup);
            for (int i = 0; i < frameCount; i++) {
                if (imagePaths.size() > 0 && i < imagePaths.size() && imagePaths.get(i) != null) {
                    ((ThreeFrameCollageView) currentFrameView).setClickedFrameIndex(i);
                    String path = imagePaths.get(i);
                    if (path != null) {
                        ((ThreeFrameCollageView) currentFrameView).setImagePath(path, true);
                    }
                }
            }
        } else if (frameCount == 4) {
            collageViewGroup = new ChildFillViewGroup(EditCollageActivity.this);
            // Four-frame views get the same listener and replay; the template style is 0 to 7.
            currentFrameView = new FourFrameCollageView(this, style);
            ((FourFrameCollageView) currentFrameView).setOnImagePickListener(new OnImagePickListener() {

                @Override
                public void onImagePickRequested() {

                }

                @Override
                public void onImagePick(float x, float y) {
                    showImagePickPopup(editingLayout, x, y, 2000);

                }
            });
            collageViewGroup.addView(currentFrameView);
            editingLayout.addView(collageViewGroup);
            for (int i = 0; i < frameCount; i++) {
                if (imagePaths.size() > 0 && i < imagePaths.size() && imagePaths.get(i) != null) {
                    ((FourFrameCollageView) currentFrameView).setClickedFrameIndex(i);
                    String path = imagePaths.get(i);
                    if (path != null) {
                        ((FourFrameCollageView) currentFrameView).setImagePath(path, true);
                    }
                }
            }
        } else if (frameCount == 5) {
            collageViewGroup = new ChildFillViewGroup(EditCollageActivity.this);
            // The five-frame templates use PhotoCollageView; its style is 0 to 2.
            currentFrameView = new PhotoCollageView(this, style);
            ((PhotoCollageView) currentFrameView).setOnImagePickListener(new OnImagePickListener() {

                @Override
                public void onImagePickRequested() {

                }

                @Override
                public void onImagePick(float x, float y) {
                    showImagePickPopup(editingLayout, x, y, 2000);

                }
            });
            collageViewGroup.addView(currentFrameView);
            editingLayout.addView(collageViewGroup);
            for (int i = 0; i < frameCount; i++) {
                if (imagePaths.size() > 0 && i < imagePaths.size() && imagePaths.get(i) != null) {
                    ((PhotoCollageView) currentFrameView).setClickedFrameIndex(i);
                    String path = imagePaths.get(i);
                    if (path != null) {
                        ((PhotoCollageView) currentFrameView).setImagePath(path, true);
                    }
                }
            }
        }

        // Add stickers
        editingLayout.addView(stickerView);
        // The collage is white only while no background is set. With a background the group is
        // transparent so the bottom layer shows through.
        if (!backgroundView.hasBackground()) {
            collageViewGroup.setBackgroundColor(Color.WHITE);
        } else {
            collageViewGroup.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void setupPredefinedLayout(int frames, int style) {
        // Replaces the middle layer with a predefined view group for 2 to 6 frames, the range the
        // two-element templates pass in. addImageViews fills it with one SingleImageCollageView
        // per frame, and the group class decides where each slot sits. The same release, remove
        // and re-add order as setupCollageLayout keeps the sticker layer on top.
        releaseFrameViews();
        // A predefined layout has no frame view, so the completeness check reads its frames
        currentFrameView = null;
        // Remove all frames from editing layout
        editingLayout.removeAllViews();
        editingLayout.addView(backgroundView);
        // Must be set before addImageViews, which loops over frameCount.
        frameCount = frames;
        frameStyle = style;
        if (frameCount == 2) {
            // Each frame count has its own group class. The style chooses one arrangement within
            // that class.
            collageViewGroup = new TwoPhotoLayout(this, style);
            addImageViews(collageViewGroup);
            // Add root view group to editing layout
            editingLayout.addView(collageViewGroup);
        } else if (frameCount == 3) {
            // The three-frame group gets style 0 to 9 from the templates.
            collageViewGroup = new ThreePhotoLayout(this, style);
            addImageViews(collageViewGroup);
            // Add root view group to editing layout
            editingLayout.addView(collageViewGroup);
        } else if (frameCount == 4) {
            // Four frames use a grid layout class with style 0 to 8.
            collageViewGroup = new CollageGridLayout(this, style);
            addImageViews(collageViewGroup);
            // Add root view group to editing layout
            editingLayout.addView(collageViewGroup);
        } else if (frameCount == 5) {
            // Five frames have the most predefined styles, 0 to 21.
            collageViewGroup = new FiveFrameGroup(this, style);
            addImageViews(collageViewGroup);
            // Add root view group to editing layout
            editingLayout.addView(collageViewGroup);
        } else if (frameCount == 6) {
            // Six frames exist only as predefined groups; no custom frame view handles six.
            collageViewGroup = new SixFrameGroup(this, style);
            addImageViews(collageViewGroup);
            // Add root view group to editing layout
            editingLayout.addView(collageViewGroup);
        }
        // Add stickers
        editingLayout.addView(stickerView);
        // As in setupCollageLayout, the group is white until a background exists, then
        // transparent.
        if (!backgroundView.hasBackground()) {
            collageViewGroup.setBackgroundColor(Color.WHITE);
        } else {
            collageViewGroup.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Look up the views of the layout
     */
    private void findViews() {
        // Each cast must match the element type under that id in edit_screen_layout. A view of
        // another type throws ClassCastException here at startup, and a missing id leaves the
        // field null.
        selectFramesNumberLayout = (LinearLayout) findViewById(R.id.selectFramesNumberLayout);
        toolsParentLayout = (LinearLayout) findViewById(R.id.toolsParentLayout);
        editingLayout = (RelativeLayout) findViewById(R.id.editingLayout);
        extraToolsParentLayout = (LinearLayout) findViewById(R.id.extraToolsParentlayout);
        collageToolsLayout = (LinearLayout) findViewById(R.id.collageToolsLayout);
        stylesToolsLayout = (LinearLayout) findViewById(R.id.stylesToolsLayout);
        stylesToolsItemsLayout = (LinearLayout) findViewById(R.id.stylesToolsItemsLayout);
        selectCollageButtonLayout = (LinearLayout) findViewById(R.id.selectCollageButtonLayout);
        collageButton = (ImageView) findViewById(R.id.collageButton);
        styleButton = (ImageView) findViewById(R.id.styleButton);
        framesButton = (ImageView) findViewById(R.id.framesButton);
        effectButton = (ImageView) findViewById(R.id.effectButton);
        stickerButton = (ImageView) findViewById(R.id.stickerButton);
        backgroundButton = (ImageView) findViewById(R.id.backgroundButton);
        textButton = (ImageView) findViewById(R.id.textButton);
        roundedCornersButton = (ImageView) findViewById(R.id.roundedCornersButton);
        gapButton = (ImageView) findViewById(R.id.gapButton);
        sliderOkButton = (ImageView) findViewById(R.id.sliderOkButton);
        stylesToolsOkButton = (ImageView) findViewById(R.id.stylesToolsItemsOkImageView);
        allFramesLayout = (LinearLayout) findViewById(R.id.allFramesSelectLayout);
        twoFramesLayout = (LinearLayout) findViewById(R.id.twoFramesSelectLayout);
        threeFramesLayout = (LinearLayout) findViewById(R.id.threeFramesSelectLayout);
        fourFramesLayout = (LinearLayout) findViewById(R.id.fourFramesSelectLayout);
        fiveFramesLayout = (LinearLayout) findViewById(R.id.fiveFramesSelectLayout);
        sixFramesLayout = (LinearLayout) findViewById(R.id.sixFramesSelectLayout);
        sliderView = (PopUpSliderView) findViewById(R.id.stylesToolsSliderView);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        toolIconImageView = (ImageView) findViewById(R.id.stylesToolsItemsIconImageView);
        aspectRatioFreeFormButton = (Button) findViewById(R.id.aspectRatioFreeFormLayout);
        aspectRatio1x1Button = (Button) findViewById(R.id.aspectRatio1x1Layout);
        aspectRatio4x3Button = (Button) findViewById(R.id.aspectRatio4x3Layout);
        aspectRatio3x4Button = (Button) findViewById(R.id.aspectRatio3x4Layout);
        aspectRatio16x9Button = (Button) findViewById(R.id.aspectRatio16x9Layout);
        aspectRatio9x16Button = (Button) findViewById(R.id.aspectRatio9x16Layout);
        aspectRatiosLayout = (LinearLayout) findViewById(R.id.aspectRatiosLayout);
        // The aspect-ratio buttons resize the editing area through this group.
        aspectRatioViewGroup = (ThreeLayoutViewGroup) findViewById(R.id.threeLayoutViewGroup1);

    }

    /**
     * Set the listeners of the tool buttons
     */
    private void setupToolListeners() {
        // Every tool button uses an OnTouchListener that acts on ACTION_UP and returns true for
        // all events, so it consumes the whole gesture. Opening a tool hides the main toolbar and
        // shows extraToolsParentLayout with one panel visible. sliderOkButton and onBackPressed
        // return to the main toolbar.
        collageButton.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acting only on ACTION_UP means a press that moves off the button still fires
                // when the finger lifts.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    toolsParentLayout.setVisibility(View.INVISIBLE);
                    extraToolsParentLayout.setVisibility(View.VISIBLE);
                    selectFramesNumberLayout.setVisibility(View.VISIBLE);
                    collageToolsLayout.setVisibility(View.VISIBLE);
                    // The collage tool shows the frame-count tabs and the options pager, and hides
                    // the style and aspect-ratio panels.
                    stylesToolsLayout.setVisibility(View.GONE);
                    stylesToolsItemsLayout.setVisibility(View.GONE);
                    aspectRatiosLayout.setVisibility(View.GONE);
                    // Resets the tabs to all selected each time the collage tool opens, matching
                    // the unfiltered list loaded below.
                    allFramesLayout.setBackgroundResource(R.drawable.frame_numbers_select_bg);
                    twoFramesLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                    threeFramesLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                    fourFramesLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                    fiveFramesLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                    sixFramesLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                    // The same padding of 10 dp left, top and right and none at the bottom is
                    // reapplied on every tab. setBackgroundResource can replace the padding with
                    // the new drawable's own padding.
                    allFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                            (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                    twoFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                            (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                    threeFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                            (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                    fourFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                            (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                    fiveFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                            (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                    sixFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                            (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                    // Filtering runs before the adapter is attached, so adapter positions match
                    // visibleFrameTemplates.
                    filterFrameTemplates(0);
                    // The trailing true and the COLLAGE_THUMBS_ALL set go with positions in this
                    // listener, while the other tools pass false and receive resource ids.
                    optionsAdapter = new OptionsAdapter(EditCollageActivity.this, null, AppConstants.COLLAGE_THUMBS_ALL, null, true);
                    optionsAdapter.setOnItemSelectListener(new OnItemSelectListener() {

                        @Override
                        public void onItemSelected(int position) {
                            // For Predefined Layouts
                            if (visibleFrameTemplates.get(position).length == 2) {
                                // The template length picks the builder. Under the all tab,
                                // position 0 is {2, 0} and gives setupPredefinedLayout(2, 0), and
                                // position 2 is {3, 0} and gives setupPredefinedLayout(3, 0).
                                setupPredefinedLayout(visibleFrameTemplates.get(position)[0], visibleFrameTemplates.get(position)[1]);
                            }
                            // For Mannual Collage Layouts
                            else if (visibleFrameTemplates.get(position).length == 3) {
                                // Three-element entries start at position 53 under the all tab,
                                // after every predefined group. Position 53 is {2, 0, 1} and gives
                                // setupCollageLayout(2, 0).
                                setupCollageLayout(visibleFrameTemplates.get(position)[0], visibleFrameTemplates.get(position)[1]);
                            }
                        }
                    });
                    // A new adapter replaces the previous tool's items in the one shared view
                    // pager.
                    viewPager.setAdapter(optionsAdapter);

                }
                return true;
            }
        });
        styleButton.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The style tool only switches panels; its corner and gap buttons open the
                    // slider.
                    toolsParentLayout.setVisibility(View.INVISIBLE);
                    extraToolsParentLayout.setVisibility(View.VISIBLE);
                    collageToolsLayout.setVisibility(View.GONE);
                    stylesToolsLayout.setVisibility(View.VISIBLE);
                    stylesToolsItemsLayout.setVisibility(View.GONE);
                    selectFramesNumberLayout.setVisibility(View.GONE);
                    aspectRatiosLayout.setVisibility(View.GONE);
                }
                return true;
            }
        });
        framesButton.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    toolsParentLayout.setVisibility(View.INVISIBLE);
                    extraToolsParentLayout.setVisibility(View.VISIBLE);
                    collageToolsLayout.setVisibility(View.VISIBLE);
                    stylesToolsLayout.setVisibility(View.GONE);
                    stylesToolsItemsLayout.setVisibility(View.GONE);
                    selectFramesNumberLayout.setVisibility(View.GONE);
                    aspectRatiosLayout.setVisibility(View.GONE);
                    // The frames tool's listener receives a drawable resource id, not a template
                    // position.
                    optionsAdapter = new OptionsAdapter(EditCollageActivity.this, null, AppConstants.FRAMES, AppConstants.FRAMES, false);
                    optionsAdapter.setOnItemSelectListener(new OnItemSelectListener() {

                        @Override
                        public void onItemSelected(int resId) {
                            // No frame option
                            if (resId == R.drawable.f0) {
                                // The no-frame item removes the overlay with
                                // setWhiteBackground(false). Any other id becomes an overlay drawn
                                // by the sticker layer above the collage.
                                stickerView.setWhiteBackground(false);
                            } else {
                                // No path and the false flag are passed with the frame drawable
                                // id, unlike the true used for background drawables.
                                stickerView.setBackground(null, resId, false);
                            }
                        }
                    });
                    viewPager.setAdapter(optionsAdapter);
                }
                return true;
            }
        });

        effectButton.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    toolsParentLayout.setVisibility(View.INVISIBLE);
                    extraToolsParentLayout.setVisibility(View.VISIBLE);
                    collageToolsLayout.setVisibility(View.GONE);
                    stylesToolsLayout.setVisibility(View.GONE);
                    stylesToolsItemsLayout.setVisibility(View.GONE);
                    selectFramesNumberLayout.setVisibility(View.GONE);
                    aspectRatiosLayout.setVisibility(View.VISIBLE);
                }

                return true;
            }
        });


        stickerButton.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    toolsParentLayout.setVisibility(View.INVISIBLE);
                    extraToolsParentLayout.setVisibility(View.VISIBLE);
                    collageToolsLayout.setVisibility(View.VISIBLE);
                    stylesToolsLayout.setVisibility(View.GONE);
                    stylesToolsItemsLayout.setVisibility(View.GONE);
                    selectFramesNumberLayout.setVisibility(View.GONE);
                    aspectRatiosLayout.setVisibility(View.GONE);
                    // Sticker items report drawable resource ids.
                    optionsAdapter = new OptionsAdapter(EditCollageActivity.this, null, AppConstants.STICKERS, null, false);
                    optionsAdapter.setOnItemSelectListener(new OnItemSelectListener() {

                        @Override
                        public void onItemSelected(int resId) {
                            Log.d("DEBUG", "ON CLick To set Frame");
                            // Each tap adds another sticker, so tapping the same item twice gives
                            // two stickers.
                            stickerView.addSticker(resId);
                        }
                    });
                    viewPager.setAdapter(optionsAdapter);
                }
                return true;
            }
        });
        backgroundButton.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    toolsParentLayout.setVisibility(View.INVISIBLE);
                    extraToolsParentLayout.setVisibility(View.VISIBLE);
                    selectFramesNumberLayout.setVisibility(View.GONE);
                    collageToolsLayout.setVisibility(View.VISIBLE);
                    stylesToolsLayout.setVisibility(View.GONE);
                    stylesToolsItemsLayout.setVisibility(View.GONE);
                    aspectRatiosLayout.setVisibility(View.GONE);
                    // Background items report drawable resource ids. Three special ids mean white,
                    // camera and gallery.
                    optionsAdapter = new OptionsAdapter(EditCollageActivity.this, null, AppConstants.BACKGROUNDS, null, false);
                    optionsAdapter.setOnItemSelectListener(new OnItemSelectListener() {

                        @Override
                        public void onItemSelected(int resId) {
                            if (resId == R.drawable.b0) {
                                // b0 gives a plain white background through the bottom layer,
                                // passing true, where the frames tool passes false.
                                backgroundView.setWhiteBackground(true);
                            } else if (resId == R.drawable.b_camera) {
                                // Set to 1 for camera
                                isBackgroundPending = true;
                                // Request code 1 is shared with frame index 1. isBackgroundPending is
                                // what sends this result to the background branch.
                                startCamera(1);
                            } else if (resId == R.drawable.b_gallery) {
                                // Set to 1 for gallery
                                isBackgroundPending = true;
                                // The gallery result returns with code 1 and is routed by
                                // isBackgroundPending to CropActivity with request 100.
                                startGallery(1);
                            } else {
                                // Any other id is a background drawable. It is set on the bottom
                                // layer, and the collage is made transparent so the drawable shows
                                // through.
                                backgroundView.setBackground(null, resId, true);
                                if (collageType.equals("mannualCollage")) {
                                    currentFrameView.setBackgroundColor(Color.TRANSPARENT);
                                } else if (collageType.equals("predefinedCollage")) {
                                    collageViewGroup.setBackgroundColor(Color.TRANSPARENT);
                                }
                            }
                        }
                    });
                    viewPager.setAdapter(optionsAdapter);
                }
                return true;
            }
        });
        // The text tool opens the dialog straight away and leaves the main toolbar in place.
        textButton.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    collageToolsLayout.setVisibility(View.VISIBLE);
                    stylesToolsLayout.setVisibility(View.GONE);
                    aspectRatiosLayout.setVisibility(View.GONE);
                    // null means the dialog's done button adds a new text item.
                    showTextDialog(null);
                }
                return true;
            }
        });
        roundedCornersButton.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Exactly one slider mode is on at a time, so onPositionChanged knows which
                    // property to change.
                    isEditingCorners = true;
                    isEditingGap = false;
                    isEditingElevation = false;
                    stylesToolsLayout.setVisibility(View.INVISIBLE);
                    stylesToolsItemsLayout.setVisibility(View.VISIBLE);
                    // The slider panel's icon shows which property is being edited.
                    toolIconImageView.setImageResource(R.drawable.rounded_icon_text);
                    // The thumb starts at the last corner value, not the gap value.
                    sliderView.setThumb(roundedCornersValue);
                }
                return true;
            }
        });
        gapButton.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    isEditingCorners = false;
                    isEditingGap = true;
                    isEditingElevation = false;
                    stylesToolsLayout.setVisibility(View.INVISIBLE);
                    stylesToolsItemsLayout.setVisibility(View.VISIBLE);
                    toolIconImageView.setImageResource(R.drawable.gap_icon_text);
                    // The thumb starts at the last gap value, which onPositionChanged updates
                    // while in gap mode.
                    sliderView.setThumb(gapValue);
                }
                return true;
            }
        });
        // Applies the slider value live to the current collage. In manual mode only the free-form
        // view changes, and otherwise every matching child of collageViewGroup does. Corner radius
        // reaches SingleImageCollageView children only, while gap and elevation go to each frame
        // view type listed.
        sliderView.setOnPositionChangeListener(new OnPositionChangeListener() {

            @SuppressLint("NewApi")
            @Override
            public void onPositionChanged(float value) {
                if (isEditingCorners) {
                    // Remembered so the thumb returns here the next time the corner tool opens.
                    roundedCornersValue = value;
                    if (collageType.equals("mannualCollage")) {
                        if (currentFrameView instanceof FreeFormCollageView) {
                            ((FreeFormCollageView) currentFrameView).setCornersRadius(value);
                        }
                    } else {
                        // In predefined groups this sets the radius on every slot, so all slots
                        // share one value.
                        for (int i = 0; i < collageViewGroup.getChildCount(); i++) {
                            if (collageViewGroup.getChildAt(i) instanceof SingleImageCollageView) {
                                ((SingleImageCollageView) collageViewGroup.getChildAt(i)).setCornersRadius(value);
                            }
                        }
                    }
                } else if (isEditingGap) {
                    // Remembered for the gap tool's thumb. The same value goes to every child
                    // below.
                    gapValue = value;
                    if (collageType.equals("mannualCollage")) {
                        if (currentFrameView instanceof FreeFormCollageView) {
                            ((FreeFormCollageView) currentFrameView).setGap(value);
                        }
                    } else {
                        for (int i = 0; i < collageViewGroup.getChildCount(); i++) {
                            if (collageViewGroup.getChildAt(i) instanceof SingleImageCollageView) {
                                ((SingleImageCollageView) collageViewGroup.getChildAt(i)).setGap(value);
                            } else if (collageViewGroup.getChildAt(i) instanceof PhotoFrameView) {
                                ((PhotoFrameView) collageViewGroup.getChildAt(i)).setGap(value);
                            } else if (collageViewGroup.getChildAt(i) instanceof TwoFrameCollageView) {
                                ((TwoFrameCollageView) collageViewGroup.getChildAt(i)).setGap(value);
                            } else if (collageViewGroup.getChildAt(i) instanceof ThreeFrameCollageView) {
                                ((ThreeFrameCollageView) collageViewGroup.getChildAt(i)).setGap(value);
                            } else if (collageViewGroup.getChildAt(i) instanceof FourFrameCollageView) {
                                ((FourFrameCollageView) collageViewGroup.getChildAt(i)).setGap(value);
                            } else if (collageViewGroup.getChildAt(i) instanceof PhotoCollageView) {
                                ((PhotoCollageView) collageViewGroup.getChildAt(i)).setGap(value);
                            }
                        }
                    }
                } else if (isEditingElevation) {
                    // View.setElevation exists from API 21 on, so older versions skip the change
                    // entirely.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        gapValue = value;
                        Log.d("DEBUG", "onPositionChange Setting Z value" + gapValue);
                        if (collageType.equals("mannualCollage")) {
                            if (currentFrameView instanceof FreeFormCollageView) {
                                ((FreeFormCollageView) currentFrameView).setElevation(value);
                            }
                        } else {
                            for (int i = 0; i < collageViewGroup.getChildCount(); i++) {
                                if (collageViewGroup.getChildAt(i) instanceof SingleImageCollageView) {
                                    ((SingleImageCollageView) collageViewGroup.getChildAt(i)).setElevation(value);
                                } else if (collageViewGroup.getChildAt(i) instanceof PhotoFrameView) {
                                    ((PhotoFrameView) collageViewGroup.getChildAt(i)).setElevation(value);
                                } else if (collageViewGroup.getChildAt(i) instanceof TwoFrameCollageView) {
                                    ((TwoFrameCollageView) collageViewGroup.getChildAt(i)).setElevation(value);
                                } else if (collageViewGroup.getChildAt(i) instanceof ThreeFrameCollageView) {
                                    ((ThreeFrameCollageView) collageViewGroup.getChildAt(i)).setElevation(value);
                                } else if (collageViewGroup.getChildAt(i) instanceof FourFrameCollageView) {
                                    ((FourFrameCollageView) collageViewGroup.getChildAt(i)).setElevation(value);
                                } else if (collageViewGroup.getChildAt(i) instanceof PhotoCollageView) {
                                    ((PhotoCollageView) collageViewGroup.getChildAt(i)).setElevation(value);
                                }
                            }
                        }
                    }
                }
            }
        });
        // Returns from slider editing to the style items and keeps the values already applied.
        stylesToolsOkButton.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The style items reappear and the slider panel is hidden, so the corner and
                    // gap buttons can be chosen again.
                    stylesToolsLayout.setVisibility(View.VISIBLE);
                    stylesToolsItemsLayout.setVisibility(View.GONE);
                }
                return true;
            }
        });
        // Closes every tool panel and shows the main toolbar again. onBackPressed does the same
        // while a panel is open.
        sliderOkButton.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    extraToolsParentLayout.setVisibility(View.GONE);
                    toolsParentLayout.setVisibility(View.VISIBLE);

                }
                return true;
            }
        });
        // The frame-count tabs repeat the collage tool's reset of backgrounds and padding, mark
        // their own tab, filter to their count and load the matching thumbnail set. The item
        // listener is the same template dispatch on length.
        allFramesLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                allFramesLayout.setBackgroundResource(R.drawable.frame_numbers_select_bg);
                twoFramesLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                threeFramesLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                fourFramesLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                fiveFramesLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                sixFramesLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                allFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                        (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                twoFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                        (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                threeFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                        (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                fourFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                        (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                fiveFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                        (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                sixFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                        (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                // The all tab shows all 103 templates: 53 predefined groups first, then 50 custom
                // frame views.
                filterFrameTemplates(0);
                optionsAdapter = new OptionsAdapter(EditCollageActivity.this, null, AppConstants.COLLAGE_THUMBS_ALL, null, true);
                optionsAdapter.setOnItemSelectListener(new OnItemSelectListener() {

                    @Override
                    public void onItemSelected(int position) {
                        // For Predefined Layouts
                        if (visibleFrameTemplates.get(position).length == 2) {
                            setupPredefinedLayout(visibleFrameTemplates.get(position)[0], visibleFrameTemplates.get(position)[1]);
                        }
                        // For Mannual Collage Layouts
                        else if (visibleFrameTemplates.get(position).length == 3) {
                            setupCollageLayout(visibleFrameTemplates.get(position)[0], visibleFrameTemplates.get(position)[1]);
                        }
                    }
                });
                viewPager.setAdapter(optionsAdapter);

            }
        });
        // Filter 2 gives 15 items: the two predefined groups, then five two-frame views at
        // positions 2 to 6, then eight single-frame views at 7 to 14.
        twoFramesLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                allFramesLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                twoFramesLayout.setBackgroundResource(R.drawable.frame_numbers_select_bg);
                threeFramesLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                fourFramesLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                fiveFramesLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                sixFramesLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                allFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                        (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                twoFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                        (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                threeFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                        (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                fourFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                        (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                fiveFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                        (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                sixFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                        (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                filterFrameTemplates(2);
                optionsAdapter = new OptionsAdapter(EditCollageActivity.this, null, AppConstants.COLLAGE_THUMBS_TWO, null, true);
                optionsAdapter.setOnItemSelectListener(new OnItemSelectListener() {

                    @Override
                    public void onItemSelected(int position) {
                        // For Predefined Layouts
                        if (visibleFrameTemplates.get(position).length == 2) {
                            // Under this tab, position 1 is {2, 1} and position 7 is {1, 0, 1},
                            // which gives setupCollageLayout(1, 0) and a PhotoFrameView.
                            setupPredefinedLayout(visibleFrameTemplates.get(position)[0], visibleFrameTemplates.get(position)[1]);
                        }
                        // For Mannual Collage Layouts
                        else if (visibleFrameTemplates.get(position).length == 3) {
                            setupCollageLayout(visibleFrameTemplates.get(position)[0], visibleFrameTemplates.get(position)[1]);
                        }
                    }
                });
                viewPager.setAdapter(optionsAdapter);
            }
        });
        // Filter 3 gives 36 items: ten predefined groups at positions 0 to 9, then twenty-six
        // three-frame views.
        threeFramesLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                allFramesLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                twoFramesLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                threeFramesLayout.setBackgroundResource(R.drawable.frame_numbers_select_bg);
                fourFramesLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                fiveFramesLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                sixFramesLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                allFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                        (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                twoFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                        (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                threeFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                        (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                fourFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                        (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                fiveFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                        (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                sixFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                        (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                filterFrameTemplates(3);
                optionsAdapter = new OptionsAdapter(EditCollageActivity.this, null, AppConstants.COLLAGE_THUMBS_THREE, null, true);
                optionsAdapter.setOnItemSelectListener(new OnItemSelectListener() {

                    @Override
                    public void onItemSelected(int position) {
                        // For Predefined Layouts
                        if (visibleFrameTemplates.get(position).length == 2) {
                            setupPredefinedLayout(visibleFrameTemplates.get(position)[0], visibleFrameTemplates.get(position)[1]);
                        }
                        // For Mannual Collage Layouts
                        else if (visibleFrameTemplates.get(position).length == 3) {
                            setupCollageLayout(visibleFrameTemplates.get(position)[0], visibleFrameTemplates.get(position)[1]);
                        }
                    }
                });
                viewPager.setAdapter(optionsAdapter);
            }
        });
        // Filter 4 gives 17 items: nine predefined grids at positions 0 to 8, then eight
        // four-frame views.
        fourFramesLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                allFramesLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                twoFramesLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                threeFramesLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                fourFramesLayout.setBackgroundResource(R.drawable.frame_numbers_select_bg);
                fiveFramesLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                sixFramesLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                allFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                        (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                twoFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                        (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                threeFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                        (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                fourFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                        (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                fiveFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                        (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                sixFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                        (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                filterFrameTemplates(4);
                optionsAdapter = new OptionsAdapter(EditCollageActivity.this, null, AppConstants.COLLAGE_THUMBS_FOUR, null, true);
                optionsAdapter.setOnItemSelectListener(new OnItemSelectListener() {

                    @Override
                    public void onItemSelected(int position) {
                        // For Predefined Layouts
                        if (visibleFrameTemplates.get(position).length == 2) {
                            setupPredefinedLayout(visibleFrameTemplates.get(position)[0], visibleFrameTemplates.get(position)[1]);
                        }
                        // For Mannual Collage Layouts
                        else if (visibleFrameTemplates.get(position).length == 3) {
                            setupCollageLayout(visibleFrameTemplates.get(position)[0], visibleFrameTemplates.get(position)[1]);
                        }
                    }
                });
                viewPager.setAdapter(optionsAdapter);
            }
        });
        // Filter 5 gives 25 items: twenty-two predefined groups, then three five-frame views at
        // positions 22 to 24.
        fiveFramesLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                allFramesLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                twoFramesLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                threeFramesLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                fourFramesLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                fiveFramesLayout.setBackgroundResource(R.drawable.frame_numbers_select_bg);
                sixFramesLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                allFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                        (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                twoFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                        (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                threeFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                        (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                fourFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                        (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                fiveFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                        (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                sixFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                        (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                filterFrameTemplates(5);
                optionsAdapter = new OptionsAdapter(EditCollageActivity.this, null, AppConstants.COLLAGE_THUMBS_FIVE, null, true);
                optionsAdapter.setOnItemSelectListener(new OnItemSelectListener() {

                    @Override
                    public void onItemSelected(int position) {
                        // For Predefined Layouts
                        if (visibleFrameTemplates.get(position).length == 2) {
                            setupPredefinedLayout(visibleFrameTemplates.get(position)[0], visibleFrameTemplates.get(position)[1]);
                        }
                        // For Mannual Collage Layouts
                        else if (visibleFrameTemplates.get(position).length == 3) {
                            setupCollageLayout(visibleFrameTemplates.get(position)[0], visibleFrameTemplates.get(position)[1]);
                        }
                    }
                });
                viewPager.setAdapter(optionsAdapter);
            }
        });
        // Filter 6 gives 10 predefined groups only, so this tab never reaches setupCollageLayout.
        sixFramesLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                allFramesLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                twoFramesLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                threeFramesLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                fourFramesLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                fiveFramesLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                sixFramesLayout.setBackgroundResource(R.drawable.frame_numbers_select_bg);
                allFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                        (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                twoFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                        (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                threeFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                        (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                fourFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                        (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                fiveFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                        (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                sixFramesLayout.setPadding((int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(10, EditCollageActivity.this),
                        (int) DensityUtils.dpToPx(10, EditCollageActivity.this), (int) DensityUtils.dpToPx(0, EditCollageActivity.this));
                filterFrameTemplates(6);
                optionsAdapter = new OptionsAdapter(EditCollageActivity.this, null, AppConstants.COLLAGE_THUMBS_SIX, null, true);
                optionsAdapter.setOnItemSelectListener(new OnItemSelectListener() {

                    @Override
                    public void onItemSelected(int position) {
                        // For Predefined Layouts
                        if (visibleFrameTemplates.get(position).length == 2) {
                            setupPredefinedLayout(visibleFrameTemplates.get(position)[0], visibleFrameTemplates.get(position)[1]);
                        }
                        // For Mannual Collage Layouts
                        else if (visibleFrameTemplates.get(position).length == 3) {
                            setupCollageLayout(visibleFrameTemplates.get(position)[0], visibleFrameTemplates.get(position)[1]);
                        }
                    }
                });
                viewPager.setAdapter(optionsAdapter);
            }
        });
        // Indices follow the buttons: 0 free form, 1 is 1:1, 2 is 4:3, 3 is 3:4, 4 is 16:9 and 5
        // is 9:16.
        aspectRatioFreeFormButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                applyAspectRatio(0);
            }
        });
        aspectRatio1x1Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                applyAspectRatio(1);
            }
        });
        aspectRatio4x3Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                applyAspectRatio(2);
            }
        });
        aspectRatio3x4Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                applyAspectRatio(3);
            }
        });
        aspectRatio16x9Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                applyAspectRatio(4);
            }
        });
        aspectRatio9x16Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                applyAspectRatio(5);
            }
        });
    }

    private void applyAspectRatio(int aspectRatio) {
        // Resizes the collage area through the view group. The sticker layer's background is reset
        // on the sticker view's message queue with a one-second delay rather than at once, so it
        // runs after the resize has had time to be laid out.
        aspectRatioViewGroup.setAspectRatio(aspectRatio);
        stickerView.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Runs on the main thread, because postDelayed posts to the view's handler.
                stickerView.resetBackground();
            }
        }, 1000);

    }

    /**
     * Show edit text dialog
     */
    private void showTextDialog(final EditTexts edittext) {
        // Full-screen dialog for adding or editing a text item. With null it starts empty with
        // font 0 and color 0. With an existing item it preloads that item's text, color and font.
        // Typing, font taps and color taps only change the preview; the done button reads the
        // selections back from the views and then adds a new item or rewrites the given one.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        View v = LayoutInflater.from(this).inflate(R.layout.add_text_dialog_layout, null);
        // The dialog's views are looked up from the inflated view v, not from the activity layout.
        dialog.setContentView(v);
        final MyCustomTextView fontTypeTextViews[] = new MyCustomTextView[]{
                (MyCustomTextView) v.findViewById(R.id.fontTypetextView0),
                (MyCustomTextView) v.findViewById(R.id.fontTypetextView1),
                (MyCustomTextView) v.findViewById(R.id.fontTypetextView2),
                (MyCustomTextView) v.findViewById(R.id.fontTypetextView3),
                (MyCustomTextView) v.findViewById(R.id.fontTypetextView4),
                (MyCustomTextView) v.findViewById(R.id.fontTypetextView5),
                (MyCustomTextView) v.findViewById(R.id.fontTypetextView6),
                (MyCustomTextView) v.findViewById(R.id.fontTypetextView7),
                (MyCustomTextView) v.findViewById(R.id.fontTypetextView8),
                (MyCustomTextView) v.findViewById(R.id.fontTypetextView9),
                (MyCustomTextView) v.findViewById(R.id.fontTypetextView10),
                (MyCustomTextView) v.findViewById(R.id.fontTypetextView11),
                (MyCustomTextView) v.findViewById(R.id.fontTypetextView12),
                (MyCustomTextView) v.findViewById(R.id.fontTypetextView13),
                (MyCustomTextView) v.findViewById(R.id.fontTypetextView14),
                (MyCustomTextView) v.findViewById(R.id.fontTypetextView15),
                (MyCustomTextView) v.findViewById(R.id.fontTypetextView16),
                (MyCustomTextView) v.findViewById(R.id.fontTypetextView17),
                (MyCustomTextView) v.findViewById(R.id.fontTypetextView18),
                (MyCustomTextView) v.findViewById(R.id.fontTypetextView19),
                (MyCustomTextView) v.findViewById(R.id.fontTypetextView20),};
        // Font 0 is selected until an existing item or a tap changes it.
        selectFontButton(fontTypeTextViews, 0);
        // color views
        final DialogSelectColorView colorViews[] = new DialogSelectColorView[]{
                (DialogSelectColorView) v.findViewById(R.id.dialogSelectColorView1),
                (DialogSelectColorView) v.findViewById(R.id.dialogSelectColorView2),
                (DialogSelectColorView) v.findViewById(R.id.dialogSelectColorView3),
                (DialogSelectColorView) v.findViewById(R.id.dialogSelectColorView4),
                (DialogSelectColorView) v.findViewById(R.id.dialogSelectColorView5),
                (DialogSelectColorView) v.findViewById(R.id.dialogSelectColorView6),
                (DialogSelectColorView) v.findViewById(R.id.dialogSelectColorView7),};
        // Color 0 is selected until an existing item or a tap changes it.
        selectColorView(colorViews, 0);
        final MyCustomTextView hintTextView = (MyCustomTextView) v.findViewById(R.id.hinttextView);
        final EditText mEditText = (EditText) v.findViewById(R.id.addeditText);
        if (edittext != null) {
            hintTextView.setText(edittext.getText());
            // getColorIndex must be 0 to 6 and getFontIndex 0 to 20, the sizes of the two arrays,
            // or the lookups here throw.
            hintTextView.setTextColor(colorViews[edittext.getColorIndex()].getColor());
            selectColorView(colorViews, edittext.getColorIndex());
            // A font view's tag holds the asset path of its font, used both for the preview and by
            // loadTypeface.
            hintTextView.setFontType((String) fontTypeTextViews[edittext.getFontIndex()].getTag());
            selectFontButton(fontTypeTextViews, edittext.getFontIndex());
            mEditText.setText(edittext.getText());
            // Places the cursor at the end of the existing text.
            mEditText.setSelection(edittext.getText().length());
        }
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the preview follows the typing; the item itself changes only on done.
                hintTextView.setText(s.toString());

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Each font view gets its own listener with its own index captured in a final local.
        for (int i = 0; i < fontTypeTextViews.length; i++) {
            final MyCustomTextView fontTypeTextView = fontTypeTextViews[i];
            final int index = i;
            fontTypeTextView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    hintTextView.setFontType((String) fontTypeTextView.getTag());
                    // Keeps exactly one font view selected, which is what done scans for.
                    selectFontButton(fontTypeTextViews, index);
                }
            });
        }
        for (int i = 0; i < colorViews.length; i++) {
            final DialogSelectColorView colorView = colorViews[i];
            final int position = i;
            colorView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    hintTextView.setTextColor(colorView.getColor());
                    // Keeps exactly one color view selected, which is what done scans for.
                    selectColorView(colorViews, position);
                }
            });
        }
        LinearLayout doneButton = (LinearLayout) v.findViewById(R.id.doneButtonLayout);
        doneButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d("DEBUG", "Adding Text");
                // Black is used only if no color view reports selected. Otherwise the selected
                // swatch's color wins.
                int color = Color.BLACK;
                for (int i = 0; i < colorViews.length; i++) {
                    if (colorViews[i].isSelected()) {
                        selectedColorIndex = i;
                        color = colorViews[i].getColor();
                    }
                }
                // A null font means no font view is selected, and the item's typeface is then left
                // as it was.
                String fontType = null;
                for (int i = 0; i < fontTypeTextViews.length; i++) {
                    if (fontTypeTextViews[i].isSelected()) {
                        selectedFontIndex = i;
                        fontType = (String) fontTypeTextViews[i].getTag();
                    }
                }
                // Empty input adds nothing and leaves an edited item unchanged. The dialog closes
                // either way.
                if (!TextUtils.isEmpty(mEditText.getText().toString())) {
                    if (edittext == null) {
                        Log.d("DEBUG", "Adding new Text object");
                        // A new item is sized against the sticker layer's current width and
                        // height.
                        EditTexts addtext = new EditTexts(mEditText.getText().toString(), stickerView.getWidth(), stickerView.getHeight(),
                                EditCollageActivity.this);
                        if (fontType != null) {
                            addtext.setTypeface(loadTypeface(fontType));
                        }
                        // The indices are stored on the item so that editing it later can
                        // preselect the same font and color.
                        addtext.setFontIndex(EditCollageActivity.this.selectedFontIndex);
                        // set color
                        addtext.setColorIndex(selectedColorIndex);
                        addtext.setColor(color);
                        // Adding goes through the sticker layer, so the text sits above the
                        // collage and can later be reported back through onTextEdit.
                        stickerView.addText(addtext);
                    } else {
                        Log.d("DEBUG", "Setting text to previous ");
                        edittext.setText(mEditText.getText().toString());
                        if (fontType != null) {
                            edittext.setTypeface(loadTypeface(fontType));
                        }
                        edittext.setFontIndex(EditCollageActivity.this.selectedFontIndex);
                        // set color
                        edittext.setColorIndex(selectedColorIndex);
                        edittext.setColor(color);
                        // The item is changed in place, so only a redraw of the sticker layer is
                        // needed.
                        stickerView.invalidate();
                    }
                } else {
                    Log.d("DEBUG", "Empty Text");
                }
                // Closes on done even for empty text, so nothing is left half applied.
                dialog.dismiss();
            }
        });
        LinearLayout cancelButton = (LinearLayout) v.findViewById(R.id.cancelButtonLayout);
        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Mark only the font button at the given position as selected
     *
     * @param textsViews
     * @param position
     */
    private void selectFontButton(MyCustomTextView[] textsViews, int position) {
        // Single-choice selection: only the given position is selected and all others are cleared.
        // A position outside the array clears all of them.
        for (int i = 0; i < textsViews.length; i++) {
            if (i == position) {
                textsViews[i].setSelected(true);
            } else {
                textsViews[i].setSelected(false);
            }
        }
    }

    /**
     * Mark only the color view at the given position as selected
     *
     * @param dialogSelectColorViews
     * @param position
     */
    private void selectColorView(DialogSelectColorView[] dialogSelectColorViews, int position) {
        // Same rule for color swatches. An out-of-range position clears every swatch, and done
        // then falls back to black.
        for (int i = 0; i < dialogSelectColorViews.length; i++) {
            if (i == position) {
                dialogSelectColorViews[i].setSelected(true);
            } else {
                dialogSelectColorViews[i].setSelected(false);
            }
        }
    }

    /**
     * @param fontType asset path of the font
     * @return the loaded typeface
     */
    private Typeface loadTypeface(String fontType) {
        // fontType must be a path inside the app's assets. Each call creates a new Typeface.
        return Typeface.createFromAsset(getAssets(), fontType);
    }

    /**
     * @param index
     * @param imagePath
     */
    private void setImagePathAt(int index, String imagePath) {
        ((SingleImageCollageView) collageViewGroup.getChildAt(index)).setImagePath(imagePath);
    }

    /**
     * Start camera for taking photo
     */
    private void startCamera(int requestCode) {
        // Marks the camera as the source, so onActivityResult reads cameraOutputFile and not the
        // intent data. The file is named by timestamp in the external storage root and passed as
        // EXTRA_OUTPUT, so the camera app writes the photo there.
        isCameraPending = true;
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraOutputFile = new File(Environment.getExternalStorageDirectory() + File.separator + DensityUtils.getTimestamp() + ".jpg");
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraOutputFile));
        // The request code is passed through unchanged, like startGallery's, so camera and gallery
        // results take the same routing.
        startActivityForResult(cameraIntent, requestCode);
    }

    /**
     * Opens the help screen. It takes a View so it fits the click-handler signature, and onCreate
     * calls it with null on first launch.
     */
    public void showHelp(View v) {
        Intent helpScreen = new Intent(this, HelpActivity.class);
        startActivity(helpScreen);
    }

    /**
     * Show the gallery / camera popup at the touched position
     *
     * @param root
     * @param x
     * @param y
     * @param requestCode request code used for the pick
     */
    private void showImagePickPopup(ViewGroup root, final float x, final float y, final int requestCode) {
        // Dismissing first keeps at most one pick popup on screen.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = new PopupWindow(this, null, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(R.layout.add_collage_items_popup_layout, root, false);
        // Measured before it is shown so its width is known for centering it on the touch.
        view.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(100, MeasureSpec.UNSPECIFIED));
        popupWindow.setContentView(view);
        // Focusable and touchable let the popup take taps on its two buttons.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // A background drawable together with outside touches lets a tap outside the popup close
        // it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // Centered horizontally on the touch, with its top edge at the touch. With editingLayout
        // at x 0, a touch at x 300 and a popup 200 px wide, the left edge is 300 - 100 = 200.
        popupWindow.showAtLocation(editingLayout, Gravity.NO_GRAVITY, (int) (editingLayout.getX() + x) - (view.getMeasuredWidth() >> 1),
                (int) (editingLayout.getY() + y));
        ImageView imageView = (ImageView) view.findViewById(R.id.popupGalleryButtonimageView);
        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing both flags makes the result follow the request code to the frame
                // branches instead of the background or sticker branches.
                isGalleryPickingSticker = false;
                isBackgroundPending = false;
                startGallery(requestCode);
                // Dismissed right after launching the picker so the popup is gone when the editor
                // returns.
                popupWindow.dismiss();
            }
        });
        imageView = (ImageView) view.findViewById(R.id.popupCameraButtonimageView);
        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                isGalleryPickingSticker = false;
                isBackgroundPending = false;
                // The camera path runs the same flag clearing first, then startCamera sets
                // isCameraPending for the result.
                startCamera(requestCode);
                popupWindow.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The routing order matters because code 1 means both a background pick and slot 1. 1000
        // is tested first, then isBackgroundPending, the sticker flag, 2000, 100 and 200, and any
        // other code is a slot index. For a background gallery pick, code 1 reaches the background
        // branch, crop starts with 100 and the flag is cleared, and the crop's result then reaches
        // the 100 branch.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                // Camera shots come from cameraOutputFile and gallery picks from the returned URI.
                // Both go through CropActivity with request 200 before reaching the free-form
                // view.
                if (isCameraPending) {
                    Intent cropScreenIntent = new Intent(getApplicationContext(), CropActivity.class);
                    cropScreenIntent.putExtra("image", cameraOutputFile.getAbsolutePath());
                    startActivityForResult(cropScreenIntent, 200);
                    // Cleared here as well as at the end, so the crop's later result is not read
                    // as a camera shot.
                    isCameraPending = false;
                } else {
                    // for free form collage
                    Intent cropScreenIntent = new Intent(getApplicationContext(), CropActivity.class);
                    // The gallery URI is turned into a file path before it is handed to the crop
                    // screen.
                    cropScreenIntent.putExtra("image", DensityUtils.getPathFromUri(data.getData(), getApplicationContext()));
                    startActivityForResult(cropScreenIntent, 200);
                }
            } else if (isBackgroundPending) { // Background from camera or gallery
                if (isCameraPending) {
                    Intent cropScreenIntent = new Intent(getApplicationContext(), CropActivity.class);
                    cropScreenIntent.putExtra("image", cameraOutputFile.getAbsolutePath());
                    // Background images are also cropped first. Request 100 marks the crop result
                    // as a background.
                    startActivityForResult(cropScreenIntent, 100);
                    isCameraPending = false;
                } else {
                    Intent cropScreenIntent = new Intent(getApplicationContext(), CropActivity.class);
                    cropScreenIntent.putExtra("image", DensityUtils.getPathFromUri(data.getData(), getApplicationContext()));
                    startActivityForResult(cropScreenIntent, 100);
                }
                // Cleared before the crop returns, so its 100 result is not taken as another
                // background pick.
                isBackgroundPending = false;
            } else if (isGalleryPickingSticker) {
                // Puts a gallery image behind the sticker layer's content, passing resource 0 and
                // false.
                stickerView.setBackground(DensityUtils.getPathFromUri(data.getData(), getApplicationContext()), 0, false);
                isGalleryPickingSticker = false;
            } else if (requestCode == 2000) {// Selection from camera/gallery
                // collage view
                if (isCameraPending) {
                    // Code 2000 belongs to the single custom frame view. The image goes to that
                    // view's current frame, with false, unlike the true used when replaying saved
                    // paths.
                    if (currentFrameView instanceof PhotoFrameView) {
                        ((PhotoFrameView) currentFrameView).setImage(cameraOutputFile.getAbsolutePath(), false);
                    } else if (currentFrameView instanceof TwoFrameCollageView) {
                        ((TwoFrameCollageView) currentFrameView).setImagePath(cameraOutputFile.getAbsolutePath(), false);
                    } else if (currentFrameView instanceof ThreeFrameCollageView) {
                        ((ThreeFrameCollageView) currentFrameView).setImagePath(cameraOutputFile.getAbsolutePath(), false);
                    } else if (currentFrameView instanceof FourFrameCollageView) {
                        ((FourFrameCollageView) currentFrameView).setImagePath(cameraOutputFile.getAbsolutePath(), false);
                    } else if (currentFrameView instanceof PhotoCollageView) {
                        ((PhotoCollageView) currentFrameView).setImagePath(cameraOutputFile.getAbsolutePath(), false);
                    }
                    isCameraPending = false;
                    // Appended, not placed at an index, so imagePaths keeps pick order rather than
                    // frame order.
                    imagePaths.add(cameraOutputFile.getAbsolutePath());
                } else {
                    if (currentFrameView instanceof PhotoFrameView) {
                        ((PhotoFrameView) currentFrameView).setImage(DensityUtils.getPathFromUri(data.getData(), getApplicationContext()), false);
                    } else if (currentFrameView instanceof TwoFrameCollageView) {
                        ((TwoFrameCollageView) currentFrameView).setImagePath(DensityUtils.getPathFromUri(data.getData(), getApplicationContext()), false);
                    } else if (currentFrameView instanceof ThreeFrameCollageView) {
                        ((ThreeFrameCollageView) currentFrameView).setImagePath(DensityUtils.getPathFromUri(data.getData(), getApplicationContext()), false);
                    } else if (currentFrameView instanceof FourFrameCollageView) {
                        ((FourFrameCollageView) currentFrameView).setImagePath(DensityUtils.getPathFromUri(data.getData(), getApplicationContext()), false);
                    } else if (currentFrameView instanceof PhotoCollageView) {
                        ((PhotoCollageView) currentFrameView).setImagePath(DensityUtils.getPathFromUri(data.getData(), getApplicationContext()), false);
                    }
                    // The URI is resolved again for the list, giving the same path that was handed
                    // to the frame view.
                    imagePaths.add(DensityUtils.getPathFromUri(data.getData(), this));
                }
            } else if (requestCode == 100) {// Cropped background image
                // The cropped background is passed with a null path, resource 0 and false, unlike
                // the drawable case. The collage then turns transparent so the background shows.
                backgroundView.setBackground(null, 0, false);
                if (collageType.equals("mannualCollage")) {
                    currentFrameView.setBackgroundColor(Color.TRANSPARENT);
                } else if (collageType.equals("predefinedCollage")) {
                    collageViewGroup.setBackgroundColor(Color.TRANSPARENT);
                }
            } else if (requestCode == 200) {
                ((FreeFormCollageView) currentFrameView).setCroppedImage(CropActivity.croppedBitmap, CropActivity.croppedPath);
            } else { // Selection from camera/gallery for
                // collageviewgroup
                if (isCameraPending) {
                    // requestCode here is a slot index from addImageViews, so code 3 fills the
                    // fourth SingleImageCollageView.
                    setImagePathAt(requestCode, cameraOutputFile.getAbsolutePath());
                    imagePaths.add(cameraOutputFile.getAbsolutePath());
                    isCameraPending = false;
                } else {
                    // Any failure while resolving the URI or setting the slot is swallowed. The
                    // slot then keeps its old image, and imagePaths is not extended because the
                    // add comes after.
                    try {
                        setImagePathAt(requestCode, DensityUtils.getPathFromUri(data.getData(), getApplicationContext()));
                        imagePaths.add(DensityUtils.getPathFromUri(data.getData(), this));
                    } catch (Exception e) {

                    }
                }
            }
        } else {
            // Cancelled or failed pick. If it was for the background and none exists yet, the
            // collage goes back to white.
            if (isBackgroundPending) {
                if (!backgroundView.hasBackground()) {
                    if (collageType.equals("mannualCollage")) {
                        currentFrameView.setBackgroundColor(Color.WHITE);
                    } else if (collageType.equals("predefinedCollage")) {
                        collageViewGroup.setBackgroundColor(Color.WHITE);
                    }
                }

            }
        }
        // Cleared after every result, so a cancelled camera shot does not make the next gallery
        // result read the old file.
        isCameraPending = false;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open tool panel and shows the main toolbar. Only with no panel open
        // does it ask to leave.
        if (extraToolsParentLayout.getVisibility() == View.VISIBLE) {
            extraToolsParentLayout.setVisibility(View.GONE);
            toolsParentLayout.setVisibility(View.VISIBLE);
        } else {
            back(null);
        }
    }

    private boolean isCollageComplete() {
        // Checks that the collage can be saved. For template layouts every slot or frame must hold
        // an image, and for free form at least one image must exist. When the check fails a short
        // toast is shown and false is returned.
        if (collageType.equals("predefinedCollage")) {
            boolean areAllFramesFilled = true;
            // Predefined groups always have two or more children. A single child means a
            // ChildFillViewGroup around a frame view, so the per-slot cast is skipped and the
            // frame view decides below.
            if (collageViewGroup.getChildCount() > 1) {
                for (int i = 0; i < collageViewGroup.getChildCount(); i++) {
                    // One empty slot is enough. A three-slot group with slot 1 empty gives false
                    // and the toast.
                    if (((SingleImageCollageView) collageViewGroup.getChildAt(i)).getImage() == null) {
                        areAllFramesFilled = false;
                    }
                }
            }
            // A frame view's own test replaces the slot result. After setupPredefinedLayout this
            // field is null and the slot result stands.
            if (currentFrameView != null) {
                if (currentFrameView instanceof PhotoFrameView) {
                    areAllFramesFilled = ((PhotoFrameView) currentFrameView).hasImage();
                } else if (currentFrameView instanceof TwoFrameCollageView) {
                    areAllFramesFilled = ((TwoFrameCollageView) currentFrameView).areAllFramesFilled();
                } else if (currentFrameView instanceof ThreeFrameCollageView) {
                    areAllFramesFilled = ((ThreeFrameCollageView) currentFrameView).areAllFramesFilled();
                } else if (currentFrameView instanceof FourFrameCollageView) {
                    areAllFramesFilled = ((FourFrameCollageView) currentFrameView).areAllFramesFilled();
                } else if (currentFrameView instanceof PhotoCollageView) {
                    areAllFramesFilled = ((PhotoCollageView) currentFrameView).areAllFramesFilled();
                }
            }
            if (areAllFramesFilled) {

                return true;
            } else {
                Toast.makeText(this, R.string.collage_not_complete, Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (collageType.equals("mannualCollage")) {
            if (currentFrameView != null) {
                // for mannual collage check atleast one image is set
                if (((FreeFormCollageView) currentFrameView).getCollageImagesCount() > 0) {
                    return true;
                } else {
                    Toast.makeText(this, R.string.collage_not_complete, Toast.LENGTH_SHORT).show();
                }
            }
            // Reached when the free-form view has no images.
            return false;
        }
        // Any other collageType counts as incomplete, with no toast.
        return false;
    }

    // Unfocus all views, then save the collage image and share it or show the save dialog
    private void saveCollage(final boolean forShare) {
        // Clears selection highlights before the snapshot by sending one synthetic ACTION_DOWN at
        // (0, 0) to the collage and to the sticker layer, then asks for a redraw. Nothing is saved
        // unless isCollageComplete passes.
        if (collageType.equals("mannualCollage")) {
            MotionEvent focusEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN, 0.0f, 0.0f,
                    5363534);
            currentFrameView.dispatchTouchEvent(focusEvent);
            stickerView.dispatchTouchEvent(focusEvent);
            // One event serves both dispatches and is recycled only after the last one.
            focusEvent.recycle();
            editingLayout.postInvalidate();
        } else if (collageType.equals("predefinedCollage")) {
            // UnFocus all frames
            MotionEvent focusEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN, 0.0f, 0.0f,
                    5363534);
            collageViewGroup.dispatchTouchEvent(focusEvent);
            stickerView.dispatchTouchEvent(focusEvent);
            focusEvent.recycle();
            editingLayout.postInvalidate();

        }
        if (isCollageComplete()) {
            // The progress dialog stays up until the save callback finishes on the main thread.
            final ProgressDialog progressDialog = new ProgressDialog(this, 0);
            // Cancelable, so the user can dismiss it with back while the save is still running.
            progressDialog.setCancelable(true);
            progressDialog.setMessage(getResources().getString(R.string.saving_collage));
            progressDialog.show();
            // The capture runs 300 ms later, so the redraw requested above has happened before the
            // cache is read.
            editingLayout.postDelayed(new Runnable() {

                @Override
                public void run() {
                    editingLayout.setDrawingCacheEnabled(true);
                    // createBitmap copies the cache, so the copy survives the next line, which
                    // turns the cache off and drops it.
                    Bitmap snapshot = Bitmap.createBitmap(editingLayout.getDrawingCache());
                    editingLayout.setDrawingCacheEnabled(false);
                    // The file name carries a timestamp, so saves do not overwrite each other.
                    // Shared copies get their own prefix.
                    DensityUtils.saveBitmap("PhotoBackgroundExampleStudio", forShare ? "MyPhotoCollagelast_shared"
                            + DensityUtils.getTimestamp() + ".jpg" : "MyPhotoCollage" + DensityUtils.getTimestamp()
                            + ".jpg", snapshot, getApplicationContext(), new OnImageSavedListener() {

                        @Override
                        public void onImageSaved(final Uri imagePath) {
                            // The save callback may run off the main thread, so dialogs and
                            // activities are started through runOnUiThread.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if (forShare) {
                                        Intent shareIntent = new Intent();
                                        shareIntent.setAction(Intent.ACTION_SEND);
                                        // The saved image's Uri from the callback is what gets
                                        // shared.
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, imagePath);
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.SHARE_TEXT);
                                        shareIntent.setType("image/jpeg");
                                        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_collage)));
                                        // For sharing, the chooser replaces the save dialog, and
                                        // the progress dialog closes once the chooser has been
                                        // started.
                                        progressDialog.dismiss();
                                    } else {
                                        final Dialog saveDialog = new Dialog(EditCollageActivity.this);
                                        // Remove dialog title
                                        saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        // remove all other dialog key actions
                                        saveDialog.setCancelable(false);
                                        // set transparent background
                                        saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                        // The four buttons are looked up inside this content
                                        // layout, so it must be set first.
                                        saveDialog.setContentView(R.layout.save_dialog);
                                        ImageButton shareImage = (ImageButton) saveDialog.findViewById(R.id.imageButtonShareCollage);
                                        shareImage.setOnClickListener(new OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                Intent shareIntent = new Intent();
                                                shareIntent.setAction(Intent.ACTION_SEND);
                                                shareIntent.putExtra(Intent.EXTRA_STREAM, imagePath);
                                                shareIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.SHARE_TEXT);
                                                shareIntent.setType("image/jpeg");
                                                // Dismissed before the chooser starts, so the dialog
                                                // is gone when the user comes back.
                                                saveDialog.dismiss();
                                                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_collage)));
                                            }
                                        });
                                        ImageButton rateButton = (ImageButton) saveDialog.findViewById(R.id.imageButtonRateApp);
                                        rateButton.setOnClickListener(new OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                // true opens this app's own store page.
                                                openStoreListing(true);
                                            }
                                        });
                                        ImageButton moreApps = (ImageButton) saveDialog.findViewById(R.id.imageButtonMoreApps);
                                        moreApps.setOnClickListener(new OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                // false opens the publisher's list of apps.
                                                openStoreListing(false);
                                            }
                                        });
                                        ImageButton imageButtonLater = (ImageButton) saveDialog.findViewById(R.id.imageButtonLater);
                                        imageButtonLater.setOnClickListener(new OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                // The ad is shown only if loaded, and the dialog
                                                // closes either way.
                                                if (laterInterstitialAd.isLoaded()) {
                                                    laterInterstitialAd.show();
                                                }
                                                saveDialog.dismiss();
                                            }
                                        });
                                        // The progress dialog closes just before the save dialog
                                        // appears, so the two are never shown together.
                                        progressDialog.dismiss();
                                        saveDialog.show();
                                    }
                                }
                            });
                        }
                    });
                }
            }, 300);

        }
    }

    /**
     * Open the store page of this app or the developer's app list
     *
     * @param isRate true for this app's page
     */
    private void openStoreListing(boolean isRate) {
        String appListing = null;
        try {
            // getPackageInfo throws when the store app is not installed. The catch then falls back
            // to web addresses for the same two pages.
            getPackageManager().getPackageInfo("com.android.vending", 0);
            // The app id is taken from the package of MainActivity.
            appListing = isRate ? "market://details?id=" + MainActivity.class.getPackage().getName() : "market://search?q=pub:Example+Studio";
        } catch (Exception e) {
            appListing = isRate ? "https://play.google.com/store/apps/details?id=" + MainActivity.class.getPackage().getName()
                    : "http://play.google.com/store/search?q=pub:Example+Studio";
        }
        Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(appListing));
        // NEW_TASK opens the store page in its own task. CLEAR_WHEN_TASK_RESET drops it from this
        // task when the task is reset.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        startActivity(i);
    }

    /**
     * Click handler for saving. It goes through saveCollage with forShare false, which ends in the
     * save dialog.
     */
    public void save(View view) {
        saveCollage(false);
    }

    /**
     * Click handler for sharing. It goes through saveCollage with forShare true, which ends in the
     * share chooser.
     */
    public void share(View view) {
        saveCollage(true);
    }

    /**
     * Writes the current editing area to a timestamped file in the app folder on external storage.
     * It returns the absolute path, or null when opening or writing the file fails. It reads
     * editingLayout's drawing cache, so the image is whatever the views last drew.
     */
    private String writeCollageFile() {
        String TempFolder = Environment.getExternalStorageDirectory() + File.separator + "PhotoBackgroundExampleStudio";
        File folder = new File(TempFolder);
        // The folder is created on first use, and any missing parent folders with it.
        if (!(folder.exists())) {
            folder.mkdirs();
        }
        String fileName = "MyPhotoCollage" + DensityUtils.getTimestamp() + ".jpg";
        File yourFile = new File(TempFolder, fileName);
        editingLayout.setDrawingCacheEnabled(true);
        // createBitmap copies the cache so the copy survives the cache being turned off on the
        // next line.
        Bitmap snapshot = Bitmap.createBitmap(editingLayout.getDrawingCache());
        editingLayout.setDrawingCacheEnabled(false);
        DensityUtils.saveBitmap("PhotoBackgroundExampleStudio", "", snapshot, getApplicationContext(), new OnImageSavedListener() {

            @Override
            public void onImageSaved(Uri imagePath) {

            }
        });
        try {
            OutputStream os = new FileOutputStream(yourFile);

            // Quality 100 is passed, but PNG is lossless and ignores it.
            snapshot.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.flush();
            os.close();
            // The path is returned only after flush and close succeed.
            return yourFile.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when a caught exception stopped the write.
        return null;
    }

    /**
     * Background task that shows a non-cancelable progress dialog, writes the collage file off the
     * main thread and dismisses the dialog when done. activity must be set before execute, because
     * every step goes through it.
     */
    private class SaveCollage extends AsyncTask<Void, Void, Void> {

        private boolean shared;
        EditCollageActivity activity;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute and onPostExecute run on the main thread, so the dialog is created and
            // dismissed there.
            progressDialog = new ProgressDialog(activity, 0);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(activity.getResources().getString(R.string.saving_collage));
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The returned path is discarded; only the write matters here.
            activity.writeCollageFile();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Closes the dialog opened in onPreExecute once the write has returned.
            progressDialog.dismiss();
        }
    }

}
