/*
 * Checks two bitmap helpers on pictures built in memory. BitmapScaler.decodeScaled must turn a
 * JPEG upright from its EXIF orientation tag and return a mutable bitmap, and
 * DensityUtil.trimUniformBorder must crop a transparent border down to the drawn content. The
 * native graphics mode makes drawing, JPEG coding and pixel reads real.
 */
package com.renlazo.photobackground.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapRulesTest {

    @Test
    public void exifOrientationTurnsTheDecodedPictureUpright() throws Exception {
        // 40x20, red on the left half: a camera that was held turned
        Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // Blue is filled first, then red over columns 0..20. JPEG is lossy, so the checks below
        // compare single channels against thresholds, not exact colours.
        picture.eraseColor(Color.BLUE);
        new Canvas(picture).drawRect(0, 0, 20, 20, redPaint());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "turned.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        // ORIENTATION_ROTATE_90 tells a reader to turn the stored image 90 degrees clockwise to
        // show it upright.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        // The 100 x 100 bound exceeds the 40 x 20 picture; the asserted 20 x 40 shows the result
        // was turned but not resized.
        Bitmap upright = BitmapScaler.decodeScaled(file.getPath(), 100, 100);

        assertEquals(20, upright.getWidth());
        assertEquals(40, upright.getHeight());
        assertTrue(upright.isMutable());
        // turned a quarter clockwise, the left half is now on top
        assertTrue(Color.red(upright.getPixel(10, 5)) > 200);
        // Point 10, 35 lies in the lower half, where the blue right half ends up after the turn.
        assertTrue(Color.blue(upright.getPixel(10, 35)) > 200);
    }

    @Test
    public void trimUniformBorderKeepsTheLastOpaqueRowAndColumn() {
        // A new ARGB_8888 bitmap starts fully transparent, so only the red square is opaque.
        Bitmap cutOut = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
        new Canvas(cutOut).drawRect(10, 5, 20, 15, redPaint());

        Bitmap trimmed = DensityUtil.trimUniformBorder(cutOut);

        // The rect's right and bottom edges are exclusive, so red fills columns 10..19 and rows
        // 5..14, a 10 x 10 block; pixel 9, 9 is its last column and row.
        assertEquals(10, trimmed.getWidth());
        assertEquals(10, trimmed.getHeight());
        assertEquals(Color.RED, trimmed.getPixel(9, 9));
    }

    private static Paint redPaint() {
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        return paint;
    }
}
