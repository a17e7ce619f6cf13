package com.renlazo.photobackground.photocollage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.photobackground.R;
import com.renlazo.photobackground.photocollage.listeners.OnImagePickListener;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Test helpers: a photo file, a gallery, touches and the drawn pixels of a view.
 */
public class Photos {
    private static long time = 1000;

    /**
     * The gallery app and the media scanner: a picture's Uri answers a query for its file path
     * (_data), and a scanned file is handed back as a file Uri.
     */
    public static class Gallery extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }

        public Bundle call(String method, String path, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return scanned;
        }

        public String getType(Uri uri) {
            return "image/png";
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** What the gallery hands back for the picture at path. */
    public static Intent picked(String path) {
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        return new Intent().setData(Uri.parse("content://gallery" + path));
    }

    /**
     * A PNG photo of width x height, its left half red and its right half blue.
     */
    public static String write(Context context, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(bitmap).drawRect(width / 2, 0, width, height, blue);
        File file = new File(context.getCacheDir(), "photo" + width + "x" + height + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    /**
     * A listener that keeps the point of the last pick in picked.
     */
    public static OnImagePickListener recorder(final float[] picked) {
        return new OnImagePickListener() {
            @Override
            public void onImagePickRequested() {
            }

            @Override
            public void onImagePick(float x, float y) {
                picked[0] = x;
                picked[1] = y;
            }
        };
    }

    public static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /**
     * A one-finger gesture through the points {x, y, ...}: down at the first, moves, up at the
     * last. Each gesture starts a second after the one before.
     */
    public static void touch(View view, float... points) {
        long down = time += 1000;
        int last = points.length - 2;
        for (int i = 0; i <= last; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            send(view, down, down + i * 10, action, points[i], points[i + 1]);
        }
        send(view, down, down + last * 10 + 10, MotionEvent.ACTION_UP, points[last], points[last + 1]);
    }

    public static void doubleTap(View view, float x, float y) {
        long down = time += 1000;
        send(view, down, down, MotionEvent.ACTION_DOWN, x, y);
        send(view, down, down + 50, MotionEvent.ACTION_UP, x, y);
        send(view, down + 150, down + 150, MotionEvent.ACTION_DOWN, x, y);
        send(view, down + 150, down + 200, MotionEvent.ACTION_UP, x, y);
    }

    private static void send(View view, long down, long at, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * One event of a gesture with a finger at each x, y pair.
     */
    public static void fingers(View view, int action, float... xy) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** A tool button of an editor, which acts when the finger lifts. */
    public static void press(Activity activity, int id) {
        View button = activity.findViewById(id);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** After a Share: the image that the send the activity started (in a chooser) carries. */
    public static Uri sharedImage(Activity activity) {
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /** The option strip's item at position, as the user taps it. */
    public static void pick(Activity activity, int position) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        ((View) pager.getAdapter().instantiateItem(pager, position)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }
}
