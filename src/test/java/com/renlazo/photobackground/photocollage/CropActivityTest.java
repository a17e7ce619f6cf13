package com.renlazo.photobackground.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a tall screen, so that the fixed ratio (the crop view's height / width) is far from 1
@Config(qualifiers = "w320dp-h640dp")
public class CropActivityTest {

    @Test
    public void cropsAtTheFixedRatioAndHandsBackTheBitmapAndItsFile() throws Exception {
        String photo = Photos.write(RuntimeEnvironment.getApplication(), 200, 300);
        CropActivity activity = Robolectric.buildActivity(CropActivity.class,
                new Intent().putExtra("image", photo)).setup().get();
        ((RadioButton) activity.findViewById(R.id.oneXoneAspectRatioRadioButton)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        View cropView = ((LinearLayout) activity.findViewById(R.id.cropViewLayout)).getChildAt(0);
        float ratio = (float) cropView.getHeight() / cropView.getWidth();
        // the crop box starts 100dp wide in the middle; its top right corner is dragged 30 right
        float right = cropView.getWidth() / 2 + 50, top = cropView.getHeight() / 2 - 50;
        Photos.touch(cropView, right, top, right + 30, top);

        activity.save(null);
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap cropped = CropActivity.croppedBitmap;
        assertEquals(ratio, (float) cropped.getHeight() / cropped.getWidth(), 0.02);
        // it straddles the photo's red and blue halves
        assertEquals(Color.RED, cropped.getPixel(0, 0));
        assertEquals(Color.BLUE, cropped.getPixel(cropped.getWidth() - 1, 0));
        assertEquals(cropped.getWidth(), BitmapFactory.decodeFile(CropActivity.croppedPath).getWidth());
    }
}
