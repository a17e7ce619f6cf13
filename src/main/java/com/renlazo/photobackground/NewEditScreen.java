/*
 * Runs a crop, erase and compose flow for one picture. On its first creation the screen sends the
 * "image" extra to CropActivity. A successful crop hands CropActivity.croppedBitmap to the erase
 * view, and a cancelled crop closes the screen. The sliders and tool buttons drive editImageView
 * until next() takes EditImageView.savedBitmap, trims its uniform border and hands it to
 * moreEditImageView, swapping the tool panels. Background pictures from gallery or camera go
 * through pick(), which asks for storage permission first; the result is decoded to the compose
 * view's size. The colour and alpha fields are combined by applyColorFilter, and save or share
 * write a timestamped JPEG.
 */
package com.renlazo.photobackground;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.renlazo.photobackground.crop.CropActivity;
import com.renlazo.photobackground.utils.BitmapScaler;
import com.renlazo.photobackground.utils.DensityUtil;
import com.renlazo.photobackground.utils.PermissionRequester;
import com.renlazo.photobackground.utils.PositionChangeListener;
import com.renlazo.photobackground.utils.Preferences;
import com.renlazo.photobackground.views.EditImageView;
import com.renlazo.photobackground.views.EditableBitmapItem;
import com.renlazo.photobackground.views.MoreEditImageView;
import com.renlazo.photobackground.views.PopUpSliderView;

import java.io.File;

/**
 * Crops the picture given as extra "image", erases or restores its background, then places the
 * result on a new background picked from the gallery or the camera.
 */
