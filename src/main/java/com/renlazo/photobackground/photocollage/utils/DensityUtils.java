package com.renlazo.photobackground.photocollage.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Environment;

import com.renlazo.photobackground.utils.DensityUtil;

import java.io.File;

/**
 * The collage's name for the app's DensityUtil, whose dpToPx, angleBetween, decodeScaled and
 * getPathFromUri it inherits, with the other names the collage code calls them by.
 */
public class DensityUtils extends DensityUtil {

    /**
     * The same in whole pixels, cut down.
     */
    public static int dpToPx(Context context, float valueInDp) {
        return (int) dpToPx(valueInDp, context);
    }

    public static double angleBetweenPoints(double cx, double cy, double ax, double ay, double bx, double by) {
        return angleBetween(cx, cy, ax, ay, bx, by);
    }

    public static double calculateAngle(double cx, double cy, double ax, double ay, double bx, double by) {
        return angleBetween(cx, cy, ax, ay, bx, by);
    }

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        return decodeScaled(path, reqWidth, reqHeight);
    }

    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        return decodeScaled(path, reqWidth, reqHeight);
    }

    public static Bitmap loadBitmapFromPath(String path, int reqWidth, int reqHeight) {
        return decodeScaled(path, reqWidth, reqHeight);
    }

    /**
     * decodeScaled's rule for a drawable resource; a size of 0, from a view not laid out yet,
     * decodes at full size.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        if (options.outWidth < reqWidth || options.outHeight < reqHeight || reqWidth == 0 || reqHeight == 0)
            options.inSampleSize = 1;
        else
            options.inSampleSize = computeSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static Bitmap decodeBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        return decodeSampledBitmapFromResource(res, resId, reqWidth, reqHeight);
    }

    /**
     * The point radius away from center at angle degrees, 0 pointing right and 90 down.
     */
    public static PointF polarToPointF(float radius, float angle, PointF center) {
        return new PointF((float) (center.x + radius * Math.cos(Math.toRadians(angle))),
                (float) (center.y + radius * Math.sin(Math.toRadians(angle))));
    }

    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Saves a JPEG to Pictures/folderName/fileName; the listener gets the file's Uri, or null when
     * it could not be written.
     */
    public static void saveBitmap(String folderName, String fileName, Bitmap bitmap, Context context, OnImageSavedListener listener) {
        saveImageToGallery(folderName, fileName, bitmap, context, null);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName + "/" + fileName);
        listener.onImageSaved(file.exists() ? Uri.fromFile(file) : null);
    }

    public static String saveImage(Bitmap bitmap, File folder, Context context) {
        return saveTempBitmap(bitmap, folder, context);
    }
}
