/*
 * Runs an editing screen that builds a picture from a background, text items, stickers and
 * freehand paint, then filters it and saves or shares it. For the "mannualCollage" type, onCreate
 * stacks a background editor, an image-pick view, a drawing layer and the text editor in one
 * RelativeLayout. Touch handlers on the tool buttons swap which option panels are visible and
 * route picks to those layers, while dialogs edit text, fonts and colours. Camera and gallery
 * results return through onActivityResult, where flags set before each launch choose the next
 * step. showFilterScreen captures the layout into screenBitmap for the GL view, and saveCollage
 * writes that view's filtered output.
 */
package com.renlazo.photobackground.nameart;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlazo.photobackground.R;
import com.renlazo.photobackground.nameart.gles.FilterFactory;
import com.renlazo.photobackground.nameart.gles.MyGLESView;
import com.renlazo.photobackground.nameart.gles.filters.ColorAdjustment;
import com.renlazo.photobackground.nameart.gles.filters.FilterEffect;
import com.renlazo.photobackground.nameart.gles.filters.FilterPipeline;
import com.renlazo.photobackground.nameart.listeners.ColorSelectListener;
import com.renlazo.photobackground.nameart.listeners.EditTextListener;
import com.renlazo.photobackground.nameart.listeners.ImagePickListener;
import com.renlazo.photobackground.nameart.listeners.ImageSelectListener;
import com.renlazo.photobackground.nameart.listeners.PositionChangeListener;
import com.renlazo.photobackground.nameart.util.BitmapUtils;
import com.renlazo.photobackground.nameart.util.ResourceIds;
import com.renlazo.photobackground.nameart.util.SaveResultListener;
import com.renlazo.photobackground.nameart.viewgroups.ThreeLayoutViewGroup;
import com.renlazo.photobackground.nameart.views.CollageView;
import com.renlazo.photobackground.nameart.views.ColorTabview2;
import com.renlazo.photobackground.nameart.views.DrawingView;
import com.renlazo.photobackground.nameart.views.FocusFilterView;
import com.renlazo.photobackground.nameart.views.ImagePickView;
import com.renlazo.photobackground.nameart.views.MyCustomTextView;
import com.renlazo.photobackground.nameart.views.NameArtDialogSelectColorView;
import com.renlazo.photobackground.nameart.views.NameArtPopUpSliderView;
import com.renlazo.photobackground.nameart.views.PhotoGridView;
import com.renlazo.photobackground.nameart.views.PhotoMosaicView;
import com.renlazo.photobackground.nameart.views.PhotoSlotView;
import com.renlazo.photobackground.nameart.views.ShapeFrameView;
import com.renlazo.photobackground.nameart.views.TextEditorView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.Vector;

public class CreateTextActivity extends Activity {

    private LinearLayout filterScreenLayout;
    private MyGLESView glesView;
    private LinearLayout filterMainBottomLayout;
    private LinearLayout filterFilterLayout;
    private LinearLayout filterVignetteLayout;
    private ImageView btnFilter;
    private ImageView btnVignette;
    private InterstitialAd adInterstitial;
    private InterstitialAd exitAd;

    /**
     * Effect chosen from the filter strip. applyFilter runs it after filterAdjustment, and it
     * stays a default FilterEffect until a thumbnail is tapped.
     */
    private  FilterEffect currentFilterEffect = new FilterEffect();
    /**
     * Holds the vignette start and end set by the vignette slider and by the filter with id 1. The
     * same object goes into every pipeline applyFilter builds, so the vignette settings survive a
     * filter change.
     */
    private  ColorAdjustment filterAdjustment = new ColorAdjustment();