public class NewEditScreen extends Activity {
    /** Set by the caller before starting this screen, so that it opens the cropper once. */
    public static boolean isFirstRun;
    /**
     * Separates the crop result from the picker codes 63 to 65 in onActivityResult.
     */
    private static final int REQUEST_CROP = 100;
    /**
     * Checked in pick() before every gallery or camera launch.
     */
    private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE"};
    private EditImageView editImageView;
    private MoreEditImageView moreEditImageView;
    /**
     * Starts transparent, so moving the alpha slider before any colour button is tapped filters
     * with a transparent colour.
     */
    private int filterColor = Color.TRANSPARENT;
    /**
     * Also seeds the alpha slider's thumb, so the slider and the filter start at the same value.
     */
    private int filterAlpha = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_background_new_edit_screen);
        // The erase view and the compose view share the screen; next() hides the first and shows
        // the second.
        editImageView = (EditImageView) findViewById(R.id.editImageView);
        moreEditImageView = (MoreEditImageView) findViewById(R.id.moreEditImageView);
        PopUpSliderView cursorSizeSlider = (PopUpSliderView) findViewById(R.id.cursorSizeSlider);
        // 20 is the view's starting cursor size
        cursorSizeSlider.setThumb(20);
        cursorSizeSlider.setOnPositionChangeListener(new PositionChangeListener() {
            public void onPositionChanged(float position) {
                editImageView.setCursorSize(position);
            }
        });
        ((PopUpSliderView) findViewById(R.id.cursorOffsetSlider)).setOnPositionChangeListener(new PositionChangeListener() {
            public void onPositionChanged(float position) {
                editImageView.setCursorOffset(position);
            }
        });
        ((PopUpSliderView) findViewById(R.id.blurSlider)).setOnPositionChangeListener(new PositionChangeListener() {
            public void onPositionChanged(float position) {
                // Maps the slider to a radius of at least 1 for non-negative positions: position 0
                // gives 1, and position 50 gives 1 + 5 = 6.
                editImageView.setBlurRadius(1 + position / 10);
            }
        });
        ((PopUpSliderView) findViewById(R.id.backgroundSizeSlider)).setOnPositionChangeListener(new PositionChangeListener() {
            public void onPositionChanged(float position) {
                moreEditImageView.setResizeValueOfBitmap(position);
            }
        });
        PopUpSliderView alphaSlider = (PopUpSliderView) findViewById(R.id.alphaSlider);
        alphaSlider.setThumb(filterAlpha);
        alphaSlider.setOnPositionChangeListener(new PositionChangeListener() {
            public void onPositionChanged(float position) {
                // The cast drops the fraction, so 37.8 becomes 37; the filter is then rebuilt with
                // the current colour.
                filterAlpha = (int) position;
                applyColorFilter();
            }
        });

        if (isFirstRun) {
            // Cleared before launching, so a later onCreate, for example after rotation, does not
            // open the cropper again unless the caller sets the flag once more.
            isFirstRun = false;
            startActivityForResult(new Intent(this, CropActivity.class).putExtra("image", getIntent().getStringExtra("image")), REQUEST_CROP);
        }
        if (!(Boolean) Preferences.getFlag(this, Preferences.helpFrame)) {
            // The flag is stored before the dialog shows, so the help appears at most once, even
            // if it is dismissed early.
            Preferences.setFlag(this, Preferences.helpFrame, true);
            new AlertDialog.Builder(this).setMessage(R.string.help_frame).setPositiveButton(android.R.string.ok, null).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CROP) {
            // Without a crop there is nothing to edit, so a cancelled or failed crop closes the
            // screen.
            if (resultCode == RESULT_OK) {
                editImageView.setCroppedBitmap(CropActivity.croppedBitmap);
            } else {
                finish();
            }
        } else if (resultCode == RESULT_OK) {
            // 63 is the camera, which wrote to the fixed file; 64 and 65 are gallery picks.
            String path = requestCode == 63 ? cameraFile().getAbsolutePath() : DensityUtil.resolveFilePath(this, data.getData());
            // Decodes to the compose view's current width and height, so the view must already be
            // laid out when a result arrives.
            moreEditImageView.setBitmap(BitmapScaler.decodeScaled(path, moreEditImageView.getWidth(), moreEditImageView.getHeight()));
            // The background size slider appears only once a background bitmap has been set.
            findViewById(R.id.backgroundSizeLayout).setVisibility(View.VISIBLE);
        }
    }

    public void erase(View v) {
        editImageView.setEraseMode(true);
    }

    public void restore(View v) {
        editImageView.setEraseMode(false);
    }

    /** The shape buttons carry the shape number, 1 to 6, as their tag. */
    public void shape(View v) {
        // A tag that is not a numeric string throws here.
        editImageView.setCurrentShape(Integer.parseInt((String) v.getTag()));
    }

    public void move(View v) {
        // Each tap flips move mode: on after the first tap, off after the second.
        editImageView.setImageMoveStatus(!editImageView.getImageMoveStatus());
    }

    public void undo(View v) {
        editImageView.undo();
    }

    public void redo(View v) {
        editImageView.redo();
    }

    public void reset(View v) {
        editImageView.resetView();
    }

    public void next(View v) {
        // Reads the static bitmap the erase view left, trims its uniform border and wraps it as
        // the movable item on the new background.
        moreEditImageView.setEditedBitmap(new EditableBitmapItem(this, DensityUtil.trimUniformBorder(EditImageView.savedBitmap)));
        editImageView.setVisibility(View.GONE);
        moreEditImageView.setVisibility(View.VISIBLE);
        findViewById(R.id.eraseTools).setVisibility(View.GONE);
        findViewById(R.id.composeTools).setVisibility(View.VISIBLE);
    }

    public void gallery(View v) {
        // On KitKat and newer the media store picker returns code 64; older versions use a
        // GET_CONTENT chooser with code 65. Both results go through DensityUtil.resolveFilePath.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            pick(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 64);
        } else {
            pick(Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), getString(R.string.pick_image_from)), 65);
        }
    }

    public void camera(View v) {
        // The camera writes to cameraFile(), so onActivityResult reads that same path for code 63
        // instead of the returned data.
        pick(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile())), 63);
    }

    private void pick(Intent intent, int requestCode) {
        // When permission is missing, only the request is made and the intent is not started, so
        // the user has to tap the button again.
        if (PermissionRequester.needsPermissions(this, STORAGE)) {
            PermissionRequester.requestPermissions(this, STORAGE, getString(R.string.permission_message));
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    private File cameraFile() {
        // Each capture uses this same path, so a new photo replaces the previous one.
        return new File(Environment.getExternalStorageDirectory() + File.separator + ".jpg");
    }

    /** The colour buttons carry their colour as their tag; the alpha slider sets the strength. */
    public void color(View v) {
        // The tag must be a colour string that Color.parseColor accepts, such as "#FF0000"; any
        // other string throws.
        filterColor = Color.parseColor((String) v.getTag());
        applyColorFilter();
    }

    private void applyColorFilter() {
        // SRC_ATOP tints only where the bitmap has pixels, so its transparent areas stay clear;
        // filterAlpha sets the strength.
        moreEditImageView.applyColorFilter(new PorterDuffColorFilter(filterColor, PorterDuff.Mode.SRC_ATOP), filterAlpha);
    }

    public void save(View v) {
        // The message is formatted with the returned File, which shows its path.
        Toast.makeText(this, getString(R.string.image_saved_at, saveImage("BackgroundRemover_")), Toast.LENGTH_SHORT).show();
    }

    public void share(View v) {
        // The share copy is written under its own prefix before the chooser opens.
        Intent shareIntent = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(saveImage("BackgroundRemover_Shared_")));
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
    }

    private File saveImage(String prefix) {
        // The millisecond timestamp keeps names apart between saves made at different
        // milliseconds.
        String fileName = prefix + System.currentTimeMillis() + ".jpeg";
        DensityUtil.saveImageToGallery("ExamplePhotos", fileName, moreEditImageView.getSavedBitmap(), this, null);
        // The returned path is built here from the public Pictures directory with the same folder
        // and file name, not reported back by the save call.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ExamplePhotos/" + fileName);
    }
}
