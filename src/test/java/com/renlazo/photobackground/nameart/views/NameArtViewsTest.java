/*
 * Robolectric tests with native graphics that lay out three drawing views, then read single pixels
 * or whole renders to check what they drew after styling calls and touch gestures. Before each
 * test a 200 x 100 test photo is written, and its path is what the views' loadImage receives. Each
 * test lays the view out before reading pixels, and lays it out again after loading a photo.
 */
package com.renlazo.photobackground.nameart.views;

import static com.renlazo.photobackground.photocollage.Photos.layout;
import static com.renlazo.photobackground.photocollage.Photos.pixel;
import static com.renlazo.photobackground.photocollage.Photos.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.renlazo.photobackground.photocollage.Photos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NameArtViewsTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets a fresh activity to
     * create its views in.
     */
    private Activity activity = Robolectric.setupActivity(Activity.class);
    private String photo;

    @Before
    public void writePhoto() throws Exception {
        photo = Photos.write(activity, 200, 100);
    }

    /**
     * The view must already be laid out, because a zero width or height makes Bitmap.createBitmap
     * throw.
     */
    private static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void collageTakesItsStyleAndAPhotoThatItsDeleteHandleRemoves() {
        CollageView view = new CollageView(activity, 0);
        view.setBoundaryColor(Color.GREEN);
        layout(view, 300, 300);
        assertEquals(Color.GREEN, pixel(view, 20, 100));
        CollageView other = new CollageView(activity, 2);
        other.setBoundaryColor(Color.GREEN);
        layout(other, 300, 300);
        // Styles 0 and 2 share a boundary colour and size, so a differing render shows that the
        // constructor's second argument changes the drawing.
        assertFalse(render(view).sameAs(render(other)));

        view.loadImage(photo, false);
        layout(view, 300, 300);
        assertEquals(Color.RED, pixel(view, 20, 100));
        // 3 px off the photo's top left corner, which is the delete handle
        touch(view, 8, 8, 8, 8);
        assertEquals(Color.GREEN, pixel(view, 20, 100));
    }

    @Test
    public void shapeFrameShowsItsRingAndAPhotoThatMovesAndGoesFromItsHandle() {
        ShapeFrameView view = new ShapeFrameView(activity, 7);
        view.setBoundaryColor(Color.GREEN);
        layout(view, 300, 300);
        // Near the top edge the ring is white, while the middle still shows the green boundary
        // colour.
        assertEquals(Color.WHITE, pixel(view, 150, 8));
        assertEquals(Color.GREEN, pixel(view, 150, 150));

        view.loadImage(photo, false);
        layout(view, 300, 300);
        assertEquals(Color.RED, pixel(view, 150, 150));
        // the photo's top left corner goes from 10, 10 to 110, 110; a press 3 px off it removes it
        touch(view, 150, 150, 200, 200, 250, 250);
        touch(view, 113, 113, 113, 113);
        assertEquals(Color.GREEN, pixel(view, 150, 150));
    }

    @Test
    public void withTwoToolsOnAStrokeIsKeptAsDrawnAndTheEraserKeepsItsSize() {
        DrawingView view = new DrawingView(activity);
        layout(view, 100, 100);
        view.setMagicBrush(true);
        view.setPainting(true);
        // A size of 100 makes the stroke along y = 50 still red at (50, 40), 10 px off its centre
        // line.
        view.setSize(100);
        touch(view, 10, 50, 50, 50, 90, 50);
        assertEquals(Color.RED, pixel(view, 50, 40));

        // painting stays on; the eraser is 5 px
        view.setErase(true);
        view.setSize(0);
        touch(view, 10, 50, 50, 50, 90, 50);
        // With the eraser on, the same stroke clears its centre line but leaves (50, 40) red, so
        // the eraser did not take the brush's width.
        assertEquals(0, pixel(view, 50, 50));
        assertEquals(Color.RED, pixel(view, 50, 40));
        touch(view, 10, 40, 50, 40, 90, 40);
        assertEquals(0, pixel(view, 50, 40));
    }
}