    /**
     * Absolute paths of images loaded through the request 2000 branch of onActivityResult, one
     * entry per load, repeats included.
     */
    private Vector<String> pickedImages = new Vector<String>();
    /**
     * File the camera is told to write to in startCamera. onActivityResult reads its path instead
     * of the result intent whenever capturingPhoto is set.
     */
    private File captureFile;
    /**
     * Adapter last installed on viewPager by a sticker or texture button. Each press builds a new
     * one, replacing the previous adapter and its listener.
     */
    private ImagePagerAdapter currentAdapter;
    private ImageView btnText;
    private ImageView btnMagicBrush;
    /**
     * Indices of the font and colour cells chosen at the last Done in a dialog. They are stored in
     * each text item so the edit dialog can reselect the same cells. The colour default of 2
     * matches the cell preselected for a new text.
     */
    private int selectedFontIndex;
    private int selectedColorIndex = 2;
    private LinearLayout toolsLayout;
    private RelativeLayout editingLayout;
    /**
     * Typed as View because onActivityResult dispatches on its runtime class. onCreate sets it
     * only to an ImagePickView and only for the manual collage, so most code that touches it first
     * checks collageType.
     */
    private View collageView;
    private TextEditorView textEditor;
    private ViewPager viewPager;
    private String collageType;
    private LinearLayout extraToolsLayout ;
    private LinearLayout textStyleOptions;
    private ThreeLayoutViewGroup threeLayoutView;
    private DrawingView drawView;
    private NameArtPopUpSliderView paintSizeSlider;
    private ImageView btnPaint;
    private ImageView btnPaintErase;
    private ImageView btnPaintBrush;
    private ImageView btnPaintColorPicker;
    private LinearLayout paintOptions;
    private ImageView btnMagicPaintEraserSize;
    private LinearLayout magicBrushOptions;
    private LinearLayout magicBrushEraserSizeOptions;
    private LinearLayout magicBrushStyleOptions;
    private ImageView btnMagicPaintBrush;
    private LinearLayout paintBrushBgLayout ;
    private LinearLayout paintEraseBgLayout ;
    private LinearLayout magicBrushBgLayout;
    private LinearLayout magicEraseBgLayout;
    private LinearLayout undoRedoLayout;
    private ImageView btnMagicPaintBrushStyle;
    private ImageView btnTextureBg;
    private ImageView btnSticker;
    private ImageView btnHeart;
    private ImageView btnFeather;
    private ImageView btnCouple;
    private ImageView btnIllustration;
    private ImageView btnSmiley;
    private ImageView btnFont;
    private ImageView btnStroke;
    private ImageView btnFlip;
    private ImageView btnTextStyle;
    private ImageView btnTextColor;
    private LinearLayout collageToolsLayout ;
    /**
     * Lowest layer of the manual collage. It holds the background colour or image chosen from the
     * texture strip or from a picked photo.
     */
    private TextEditorView bgTextEditor;
    /**
     * Flags that tie onActivityResult to what was launched. capturingPhoto marks a camera capture,
     * pickingImage marks a background pick from camera or gallery, and awaitingBgImage marks an
     * image meant for the text editor's background. capturingPhoto is cleared at the end of every
     * result.
     */
    private boolean capturingPhoto;
    private boolean pickingImage;
    private boolean awaitingBgImage;
    private NameArtPopUpSliderView magicBrushSizeSlider;
    /**
     * Snapshot of the editing layout taken by showFilterScreen. saveCollage saves nothing while it
     * is null.
     */
    private Bitmap screenBitmap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.name_art_create_text_edit_screen_layout);
        // Both interstitials are requested as soon as the screen opens, so isLoaded can already be
        // true when the crop result, the exit dialog or a save tries to show one.
        adInterstitial = new InterstitialAd(this);
        adInterstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        
        AdRequest request = AdRequestHelper.buildAdRequest(this);
        adInterstitial.loadAd(request);



        exitAd = new InterstitialAd(this);
        exitAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");


        AdRequest requestExit = AdRequestHelper.buildAdRequest(this);
        exitAd.loadAd(requestExit);


        // findViews has to run before setupListeners, because the listeners are attached to the
        // fields it fills. setupAdView only needs the content view.
        setupAdView();
        findViews();
        setupListeners();

        // Keeps two pages on each side of the current one alive, so swiping back and forth through
        // a strip does not rebuild them.
        viewPager.setOffscreenPageLimit(2);

        // Padding of 20 on the left and right, plus a 10 page margin, narrows each page inside the
        // strip. The values are raw pixels, not dp.
        viewPager.setPadding(20, 5, 20, 5);
        viewPager.setPageMargin(10);

        // The launching intent decides the layout. "mannualCollage" builds the full layer stack
        // below, while "predefinedCollage" is recognised only by the deselect step in saveCollage
        // and showFilterScreen.
        collageType = getIntent().getStringExtra("collageType");

        // Anonymous subclass, so that every change to text or stickers also redraws the image-pick
        // layer when this is the manual collage.
        textEditor = new TextEditorView(this) {
            @Override
            public void onContentChanged() {
                if (collageType.equals("mannualCollage"))
                {
                collageView.postInvalidate();
                }
            }

        };

        // The top text layer draws no background of its own. Backgrounds live in bgTextEditor,
        // beneath the photos.
        textEditor.setBackgroundVisible(false);
        // Tapping an existing text item reopens the text dialog with that item, so Done edits it
        // in place instead of adding a new one.
        textEditor.setOnTextEditListener(new EditTextListener() {
            @Override
            public void onTextEdit(EditTexts editText) {

                showTextEditDialog(editText);
            }
        });

        bgTextEditor = new TextEditorView(this);

        // Views added to a RelativeLayout stack in the order they are added. The result is the
        // background editor at the bottom, then the image-pick view, then the drawing layer, with
        // the text editor on top, and the top view gets touches first.
        if (collageType.equals("mannualCollage"))
        {
            editingLayout.addView(bgTextEditor);

            collageView = new ImagePickView(this);
            collageView.setBackgroundColor(Color.WHITE);
            editingLayout.addView(collageView);

            drawView = new DrawingView(this);
            editingLayout.addView(drawView);

            editingLayout.addView(textEditor);

            // White is set when the view is created and again here when bgTextEditor holds no
            // background. A later background choice turns the image-pick view transparent so the
            // background shows through.
            if (!bgTextEditor.hasBackground()) {
                collageView.setBackgroundColor(Color.WHITE);
            }
            ((ImagePickView) collageView).setOnImagePickListener(new ImagePickListener() {

                @Override
                public void onImagePicked(float x, float y) {

                }
            });
        }

        // setupFilterScreen runs for every collage type. The filter views must exist because
        // onBackPressed reads their visibility.
        setupFilterScreen();

        // The launcher may ask to start straight with a background pick. Both routes set
        // pickingImage first, so onActivityResult sends the image to CropActivity with request
        // 100. Without either extra, the texture strip is shown so a background can be chosen.
        String pickGalleryCamera = getIntent().getStringExtra("PickGalleryCamera");
        if (pickGalleryCamera != null && pickGalleryCamera.equals("PickGallery")) {

            pickingImage = true;
            startGallery(1);

        } else if (pickGalleryCamera != null && pickGalleryCamera.equals("PickCamera")) {

            pickingImage = true;
            startCamera(1);

        } else {

            findViewById(R.id.llTextureBG).setVisibility(View.VISIBLE);

        }


    }

    /**
     * Builds a banner at runtime and adds it to the adViewLayout container. It stays GONE until
     * onAdLoaded, so a banner that never loads takes no space in the layout.
     */
    private void setupAdView() {
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.adViewLayout);
        final AdView adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adView.setAdSize(AdSize.SMART_BANNER);

        adView.setVisibility(View.GONE);

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
                adView.requestLayout();

            }

        });

        AdRequest request = AdRequestHelper.buildAdRequest(this);
        adView.loadAd(request);
        mainLayout.addView(adView);
    }

    /**
     * Exit confirmation that back cannot dismiss. From the handlers, yesButtonSureToExit leaves the
     * screen and noButtonSureToExit only closes the dialog.
     */
    public void back(View view) {

        final Dialog exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setCancelable(false);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.setContentView(R.layout.name_art_sure_to_exit_dialog);

        ImageButton yesButton = (ImageButton) exitDialog.findViewById(R.id.yesButtonSureToExit);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the activity finishes, so its window is not left
                // attached. The exit interstitial shows only if it has finished loading, and
                // finish runs either way.
                exitDialog.dismiss();
                if (exitAd.isLoaded())
                    {
                    exitAd.show();
                }
                finish();
            }
        });
        ImageButton noButton = (ImageButton) exitDialog.findViewById(R.id.noButtonSureToExit);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });

        exitDialog.show();
    }

    /**
     * Launches the system image picker. API 19 and later use ACTION_PICK on the media store with
     * request 64, and older versions use a chooser over ACTION_GET_CONTENT with request 65.
     * onActivityResult turns both into a file path through the DATA column. The num argument is
     * only logged.
     */
    private void startGallery(int num) {
        Log.d("DEBUG", "startGallery " + num);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // For latest versions API LEVEL 19+
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            startActivityForResult(intent, 64);
        } else {
            // For older versions
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(
                    Intent.createChooser(intent, "Choose Image"),
                    65);
        }
    }

    /**
     * Caches every toolbar, option panel and slider from the content view into fields. It must run
     * after setContentView and before setupListeners, which uses those fields.
     */
    private void findViews() {

        undoRedoLayout = (LinearLayout) findViewById(R.id.undoRedoLayout);
        btnFont = (ImageView) findViewById(R.id.naBtnFont);
        btnText = (ImageView) findViewById(R.id.naBtnText);
        btnSticker = (ImageView) findViewById(R.id.naBtnSticker);
        btnFeather = (ImageView) findViewById(R.id.naBtnFeather);
        btnHeart = (ImageView) findViewById(R.id.naBtnHeart);
        btnCouple = (ImageView) findViewById(R.id.naBtnCouple);
        btnIllustration = (ImageView) findViewById(R.id.naBtnIlu);
        btnSmiley = (ImageView) findViewById(R.id.naBtnSmiley);
        btnStroke = (ImageView) findViewById(R.id.naBtnStroke);
        btnFlip = (ImageView) findViewById(R.id.naBtnFlip);
        btnTextStyle = (ImageView) findViewById(R.id.naBtnTextStyle);
        btnTextColor = (ImageView) findViewById(R.id.naBtnTextColor);
        btnPaint = (ImageView)findViewById(R.id.naBtnPaint);
        btnMagicBrush = (ImageView)findViewById(R.id.naBtnMagicBrush);
        btnTextureBg = (ImageView)findViewById(R.id.naBtnTextureBg);
        btnMagicPaintEraserSize = (ImageView)findViewById(R.id.btn_magic_paint_eraser_size);
        btnMagicPaintBrushStyle = (ImageView)findViewById(R.id.btn_magic_paint_brush_style_image);
        btnPaintErase = (ImageView)findViewById(R.id.btnPaintErase);
        btnPaintBrush = (ImageView)findViewById(R.id.naBtnPaintPaintBarush);
        btnPaintColorPicker = (ImageView)findViewById(R.id.naBtnPaintColorPicker);
        btnMagicPaintBrush = (ImageView) findViewById(R.id.btn_magic_paint_brush);


        paintEraseBgLayout = (LinearLayout)findViewById(R.id.naBtnPaintEraseBGLL);
        paintBrushBgLayout = (LinearLayout)findViewById(R.id.naBtnPaintPaintBarushBGLL);
        magicEraseBgLayout = (LinearLayout) findViewById(R.id.naBtnMagicEraseBGLL);
        magicBrushBgLayout = (LinearLayout)findViewById(R.id.naBtnMagicBarushBGLL);

        textStyleOptions = (LinearLayout) findViewById(R.id.textStyleOptions);
        paintOptions = (LinearLayout) findViewById(R.id.paintOption);
        magicBrushOptions = (LinearLayout) findViewById(R.id.magicBrushOption);
        magicBrushEraserSizeOptions = (LinearLayout)findViewById(R.id.magicBrushEraserSizeOption);
        magicBrushStyleOptions= (LinearLayout) findViewById(R.id.magicBrushPaintBrushStyleOptions);

        toolsLayout = (LinearLayout) findViewById(R.id.toolsParentLayout);
        editingLayout = (RelativeLayout) findViewById(R.id.editingLayout);
        extraToolsLayout = (LinearLayout) findViewById(R.id.extraToolsParentlayout);
        collageToolsLayout = (LinearLayout) findViewById(R.id.collageToolsLayout);
        paintSizeSlider = (NameArtPopUpSliderView) findViewById(R.id.paintSizeSliderView);
        magicBrushSizeSlider = (NameArtPopUpSliderView) findViewById(R.id.magicBrushSizeSliderView);


        viewPager = (ViewPager) findViewById(R.id.view_pager);

        threeLayoutView = (ThreeLayoutViewGroup) findViewById(R.id.threeLayoutViewGroup1);

    }

    /**
     * Attaches handlers to every tool button. Each one acts only on ACTION_UP and returns true,
     * which keeps the whole gesture from the first touch. As a result each tap fires once, even if
     * the finger lifts outside the button.
     */
    private void setupListeners() {


        // Both sliders feed the same drawView.setSize, so the new size goes to whichever of brush,
        // eraser or magic brush is active. Each mode button reloads the slider thumbs from
        // drawView.
        magicBrushSizeSlider.setOnPositionChangeListener(new PositionChangeListener() {
            @Override
            public void onPositionChanged(float position) {
                drawView.setSize(position);
            }
        });

        paintSizeSlider.setOnPositionChangeListener(new PositionChangeListener() {
            @Override
            public void onPositionChanged(float value) {
                Log.d("size change", "sizse " + value);
                drawView.setSize(value);
            }
        });

        btnFlip.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    textEditor.flipSelected();


                }
                return true;
            }
        });

        // Opens the text dialog with null. That preselects font cell 4 and colour cell 2, and Done
        // then adds a new item.
        btnText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    collageToolsLayout.setVisibility(View.VISIBLE);
                    showTextEditDialog(null);
                }
                return true;
            }
        });

        btnFont.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    collageToolsLayout.setVisibility(View.VISIBLE);
                    // The font and text colour buttons both need a selected text item. Without one
                    // they only show a toast.
                    EditTexts currentTextView = textEditor.getSelectedTextView();
                    if (currentTextView == null) {

                        Toast.makeText(CreateTextActivity.this,
                                "Please select a Text first !!!", Toast.LENGTH_LONG)
                                .show();
                    } else {


                        showFontDialog(currentTextView);
                    }
                }
                return true;
            }
        });

        // Each sticker-family button hides the main toolbar, shows the extra tools and the collage
        // tools, and loads its own resource list into viewPager. A picked resource becomes a new
        // sticker on the text editor.
        btnSticker.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    toolsLayout.setVisibility(View.INVISIBLE);
                    extraToolsLayout.setVisibility(View.VISIBLE);
                    collageToolsLayout.setVisibility(View.VISIBLE);
                    currentAdapter = new ImagePagerAdapter(CreateTextActivity.this,
                            null, ResourceIds.stickerImages, null, false);
                    currentAdapter.setListener(new ImageSelectListener() {

                        @Override
                        public void onImageSelected(final int resId) {
                            Log.d("DEBUG", "ON CLick To set Frame");
                            // Only picks from this list are checked with BitmapUtils.isItemLocked,
                            // and a locked pick adds nothing. The other families add every pick.
                            if (!BitmapUtils.isItemLocked(CreateTextActivity.this, resId)) {
                                textEditor.addSticker(resId);
                            }
                        }
                    });
                    viewPager.setAdapter(currentAdapter);
                }
                return true;
            }
        });

        btnHeart.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    toolsLayout.setVisibility(View.INVISIBLE);
                    extraToolsLayout.setVisibility(View.VISIBLE);
                    collageToolsLayout.setVisibility(View.VISIBLE);
                    currentAdapter = new ImagePagerAdapter(CreateTextActivity.this,
                            null, ResourceIds.heartImages, null, false);
                    currentAdapter.setListener(new ImageSelectListener() {
                        @Override
                        public void onImageSelected(final int resId) {
                            Log.d("DEBUG", "ON CLick To set Frame");
                            textEditor.addSticker(resId);
                        }
                    });
                    viewPager.setAdapter(currentAdapter);
                }
                return true;
            }
        });

        btnTextColor.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    collageToolsLayout.setVisibility(View.VISIBLE);
                    EditTexts currentTextView = textEditor.getSelectedTextView();
                    if (currentTextView == null) {
                        Toast.makeText(CreateTextActivity.this,
                                "Please select a Text first !!!", Toast.LENGTH_LONG)
                                .show();
                    } else {

                        // Type 1 recolours the text editor's selected item directly. The check
                        // above makes sure an item was selected when the dialog opened.
                        showColorDialog(1);
                    }
                }
                return true;
            }
        });

        btnFeather.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    toolsLayout.setVisibility(View.INVISIBLE);
                    extraToolsLayout.setVisibility(View.VISIBLE);
                    collageToolsLayout.setVisibility(View.VISIBLE);
                    currentAdapter = new ImagePagerAdapter(CreateTextActivity.this,
                            null, ResourceIds.featherImages, null, false);
                    currentAdapter.setListener(new ImageSelectListener() {
                        @Override
                        public void onImageSelected(final int resId) {
                            Log.d("DEBUG", "ON CLick To set Frame");
                            textEditor.addSticker(resId);
                        }
                    });
                    viewPager.setAdapter(currentAdapter);
                }
                return true;
            }
        });

        btnIllustration.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    toolsLayout.setVisibility(View.INVISIBLE);
                    extraToolsLayout.setVisibility(View.VISIBLE);
                    collageToolsLayout.setVisibility(View.VISIBLE);
                    currentAdapter = new ImagePagerAdapter(CreateTextActivity.this,
                            null, ResourceIds.illustrationImages, null, false);
                    currentAdapter.setListener(new ImageSelectListener() {
                        @Override
                        public void onImageSelected(final int resId) {
                            Log.d("DEBUG", "ON CLick To set Frame");
                            textEditor.addSticker(resId);
                        }
                    });
                    viewPager.setAdapter(currentAdapter);
                }
                return true;
            }
        });

        btnSmiley.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    toolsLayout.setVisibility(View.INVISIBLE);
                    extraToolsLayout.setVisibility(View.VISIBLE);
                    collageToolsLayout.setVisibility(View.VISIBLE);
                    currentAdapter = new ImagePagerAdapter(CreateTextActivity.this,
                            null, ResourceIds.smileyImages, null, false);
                    currentAdapter.setListener(new ImageSelectListener() {

                        @Override
                        public void onImageSelected(final int resId) {
                            Log.d("DEBUG", "ON CLick To set Frame");
                            textEditor.addSticker(resId);
                        }
                    });
                    viewPager.setAdapter(currentAdapter);
                }
                return true;
            }
        });

        btnCouple.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    toolsLayout.setVisibility(View.INVISIBLE);
                    extraToolsLayout.setVisibility(View.VISIBLE);
                    collageToolsLayout.setVisibility(View.VISIBLE);
                    currentAdapter = new ImagePagerAdapter(CreateTextActivity.this,
                            null, ResourceIds.coupleImages, null, false);
                    currentAdapter.setListener(new ImageSelectListener() {

                        @Override
                        public void onImageSelected(final int resId) {
                            Log.d("DEBUG", "ON CLick To set Frame");
                            textEditor.addSticker(resId);
                        }
                    });
                    viewPager.setAdapter(currentAdapter);
                }
                return true;
            }
        });

        btnStroke.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    toolsLayout.setVisibility(View.INVISIBLE);
                    extraToolsLayout.setVisibility(View.VISIBLE);
                    collageToolsLayout.setVisibility(View.VISIBLE);
                    currentAdapter = new ImagePagerAdapter(CreateTextActivity.this,
                            null, ResourceIds.strokeImages, null, false);
                    currentAdapter.setListener(new ImageSelectListener() {

                        @Override
                        public void onImageSelected(final int resId) {
                            Log.d("DEBUG", "ON CLick To set Frame");
                            textEditor.addSticker(resId);
                        }
                    });
                    viewPager.setAdapter(currentAdapter);
                }
                return true;
            }
        });

        btnMagicBrush.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    // Touch is switched off on the text layer so strokes reach the drawing view
                    // beneath it instead of moving text. onBackPressed switches it back on.
                    textEditor.setTouchEnable(false);
                    undoRedoLayout.setVisibility(View.VISIBLE);
                    drawView.setMagicBrush(true);
                    toolsLayout.setVisibility(View.INVISIBLE);
                    extraToolsLayout.setVisibility(View.VISIBLE);

                    magicBrushEraserSizeOptions.setVisibility(View.GONE);
                    magicBrushOptions.setVisibility(View.VISIBLE);
                    // The active sub-button gets the focus drawable and its partner is cleared.
                    // 0xFF0000 read as an ARGB int has alpha 0, so the partner's background
                    // becomes fully transparent, not red.
                    magicBrushBgLayout.setBackgroundResource(R.drawable.na_paint_focus_lower);
                    magicEraseBgLayout.setBackgroundColor(0xFF0000);
                    paintOptions.setVisibility(View.GONE);
                    textStyleOptions.setVisibility(View.GONE);
                    collageToolsLayout.setVisibility(View.GONE);
                }

                return true;
            }
        });

        btnPaint.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    textEditor.setTouchEnable(false);
                    undoRedoLayout.setVisibility(View.VISIBLE);

                    // One slider serves both sizes. The label image above it switches between the
                    // brush-size and eraser-size art, and its thumb is reloaded from drawView to
                    // match.
                    ImageView eraserSizeImage = (ImageView) findViewById(R.id.paintEraserSizeTextForChange);
                    eraserSizeImage.setImageResource(R.drawable.na_paint_brush_size_text);

                    drawView.setPainting(true);
                    paintSizeSlider.setThumb(drawView.getPaintPercentageSize());
                    toolsLayout.setVisibility(View.INVISIBLE);
                    extraToolsLayout.setVisibility(View.VISIBLE);
                    paintOptions.setVisibility(View.VISIBLE);
                    paintBrushBgLayout.setBackgroundResource(R.drawable.na_paint_focus_lower);
                    paintEraseBgLayout.setBackgroundColor(0xFF0000);
                    textStyleOptions.setVisibility(View.GONE);
                    collageToolsLayout.setVisibility(View.GONE);
                }

                return true;
            }
        });

        btnPaintErase.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    // Eraser mode turns painting off before it turns erase on. The slider then
                    // shows the eraser size as a percentage.
                    drawView.setPainting(false);
                    drawView.setErase(true);

                    ImageView eraserSizeImage = (ImageView) findViewById(R.id.paintEraserSizeTextForChange);
                    eraserSizeImage.setImageResource(R.drawable.na_paint_eraser_size_text);
                    paintSizeSlider.setThumb(drawView.getEraserSizePercentage());

                    paintBrushBgLayout.setBackgroundColor(0xFF0000);
                    paintEraseBgLayout.setBackgroundResource(R.drawable.na_paint_focus_lower);
                }

                return true;
            }
        });

        btnPaintColorPicker.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    // Type 2 sends the picked colour to drawView as the paint colour.
                    showColorDialog(2);
                }

                return true;
            }
        });

        // Goes back from eraser to brush, in the reverse order of the eraser button: erase off,
        // then painting on.
        btnPaintBrush.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    ImageView eraserSizeImage = (ImageView) findViewById(R.id.paintEraserSizeTextForChange);
                    eraserSizeImage.setImageResource(R.drawable.na_paint_brush_size_text);
                    paintSizeSlider.setThumb(drawView.getPaintPercentageSize());
                    drawView.setErase(false);
                    drawView.setPainting(true);

                    paintBrushBgLayout.setBackgroundResource(R.drawable.na_paint_focus_lower);
                    paintEraseBgLayout.setBackgroundColor(0xFF0000);
                }

                return true;
            }
        });

        // Shows the text style panel in place of the main toolbar and hides the collage tools.
        btnTextStyle.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    toolsLayout.setVisibility(View.INVISIBLE);
                    extraToolsLayout.setVisibility(View.VISIBLE);
                    textStyleOptions.setVisibility(View.VISIBLE);
                    collageToolsLayout.setVisibility(View.GONE);
                }

                return true;
            }
        });

        // Switches the drawing layer to the magic brush, with erase and plain painting off, and
        // moves the focus highlight from the eraser to the brush.
        btnMagicPaintBrush.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    drawView.setErase(false);
                    drawView.setPainting(false);
                    drawView.setMagicBrush(true);

                    magicEraseBgLayout.setBackgroundColor(0xFF0000);
                    magicBrushBgLayout.setBackgroundResource(R.drawable.na_paint_focus_lower);
                }

                return true;
            }
        });

        // Magic eraser. It loads the eraser size into the magic brush slider before turning erase
        // on, then opens the eraser size panel.
        btnMagicPaintEraserSize.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    magicBrushSizeSlider.setThumb(drawView.getEraserSizePercentage());
                    drawView.setErase(true);
                    drawView.setPainting(false);
                    drawView.setMagicBrush(false);

                    magicBrushBgLayout.setBackgroundColor(0xFF0000);
                    magicEraseBgLayout.setBackgroundResource(R.drawable.na_paint_focus_lower);

                    toolsLayout.setVisibility(View.INVISIBLE);
                    extraToolsLayout.setVisibility(View.VISIBLE);
                    magicBrushEraserSizeOptions.setVisibility(View.VISIBLE);
                    textStyleOptions.setVisibility(View.GONE);
                    collageToolsLayout.setVisibility(View.GONE);
                }

                return true;
            }
        });

        // Opens the style panel in place of the magic brush options. onBackPressed treats a
        // visible style panel as one level down and returns to the magic brush options.
        btnMagicPaintBrushStyle.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    drawView.setErase(false);
                    drawView.setPainting(false);
                    drawView.setMagicBrush(true);

                    magicEraseBgLayout.setBackgroundColor(0xFF0000);
                    magicBrushBgLayout.setBackgroundResource(R.drawable.na_paint_focus_lower);

                    toolsLayout.setVisibility(View.INVISIBLE);
                    extraToolsLayout.setVisibility(View.VISIBLE);
                    magicBrushStyleOptions.setVisibility(View.VISIBLE);
                    magicBrushOptions.setVisibility(View.GONE);
                    magicBrushEraserSizeOptions.setVisibility(View.GONE);
                    textStyleOptions.setVisibility(View.GONE);
                    collageToolsLayout.setVisibility(View.GONE);
                }

                return true;
            }
        });

        // Fills the strip with background tiles. Four resources act as commands: b0 gives a plain
        // white background, b_camera and b_gallery start a background pick, and text_color_picker
        // opens the colour dialog of type 4. Any other tile becomes the background image.
        btnTextureBg.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    toolsLayout.setVisibility(View.INVISIBLE);
                    extraToolsLayout.setVisibility(View.VISIBLE);
                    collageToolsLayout.setVisibility(View.VISIBLE);
                    currentAdapter = new ImagePagerAdapter(CreateTextActivity.this,
                            null, ResourceIds.textureBackgrounds, null, false);
                    currentAdapter.setListener(new ImageSelectListener() {

                        @Override
                        public void onImageSelected(final int resId) {
                            if (resId == R.drawable.b0) {
                                bgTextEditor.setBgColorCode(Color.WHITE);
                                bgTextEditor.setBackgroundVisible(true);
                            } else if (resId == R.drawable.b_camera) {

                                // pickingImage must be set before the launch so that
                                // onActivityResult sends the result on to CropActivity with
                                // request 100.
                                pickingImage = true;
                                startCamera(1);
                            } else if (resId == R.drawable.b_gallery) {
                                pickingImage = true;
                                startGallery(1);
                            } else if (resId == R.drawable.text_color_picker) {
                                showColorDialog(4);
                            } else {

                                bgTextEditor.setBackgroundVisible(true);
                                bgTextEditor.setBackgroundImage(null, resId, true);

                                // Once bgTextEditor has a background, the image-pick layer above
                                // it must be transparent, or its white fill would hide that
                                // background.
                                if (collageType.equals("mannualCollage"))
                                    {
                                    collageView.setBackgroundColor(Color.TRANSPARENT);
                                }

                                // Tiles bg21 to bg32 switch the text editor to its small logo.
                                // Every other texture restores the normal logo size.
                                if (resId == R.drawable.bg21 || resId == R.drawable.bg22 || resId == R.drawable.bg23 ||
                                        resId == R.drawable.bg24 || resId == R.drawable.bg25 || resId == R.drawable.bg26 || resId == R.drawable.bg27
                                        || resId == R.drawable.bg28 || resId == R.drawable.bg29 || resId == R.drawable.bg30 || resId == R.drawable.bg31
                                        || resId == R.drawable.bg32) {
                                    textEditor.setPrintLogoSmall(true);
                                } else {
                                    textEditor.setPrintLogoSmall(false);
                                }

                            }
                        }
                    });
                    viewPager.setAdapter(currentAdapter);
                }
                return true;
            }
        });

    }

    /**
     * Shorthand with no target text view. Only type 3 needs one.
     */
    private void showColorDialog(int type) {

        showColorPickerDialog(type, null);
    }

    /**
     * Colour picker shared by four callers, chosen by type. Type 1 colours the selected text item,
     * 2 sets the paint colour, 3 recolours the given preview TextView, and 4 sets the background
     * colour. Type 3 opens over the text dialog, so it uses the translucent theme without the
     * fullscreen flag; the others are fullscreen.
     */
    private void showColorPickerDialog(final int type, final TextView selectedText) {
        Dialog dialog;
        if (type == 3) {
            dialog = new Dialog(CreateTextActivity.this,
                    android.R.style.Theme_Translucent_NoTitleBar);
        } else {
            dialog = new Dialog(CreateTextActivity.this,
                    android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        }

        View dialogView = LayoutInflater.from(CreateTextActivity.this)
                .inflate(R.layout.name_art_color_picker_dialog, null);
        dialog.setContentView(dialogView);

        ColorTabview2 colorTabView = (ColorTabview2) dialog.findViewById(R.id.colorView);
        colorTabView.setOnColorSelectListener(new ColorSelectListener() {

            @Override
            public void onColorSelected(int color) {

                // A colour takes effect as soon as it is selected, not on OK. OK and Cancel below
                // both only dismiss, so Cancel keeps whatever colour was picked last.
                if (type == 4) {
                    bgTextEditor.setBgColorCode(color);
                    bgTextEditor.setBackgroundVisible(true);

                    if (collageType.equals("mannualCollage"))
                    {
                        collageView.setBackgroundColor(Color.TRANSPARENT);
                    }
                } else if (type == 2) {
                    drawView.setPaintColor(color);
                } else if (type == 1) {
                    textEditor.setSelectedTextColor(color);
                } else if (type == 3) {
                    // Setting the text again as a plain String drops any rainbow
                    // ForegroundColorSpans, which would otherwise paint over the new text colour.
                    String currentText = selectedText.getText()
                            .toString();
                    selectedText.setText(currentText);
                    selectedText.setTextColor(color);
                }
            }
        });

        // A final copy is needed because dialog is assigned in two branches, so the anonymous
        // listeners cannot capture it.
        final Dialog finalDialog = dialog;
        ImageView ok = (ImageView) dialog.findViewById(R.id.colorDialogOK);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finalDialog.dismiss();

            }
        });

        ImageView cancel = (ImageView) dialog.findViewById(R.id.colorDialogCancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finalDialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Dialog that adds a new text item when textView is null, or edits an existing one. A two-page
     * pager holds the font grid and the colour grid, and the hint view previews the text with the
     * chosen font and colour. Done writes the result into the text editor and updates the
     * activity-wide selectedFontIndex and selectedColorIndex from the selected cells.
     */
    private void showTextEditDialog(final EditTexts textView) {
        final Dialog dialog = new Dialog(CreateTextActivity.this,
                android.R.style.Theme_Translucent_NoTitleBar);
        LayoutInflater factory = LayoutInflater.from(CreateTextActivity.this);
        View dialogView = factory.inflate(R.layout.name_art_add_text_dialog_layout, null);
        dialog.setContentView(dialogView);

        final LinearLayout bottom = (LinearLayout) dialog.findViewById(R.id.textEditorBottom);

        final ImageView fontTabBtn= (ImageView)dialog.findViewById(R.id.font_text_pager_btn);
        final ImageView colorTabBtn= (ImageView)dialog.findViewById(R.id.color_text_pager_btn);

        final LinearLayout fontTabLayout = (LinearLayout)dialog.findViewById(R.id.font_text_pager_ll_select);
        final LinearLayout colorTabLayout = (LinearLayout)dialog.findViewById(R.id.color_text_pager_ll_select);
        // Pages are already part of the dialog layout; the adapter only hands them out
        class TextPagerAdapter extends PagerAdapter {

            @Override
            public int getCount() {
                // There are exactly two pages, so instantiateItem only ever sees positions 0 and 1
                // and never looks up resId 0.
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page view itself is the key object, so an identity comparison is enough.
                return view == object;
            }

            /**
             * The returned views already sit in the inflated dialog layout, so nothing is inflated
             * or added here.
             */
            @Override
            public Object instantiateItem(View collection, int position) {
                int resId = 0;
                switch (position) {
                    case 0:
                        resId = R.id.page_one;
                        break;

                    case 1:
                        resId = R.id.page_two;
                        break;

                }
                return dialog.findViewById(resId);
            }
        }

        TextPagerAdapter adapter = new TextPagerAdapter();
        final ViewPager pager = (ViewPager) dialog.findViewById(R.id.naTextMainPager);
        pager.setAdapter(adapter);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the tab highlight to the page now shown. 0x00FFFFFF is fully transparent,
                // which clears the other tab.
                if (position == 0) {

                    fontTabLayout.setBackgroundResource(R.drawable.na_tab_slider);
                    colorTabLayout.setBackgroundColor(0x00FFFFFF);

                } else if (position == 1) {
                    fontTabLayout.setBackgroundColor(0x00FFFFFF);
                    colorTabLayout.setBackgroundResource(R.drawable.na_tab_slider);
                }

            }

        });

        // The tabs switch pages with a smooth scroll, and the highlight then follows through
        // onPageSelected.
        fontTabBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pager.setCurrentItem(0, true);
            }
        });

        colorTabBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pager.setCurrentItem(1, true);
            }
        });

        // 44 font cells. Each cell's tag holds the asset path of its typeface, which is read when
        // the cell is clicked and again at Done. A text item stores the cell's index as its font
        // index.
        final MyCustomTextView fontViews[] = new MyCustomTextView[] {
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView0),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView1),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView2),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView3),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView4),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView5),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView6),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView7),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView8),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView9),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView10),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView11),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView12),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView13),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView14),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView15),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView16),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView17),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView18),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView19),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView20),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView21),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView22),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView23),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView24),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView25),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView26),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView27),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView28),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView29),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView30),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView31),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView32),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView33),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView34),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView35),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView36),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView37),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView38),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView39),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView40),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView41),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView42),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView43)
        };

        // 20 colour cells. Cell 0 stands for rainbow text: Color.WHITE is 0xFFFFFFFF, which as an
        // int is -1, the marker checked later. Cell 1 is set to -2 and opens the custom picker.
        // The other cells get no colour here.
        final NameArtDialogSelectColorView colorViews[] = new NameArtDialogSelectColorView[20];
        colorViews[0] = (NameArtDialogSelectColorView) dialogView.findViewById(R.id.dialogSelectColorView1);
        colorViews[0].setColor(Color.WHITE);
        colorViews[1] = (NameArtDialogSelectColorView) dialogView.findViewById(R.id.dialogSelectColorView2);
        colorViews[1].setColor(-2);
        colorViews[2] = (NameArtDialogSelectColorView) dialogView.findViewById(R.id.dialogSelectColorView3);
        colorViews[3] = (NameArtDialogSelectColorView) dialogView.findViewById(R.id.dialogSelectColorView4);
        colorViews[4] = (NameArtDialogSelectColorView) dialogView.findViewById(R.id.dialogSelectColorView5);
        colorViews[5] = (NameArtDialogSelectColorView) dialogView.findViewById(R.id.dialogSelectColorView6);
        colorViews[6] = (NameArtDialogSelectColorView) dialogView.findViewById(R.id.dialogSelectColorView7);
        colorViews[7] = (NameArtDialogSelectColorView) dialogView.findViewById(R.id.dialogSelectColorView8);
        colorViews[8] = (NameArtDialogSelectColorView) dialogView.findViewById(R.id.dialogSelectColorView9);
        colorViews[9] = (NameArtDialogSelectColorView) dialogView.findViewById(R.id.dialogSelectColorView10);
        colorViews[10] = (NameArtDialogSelectColorView) dialogView.findViewById(R.id.dialogSelectColorView11);
        colorViews[11] = (NameArtDialogSelectColorView) dialogView.findViewById(R.id.dialogSelectColorView12);
        colorViews[12] = (NameArtDialogSelectColorView) dialogView.findViewById(R.id.dialogSelectColorView13);
        colorViews[13] = (NameArtDialogSelectColorView) dialogView.findViewById(R.id.dialogSelectColorView14);
        colorViews[14] = (NameArtDialogSelectColorView) dialogView.findViewById(R.id.dialogSelectColorView15);
        colorViews[15] = (NameArtDialogSelectColorView) dialogView.findViewById(R.id.dialogSelectColorView16);
        colorViews[16] = (NameArtDialogSelectColorView) dialogView.findViewById(R.id.dialogSelectColorView17);
        colorViews[17] = (NameArtDialogSelectColorView) dialogView.findViewById(R.id.dialogSelectColorView18);
        colorViews[18] = (NameArtDialogSelectColorView) dialogView.findViewById(R.id.dialogSelectColorView19);
        colorViews[19] = (NameArtDialogSelectColorView) dialogView.findViewById(R.id.dialogSelectColorView20);

        final MyCustomTextView hintTextView = (MyCustomTextView) dialogView
                .findViewById(R.id.hinttextView);
        hintTextView.setTextColor(Color.BLACK);
        // A new text starts with font cell 4 and colour cell 2 selected, and the preview uses the
        // font named by fontfilename5.
        if (textView == null) {
            hintTextView.setFontType(getString(R.string.fontfilename5));
            selectFontItem(fontViews, 4);
            selectColorItem(colorViews, 2);
        }
        final EditText textInputEditText = (EditText) dialogView
                .findViewById(R.id.addeditText);
        if (textView != null) {

            hintTextView.setText(textView.getText());
            // A colour of -1 marks rainbow text: each character takes the next palette colour
            if (textView.getColor() == -1) {
                String currentText = hintTextView.getText()
                        .toString();
                Spannable spannable = new SpannableString(currentText);

                int rainbows[] = ResourceIds.rainbowColors;
                // Character i takes rainbows[i % length]. With a five-colour palette, the sixth
                // character (i = 5) wraps back to the first colour.
                for (int i = 0; i < currentText.length(); i++) {
                    spannable.setSpan(
                            new ForegroundColorSpan(
                                    rainbows[i % rainbows.length]), i, i + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                hintTextView.setText(spannable);
            } else {
                hintTextView.setTextColor(textView.getColor());
            }
            // Reselects the item's stored cells. The stored font index also looks up that cell's
            // tag to restore the preview typeface, so it has to be below 44.
            selectColorItem(colorViews, textView.getColorIndex());
            hintTextView.setFontType((String) fontViews[textView
                    .getFontIndex()].getTag());
            selectFontItem(fontViews, textView.getFontIndex());
            textInputEditText.setText(textView.getText());
            // Puts the cursor after the last character so that typing continues the text.
            textInputEditText.setSelection(textView.getText().length());

        }

        // Copies each edit into the preview. Rainbow spans are set per character, so while cell 0
        // is selected they are rebuilt over the whole new string. Otherwise plain text keeps the
        // preview's current text colour.
        textInputEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (colorViews[0].isSelected()) {
                    String currentText = s.toString();
                    Spannable spannable = new SpannableString(currentText);
                    int rainbows[] = ResourceIds.rainbowColors;
                    for (int i = 0; i < currentText.length(); i++) {
                        spannable.setSpan(
                                new ForegroundColorSpan(
                                        rainbows[i % rainbows.length]), i, i + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    hintTextView.setText(spannable);
                } else {
                    hintTextView.setText(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // A font click previews that cell's typeface and moves the selection. The text item itself
        // is untouched until Done.
        for (int i = 0; i < fontViews.length; i++) {
            final int index = i;
            final MyCustomTextView fontView = fontViews[i];
            fontView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hintTextView.setFontType((String) fontView
                            .getTag());
                    selectFontItem(fontViews, index);
                }
            });
        }

        for (int i = 0; i < colorViews.length; i++) {
            final int index = i;
            final NameArtDialogSelectColorView colorView = colorViews[i];
            colorView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cell 0 paints rainbow spans. Cell 1 opens the type 3 picker, which recolours
                    // the preview live. Any other cell strips the spans and applies its own
                    // colour. In every case the selection moves to the clicked cell.
                    if (index == 0) {
                        String currentText = hintTextView.getText()
                                .toString();
                        Spannable spannable = new SpannableString(
                                currentText);
                        int rainbows[] = ResourceIds.rainbowColors;
                        for (int i = 0; i < currentText.length(); i++) {
                            spannable.setSpan(
                                    new ForegroundColorSpan(
                                            rainbows[i % rainbows.length]),
                                    i, i + 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        hintTextView.setText(spannable);
                    } else if (index == 1) {
                        showColorPickerDialog(3, hintTextView);
                    } else {
                        String currentText = hintTextView.getText()
                                .toString();
                        hintTextView.setText(currentText);
                        hintTextView.setTextColor(colorView.getColor());
                    }

                    selectColorItem(colorViews, index);
                }
            });
        }

        LinearLayout doneButton = (LinearLayout) dialog
                .findViewById(R.id.doneButtonLayout);
        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d("DEBUG", "Adding Text");
                // If no colour cell is selected, the colour stays black and selectedColorIndex
                // keeps its previous value. Likewise, with no font cell selected, fontPath stays
                // null and the typeface is cleared.
                int selectedColor = Color.BLACK;
                for (int i = 0; i < colorViews.length; i++) {
                    if (colorViews[i].isSelected()) {
                        selectedColorIndex = i;
                        selectedColor = colorViews[i].getColor();
                        break;
                    }
                }

                String fontPath = null;
                for (int i = 0; i < fontViews.length; i++) {
                    if (fontViews[i].isSelected()) {
                        selectedFontIndex = i;
                        fontPath = (String) fontViews[i].getTag();
                        break;
                    }
                }

                // Empty input adds or changes nothing, but the dialog is still dismissed below.
                if (TextUtils.isEmpty(textInputEditText.getText()
                        .toString())) {
                    Log.d("DEBUG", "Empty Text");
                } else {

                    if (textView == null) {
                        Log.d("DEBUG", "Adding new Text object");

                        // A new item takes the text editor's current width and height.
                        EditTexts currentObj = new EditTexts(textInputEditText
                                .getText().toString(), textEditor.getWidth(),
                                textEditor.getHeight(), CreateTextActivity.this);

                        if (fontPath != null) {
                            currentObj.setTypeface(loadTypeface(fontPath));
                        } else {
                            currentObj.setTypeface((Typeface) null);
                        }
                        currentObj.setFontIndex(selectedFontIndex);
                        currentObj.setColorIndex(selectedColorIndex);
                        // Rainbow text keeps the -1 marker, because the preview's text colour says
                        // nothing about the spans. Otherwise the preview's current colour is used,
                        // which covers both the preset cells and the custom picker.
                        if (selectedColor == -1) {
                            currentObj.setColor(selectedColor);

                        } else {
                            currentObj.setColor(hintTextView.getCurrentTextColor());
                        }

                        textEditor.addText(currentObj);

                    } else {
                        Log.d("DEBUG", "Setting text to previous ");
                        textView.setText(textInputEditText.getText()
                                .toString());
                        if (fontPath != null) {
                            textView.setTypeface(loadTypeface(fontPath));
                        } else {
                            textView.setTypeface((Typeface) null);
                        }

                        textView.setFontIndex(selectedFontIndex);
                        textView.setColorIndex(selectedColorIndex);
                        if (selectedColor == -1) {
                            textView.setColor(selectedColor);

                        } else {
                            textView.setColor(hintTextView.getCurrentTextColor());
                        }
                        // Editing changes the existing object, so the editor only needs a redraw
                        // rather than a call to addText.
                        textEditor.invalidate();
                    }
                }

                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Font-only dialog for an already selected text item, with 34 font cells. The keyboard is
     * asked to be visible and the window resizes around it. Done applies the chosen cell's
     * typeface and index and leaves the colour alone.
     */
    private void showFontDialog(final EditTexts textView) {
        final Dialog dialog = new Dialog(CreateTextActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        LayoutInflater factory = LayoutInflater.from(CreateTextActivity.this);
        View dialogView = factory.inflate(R.layout.name_art_font_dialog_layout,
                null);
        dialog.setContentView(dialogView);

        final MyCustomTextView fontViews[] = new MyCustomTextView[] {
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView0),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView1),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView2),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView3),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView4),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView5),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView6),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView7),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView8),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView9),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView10),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView11),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView12),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView13),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView14),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView15),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView16),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView17),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView18),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView19),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView20),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView21),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView22),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView23),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView24),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView25),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView26),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView27),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView28),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView29),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView30),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView31),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView32),
                (MyCustomTextView) dialogView.findViewById(R.id.fontTypetextView33)
        };

        for (int i = 0; i < fontViews.length; i++) {
            final int index = i;
            fontViews[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectFontItem(fontViews, index);
                }
            });
        }

        LinearLayout doneButton = (LinearLayout) dialog
                .findViewById(R.id.doneButtonLayout);
        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d("DEBUG", "Adding Text");
                String fontPath = null;
                // There is no break here, so if several cells were selected the last one would
                // win. selectFontItem keeps at most one cell selected.
                for (int i = 0; i < fontViews.length; i++) {
                    if (fontViews[i].isSelected()) {
                        selectedFontIndex = i;
                        fontPath = (String) fontViews[i].getTag();
                    }
                }

                if (textView != null) {
                    Log.d("DEBUG", "Setting text to previous ");

                    // If no cell was picked, the typeface and font index are left unchanged.
                    if (fontPath != null) {
                        textView.setTypeface(loadTypeface(fontPath));
                        textView.setFontIndex(selectedFontIndex);
                    }
                    textEditor.invalidate();
                }

                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Radio-style selection over a font grid. The cell at index gets the focus background on its
     * parent and the selected flag, and every other cell is cleared. Each cell's parent must be a
     * LinearLayout for the cast to work. An index outside the array leaves no cell selected.
     */
    private void selectFontItem(MyCustomTextView views[], int index) {

        for (int i = 0; i < views.length; i++) {
            if (i == index) {
                ((LinearLayout) views[i].getParent())
                        .setBackgroundResource(R.drawable.na_text_bg_focus);
                views[i].setSelected(true);
            } else {
                ((LinearLayout) views[i].getParent())
                        .setBackgroundResource(R.drawable.na_text_bg);
                views[i].setSelected(false);
            }
        }
    }

    /**
     * The same radio behaviour for colour cells, using only the selected flag. Done and the
     * rainbow check read that flag back.
     */
    private void selectColorItem(NameArtDialogSelectColorView views[], int index) {

        for (int i = 0; i < views.length; i++) {
            if (i == index) {
                views[i].setSelected(true);
            } else {
                views[i].setSelected(false);
            }
        }
    }

    /**
     * Builds a Typeface from a file under assets. The filename is the tag string of a font cell.
     */
    private Typeface loadTypeface(String filename) {
        return Typeface.createFromAsset(getAssets(), filename);
    }

    /**
     * Camera capture into a new JPEG at the root of external storage, named by
     * BitmapUtils.getUniqueName. With EXTRA_OUTPUT the camera writes to that file, so
     * onActivityResult reads captureFile instead of the result intent. num is used as the request
     * code, and the callers pass 1.
     */
    private void startCamera(int num) {
        capturingPhoto = true;
        Intent cameraIntent = new Intent(
                android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        captureFile = new File(Environment.getExternalStorageDirectory()
                + File.separator + BitmapUtils.getUniqueName() + ".jpg");
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(captureFile));
        startActivityForResult(cameraIntent, num);
    }

    public void showHelp(View view) {
    }

    /**
     * Results are routed by checking the branches in order: request 1000, then the pickingImage
     * flag, then awaitingBgImage, then requests 2000, 100 and 200. A background pick from the
     * camera (request 1) or the gallery (64 or 65) is caught by the pickingImage branch and sent
     * on to CropActivity with request 100.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            // Request 1000 also goes to CropActivity, but with request 200, whose result passes
            // the cropped image to the image-pick view.
            if (requestCode == 1000) {

                if (capturingPhoto) {

                    Intent cropActivity = new Intent(getApplicationContext(),
                            CropActivity.class);
                    cropActivity.putExtra("image", captureFile.getAbsolutePath());
                    startActivityForResult(cropActivity, 200);
                    capturingPhoto = false;
                } else {
                    Intent cropActivity = new Intent(getApplicationContext(),
                            CropActivity.class);
                    cropActivity.putExtra("image", BitmapUtils.getPath(data.getData(), getApplicationContext()));
                    startActivityForResult(cropActivity, 200);
                }
            } else if (pickingImage) {
                // The camera case is recognised by the flag rather than the request code, because
                // the camera was launched with request 1.
                if (capturingPhoto) {
                    Intent cropActivity = new Intent(getApplicationContext(),
                            CropActivity.class);
                    cropActivity.putExtra("image", captureFile.getAbsolutePath());
                    startActivityForResult(cropActivity, 100);
                    capturingPhoto = false;
                } else if (requestCode == 65) {
                    // Request 65 (older API levels): the returned content URI is turned into a
                    // file path through the DATA column of its first row.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getContentResolver().query(data.getData(),
                            filePathColumn, null, null, null);
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String filePath = cursor.getString(columnIndex);
                    cursor.close();

                    Intent cropActivity = new Intent(getApplicationContext(),
                            CropActivity.class);
                    cropActivity.putExtra("image", filePath);
                    startActivityForResult(cropActivity, 100);
                } else if (requestCode == 64) {
                    // Request 64: the same path lookup, on the media store URI returned by
                    // ACTION_PICK.
                    Uri selectedImageUri = data.getData();

                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getContentResolver().query(
                            selectedImageUri, filePathColumn, null, null, null);
                    cursor.moveToFirst();

                    int columnIndex = cursor
                            .getColumnIndex(filePathColumn[0]);
                    String selectedImagePath = cursor.getString(columnIndex);
                    cursor.close();

                    Intent cropActivity = new Intent(getApplicationContext(),
                            CropActivity.class);
                    cropActivity.putExtra("image", selectedImagePath);
                    startActivityForResult(cropActivity, 100);
                }
                // Cleared here so that the crop result with request 100 falls through to its own
                // branch instead of coming back into this one.
                pickingImage = false;
            } else if (awaitingBgImage) {
                // The picked URI is turned into a path and set as the text editor's background
                // image, with resource id 0.
                textEditor.setBackgroundImage(BitmapUtils.getPath(data.getData(), getApplicationContext()), 0, false);

                awaitingBgImage = false;
            } else if (requestCode == 2000) {
                // Loads the image into whichever collage view is present, chosen by its runtime
                // class. The first matching instanceof wins, and a view of none of these types
                // loads nothing. The path is then recorded in pickedImages.
                if (capturingPhoto) {
                    if (collageView instanceof ShapeFrameView)
                        ((ShapeFrameView) collageView).loadImage(
                                captureFile.getAbsolutePath(), false);
                    else if (collageView instanceof PhotoMosaicView)
                        ((PhotoMosaicView) collageView).loadImage(captureFile.getAbsolutePath(),
                                false);
                    else if (collageView instanceof CollageView)
                        ((CollageView) collageView).loadImage(captureFile.getAbsolutePath(), false);
                    else if (collageView instanceof PhotoGridView)
                        ((PhotoGridView) collageView).loadImage(captureFile.getAbsolutePath(),
                                false);
                    else if (collageView instanceof PhotoSlotView)
                        ((PhotoSlotView) collageView).loadImage(captureFile.getAbsolutePath(),
                                false);
                    capturingPhoto = false;

                    pickedImages.add(captureFile.getAbsolutePath());
                } else {
                    if (collageView instanceof ShapeFrameView)
                        ((ShapeFrameView) collageView).loadImage(
                                BitmapUtils.getPath(data.getData(), getApplicationContext()),
                                false);
                    else if (collageView instanceof PhotoMosaicView)
                        ((PhotoMosaicView) collageView).loadImage(BitmapUtils.getPath(data.getData(), getApplicationContext()),
                                false);
                    else if (collageView instanceof CollageView)
                        ((CollageView) collageView).loadImage(
                                BitmapUtils.getPath(data.getData(), getApplicationContext()),
                                false);
                    else if (collageView instanceof PhotoGridView)
                        ((PhotoGridView) collageView).loadImage(
                                BitmapUtils.getPath(data.getData(), getApplicationContext()),
                                false);
                    else if (collageView instanceof PhotoSlotView)
                        ((PhotoSlotView) collageView).loadImage(
                                BitmapUtils.getPath(data.getData(), getApplicationContext()),
                                false);
                    pickedImages.add(BitmapUtils.getPath(data.getData(), CreateTextActivity.this));
                }

            } else if (requestCode == 100) {
                // After a crop, the image-pick layer is made transparent so bgTextEditor's
                // background shows, and the crop interstitial appears if it has loaded.
                bgTextEditor.setBackgroundImage(null, 0, false);

                if (collageType.equals("mannualCollage"))
                {
                    collageView.setBackgroundColor(Color.TRANSPARENT);
                }

                if (adInterstitial.isLoaded())
                {
                    adInterstitial.show();
                }

            } else if (requestCode == 200) {


                ((ImagePickView) collageView).setCroppedImage(CropActivity.croppedBitmap, CropActivity.croppedFilePath);

            }
        }
        else {
            // A cancelled background pick leaves the manual collage white if bgTextEditor still
            // has no background.
            if (pickingImage) {

                if (!bgTextEditor.hasBackground())
                {
                    if (collageType.equals("mannualCollage"))
                    {
                        collageView.setBackgroundColor(Color.WHITE);
                    }

                }
            }
        }

        // Cleared for every result, success or not, so a cancelled camera launch cannot make a
        // later gallery result read captureFile.
        capturingPhoto =false;
    }

    /**
     * Back steps out one level at a time. A filter or vignette panel returns to the filter
     * toolbar, the filter screen returns to editing, and the magic brush style panel returns to
     * the magic brush options. Any other tool panel returns to the main toolbar, and the exit
     * dialog opens only from the main toolbar.
     */
    @Override
    public void onBackPressed() {

        if (filterFilterLayout.getVisibility() == View.VISIBLE || filterVignetteLayout.getVisibility() == View.VISIBLE)
        {
            filterVignetteLayout.setVisibility(View.GONE);
            filterFilterLayout.setVisibility(View.GONE);
            filterMainBottomLayout.setVisibility(View.VISIBLE);
        }
        else if (filterScreenLayout.getVisibility() == View.VISIBLE)
        {
            threeLayoutView.setVisibility(View.VISIBLE);
            filterScreenLayout.setVisibility(View.GONE);
            // Undoes the setPrintLogo(true) from showFilterScreen when the filter screen is left.
            textEditor.setPrintLogo(false);
        }
        else if (extraToolsLayout.getVisibility() == View.VISIBLE) {

            if (magicBrushStyleOptions.getVisibility() == View.VISIBLE) {
                magicBrushOptions.setVisibility(View.VISIBLE);
                magicBrushStyleOptions.setVisibility(View.GONE);
                magicBrushEraserSizeOptions.setVisibility(View.GONE);
            } else {

                // Restores touch on the text layer, which the paint and magic brush buttons turned
                // off, and resets every drawing mode.
                textEditor.setTouchEnable(true);
                undoRedoLayout.setVisibility(View.INVISIBLE);
                extraToolsLayout.setVisibility(View.GONE);
                textStyleOptions.setVisibility(View.GONE);
                paintOptions.setVisibility(View.GONE);
                magicBrushOptions.setVisibility(View.GONE);
                toolsLayout.setVisibility(View.VISIBLE);

                // Only the manual collage has a drawing layer.
                if (drawView != null) {
                    drawView.setMagicBrush(false);
                    drawView.setPainting(false);
                    drawView.setErase(false);
                }

            }
        } else {
            back(null);
        }

    }

    /**
     * Click target for the magic brush style cells. BitmapUtils.getStyleIndex maps the clicked
     * view to the style index that is passed to drawView.
     */
    public void magicBrushStyleClicked(View v) {

        int index = BitmapUtils.getStyleIndex(v);
        drawView.setMagicBrushStyle(index);
    }

    /**
     * Gate that saveCollage checks before the save step. It returns true on every call.
     */
    private boolean isSaveAllowed() {
        return true;
    }

    /**
     * Saves the filtered picture, or shares it when isSharing is true. A plain save first shows
     * the exit interstitial if it has loaded. After items are deselected, the progress dialog
     * appears and 300 ms later the GL view's filtered bitmap is written. The callback then opens
     * the share chooser or an after-save dialog.
     */
    private void saveCollage(final boolean isSharing) {

        if (!isSharing)
        {
            if (exitAd.isLoaded())
                {
                exitAd.show();
            }
        }
        // A touch far outside the views clears the current selection
        if (collageType.equals("mannualCollage"))
        {
            // A single ACTION_DOWN at (-1100, -100). The manual collage sends it to both the
            // image-pick view and the text layer; the predefined collage sends it only to the text
            // layer. recycle returns the event to the pool once it has been dispatched.
            MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN, -1100, -100,
                    5363534);
            collageView.dispatchTouchEvent(event);
            textEditor.dispatchTouchEvent(event);
            event.recycle();
            editingLayout.postInvalidate();
        }
        else if (collageType.equals("predefinedCollage"))
        {
            MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN, -1100, -100,
                    5363534);
            textEditor.dispatchTouchEvent(event);
            event.recycle();
            editingLayout.postInvalidate();
        }

        if (isSaveAllowed()) {

            // The dialog is cancelable. When screenBitmap is null, nothing else dismisses it.
            final ProgressDialog progress = new ProgressDialog(CreateTextActivity.this, 0);
            progress.setCancelable(true);
            progress.setMessage(getResources().getString(R.string.saving_collage));
            progress.show();

            editingLayout.postDelayed(new Runnable() {

                public void run() {
                    // screenBitmap only gates the save. The bitmap written is the GL view's output
                    // with the filter pipeline applied, so the filter screen must have been opened
                    // first.
                    if (screenBitmap != null) {
                        // File names start with TextOnPic_share for sharing or TextOnPic for
                        // saving, followed by BitmapUtils.getUniqueName and .jpg.
                        String destinationPath = (isSharing ? "TextOnPic_share" + BitmapUtils.getUniqueName() + ".jpg" : "TextOnPic" + BitmapUtils.getUniqueName() + ".jpg");

                        final Bitmap bmp = glesView.getGPUImage().getBitmapWithFilterApplied();
                        BitmapUtils.saveBitmap("PhotoBackgroundExample", destinationPath,
                                bmp, getApplicationContext(),
                                new SaveResultListener() {
                                    @Override
                                    public void onSaved(final Uri uri) {
                                        // UI work is posted with runOnUiThread, so it runs on the
                                        // main thread whatever thread onSaved is called on.
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                // Sharing sends the saved file's URI and
                                                // ResourceIds.shareText as a JPEG ACTION_SEND
                                                // through a chooser.
                                                if (isSharing) {
                                                    Intent sharingIntent = new Intent();
                                                    sharingIntent
                                                            .setAction(Intent.ACTION_SEND);
                                                    sharingIntent.putExtra(
                                                            Intent.EXTRA_STREAM,
                                                            uri);
                                                    sharingIntent
                                                            .putExtra(
                                                                    Intent.EXTRA_TEXT,
                                                                    ResourceIds.shareText);
                                                    sharingIntent
                                                            .setType("image/jpeg");
                                                    startActivity(Intent
                                                            .createChooser(
                                                                    sharingIntent,
                                                                    getResources()
                                                                            .getString(
                                                                                    R.string.share_collage)));
                                                    progress.dismiss();
                                                } else {
                                                    // After a plain save, a fullscreen dialog previews
                                                    // the saved bitmap with share, rate and more-apps
                                                    // buttons. It has its own banner, hidden until it
                                                    // loads.
                                                    final Dialog afterSaveDialog = new Dialog(CreateTextActivity.this,
                                                            android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

                                                    afterSaveDialog
                                                            .setContentView(R.layout.name_art_save_dialog);

                                                    LinearLayout mainLayout = (LinearLayout) afterSaveDialog.findViewById(R.id.saveDialogAdView);
                                                    final AdView adView = new AdView(CreateTextActivity.this);
                                                    adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                                                    adView.setAdSize(AdSize.SMART_BANNER);

                                                    adView.setVisibility(View.GONE);

                                                    adView.setAdListener(new AdListener() {

                                                        @Override
                                                        public void onAdLoaded() {
                                                            super.onAdLoaded();
                                                            adView.setVisibility(View.VISIBLE);
                                                            adView.requestLayout();

                                                        }

                                                    });

                                                    AdRequest request = AdRequestHelper.buildAdRequest(CreateTextActivity.this);
                                                    adView.loadAd(request);
                                                    mainLayout.addView(adView);

                                                    ImageView backgroundmainImage = (ImageView) afterSaveDialog.findViewById(R.id.afterSaveMainImage);
                                                    backgroundmainImage.setImageBitmap(bmp);


                                                    ImageButton share = (ImageButton) afterSaveDialog.findViewById(R.id.imageButtonShareCollage);
                                                    share.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Intent sharingIntent = new Intent();
                                                            sharingIntent
                                                                    .setAction(Intent.ACTION_SEND);
                                                            sharingIntent.putExtra(
                                                                    Intent.EXTRA_STREAM,
                                                                    uri);
                                                            sharingIntent
                                                                    .putExtra(
                                                                            Intent.EXTRA_TEXT,
                                                                            ResourceIds.shareText);
                                                            sharingIntent
                                                                    .setType("image/jpeg");
                                                            // Dismissing runs the dismiss listener below, which
                                                            // finishes the activity, while the chooser is still
                                                            // started from it.
                                                            afterSaveDialog.dismiss();
                                                            startActivity(Intent
                                                                    .createChooser(
                                                                            sharingIntent,
                                                                            getResources()
                                                                                    .getString(
                                                                                            R.string.share_collage)));
                                                        }
                                                    });

                                                    ImageButton rateApp = (ImageButton) afterSaveDialog.findViewById(R.id.imageButtonRateApp);
                                                    rateApp.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            BitmapUtils.openPlayStore(CreateTextActivity.this, true);
                                                        }
                                                    });

                                                    ImageButton moreApp = (ImageButton) afterSaveDialog.findViewById(R.id.imageButtonMoreApps);
                                                    moreApp.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            BitmapUtils.openPlayStore(CreateTextActivity.this, false);
                                                        }
                                                    });

                                                    // Any way of closing this dialog ends the editing
                                                    // screen.
                                                    afterSaveDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                        @Override
                                                        public void onDismiss(DialogInterface dialog) {
                                                            finish();
                                                        }
                                                    });

                                                    progress.dismiss();
                                                    afterSaveDialog
                                                            .show();
                                                }
                                            }
                                        });
                                    }
                                });


                    }
                }
            }, 300);
        }
    }

    /**
     * Click targets from the layout. save keeps the result and shows the after-save dialog. share
     * skips the exit interstitial and goes straight to the chooser.
     */
    public void save(View view) {

        saveCollage(false);
    }

    public void share(View view) {
        saveCollage(true);
    }

    /**
     * Undo and redo are passed to drawView only. The text layer has no undo here.
     */
    public void btnRedoClick(View view) {

        drawView.redo();
    }

    public void btnUndoClick(View view) {

        drawView.undo();
    }

    /**
     * Builds the filter screen: one thumbnail per id in FilterFactory.filterIds, a shared click
     * listener that applies the chosen filter, and the vignette slider. The screen stays hidden
     * until showFilterScreen opens it.
     */
    private void setupFilterScreen() {
        filterScreenLayout = (LinearLayout) findViewById(R.id.filterScreenMainlayout);
        glesView = (MyGLESView) findViewById(R.id.filterViewCenterImageView);
        filterMainBottomLayout = (LinearLayout) findViewById(R.id.filterMainBottomTool);
        filterFilterLayout = (LinearLayout) findViewById(R.id.filterFilterToolBottomLayout);
        filterVignetteLayout = (LinearLayout) findViewById(R.id.filterVignetteToolBottomLayout);
        btnFilter = (ImageView) findViewById(R.id.naFilterFilter);
        btnVignette = (ImageView) findViewById(R.id.naFilterVignette);

        // Empties the container so it holds only the generated thumbnails, which the focus loop
        // walks.
        filterFilterLayout.removeAllViews();

        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                filterMainBottomLayout.setVisibility(View.INVISIBLE);
                filterVignetteLayout.setVisibility(View.GONE);
                filterFilterLayout.setVisibility(View.VISIBLE);

            }
        });

        btnVignette.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterMainBottomLayout.setVisibility(View.INVISIBLE);
                filterFilterLayout.setVisibility(View.GONE);
                filterVignetteLayout.setVisibility(View.VISIBLE);
            }
        });

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Focus moves like a radio group: every FocusFilterView child loses focus, then
                // the clicked one gains it.
                if (v instanceof FocusFilterView) {
                    int count = filterFilterLayout.getChildCount();
                    View view;
                    for (int i = 0; i < count; i++) {
                        view = filterFilterLayout.getChildAt(i);
                        if (view instanceof FocusFilterView) {
                            ((FocusFilterView) view).setFilterFocus(false);
                        }
                    }

                    ((FocusFilterView) v).setFilterFocus(true);
                }

                // Each thumbnail's view id is its filter id, which is how the shared listener
                // knows which filter was tapped. Id 1 also resets the vignette start and end to 1.
                if (v.getId() == 1)
                {
                    filterAdjustment.setVignetteStart(1);
                    filterAdjustment.setVignetteEnd(1f);
                }

                currentFilterEffect = FilterFactory.createFilter(v.getId(),CreateTextActivity.this, null);
                applyFilter();
            }
        };

        // One source bitmap feeds every thumbnail, and FilterFactory.createThumbnail renders each
        // filter on it. The first thumbnail starts with focus.
        Bitmap filterThumbMap = BitmapFactory.decodeResource(getResources(), R.drawable.na_filter_image);
        for (int i = 0; i < FilterFactory.filterIds.length; i++) {
            final FocusFilterView thumb = new FocusFilterView(this);
            if (i == 0) {

                thumb.setFilterFocus(true);
            }
            thumb.setImageBitmap(FilterFactory.createThumbnail(FilterFactory.filterIds[i],
                    filterThumbMap, this));
            thumb.setId(FilterFactory.filterIds[i]);
            thumb.setOnClickListener(listener);
            filterFilterLayout.addView(thumb);

        }

        PositionChangeListener vignetteListener = new PositionChangeListener() {
            @Override
            public void onPositionChanged(float pos) {

                // The slider position is truncated to an int and passed to mapRange with bounds
                // 0.35 to 1 for the start and 0 to 0.25 for the end. Each result is subtracted
                // from 1, and then the pipeline is rebuilt.
                filterAdjustment.setVignetteStart(1f - FilterFactory.mapRange((int) pos, 0.35f,1f));
                filterAdjustment.setVignetteEnd(1f - FilterFactory.mapRange((int)pos, 0.0f, 0.25f));
                applyFilter();
            }
        };

        NameArtPopUpSliderView vignSlider = (NameArtPopUpSliderView) findViewById(R.id.vignetteSlider);
        // The thumb starts at position 30. The adjustment keeps its own values until the slider
        // first moves.
        vignSlider.setThumb(30);
        vignSlider.setOnPositionChangeListener(vignetteListener);
    }

    /**
     * A new pipeline is built on every change, with the colour adjustment first and the selected
     * effect second. Because filterAdjustment is shared, changing the filter keeps the vignette
     * and changing the vignette keeps the filter.
     */
    private void applyFilter() {
        FilterPipeline pipeline = new FilterPipeline();
        pipeline.addFilter(filterAdjustment);
        pipeline.addFilter(currentFilterEffect);

        glesView.setFilter(pipeline);
        glesView.postInvalidate();
    }

    /**
     * Opens the filter screen. The logo is turned on and selections are dropped. 300 ms later the
     * editing layout is captured through its drawing cache into screenBitmap and handed to the GL
     * view, the editor is hidden and the filter screen is shown. Open tool panels are closed the
     * same way onBackPressed closes them.
     */
    public void showFilterScreen(View view) {

        textEditor.setPrintLogo(true);
        // A touch far outside the views clears the current selection
        if (collageType.equals("mannualCollage"))
        {
            MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN, -1100, -100,
                    5363534);
            collageView.dispatchTouchEvent(event);
            textEditor.dispatchTouchEvent(event);
            event.recycle();
            editingLayout.postInvalidate();
        }
        else if (collageType.equals("predefinedCollage"))
        {
            MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN, -1100, -100,
                    5363534);
            textEditor.dispatchTouchEvent(event);
            event.recycle();
            editingLayout.postInvalidate();
        }

        editingLayout.postDelayed(new Runnable() {
            @Override
            public void run() {

                textEditor.setTouchEnable(true);

                undoRedoLayout.setVisibility(View.INVISIBLE);
                editingLayout.setDrawingCacheEnabled(true);
                editingLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                // The bitmap is made from the cache while the drawing cache is still on, because
                // switching it off on the next line discards the cache.
                screenBitmap = Bitmap.createBitmap(editingLayout.getDrawingCache());
                editingLayout.setDrawingCacheEnabled(false);
                glesView.setImage(screenBitmap);
                glesView.forceLayout();
                glesView.postInvalidate();
                threeLayoutView.setVisibility(View.GONE);
                filterScreenLayout.setVisibility(View.VISIBLE);

                if (extraToolsLayout.getVisibility() == View.VISIBLE) {

                    if (magicBrushStyleOptions.getVisibility() == View.VISIBLE) {
                        magicBrushOptions.setVisibility(View.VISIBLE);
                        magicBrushStyleOptions.setVisibility(View.GONE);
                        magicBrushEraserSizeOptions.setVisibility(View.GONE);
                    } else {

                        extraToolsLayout.setVisibility(View.GONE);
                        textStyleOptions.setVisibility(View.GONE);
                        paintOptions.setVisibility(View.GONE);
                        magicBrushOptions.setVisibility(View.GONE);
                        toolsLayout.setVisibility(View.VISIBLE);

                        if (drawView != null) {
                            drawView.setMagicBrush(false);
                            drawView.setPainting(false);
                            drawView.setErase(false);
                        }

                    }
                }
            }
        }, 300);

    }
}
