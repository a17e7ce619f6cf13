package com.renlazo.photobackground.nameart.views;

import static com.renlazo.photobackground.photocollage.Photos.layout;
import static com.renlazo.photobackground.photocollage.Photos.pixel;
import static com.renlazo.photobackground.photocollage.Photos.touch;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NameArtViewsTest {

    private Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void withTwoToolsOnAStrokeIsKeptAsDrawnAndTheEraserKeepsItsSize() {
        DrawingView view = new DrawingView(activity);
        layout(view, 100, 100);
        view.setMagicBrush(true);
        view.setPainting(true);
        view.setSize(100);
        touch(view, 10, 50, 50, 50, 90, 50);
        assertEquals(Color.RED, pixel(view, 50, 40));

        // painting stays on; the eraser is 5 px
        view.setErase(true);
        view.setSize(0);
        touch(view, 10, 50, 50, 50, 90, 50);
        assertEquals(0, pixel(view, 50, 50));
        assertEquals(Color.RED, pixel(view, 50, 40));
        touch(view, 10, 40, 50, 40, 90, 40);
        assertEquals(0, pixel(view, 50, 40));
    }
}
