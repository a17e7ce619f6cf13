/*
 * Robolectric tests that drive the collage editor the way a user reaches it, going from the main
 * screen through the collage chooser into EditCollageActivity, and from there into its photo
 * popup, crop, text, sticker, background, style, ratio, share and exit screens. Gallery and crop
 * results are answered by hand. AsyncTask work runs inline and the main looper is idled, so each
 * assertion sees finished loads and saves. Saves land in a folder under the public Pictures
 * directory, and the tests check it for files. The last two tests open the exit and help screens
 * directly, without the editor.
 */
package com.renlazo.photobackground.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renlazo.photobackground.MainActivity;
import com.renlazo.photobackground.R;
import com.renlazo.photobackground.photocollage.views.CollageView;
import com.renlazo.photobackground.photocollage.views.FreeFormCollageView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditCollageActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private EditCollageActivity collage;
    private ViewGroup editingLayout;
    private String photo;
    /**
     * Every save and share is expected in this folder; before any save it does not exist, so
     * listFiles returns null.
     */
    private final File savedFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoBackgroundExampleStudio");

    @Before
    public void setUp() throws Exception {
        // AsyncTask bodies run on the calling thread, so a load or save has finished by the time
        // the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        photo = Photos.write(app, 200, 200);
    }

    /** From the main screen's collage button: a grid collage, or a free one. */
    private void open(boolean free) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.button_home_collage).performClick();
        // Building the chooser from the intent the main screen started carries over whatever
        // extras it put there.
        SelectCollageActivity select = Robolectric.buildActivity(SelectCollageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        if (free) {
            select.selectMannualCollage(null);
        } else {
            select.selectCollage(null);
        }
        collage = Robolectric.buildActivity(EditCollageActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
        // Work posted during setup, such as starting the help screen, runs only once the looper is
        // idled.
        idle();
        // the first visit shows the help
        assertEquals(HelpActivity.class.getName(), shadowOf(collage).getNextStartedActivity().getComponent().getClassName());
        // Children of this layout are used by index: 0 is the background CollageView, 1 is the
        // frame grid or the free-form view, and 2 is the sticker and text layer.
        editingLayout = (ViewGroup) collage.findViewById(R.id.editingLayout);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The photo popup's gallery button, answered with the test photo; returns the next screen. */
    private Intent galleryAnswers() {
        // A popup must already be open, because this takes the latest popup window the application
        // showed.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popupGalleryButtonimageView).performClick();
        Intent gallery = shadowOf(collage).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The gallery result is delivered as if the picker returned the test photo, through the
        // data built by Photos.picked.
        shadowOf(collage).receiveResult(gallery, Activity.RESULT_OK, Photos.picked(photo));
        idle();
        // A grid frame's caller ignores this, while the free collage uses it as the crop screen's
        // intent.
        return shadowOf(collage).getNextStartedActivity();
    }

    private void fillFrame(View frame) {
        // A double-tap in the frame's centre is what opens the photo popup that galleryAnswers
        // presses.
        Photos.doubleTap(frame, frame.getWidth() / 2f, frame.getHeight() / 2f);
        idle();
        galleryAnswers();
    }

    private void fillTwoFrames() {
        ViewGroup frames = (ViewGroup) editingLayout.getChildAt(1);
        fillFrame(frames.getChildAt(0));
        fillFrame(frames.getChildAt(1));
    }

    @Test
    public void twoFrameGridFilledFromTheGallerySavesAJpegAndIsRefusedWhileAFrameIsEmpty() {
        open(false);
        fillFrame(((ViewGroup) editingLayout.getChildAt(1)).getChildAt(0));
        // With only the first of two frames filled, the save is refused with a toast and no file
        // is written.
        collage.save(null);
        assertEquals(collage.getString(R.string.collage_not_complete), ShadowToast.getTextOfLatestToast());
        assertNull(savedFolder.listFiles());

        fillFrame(((ViewGroup) editingLayout.getChildAt(1)).getChildAt(1));
        collage.save(null);
        // The save is given 300 ms of looper time, so delayed work after it also runs before the
        // folder is read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        File[] saved = savedFolder.listFiles();
        assertEquals(1, saved.length);
        assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));
        // After a successful save, a dialog with a later button is showing.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.imageButtonLater));
    }

    @Test
    public void aFrameViewLeftForAGridDoesNotPassTheGridsCheck() {
        open(false);
        // the single-frame star, filled, then the two-frame grid again
        Photos.press(collage, R.id.collageButton);
        // Collage item 58 is the single-frame star, and item 0 picked afterwards is the two-frame
        // grid again. The filled star frame must not count toward the grid, so the save still
        // meets an empty frame and shows the toast.
        Photos.pick(collage, 58);
        View star = ((ViewGroup) editingLayout.getChildAt(1)).getChildAt(0);
        fillFrame(star);
        Photos.pick(collage, 0);

        collage.save(null);

        assertEquals(collage.getString(R.string.collage_not_complete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void freeCollageTakesTwoCroppedPhotos() {
        open(true);
        FreeFormCollageView free = (FreeFormCollageView) editingLayout.getChildAt(1);
        for (int count = 1; count <= 2; count++) {
            // a tap on empty space asks for a photo, which goes through the cropper
            Photos.touch(free, free.getWidth() - 5, free.getHeight() - 5);
            idle();
            Intent cropping = galleryAnswers();
            ActivityController<CropActivity> crop = Robolectric.buildActivity(CropActivity.class, cropping);
            // This gives the crop screen a caller, as if the editor had started it for a result.
            shadowOf(crop.get()).setCallingActivity(new ComponentName(app, EditCollageActivity.class));
            crop.setup().get().save(null);
            idle();
            // The result comes back with no data, yet the image count still rises to 1 and then 2,
            // so the editor takes the cropped image from elsewhere than the intent.
            shadowOf(collage).receiveResult(cropping, Activity.RESULT_OK, null);
            assertEquals(count, free.getCollageImagesCount());
        }
    }

    /** The text dialog: types text, picks a font and a colour, and taps Done. */
    private static void fillTextDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.addeditText)).setText(text);
        dialog.findViewById(R.id.fontTypetextView3).performClick();
        dialog.findViewById(R.id.dialogSelectColorView2).performClick();
        dialog.findViewById(R.id.doneButtonLayout).performClick();
    }

    @Test
    public void textIsAddedAndEditedByADoubleTap() {
        open(false);
        View stickers = editingLayout.getChildAt(2);
        Photos.press(collage, R.id.textButton);
        fillTextDialog("Hello collage");

        // The text sits in the middle of the sticker layer, so a double-tap there reopens the
        // dialog filled with its current text.
        Photos.doubleTap(stickers, stickers.getWidth() / 2f, stickers.getHeight() / 2f);
        assertEquals("Hello collage", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.addeditText)).getText().toString());
        fillTextDialog("Bye collage");

        Photos.doubleTap(stickers, stickers.getWidth() / 2f, stickers.getHeight() / 2f);
        assertEquals("Bye collage", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.addeditText)).getText().toString());
    }

    @Test
    public void stickerAndTiledBackground() {
        open(false);
        CollageView background = (CollageView) editingLayout.getChildAt(0);
        View stickers = editingLayout.getChildAt(2);
        Photos.press(collage, R.id.stickerButton);
        Photos.pick(collage, 0);
        Bitmap drawn = Bitmap.createBitmap(stickers.getWidth(), stickers.getHeight(), Bitmap.Config.ARGB_8888);
        stickers.draw(new Canvas(drawn));
        // A render that differs from an empty bitmap of the same size shows that the picked
        // sticker drew something.
        assertTrue(!drawn.sameAs(Bitmap.createBitmap(stickers.getWidth(), stickers.getHeight(), Bitmap.Config.ARGB_8888)));

        Photos.press(collage, R.id.backgroundButton);
        Photos.pick(collage, 3);
        assertTrue(background.hasBackground());
        // Once background item 3 is picked, the frame grid's own background is transparent, so the
        // background view shows through it.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) editingLayout.getChildAt(1).getBackground()).getColor());
    }

    @Test
    public void gapSliderLeavesTheCollageInView() {
        open(false);
        fillTwoFrames();
        Photos.press(collage, R.id.styleButton);
        Photos.press(collage, R.id.gapButton);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View screen = collage.findViewById(R.id.threeLayoutViewGroup1);
        assertTrue(editingLayout.getHeight() > 0);
        // After the gap control opens, the screen's third child stays under half the screen's
        // height, and the editing area keeps a nonzero height.
        assertTrue(((ViewGroup) screen).getChildAt(2).getHeight() < screen.getHeight() / 2);
    }

    @Test
    public void everyAspectRatioFitsTheSpaceBetweenTheBars() {
        open(false);
        ViewGroup screen = (ViewGroup) collage.findViewById(R.id.threeLayoutViewGroup1);
        Photos.press(collage, R.id.effectButton);
        // 320 x 271 between the bars
        int[] buttons = {R.id.aspectRatio4x3Layout, R.id.aspectRatio3x4Layout, R.id.aspectRatio16x9Layout, R.id.aspectRatio9x16Layout};
        // Each ratio is width / height and matches the button at the same index, such as 16 / 9
        // for the 16:9 button.
        float[] ratios = {4 / 3f, 3 / 4f, 16 / 9f, 9 / 16f};
        for (int i = 0; i < buttons.length; i++) {
            collage.findViewById(buttons[i]).performClick();
            idle();
            assertTrue(editingLayout.getWidth() <= screen.getWidth());
            // The editing area must fit between the bottom of child 0 and the top of child 2, the
            // bars around it.
            assertTrue(editingLayout.getHeight() <= screen.getChildAt(2).getTop() - screen.getChildAt(0).getHeight());
            assertEquals(ratios[i], (float) editingLayout.getWidth() / editingLayout.getHeight(), 0.01);
        }
    }

    @Test
    public void shareSendsTheSavedCollage() {
        open(false);
        fillTwoFrames();
        collage.share(null);
        Uri image = Photos.sharedImage(collage);
        // Sharing saves first, so the shared Uri points at a file inside the save folder that
        // still decodes as an image.
        assertEquals(savedFolder, new File(image.getPath()).getParentFile());
        assertNotNull(BitmapFactory.decodeFile(image.getPath()));
    }

    @Test
    public void backAsksSureToExitAndNoStays() {
        open(false);
        collage.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.noButtonSureToExit).performClick();
        // The no button closes the dialog and keeps the editor open, while yes finishes it.
        assertTrue(!collage.isFinishing());
        collage.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButtonSureToExit).performClick();
        assertTrue(collage.isFinishing());
    }

    @Test
    public void anExitTileWithoutAStoreAppOpensTheWebStore() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.onBackPressed();
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, shadowOf(main).getNextStartedActivity()).create().get();
        // a browser, and no store app
        ComponentName browser = new ComponentName("browser", "browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(app).checkActivities(true);

        exit.findViewById(R.id.imageViewAdOne).performClick();
        assertEquals("play.google.com", shadowOf(exit).getNextStartedActivity().getData().getHost());
    }

    @Test
    public void helpShowsItsSecondPageThenCloses() {
        HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
        // Showing the second page makes its layout visible, and skipping the help finishes the
        // screen.
        help.showSecondPage(null);
        assertEquals(View.VISIBLE, help.findViewById(R.id.layoutPage2).getVisibility());
        help.skipHelp(null);
        assertTrue(help.isFinishing());
    }
}
