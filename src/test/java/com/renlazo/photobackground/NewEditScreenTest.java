/*
 * Robolectric tests of NewEditScreen's flow: a picked picture is sent to the cropper, and the crop
 * result opens the erase step. The erase, restore, undo, move and next actions are driven by
 * calling the screen's click handlers with a null view. Results are read from the static
 * EditImageView.savedBitmap and CropActivity.croppedBitmap, so each test checks state the
 * activities left behind. writePicture and crop are public and are reused by the cropper's own
 * tests.
 */
package com.renlazo.photobackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.photobackground.crop.CropActivity;
import com.renlazo.photobackground.photocollage.Photos;
import com.renlazo.photobackground.views.EditImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewEditScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Async tasks run on the calling thread, so their work is done when the call that started
        // them returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
    }

    /** A picture the user picked: red on top, blue below. */
    public static File writePicture(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(bitmap);
        // Clipping to the top half before filling paints rows 0 to height / 2 - 1 red: for 200
        // rows, rows 0 to 99.
        canvas.clipRect(0, 0, width, height / 2);
        canvas.drawColor(Color.RED);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so red and blue read back exactly; the quality value has no effect
            // for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs crop.CropActivity as started for a result by the screen that sent intent. */
    public static CropActivity crop(Intent intent, int radioId, boolean rotate) {
        ActivityController<CropActivity> controller = Robolectric.buildActivity(CropActivity.class, intent);
        // A calling activity is set before setup, as for an activity started for a result.
        shadowOf(controller.get()).setCallingActivity(new ComponentName(RuntimeEnvironment.getApplication(), NewEditScreen.class));
        CropActivity crop = controller.setup().get();
        // Idling runs what setup posted before the ratio button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        crop.findViewById(radioId).performClick();
        if (rotate) {
            // Handlers are called directly with a null view.
            crop.rotateRight(null);
        }
        crop.save(null);
        // Idles again after saving, before callers read the result code and croppedBitmap.
        shadowOf(Looper.getMainLooper()).idle();
        return crop;
    }

    /** Starts NewEditScreen as MainActivity does and crops the picture: the erase step. */
    private NewEditScreen startAtEraseStep() throws Exception {
        File picture = writePicture(new File(app.getCacheDir(), "picked.png"), 200, 200);
        // The flag is static, so it is reset before each start; the screen then starts
        // CropActivity first.
        NewEditScreen.isFirstRun = true;
        NewEditScreen screen = Robolectric.buildActivity(NewEditScreen.class,
                new Intent(app, NewEditScreen.class).putExtra("image", picture.getAbsolutePath())).setup().get();
        Intent cropIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), cropIntent.getComponent().getClassName());
        assertEquals(picture.getAbsolutePath(), cropIntent.getStringExtra("image"));
        CropActivity crop = crop(cropIntent, R.id.radioButtonOneByOne, false);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The crop hands back no data; the screen's cropped picture matches
        // CropActivity.croppedBitmap, as the next test checks.
        shadowOf(screen).receiveResult(cropIntent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** A one-point stroke, or a pan in move mode, at the view's centre, drawn as frames draw it. */
    private static void stroke(View view) {
        // Down, move and up all land on the same centre point.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
            // After each event the view draws into a throwaway bitmap of its own size; only what
            // drawing does to the view's state matters.
            view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    private static int centre(Bitmap bitmap) {
        // Integer halves: for 200 by 200 this reads pixel (100, 100).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void cropResultReachesTheEraseStep() throws Exception {
        NewEditScreen screen = startAtEraseStep();
        EditImageView editImageView = (EditImageView) screen.findViewById(R.id.editImageView);
        assertEquals(CropActivity.croppedBitmap, editImageView.getCroppedBitmap());
        // The edit copy has the crop's width.
        assertEquals(CropActivity.croppedBitmap.getWidth(), EditImageView.savedBitmap.getWidth());
    }

    @Test
    public void eraseClearsPixelsAndUndoBringsThemBack() throws Exception {
        NewEditScreen screen = startAtEraseStep();
        EditImageView editImageView = (EditImageView) screen.findViewById(R.id.editImageView);
        int before = centre(EditImageView.savedBitmap);

        screen.erase(null);
        // In erase mode the centre pixel becomes fully transparent; undo then brings back its
        // exact former value.
        stroke(editImageView);
        assertEquals(0, Color.alpha(centre(EditImageView.savedBitmap)));

        screen.undo(null);
        assertEquals(before, centre(EditImageView.savedBitmap));
    }

    @Test
    public void panningAfterAToolChangeLeavesTheStrokes() throws Exception {
        NewEditScreen screen = startAtEraseStep();
        EditImageView editImageView = (EditImageView) screen.findViewById(R.id.editImageView);
        // Drawn before any tool is chosen; the final check shows that this stroke erased.
        stroke(editImageView);

        screen.restore(null);
        screen.move(null);
        // After switching to restore and then to move, this stroke pans, so the cleared centre
        // stays cleared.
        stroke(editImageView);

        assertEquals(0, Color.alpha(centre(EditImageView.savedBitmap)));
    }

    @Test
    public void afterAZoomIsUndoneTheBrushHasItsFittedSize() throws Exception {
        NewEditScreen screen = startAtEraseStep();
        View view = screen.findViewById(R.id.editImageView);
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        screen.move(null);
        // Two fingers start 300 px apart, spread to 600 and then 2400 px, and lift: a pinch in
        // move mode.
        Photos.fingers(view, MotionEvent.ACTION_DOWN, x - 150, y);
        // Pointer index 1 goes in the action's pointer-index bits, marking the second finger.
        Photos.fingers(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 150, y, x + 150, y);
        Photos.fingers(view, MotionEvent.ACTION_MOVE, x - 300, y, x + 300, y);
        Photos.fingers(view, MotionEvent.ACTION_MOVE, x - 1200, y, x + 1200, y);
        Photos.fingers(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 1200, y, x + 1200, y);
        Photos.fingers(view, MotionEvent.ACTION_UP, x - 1200, y);

        screen.undo(null);
        // The stroke after the second move call is expected to erase, as the check below shows.
        screen.move(null);
        stroke(view);

        // the 20 px brush on the picture fitted about 1:1 erases some 10 px around, not the 3 px
        // it would at the fourfold zoom undone
        Bitmap saved = EditImageView.savedBitmap;
        assertEquals(0, Color.alpha(saved.getPixel(saved.getWidth() / 2 + 7, saved.getHeight() / 2)));
    }

    @Test
    public void restorePaintsErasedPixelsBackFromTheOriginal() throws Exception {
        NewEditScreen screen = startAtEraseStep();
        EditImageView editImageView = (EditImageView) screen.findViewById(R.id.editImageView);
        int before = centre(EditImageView.savedBitmap);
        // Erases the centre first, with the starting tool.
        stroke(editImageView);

        screen.restore(null);
        // Restore on the same spot brings back the centre's original value.
        stroke(editImageView);

        assertEquals(before, centre(EditImageView.savedBitmap));
    }

    @Test
    public void nextThenABackgroundComposesAndSaveWritesAJpeg() throws Exception {
        NewEditScreen screen = startAtEraseStep();
        // Next moves from erasing to choosing a background; the gallery handler then asks for a
        // pick.
        screen.next(null);
        shadowOf(Looper.getMainLooper()).idle();
        screen.gallery(null);
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Bitmap green = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        File background = new File(app.getCacheDir(), "background.jpg");
        try (FileOutputStream out = new FileOutputStream(background)) {
            green.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The 300 by 300 green JPEG is returned as a file URI.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(background)));
        shadowOf(Looper.getMainLooper()).idle();

        // Save writes into Pictures/ExamplePhotos with a .jpeg name, at the background's 300 px
        // width.
        screen.save(null);

        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ExamplePhotos").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpeg"));
        Bitmap composed = BitmapFactory.decodeFile(saved[0].getPath());
        // JPEG is lossy, so the checks below test colour channels above 200 rather than exact
        // values.
        assertEquals(300, composed.getWidth());
        // the cut-out sits in the middle of the new background, which shows at the corner
        assertTrue(Color.red(centre(composed)) > 200 || Color.blue(centre(composed)) > 200);
        assertTrue(Color.green(composed.getPixel(2, 2)) > 200);
    }
}
