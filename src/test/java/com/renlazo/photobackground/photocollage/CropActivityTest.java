package com.renlazo.photobackground.photocollage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.renlazo.photobackground.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a tall screen, so that the fixed ratio (the crop view's height / width) is far from 1
@Config(qualifiers = "w320dp-h640dp")
public class CropActivityTest {
    private CropActivity activity;
    private View cropView;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The crop screen on a width x height photo, in the fixed ratio. */
    private void open(int width, int height) throws Exception {
        String photo = Photos.write(RuntimeEnvironment.getApplication(), width, height);
        activity = Robolectric.buildActivity(CropActivity.class, new Intent().putExtra("image", photo)).setup().get();
        ((RadioButton) activity.findViewById(R.id.oneXoneAspectRatioRadioButton)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        cropView = ((LinearLayout) activity.findViewById(R.id.cropViewLayout)).getChildAt(0);
    }

    private void save() {
        activity.save(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void cropsAtTheFixedRatioAndHandsBackTheBitmapAndItsFile() throws Exception {
        open(200, 300);
        float ratio = (float) cropView.getHeight() / cropView.getWidth();
        // the crop box starts 100dp wide in the middle; its top right corner is dragged 30 right
        float right = cropView.getWidth() / 2 + 50, top = cropView.getHeight() / 2 - 50 * ratio;
        Photos.touch(cropView, right, top, right + 30, top);

        save();
        Bitmap cropped = CropActivity.croppedBitmap;
        assertEquals(ratio, (float) cropped.getHeight() / cropped.getWidth(), 0.02);
        // it straddles the photo's red and blue halves
        assertEquals(Color.RED, cropped.getPixel(0, 0));
        assertEquals(Color.BLUE, cropped.getPixel(cropped.getWidth() - 1, 0));
        assertEquals(cropped.getWidth(), BitmapFactory.decodeFile(CropActivity.croppedPath).getWidth());
    }

    @Test
    public void eachCornerStopsAtTheTopAndBottomOfAWidePhoto() throws Exception {
        // 320 x 213 on screen, the 100 x 151 box has 31 above and below it
        open(300, 200);
        float left = 110, right = 210, top = cropView.getHeight() / 2 - 75.6f, bottom = top + 151.2f;
        Photos.touch(cropView, right, bottom, right + 25, bottom + 25);
        Photos.touch(cropView, left, top, left - 25, top - 25);
        Photos.touch(cropView, left, bottom, left - 25, bottom);
        Photos.touch(cropView, right, top, right + 25, top);
        save();
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void aWidePhotoOnATallDenseScreenIsCroppedAsItOpens() throws Exception {
        // 16:9, and one 337 pixels high on screen, less than the 100dp box (300 x 520)
        for (int height : new int[]{900, 500}) {
            open(1600, height);
            save();
        }
    }
}
