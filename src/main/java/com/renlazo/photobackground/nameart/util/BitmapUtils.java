package com.renlazo.photobackground.nameart.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.view.View;

import com.renlazo.photobackground.photocollage.utils.DensityUtils;
import com.renlazo.photobackground.photocollage.utils.OnImageSavedListener;

import java.io.File;

/**
 * Name art's name for the collage's DensityUtils, whose dpToPx (in both forms), calculateAngle,
 * angleBetween and decodeScaled it inherits, with the other names and helpers name art calls.
 */
public class BitmapUtils extends DensityUtils {

    public static float convertDpToPixel(float valueInDp, Context context) {
        return dpToPx(valueInDp, context);
    }

    public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight) {
        return decodeScaled(path, reqWidth, reqHeight);
    }

    public static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
        return decodeScaled(path, reqWidth, reqHeight);
    }

    public static Bitmap decodeFileScaled(String path, int reqWidth, int reqHeight) {
        return decodeScaled(path, reqWidth, reqHeight);
    }

    public static Bitmap decodeScaledBitmap(String path, int reqWidth, int reqHeight) {
        return decodeScaled(path, reqWidth, reqHeight);
    }

    public static Bitmap decodeResource(Resources res, int resId, int reqWidth, int reqHeight) {
        return DensityUtils.decodeSampledBitmapFromResource(res, resId, reqWidth, reqHeight);
    }

    public static PointF pointOnCircle(float radius, float angle, PointF center) {
        return DensityUtils.polarToPointF(radius, angle, center);
    }

    public static String getUniqueName() {
        return getTimestamp();
    }

    public static String getPath(Uri uri, Context context) {
        return resolveFilePath(context, uri);
    }

    public static String saveBitmap(Bitmap bitmap, File folder, Context context) {
        return saveTempBitmap(bitmap, folder, context);
    }

    /**
     * Saves a JPEG to Pictures/folderName/fileName; the listener gets the file's Uri, or null when
     * it could not be written.
     */
    public static void saveBitmap(String folderName, String fileName, Bitmap bitmap, Context context, final SaveResultListener listener) {
        DensityUtils.saveBitmap(folderName, fileName, bitmap, context, new OnImageSavedListener() {
            @Override
            public void onImageSaved(Uri uri) {
                listener.onSaved(uri);
            }
        });
    }

    /**
     * Opens this app's store page when isRate is true, or the publisher's app list otherwise, in
     * the Play Store app or else on the web.
     */
    public static void openPlayStore(Context context, boolean isRate) {
        String url;
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            url = isRate ? "market://details?id=" + context.getPackageName() : "market://search?q=pub:Example+Studio";
        } catch (Exception e) {
            url = isRate ? "https://play.google.com/store/apps/details?id=" + context.getPackageName()
                    : "http://play.google.com/store/search?q=pub:Example+Studio";
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * The magic brush style items carry their drawable's name (mg1, mg2...) as their tag.
     */
    public static int getStyleIndex(View view) {
        return view.getResources().getIdentifier((String) view.getTag(), "drawable", view.getContext().getPackageName());
    }

    /**
     * The second half of the stickers is locked until recorded as unlocked in the "unlocked_items"
     * preferences, keyed by drawable name.
     */
    public static boolean isLocked(Context context, int resId) {
        int[] stickers = ResourceIds.stickerImages;
        for (int i = stickers.length / 2; i < stickers.length; i++) {
            if (stickers[i] == resId) {
                return !context.getSharedPreferences("unlocked_items", 0).getBoolean(context.getResources().getResourceEntryName(resId), false);
            }
        }
        return false;
    }

    public static boolean isItemLocked(Context context, int resId) {
        return isLocked(context, resId);
    }
}
