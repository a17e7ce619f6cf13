/*
 * Robolectric tests of the name-art editor, CreateTextActivity. start builds it as the main screen
 * does and picks out the editing layout's four layers by child index: page background, collage
 * view, drawing layer and text layer. Helpers fill the text dialog, render views into bitmaps,
 * count pixels and touch the colour picker. Checks go by rendered pixels and by the selected
 * EditTexts object. Several tests restart the activity with extra intent values, or build the
 * cropper and collection screens directly.
 */
package com.renlazo.photobackground.nameart;

import static com.renlazo.photobackground.photocollage.Photos.doubleTap;
import static com.renlazo.photobackground.photocollage.Photos.layout;
import static com.renlazo.photobackground.photocollage.Photos.pixel;
import static com.renlazo.photobackground.photocollage.Photos.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.ListView;

import com.renlazo.photobackground.R;
import com.renlazo.photobackground.nameart.util.ResourceIds;
import com.renlazo.photobackground.nameart.viewgroups.ThreeLayoutViewGroup;
import com.renlazo.photobackground.nameart.views.CropView;
import com.renlazo.photobackground.nameart.views.DrawingView;
import com.renlazo.photobackground.nameart.views.TextEditorView;
import com.renlazo.photobackground.photocollage.Photos;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateTextActivityTest {
    private CreateTextActivity activity;
    private TextEditorView background, textEditor;
    private View collageView;
    private DrawingView drawView;

    @Before
    public void start() {
        // Async tasks run inline from before the activity starts, so its background work is done
        // when setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        start(new Intent());
    }

    /** Started as the main screen starts it. */
    private void start(Intent extras) {
        // Extras are added after collageType, so an extra with the same key replaces
        // mannualCollage, as the predefined-collage test does.
        activity = Robolectric.buildActivity(CreateTextActivity.class, new Intent(RuntimeEnvironment.getApplication(), CreateTextActivity.class)
                .putExtra("collageType", "mannualCollage").putExtras(extras)).setup().get();
        // Idling runs what setup posted before the layers are looked up.
        idle();
        ViewGroup editingLayout = (ViewGroup) activity.findViewById(R.id.editingLayout);
        // Layers are read by child position, so reordering the editing layout's children breaks
        // these casts.
        background = (TextEditorView) editingLayout.getChildAt(0);
        collageView = editingLayout.getChildAt(1);
        drawView = (DrawingView) editingLayout.getChildAt(2);
        textEditor = (TextEditorView) editingLayout.getChildAt(3);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(Dialog dialog, String name, int index) {
        // Looks an id up by name plus index, so fontTypetextView and 7 find fontTypetextView7.
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(name + index, "id", dialog.getContext().getPackageName()));
    }

    /** Types text in the text dialog, picks a font cell and a colour slot, and taps Done. */
    private void fillTextDialog(String text, int fontCell, int colourSlot) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.addeditText)).setText(text);
        find(dialog, "fontTypetextView", fontCell).performClick();
        // Colour slot ids count from 1: slot 0 is dialogSelectColorView1.
        find(dialog, "dialogSelectColorView", colourSlot + 1).performClick();
        dialog.findViewById(R.id.doneButtonLayout).performClick();
    }

    /** Adds a text, which starts in the middle, and selects it with a tap. */
    private EditTexts addText(String text, int fontCell, int colourSlot) {
        Photos.press(activity, R.id.naBtnText);
        fillTextDialog(text, fontCell, colourSlot);
        // New text starts in the middle, so a tap there selects it.
        touch(textEditor, textEditor.getWidth() / 2f, textEditor.getHeight() / 2f);
        return textEditor.getSelectedTextView();
    }

    private static Bitmap render(View view) {
        // The view must already have a size; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Pixels of colour, or with colour 0 all pixels that are not transparent. */
    private static int count(View view, int colour) {
        Bitmap bitmap = render(view);
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Colour 0 is transparent black, so it serves as the any-visible-pixel case. Every
                // pixel is checked, so the cost grows with the view's area.
                if (colour == 0 ? Color.alpha(bitmap.getPixel(x, y)) != 0 : bitmap.getPixel(x, y) == colour) {
                    count++;
                }
            }
        }
        return count;
    }

    /** A press and lift in the middle of the colour picker's spectrum, or of its shade bar (the last 40 dp). */
    private static void pickColour(boolean shade) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View decor = dialog.getWindow().getDecorView();
        // The dialog's window is drawn once before the touch.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        View colourView = dialog.findViewById(R.id.colorView);
        float width = colourView.getWidth();
        // Both coordinates are derived from the view's width; the shade case puts y 20 dp short of
        // it, halfway into the 40 dp bar.
        touch(colourView, width / 2f, shade ? width - 20 * colourView.getResources().getDisplayMetrics().density : width / 2f);
        dialog.findViewById(R.id.colorDialogOK).performClick();
    }

    @Test
    public void addTextWithAFontInRainbowOrPlainColour() {
        EditTexts rainbow = addText("Hello world", 7, 0);
        assertEquals("Hello world", rainbow.getText());
        assertEquals(7, rainbow.getFontIndex());
        // Colour slot 0 gives colour -1 and draws with the rainbow colours; the first two of them
        // show up in the render.
        assertEquals(-1, rainbow.getColor());
        assertTrue(count(textEditor, ResourceIds.rainbowColors[0]) > 0);
        assertTrue(count(textEditor, ResourceIds.rainbowColors[1]) > 0);

        EditTexts plain = addText("Hi there", 3, 4);
        // Slot 4 is recorded as its index and as the plain colour below.
        assertEquals(4, plain.getColorIndex());
        assertEquals(0xFFF44336, plain.getColor());
    }

    @Test
    public void doubleTapEditsTheText() {
        EditTexts text = addText("Hello world", 1, 2);
        // A double tap on the selected text reopens the dialog, filled with its text.
        doubleTap(textEditor, textEditor.getWidth() / 2f, textEditor.getHeight() / 2f);
        assertEquals("Hello world", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.addeditText)).getText().toString());

        // Done changes the same EditTexts object that was selected.
        fillTextDialog("World", 5, 3);

        assertEquals("World", text.getText());
        assertEquals(5, text.getFontIndex());
    }

    @Test
    public void fontAndColourChangeTheSelectedTextOnly() {
        Photos.press(activity, R.id.naBtnFont);
        // With nothing selected, the font button shows this toast.
        assertEquals("Please select a Text first !!!", ShadowToast.getTextOfLatestToast());

        EditTexts text = addText("Hello world", 1, 2);
        Photos.press(activity, R.id.naBtnFont);
        Dialog fonts = ShadowDialog.getLatestDialog();
        find(fonts, "fontTypetextView", 10).performClick();
        fonts.findViewById(R.id.doneButtonLayout).performClick();
        // The font dialog applies to the selected text.
        assertEquals(10, text.getFontIndex());

        Photos.press(activity, R.id.naBtnTextColor);
        pickColour(false);
        // The spectrum's middle gives a colour other than black, and the shade bar's middle gives
        // a colour that is not transparent.
        assertNotEquals(Color.BLACK, text.getColor());
        Photos.press(activity, R.id.naBtnTextColor);
        pickColour(true);
        assertNotEquals(Color.TRANSPARENT, text.getColor());
    }

    @Test
    public void flipMirrorsTheSelectedText() {
        addText("Flip me", 1, 2);
        Bitmap before = render(textEditor);
        Photos.press(activity, R.id.naBtnFlip);
        // Flipping changes the rendered text layer.
        assertTrue(!before.sameAs(render(textEditor)));
    }

    @Test
    public void stickersAreAddedUnlessLocked() {
        Photos.press(activity, R.id.naBtnSticker);
        // The last sticker, which is locked, adds nothing visible to the text layer; the first
        // adds pixels.
        Photos.pick(activity, ResourceIds.stickerImages.length - 1);
        assertEquals(0, count(textEditor, 0));

        Photos.pick(activity, 0);
        assertTrue(count(textEditor, 0) > 0);
    }

    @Test
    public void pageBackgroundFromATextureAColourOrAPhoto() throws Exception {
        Photos.press(activity, R.id.naBtnTextureBg);
        // Texture 4 gives the page a background and leaves the collage view's colour transparent.
        Photos.pick(activity, 4);
        assertTrue(background.hasBackground());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) collageView.getBackground()).getColor());

        // Item 3 opens the colour picker; the page then has no background drawable but still draws
        // coloured pixels.
        Photos.pick(activity, 3);
        pickColour(false);
        assertTrue(!background.hasBackground() && count(background, 0) > 0);

        // a photo for the page: picked in the gallery, then cut square
        String photo = Photos.write(activity, 300, 300);
        // Restarting with PickGallery makes the editor ask the gallery for a picture first.
        start(new Intent().putExtra("PickGalleryCamera", "PickGallery"));
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, Photos.picked(photo));
        Intent cropIntent = shadowOf(activity).getNextStartedActivity();
        // The picked photo goes to the cropper as its image extra.
        assertEquals(photo, cropIntent.getStringExtra("image"));
        ActivityController<CropActivity> crop = Robolectric.buildActivity(CropActivity.class, cropIntent);
        // The cropper runs without a calling activity; its save is followed by idling before the
        // result comes back without data.
        crop.setup().get().save(null);
        idle();
        shadowOf(activity).receiveResult(cropIntent, Activity.RESULT_OK, null);
        assertTrue(background.hasBackground());
        // the photo's red left half, through the cropper's JPEG
        assertTrue(Color.red(pixel(background, 2, background.getHeight() / 2)) > 240);
    }

    @Test
    public void paintWithUndoAndRedo() {
        Photos.press(activity, R.id.naBtnPaint);
        // One drag through three points paints on the drawing layer.
        touch(activity.findViewById(R.id.editingLayout), 20, 20, 60, 60, 100, 100);
        int painted = count(drawView, 0);
        assertTrue(painted > 0);

        activity.btnUndoClick(null);
        // Undo clears the whole stroke, and redo brings back exactly as many visible pixels.
        assertEquals(0, count(drawView, 0));
        activity.btnRedoClick(null);
        assertEquals(painted, count(drawView, 0));
    }

    @Test
    public void magicBrushStampsTheChosenStyle() {
        Photos.press(activity, R.id.naBtnMagicBrush);
        Photos.press(activity, R.id.btn_magic_paint_brush_style_image);
        // Brush styles are found by tag; mg3 is expected to paint with the colour counted below.
        View style = activity.findViewById(R.id.magicBrushPaintBrushStyleOptions).findViewWithTag("mg3");
        style.performClick();
        touch(activity.findViewById(R.id.editingLayout), 20, 20, 60, 60, 100, 100);
        assertTrue(count(drawView, 0xFFFFEB3B) > 0);
    }

    /** Opens the filter screen and picks the second filter. */
    private void filterScreen() {
        addText("Hello world", 1, 2);
        activity.showFilterScreen(null);
        // Advances the main looper clock by 300 ms, so delayed work posted for the screen change
        // runs.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // The filter screen must be visible before the second filter, child 1 of the bottom bar,
        // is clicked.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.filterScreenMainlayout).getVisibility());
        ((ViewGroup) activity.findViewById(R.id.filterFilterToolBottomLayout)).getChildAt(1).performClick();
    }

    @Test
    public void saveWritesAJpegThatMyCollectionListsAndOpens() {
        filterScreen();
        activity.save(null);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Saving ends with a dialog that shows the saved image.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.afterSaveMainImage));

        MyCollectionActivity collection = Robolectric.setupActivity(MyCollectionActivity.class);
        ListView list = (ListView) collection.findViewById(R.id.listView1);
        // The collection lists exactly the one saved picture.
        assertEquals(1, list.getAdapter().getCount());
        View item = list.getAdapter().getView(0, null, list);
        item.findViewById(R.id.inflatedLayoutForMyCollectionImageView1).performClick();
        Dialog opened = ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) opened.findViewById(R.id.afterSaveMainImage)).getDrawable());
        opened.findViewById(R.id.imageButtonShareCollage).performClick();
        // Sharing from the collection hands on the saved file, which is checked to be in
        // Pictures/PhotoBackgroundExample with a .jpg name.
        File saved = new File(Photos.sharedImage(collection).getPath());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoBackgroundExample"), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpg"));
    }

    @Test
    public void shareSendsTheSavedImage() {
        filterScreen();
        activity.share(null);
        Uri image = Photos.sharedImage(activity);
        // Share writes an image that decodes.
        assertNotNull(BitmapFactory.decodeFile(image.getPath()));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void cropCutsASquareEvenFromAWidePicture() throws Exception {
        // At xxhdpi, a 400 by 100 picture still crops to a square.
        String photo = Photos.write(activity, 400, 100);
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, new Intent().putExtra("image", photo)).setup().get();
        idle();
        crop.save(null);
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(CropActivity.croppedBitmap.getWidth(), CropActivity.croppedBitmap.getHeight());
    }

    @Test
    public void editingAreaOfEachRatioFitsBetweenTheBars() {
        ThreeLayoutViewGroup group = (ThreeLayoutViewGroup) activity.findViewById(R.id.threeLayoutViewGroup1);
        View centre = group.getChildAt(1);
        // The height left for the editing area between the top and bottom bars.
        int slot = group.getHeight() - group.getChildAt(0).getHeight() - group.getChildAt(2).getHeight();
        int[][] ratios = {{4, 3}, {3, 4}, {16, 9}, {9, 16}};
        for (int i = 0; i < ratios.length; i++) {
            // Ratio codes 2 to 5 map to 4:3, 3:4, 16:9 and 9:16 in that order; layout then
            // measures again at the group's current size.
            group.setAspectRatio(i + 2);
            layout(group, group.getWidth(), group.getHeight());
            assertTrue(centre.getMeasuredWidth() <= group.getWidth() && centre.getMeasuredHeight() <= slot);
            // Width must equal height times the ratio within 1 px: with a 300 px height, 4:3
            // expects 400 px.
            assertEquals(centre.getMeasuredWidth(), centre.getMeasuredHeight() * ratios[i][0] / ratios[i][1], 1);
        }
    }

    @Test
    public void aPredefinedCollageLeavesItsStickerPanelByBackOrTheFilterScreen() {
        start(new Intent().putExtra("collageType", "predefinedCollage"));
        Photos.press(activity, R.id.naBtnSticker);
        // Back from the sticker panel shows the tools again.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolsParentLayout).getVisibility());

        Photos.press(activity, R.id.naBtnSticker);
        activity.showFilterScreen(null);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Opening the filter screen from the sticker panel also leaves the tools showing.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolsParentLayout).getVisibility());
    }

    @Test
    public void exitDialogYesLeavesAndNoStays() {
        activity.back(null);
        // No keeps the editor open; Yes finishes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.noButtonSureToExit).performClick();
        assertTrue(!activity.isFinishing());
        activity.back(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButtonSureToExit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void colourPickerTakesOpaqueColoursAtItsTopLeftEdges() {
        EditTexts text = addText("Hello world", 1, 2);
        for (int bar = 0; bar < 2; bar++) {
            Photos.press(activity, R.id.naBtnTextColor);
            Dialog dialog = ShadowDialog.getLatestDialog();
            View decor = dialog.getWindow().getDecorView();
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            View colourView = dialog.findViewById(R.id.colorView);
            // 1 px inside the spectrum's (10 dp padding) or the shade bar's (40 dp from the bottom) corner
            float dp = colourView.getResources().getDisplayMetrics().density, x = 10 * dp + 1;
            // At density 2, x is 21 px. Bar 0 touches the spectrum's corner and bar 1 the shade
            // bar's, with y measured from the view's width as in pickColour.
            touch(colourView, x, bar == 0 ? x : colourView.getWidth() - 40 * dp + 1);
            dialog.findViewById(R.id.colorDialogOK).performClick();
            // Either edge must give a fully opaque colour.
            assertEquals(255, Color.alpha(text.getColor()));
        }
    }

    @Test
    public void cropViewKeepsItsPictureAndBoxAcrossCropsAndRelayouts() throws Exception {
        String photo = Photos.write(activity, 400, 100);
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, new Intent().putExtra("image", photo)).setup().get();
        idle();
        View cropView = ((ViewGroup) crop.findViewById(R.id.cropViewLayout)).getChildAt(0);
        byte[] cut = ((CropView) cropView).getCropB();
        // Reading the crop bytes twice gives equal arrays; a draw pass follows before the turn.
        assertArrayEquals(cut, ((CropView) cropView).getCropB());
        render(cropView);

        // After a right turn, the crop bytes stay the same through a fresh layout pass.
        Photos.press(crop, R.id.cropRotateRightImageButton);
        cut = ((CropView) cropView).getCropB();
        cropView.requestLayout();
        idle();
        assertArrayEquals(cut, ((CropView) cropView).getCropB());
    }
}
