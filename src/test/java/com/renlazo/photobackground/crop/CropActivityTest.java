/*
 * Robolectric tests of the cropper. crop writes a red-over-blue picture with
 * NewEditScreenTest.writePicture, runs CropActivity through NewEditScreenTest.crop with a ratio
 * and an optional right turn, and returns the static CropActivity.croppedBitmap. The checks look
 * at the crop's shape and at which colour lands where.
 */
package com.renlazo.photobackground.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.renlazo.photobackground.NewEditScreen;
import com.renlazo.photobackground.NewEditScreenTest;
import com.renlazo.photobackground.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

    /**
     * 200 by 200 unless a size is given.
     */
    private Bitmap crop(int radioId, boolean rotate) throws Exception {
        return crop(radioId, rotate, 200, 200);
    }

    private Bitmap crop(int radioId, boolean rotate, int width, int height) throws Exception {
        // Set here rather than in a setup method, so every crop runs its async work on the calling
        // thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Each call overwrites the same crop.png in the cache directory.
        File picture = NewEditScreenTest.writePicture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.png"), width, height);
        CropActivity crop = NewEditScreenTest.crop(new Intent().putExtra("image", picture.getAbsolutePath()), radioId, rotate);
        assertTrue(crop.isFinishing());
        // A static field, so a later crop in the same test replaces it.
        return CropActivity.croppedBitmap;
    }

    @Test
    public void oneByOneGivesASquare() throws Exception {
        // Row 1 of the crop is checked against the red rows 0 to 99 of the 200-row picture.
        Bitmap square = crop(R.id.radioButtonOneByOne, false);
        assertEquals(square.getWidth(), square.getHeight());
        // unturned, the red half is on top
        assertEquals(Color.RED, square.getPixel(square.getWidth() / 2, 1));

        // turned, the crop stays square
        Bitmap turned = crop(R.id.radioButtonOneByOne, true);
        assertEquals(turned.getWidth(), turned.getHeight());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void wideFreeFormCropStaysOnThePicture() throws Exception {
        // 3:1 shows lower than the starting box is tall; 5:1 lower than the 100 dp box is wide
        for (int width : new int[]{600, 1000}) {
            // At the xhdpi density of 2, 100 dp is 200 px.
            Bitmap wide = crop(R.id.radioButtonFreeForm, false, width, 200);
            // The crop is no taller than the 200 px picture and starts on its red top rows.
            assertTrue(wide.getHeight() <= 200);
            assertEquals(Color.RED, wide.getPixel(1, 1));
        }
    }

    @Test
    public void anUnreadablePictureIsToldAndClosesTheCropper() throws Exception {
        File notes = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.png");
        Files.write(notes.toPath(), "not a picture".getBytes());
        // Bytes that do not decode as a picture.
        ActivityController<CropActivity> controller = Robolectric.buildActivity(CropActivity.class, new Intent().putExtra("image", notes.getPath()));
        shadowOf(controller.get()).setCallingActivity(new ComponentName(RuntimeEnvironment.getApplication(), NewEditScreen.class));
        CropActivity crop = controller.setup().get();

        AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        message.onBackPressed();
        // Back leaves the message up; its positive button then finishes the cropper with
        // RESULT_CANCELED.
        assertTrue(message.isShowing());
        message.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }

    @Test
    public void rotateRightTurnsTheCrop() throws Exception {
        // x = width - 2 and x = 1 sit at the right and left edges, at mid height.
        Bitmap turned = crop(R.id.radioButtonFreeForm, true);
        // turned a quarter clockwise, the red top half is now on the right
        assertEquals(Color.RED, turned.getPixel(turned.getWidth() - 2, turned.getHeight() / 2));
        assertEquals(Color.BLUE, turned.getPixel(1, turned.getHeight() / 2));
    }
}
