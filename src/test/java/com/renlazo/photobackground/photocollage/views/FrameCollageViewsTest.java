/*
 * Checks the framed collage views for two to five frames: which frame a double tap fills, the
 * filled state after every frame gets a photo, that each style's frame regions are disjoint and
 * not tiny, and that a dragged photo moves and its delete handle removes it. Each view comes from
 * view(), which chooses the class by frame count, records the last pick point into picked and lays
 * the view out at 300 x 300. The photo is the 200 x 100 red and blue file written before each
 * test.
 */
package com.renlazo.photobackground.photocollage.views;

import static com.renlazo.photobackground.photocollage.Photos.doubleTap;
import static com.renlazo.photobackground.photocollage.Photos.layout;
import static com.renlazo.photobackground.photocollage.Photos.pixel;
import static com.renlazo.photobackground.photocollage.Photos.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Region;

import com.renlazo.photobackground.photocollage.Photos;
import com.renlazo.photobackground.photocollage.listeners.OnImagePickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameCollageViewsTest {

    private Activity activity = Robolectric.setupActivity(Activity.class);
    private String photo;
    private float[] picked = new float[2];

    @Before
    public void writePhoto() throws Exception {
        photo = Photos.write(activity, 200, 100);
    }

    private PhotoCollageView view(int frames, int style) {
        // Any frame count other than 2, 3 or 4 gives a plain PhotoCollageView, which the tests use
        // for five frames.
        PhotoCollageView view = frames == 2 ? new TwoFrameCollageView(activity, style)
                : frames == 3 ? new ThreeFrameCollageView(activity, style)
                : frames == 4 ? new FourFrameCollageView(activity, style) : new PhotoCollageView(activity, style);
        view.setOnImagePickListener(Photos.recorder(picked));
        layout(view, 300, 300);
        return view;
    }

    /**
     * The photo is drawn only in pure red and pure blue, so these two colours tell a frame that
     * shows it from one that doesn't.
     */
    private static boolean isPhoto(int pixel) {
        return pixel == Color.RED || pixel == Color.BLUE;
    }

    @Test
    public void photosGoIntoTheTappedFrameAndIntoAllFrames() {
        // a point of the second frame of style 0, for 2, 3, 4 and 5 frames
        int[][] taps = {{225, 150}, {225, 60}, {225, 60}, {100, 20}};
        for (int frames = 2; frames <= 5; frames++) {
            PhotoCollageView view = view(frames, 0);
            int x = taps[frames - 2][0], y = taps[frames - 2][1];
            // The double tap chooses the frame under x, y; setImagePath with false fills that
            // frame, and the view is laid out again before any pixel is read.
            doubleTap(view, x, y);
            view.setImagePath(photo, false);
            layout(view, 300, 300);
            // The listener saw the tap's x. The point mirrored through the centre, 300 - x, 300 -
            // y (for two frames 75, 150), lies in another frame and shows no photo.
            assertEquals(x, picked[0], 0);
            assertTrue(isPhoto(pixel(view, x, y)));
            assertFalse(isPhoto(pixel(view, 300 - x, 300 - y)));
            assertFalse(view.areAllFramesFilled());

            // Each frame index is set before a call with true; once every index has had one,
            // areAllFramesFilled must report true.
            for (int i = 0; i < frames; i++) {
                view.setClickedFrameIndex(i);
                view.setImagePath(photo, true);
            }
            layout(view, 300, 300);
            assertTrue(view.areAllFramesFilled());
        }
    }

    @Test
    public void aDoubleTapAsksOnceForAPhoto() {
        // Counts onImagePick calls: one double tap on each of the two views must give exactly 2,
        // so a double tap asks only once.
        final int[] picks = new int[1];
        OnImagePickListener counter = new OnImagePickListener() {
            public void onImagePickRequested() {
            }

            public void onImagePick(float x, float y) {
                picks[0]++;
            }
        };
        PhotoCollageView collage = view(2, 0);
        collage.setOnImagePickListener(counter);
        // A standalone frame view with style 0, laid out on its own and double-tapped at its
        // centre.
        PhotoFrameView star = new PhotoFrameView(activity, 0);
        star.setOnImagePickListener(counter);
        layout(star, 300, 300);
        doubleTap(collage, 75, 150);
        doubleTap(star, 150, 150);
        assertEquals(2, picks[0]);
    }

    @Test
    public void everyStyleHasItsFramesApart() {
        // Style counts indexed by frame count: 5 for three frames, 26 for four and 8 for five;
        // entries 0 and 1 are unused, and styles[2] = 0 means no two-frame style is checked here.
        int[] styles = {0, 0, 5, 26, 8, 3};
        for (int frames = 2; frames <= 5; frames++) {
            for (int style = 0; style < styles[frames]; style++) {
                PhotoCollageView view = view(frames, style);
                Region[] regions = {view.firstFrameRegion, view.secondFrameRegion, view.thirdFrameRegion,
                        view.fourthFrameRegion, view.fifthFrameRegion};
                int[] area = new int[frames];
                // Samples every second pixel, a 150 x 150 grid. A sample may fall in at most one
                // region, and each region needs more than 100 samples, about 400 pixels.
                for (int x = 0; x < 300; x += 2) {
                    for (int y = 0; y < 300; y += 2) {
                        int hits = 0;
                        for (int i = 0; i < frames; i++) {
                            if (regions[i].contains(x, y)) {
                                area[i]++;
                                hits++;
                            }
                        }
                        assertTrue(frames + " frames, style " + style + " overlap at " + x + "," + y, hits <= 1);
                    }
                }
                for (int i = 0; i < frames; i++) {
                    assertTrue(frames + " frames, style " + style + ": frame " + i + " is empty", area[i] > 100);
                }
            }
        }
    }

    @Test
    public void aDragMovesThePhotoAndTheDeleteHandleRemovesIt() {
        PhotoCollageView view = view(2, 0);
        view.setClickedFrameIndex(0);
        view.setImagePath(photo, false);
        layout(view, 300, 300);
        // With frame 0 filled, pixel 20, 150 shows the photo's red.
        assertEquals(Color.RED, pixel(view, 20, 150));

        // A drag of 40 to the right in two 20-pixel steps: afterwards 20, 150 reads 0,
        // transparent, while 50, 150 is still red, so the photo's left edge has moved right.
        touch(view, 75, 150, 95, 150, 115, 150);
        assertEquals(0, pixel(view, 20, 150));
        assertEquals(Color.RED, pixel(view, 50, 150));

        // the photo's top left corner, now 40 to the right of the frame's
        touch(view, 46, 6, 46, 6);
        // After the tap on the delete handle, 75, 150 reads 0x77000000, translucent black with
        // alpha 0x77, in place of the red photo.
        assertEquals(0x77000000, pixel(view, 75, 150));
    }
}
