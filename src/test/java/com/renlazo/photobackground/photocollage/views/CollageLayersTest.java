/*
 * Drives the free-form collage and the sticker layer with synthetic touches in a 300 x 300 layout
 * and checks item positions, item counts and drawn pixels. Photos come from Photos.write, whose
 * left half is red and right half blue, and stickers and backgrounds come from drawable resources.
 * The native graphics mode lets pixel reads see real drawing.
 */
package com.renlazo.photobackground.photocollage.views;

import static com.renlazo.photobackground.photocollage.Photos.layout;
import static com.renlazo.photobackground.photocollage.Photos.pixel;
import static com.renlazo.photobackground.photocollage.Photos.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;

import com.renlazo.photobackground.R;
import com.renlazo.photobackground.photocollage.EditCharacters;
import com.renlazo.photobackground.photocollage.EditTexts;
import com.renlazo.photobackground.photocollage.Photos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageLayersTest {

    /**
     * JUnit makes a new test instance for every test method, so each test gets its own activity,
     * pick record and layer.
     */
    private Activity activity = Robolectric.setupActivity(Activity.class);
    private float[] picked = new float[2];
    private CollageView layer = new CollageView(activity);

    /**
     * Lays the layer out first so it has a size when the sticker is added, then returns item 0,
     * which is the sticker because the list starts empty.
     */
    private EditCharacters addSticker() {
        layout(layer, 300, 300);
        layer.addSticker(R.drawable.s1);
        return (EditCharacters) layer.items.get(0);
    }

    @Test
    public void freeFormTakesPhotosThatMoveGoAndRoundTheirCorners() throws Exception {
        FreeFormCollageView view = new FreeFormCollageView(activity);
        view.setOnImagePickListener(Photos.recorder(picked));
        layout(view, 300, 300);
        // A 200 x 100 photo; after both setImagePath and setCroppedImage the view holds two
        // images, as the count check shows.
        String photo = Photos.write(activity, 200, 100);
        view.setImagePath(photo);
        view.setCroppedImage(BitmapFactory.decodeFile(photo), photo);
        assertEquals(2, view.getCollageImagesCount());

        // A tap at 250, 250 lies outside the second photo's box (40..200 across, 40..120 down) and
        // reaches the pick listener at exactly that point.
        touch(view, 250, 250, 250, 250);
        assertArrayEquals(new float[]{250, 250}, picked, 0);

        // the second photo lies on top, from 40, 40, 160 x 80
        EditCharacters second = (EditCharacters) view.items.get(1);
        // Dragging from 120, 80 to 140, 90 moves the photo by 20, 10, taking its corner from 40,
        // 40 to 60, 50.
        touch(view, 120, 80, 140, 90);
        assertEquals(60, second.getX(), 0);
        assertEquals(50, second.getY(), 0);
        // A tap at 61, 51 lands just inside the moved corner at 60, 50, where the delete handle
        // is, and the image count drops to one.
        touch(view, 61, 51, 61, 51);
        assertEquals(1, view.getCollageImagesCount());

        // Pixel 22, 22 shows the photo's red half; after setCornersRadius(100) it reads 0, fully
        // transparent, so that point is cut off by the rounded corner.
        assertEquals(Color.RED, pixel(view, 22, 22));
        view.setCornersRadius(100);
        assertEquals(0, pixel(view, 22, 22));
    }

    @Test
    public void twoFingersScaleAndTurnTheSelectedSticker() {
        EditCharacters sticker = addSticker();
        float x = sticker.getX() + 32, y = sticker.getY() + 32;
        // one finger on the sticker, the other 200 to its right turns a quarter round it and
        // spreads to 250, then to 312.5 (the detector starts scaling at 250)
        Photos.fingers(layer, MotionEvent.ACTION_DOWN, x, y);
        // The pointer-down action with index 1 shifted into it marks the second finger going down.
        Photos.fingers(layer, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x + 200, y);
        // The second finger goes from 200 to the right to 200 below: a quarter turn around the
        // first finger at an unchanged distance.
        Photos.fingers(layer, MotionEvent.ACTION_MOVE, x, y, x, y + 200);
        Photos.fingers(layer, MotionEvent.ACTION_MOVE, x, y, x, y + 250);
        Photos.fingers(layer, MotionEvent.ACTION_MOVE, x, y, x, y + 312.5f);
        assertTrue(sticker.handlingTwoFingerTouch);
        // Growth from 250 to 312.5 is a ratio of 1.25, so the asserted 80 corresponds to a start
        // width of 64.
        assertEquals(80, sticker.getWidth(), 1);
        assertEquals(90, sticker.getAngle(), 1);
    }

    @Test
    public void stickerLayerMovesAndRemovesStickersAndTextsAndTilesTheBackground() {
        EditCharacters sticker = addSticker();
        float x = sticker.getX(), y = sticker.getY();
        // A drag of 20, 10 that starts 32, 32 inside the sticker moves the sticker by the same
        // amount.
        touch(layer, x + 32, y + 32, x + 52, y + 42);
        assertEquals(x + 20, sticker.getX(), 0);
        assertEquals(y + 10, sticker.getY(), 0);
        // Pressing and lifting on the delete handle's own point removes the sticker and empties
        // the item list.
        touch(layer, sticker.getDeleteHandleX(), sticker.getDeleteHandleY(), sticker.getDeleteHandleX(), sticker.getDeleteHandleY());
        assertTrue(layer.items.isEmpty());

        EditTexts text = new EditTexts("Hello collage", 300, 300, activity);
        layer.addText(text);
        float textX = text.getX();
        // The drag starts at the layer's centre, which the text must cover; moving 20 to the right
        // shifts the text's x by 20, within 1.
        touch(layer, 150, 150, 170, 150);
        assertEquals(textX + 20, text.getX(), 1);
        touch(layer, text.getDeleteHandleX(), text.getDeleteHandleY(), text.getDeleteHandleX(), text.getDeleteHandleY());
        assertTrue(layer.items.isEmpty());

        // b1 is a 48 x 48 tile
        layer.setBackground(null, R.drawable.b1, true);
        int tile = BitmapFactory.decodeResource(activity.getResources(), R.drawable.b1).getPixel(1, 1);
        // With tiling, 289 = 6 x 48 + 1 and 241 = 5 x 48 + 1, so pixel 289, 241 falls on tile
        // pixel 1, 1, the same as pixel 1, 1.
        assertEquals(tile, pixel(layer, 1, 1));
        assertEquals(tile, pixel(layer, 289, 241));
    }
}
