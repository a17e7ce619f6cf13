package com.renlazo.photobackground.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.renlazo.photobackground.NewEditScreenTest;
import com.renlazo.photobackground.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

    private Bitmap crop(int radioId, boolean rotate) throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File picture = NewEditScreenTest.writePicture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.png"), 200, 200);
        CropActivity crop = NewEditScreenTest.crop(new Intent().putExtra("image", picture.getAbsolutePath()), radioId, rotate);
        assertTrue(crop.isFinishing());
        return CropActivity.croppedBitmap;
    }

    @Test
    public void oneByOneGivesASquare() throws Exception {
        Bitmap square = crop(R.id.radioButtonOneByOne, false);
        assertEquals(square.getWidth(), square.getHeight());
        // unturned, the red half is on top
        assertEquals(Color.RED, square.getPixel(square.getWidth() / 2, 1));
    }

    @Test
    public void rotateRightTurnsTheCrop() throws Exception {
        Bitmap turned = crop(R.id.radioButtonFreeForm, true);
        // turned a quarter clockwise, the red top half is now on the right
        assertEquals(Color.RED, turned.getPixel(turned.getWidth() - 2, turned.getHeight() / 2));
        assertEquals(Color.BLUE, turned.getPixel(1, turned.getHeight() / 2));
    }
}
