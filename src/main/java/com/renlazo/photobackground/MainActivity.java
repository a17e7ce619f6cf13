/*
 * Runs the home screen. The feature buttons set three mode flags and open a gallery-or-camera
 * dialog, and onActivityResult later reads those flags to send the picked picture to NewEditScreen
 * or to the external editor started by launchAviary. When that editor returns a changed image, its
 * path is kept in imagePath and the aviaryLayout panel appears; the panel's buttons reuse that
 * path to edit again, build a collage, save or share. A pager with one page per drawableIds entry,
 * in freshly shuffled order, keeps the AddDotsView indicator on the selected page. Back either
 * hides the panel or opens ExitActivity, whose exit result finishes this activity.
 */
package com.renlazo.photobackground;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.adobe.creativesdk.aviary.AdobeImageIntent;
import com.renlazo.photobackground.utils.DensityUtil;
import com.renlazo.photobackground.utils.EditScreenListener;
import com.renlazo.photobackground.utils.ImageSaveCallback;
import com.renlazo.photobackground.utils.PermissionRequester;
import com.renlazo.photobackground.nameart.CreateTextActivity;
import com.renlazo.photobackground.nameart.MyCollectionActivity;
import com.renlazo.photobackground.photocollage.AdHelper;
import com.renlazo.photobackground.photocollage.ExitActivity;
import com.renlazo.photobackground.photocollage.SelectCollageActivity;
import com.renlazo.photobackground.photocollage.utils.AppConstants;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.widget.LikeView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.plus.PlusOneButton;

import java.io.File;
import java.util.Random;
import java.util.Vector;

public class MainActivity extends Activity implements EditScreenListener {
    private PlusOneButton plusOneButton;
    /**
     * Path of the last image returned by the external editor, read by the panel buttons; it is set
     * to null when the editor result carries no output uri.
     */
    private String imagePath;
    /**
     * Together with textMode and useAviary, this is set by buttonClicked before the pick dialog
     * and read later by the dialog and by onActivityResult to route the picked picture.
     */
    private boolean openEditScreen;
    private boolean textMode;
    private boolean useAviary;
    private AddDotsView dotsView;
    private InterstitialAd interstitialAd;
    private LinearLayout aviaryLayout;
    /**
     * Display size in pixels, measured in onCreate and handed to PhotoPagerAdapter.
     */
    private int screenWidth;
    private int screenHeight;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before the LikeView below is created.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(getApplication());
        setContentView(R.layout.photo_background_activity_main);
        this.plusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);
        LinearLayout likeLayout = (LinearLayout) findViewById(R.id.llForFacebookLike);
        LikeView likeView = new LikeView(this);
        likeView.setObjectIdAndType("https://likes.example/app-page/", LikeView.ObjectType.PAGE);
        likeView.setLikeViewStyle(LikeView.Style.BOX_COUNT);
        likeLayout.addView(likeView, 0);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        this.viewPager = new ViewPager(this) {
            // Sizes the pager to the height of its tallest page
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int height = 0;
                int h = 0;
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // An unspecified height lets each page report its natural height before the
                    // pager fixes its own height to the tallest.
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    h = child.getMeasuredHeight();
                    if (h > height) {
                        height = h;
                    }
                }
                // With no pages, height stays 0 and the pager measures to zero height. The EXACTLY
                // spec makes the pager take the tallest page's height rather than the parent's.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        };
        ((LinearLayout) findViewById(R.id.llForPager)).addView(this.viewPager);
        // dotsView must be looked up before setupPager, which calls showPage and so
        // dotsView.setCurrentPage.
        this.dotsView = (AddDotsView) findViewById(R.id.addDotsView1);
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The interstitial starts loading here; it is shown after an edit only if isLoaded by
        // then.
        this.interstitialAd.loadAd(AdHelper.createAdRequest(this));
        this.aviaryLayout = (LinearLayout) findViewById(R.id.layout_handle_aviary_image);
        // Asks for storage read access at start. openCamera and openGallery check again and stop
        // if it is still missing.
        if (PermissionRequester.needsPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"})) {
            PermissionRequester.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, "We need these permissions to pick image from phone and save images on phone memory.");
        }
        setupPager();
        AppRater.showIfDue(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set up on each resume with a store page address built from this class's package name.
        this.plusOneButton.initialize("https://play.google.com/store/apps/details?id=" + MainActivity.class.getPackage().getName(), 0);
    }

    /**
     * Routes clicks from the layout's buttons by view id. Each pick button sets all three mode
     * flags, so no flag from an earlier choice carries over. The name art, collage and collection
     * buttons start their activities directly.
     */
    public void buttonClicked(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.button_photo_back:
                this.useAviary = false;
                this.textMode = false;
                this.openEditScreen = true;
                showPickDialog();
                return;
            case R.id.button_name_art:
                intent = new Intent(this, CreateTextActivity.class);
                intent.putExtra("collageType", "mannualCollage");
                startActivity(intent);
                return;
            case R.id.button_text_on_pic:
                this.useAviary = false;
                this.openEditScreen = false;
                this.textMode = true;
                showPickDialog();
                return;
            case R.id.button_home_collage:
                startActivity(new Intent(this, SelectCollageActivity.class));
                return;
            case R.id.button_my_collection:
                startActivity(new Intent(this, MyCollectionActivity.class));
                return;
            case R.id.button_home_editor:
                this.useAviary = true;
                this.textMode = false;
                this.openEditScreen = false;
                showPickDialog();
                return;
            case R.id.btnApplyEffect:
                // Each action in the saved-image panel hides the panel afterwards.
                this.aviaryLayout.setVisibility(View.GONE);
                openEditor(this.imagePath);
                return;
            case R.id.btnCreateCollage:
                // Without a saved path no collage is started, but the panel is still hidden.
                if (this.imagePath != null) {
                    intent = new Intent(this, SelectCollageActivity.class);
                    intent.putExtra("from editor", true);
                    intent.putExtra("image", this.imagePath);
                    startActivity(intent);
                }
                this.aviaryLayout.setVisibility(View.GONE);
                return;
            case R.id.btnSaveImage:
                // Save writes a copy to the gallery; share saves first and then offers a chooser
                // (see saveOrShareImage).
                saveOrShareImage(false);
                this.aviaryLayout.setVisibility(View.GONE);
                return;
            case R.id.btnShareImage:
                saveOrShareImage(true);
                this.aviaryLayout.setVisibility(View.GONE);
                return;
            case R.id.btnDoNothing:
                this.aviaryLayout.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File file;
        Uri selectedImage;
        String selectedImagePath;
        if (requestCode != ExitActivity.REQUEST_EXIT) {
            switch (requestCode) {
                case 63:
                    // The camera wrote to the fixed path that openCamera passed as output, so the
                    // two paths must stay identical.
                    if (resultCode != RESULT_OK) {
                        return;
                    }
                    file = new File(Environment.getExternalStorageDirectory() + File.separator + ".jpg");
                    // A camera result goes to launchAviary when useAviary is set, to NewEditScreen
                    // when openEditScreen is set, and otherwise nowhere. Text mode never reaches
                    // this point because its dialog buttons go to CreateTextActivity.
                    if (!this.useAviary) {
                        if (this.openEditScreen) {
                            openEditor(file.getAbsolutePath());
                            return;
                        }
                        return;
                    } else {
                        launchAviary(file.getAbsolutePath());
                        return;
                    }
                case 64:
                    if (resultCode == RESULT_OK) {
                        selectedImage = data.getData();
                        // The picker returns the chosen content uri in data, and
                        // DensityUtil.resolveFilePath turns it into a file path.
                        selectedImagePath = DensityUtil.resolveFilePath(this, selectedImage);
                        // A picture whose provider keeps no file path for it opens nothing.
                        if (selectedImagePath == null) {
                            return;
                        }
                        // Here every pick not meant for launchAviary opens NewEditScreen;
                        // openEditScreen is not consulted.
                        if (this.useAviary) {
                            launchAviary(selectedImagePath);
                            return;
                        } else {
                            openEditor(selectedImagePath);
                            return;
                        }
                    }
                    // A cancelled pick leaves the switch and does nothing more.
                    break;
                case 65:
                    if (resultCode == RESULT_OK) {
                        selectedImage = data.getData();
                        selectedImagePath = DensityUtil.resolveFilePath(this, selectedImage);
                        // A picture whose provider keeps no file path for it opens nothing.
                        if (selectedImagePath == null) {
                            return;
                        }
                        if (this.useAviary) {
                            launchAviary(selectedImagePath);
                            return;
                        } else if (this.openEditScreen) {
                            openEditor(selectedImagePath);
                            return;
                        } else {
                            return;
                        }
                    }
                    return;
                case 987:
                    // A cancelled editor sends no data back.
                    if (resultCode != RESULT_OK || data == null) {
                        return;
                    }
                    // The edited image comes back as the "extra-output-uri" parcelable; resolving
                    // it to a file path gives imagePath for the panel buttons.
                    Uri finalUri = data.getParcelableExtra("extra-output-uri");
                    if (finalUri != null) {
                        this.imagePath = DensityUtil.resolveFilePath(this, finalUri);
                    } else {
                        this.imagePath = null;
                    }
                    Log.d("HomeActivity", "onActivityResult: " + this.imagePath);
                    if (this.imagePath != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            // The interstitial shows on each successful edit once it has loaded.
                            // The panel and toast appear only when "bitmap-changed" is true, so an
                            // unchanged image still sets imagePath but shows nothing.
                            if (this.interstitialAd.isLoaded()) {
                                this.interstitialAd.show();
                            }
                            boolean changed = extras.getBoolean("bitmap-changed");
                            Log.d("HomeActivity", "onActivityResult: " + changed);
                            if (changed) {
                                showSavedMessage();
                            }
                        }
                    }
                    return;
                default:
                    return;
            }
        } else if (resultCode == ExitActivity.RESULT_EXIT) {
            // Only the exit answer closes the home screen; any other result leaves it open.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the saved-image panel first, before offering to exit.
        if (this.aviaryLayout.getVisibility() == View.VISIBLE) {
            this.aviaryLayout.setVisibility(View.GONE);
        } else {
            startActivityForResult(new Intent(this, ExitActivity.class), ExitActivity.REQUEST_EXIT);
        }
    }

    /**
     * Starts the camera with a fixed output file, and request 63 reads the same path back. If
     * storage read access is missing, this only asks for it, and the user must tap again after
     * granting it.
     */
    private void openCamera() {
        if (PermissionRequester.needsPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"})) {
            PermissionRequester.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, "We need these permissions to pick image from phone and save images on phone memory.");
            return;
        }
        Intent startCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        startCamera.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + ".jpg")));
        startActivityForResult(startCamera, 63);
    }

    private void openGallery() {
        if (PermissionRequester.needsPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"})) {
            PermissionRequester.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, "We need these permissions to pick image from phone and save images on phone memory.");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 64);
        } else {
            Intent photoPickerIntent = new Intent();
            photoPickerIntent.setType("image/*");
            photoPickerIntent.setAction("android.intent.action.GET_CONTENT");
            startActivityForResult(Intent.createChooser(photoPickerIntent, "Choose Image"), 65);
        }
    }

    public void showPickDialog() {
        AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
        alertDialog.setTitle(R.string.pick_image_from);
        alertDialog.setMessage(getResources().getString(R.string.pick_image_msg));
        // The positive button is the gallery and the negative the camera. In text mode both pass
        // the choice to CreateTextActivity instead of picking here.
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.gallery), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (MainActivity.this.textMode) {
                    Intent intent = new Intent(MainActivity.this, CreateTextActivity.class);
                    intent.putExtra("collageType", "mannualCollage");
                    intent.putExtra("PickGalleryCamera", "PickGallery");
                    MainActivity.this.startActivity(intent);
                } else {
                    MainActivity.this.openGallery();
                }
                // Both choices dismiss the dialog after acting.
                dialog.dismiss();
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.camera), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (MainActivity.this.textMode) {
                    Intent intent = new Intent(MainActivity.this, CreateTextActivity.class);
                    intent.putExtra("collageType", "mannualCollage");
                    intent.putExtra("PickGalleryCamera", "PickCamera");
                    MainActivity.this.startActivity(intent);
                } else {
                    MainActivity.this.openCamera();
                }
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void launchAviary(String path) {
        // Passes the path to the external editor through its intent builder, and the result
        // arrives as request 987. The path goes through Uri.parse as given, with no scheme added.
        startActivityForResult(new AdobeImageIntent.Builder(this).setData(Uri.parse(path)).saveWithNoChanges(false).build(), 987);
    }

    private void openEditor(String path) {
        Intent newIntent = new Intent(this, NewEditScreen.class);
        // NewEditScreen.isFirstRun is a static flag; it is set true on every launch, before the
        // activity starts, so the new screen finds it set.
        NewEditScreen.isFirstRun = true;
        newIntent.putExtra("image", path);
        startActivity(newIntent);
    }

    private void showSavedMessage() {
        Log.d("HomeActivity", "handleAviaryImage: " + this.imagePath);
        // Shows the panel of edit, collage, save and share buttons for imagePath, plus a toast
        // with the path.
        this.aviaryLayout.setVisibility(View.VISIBLE);
        Toast.makeText(getApplicationContext(), "Image saved at : " + this.imagePath, Toast.LENGTH_SHORT).show();
    }

    private void saveOrShareImage(final boolean share) {
        // Decodes imagePath to a bitmap and saves it to the "ExamplePhotos" folder. The name
        // carries System.currentTimeMillis, so each save gets a new file, and shared copies use
        // the "BackgroundRemover_Shared_" prefix.
        DensityUtil.saveImageToGallery("ExamplePhotos", share ? "BackgroundRemover_Shared_" + System.currentTimeMillis() + ".jpeg" : "BackgroundRemover_" + System.currentTimeMillis() + ".jpeg", BitmapFactory.decodeFile(this.imagePath), this, new ImageSaveCallback() {
            @Override
            public void onSaved(final Uri uri) {
                // runOnUiThread posts the toast or chooser to the UI thread, whatever thread
                // onSaved is called on.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (share) {
                            Uri myUri = Uri.parse("file://" + new File(DensityUtil.getPathFromUri(uri, MainActivity.this.getApplicationContext())).getAbsolutePath());
                            Intent shareIntent = new Intent("android.intent.action.SEND");
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            shareIntent.setType("image/*");
                            shareIntent.putExtra("android.intent.extra.STREAM", myUri);
                            shareIntent.putExtra("android.intent.extra.TEXT", AppConstants.SHARE_TEXT);
                            MainActivity.this.startActivity(Intent.createChooser(shareIntent, "Send to"));
                            return;
                        }
                        Toast.makeText(MainActivity.this.getApplicationContext(), "Image saved in ExamplePhotos folder.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    // Fisher-Yates shuffle that keeps both arrays aligned
    public void shuffle(int[] arr, String[] arrStr) {
        // arrStr must hold at least arr.length entries, since every index swapped in arr is
        // swapped in arrStr too. With a length of 0 or 1 the loop never runs and nothing moves.
        Random rnd = new Random();
        for (int i = arr.length - 1; i > 0; i--) {
            // index is drawn from 0 to i inclusive, so an element may stay where it is. Swapping
            // the same index in both arrays keeps each id next to its name.
            int index = rnd.nextInt(i + 1);
            int temp = arr[index];
            arr[index] = arr[i];
            arr[i] = temp;
            String tempStr = arrStr[index];
            arrStr[index] = arrStr[i];
            arrStr[i] = tempStr;
        }
    }

    private void setupPager() {
        // Keeps one page on each side of the current one alive.
        this.viewPager.setOffscreenPageLimit(1);
        Vector<LinearLayout> layouts = new Vector<>();
        // This shuffles the shared arrays in place, so page order changes on every creation and
        // anything reading drawableIds or packageNames sees the new order.
        shuffle(drawableIds, packageNames);
        // One empty vertical LinearLayout per drawable id, so the page count equals
        // drawableIds.length and matches AddDotsView's dot count.
        for (int ii : drawableIds) {
            LinearLayout layout = new LinearLayout(this);
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            layout.setOrientation(LinearLayout.VERTICAL);
            layouts.add(layout);
        }
        this.viewPager.setAdapter(new PhotoPagerAdapter(this, layouts, this.screenWidth, this.screenHeight));
        // Marks the first dot directly, because onPageSelected fires only for later selections,
        // not for the initial page.
        showPage(0);
        // Only onPageSelected does anything; it moves the dot to the newly selected page.
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                MainActivity.this.showPage(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void showPage(int page) {
        // Called on every page selection and once at setup to move the active dot.
        this.dotsView.setCurrentPage(page);
    }
}
