/*
 * Collects static helpers for the editor screens: sampled bitmap decoding, turning content and
 * file uris into paths, and dp-to-pixel and angle math. It also saves JPEGs to a temp folder or
 * the public Pictures folder, shows dialogs and toasts, and crops fully transparent borders. The
 * helpers share no state and can be called in any order; each works only from its arguments and
 * the platform services they reach.
 */
package com.renlazo.photobackground.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class DensityUtil {

    /**
     * Works the same way as BitmapScaler.computeSampleSize. Both sides are enlarged by 10%, then
     * the factor grows while both enlarged sides divided by it stay at or above the required size.
     * Example: 2000x1000 with 500x250 required becomes 2200x1100; at 5, 1100/5 = 220 < 250, so 5
     * is returned. When neither side exceeds the requirement the result is 1.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        Log.d("origanl bit size " , width + " -- "+height);
        Log.d("origanl bit size " , width + " -- "+height);

        int sample = 1;
        if(height > reqHeight || width > reqWidth) {
            height = (int)((double)height*1.1);
            width = (int)((double)width*1.1);

            while(((height/sample) >= reqHeight && (width/sample)>=reqWidth))
                sample++;
        }

        Log.d("sample size ", "samaple size");
        return sample;

    }

    /**
     * Decodes twice. The first pass with inJustDecodeBounds only fills in the dimensions; the
     * second decodes the pixels at the chosen factor. A file smaller than required on either side
     * is decoded at full size. The bitmap is returned as decoded, without inMutable or the
     * adjustment step used by BitmapScaler.decodeScaled.
     */
    public static Bitmap decodeScaled(String imagePath, int reqWidth, int reqHeight) {
        Log.d("inside get small ", "inside get small");
		/*
		 * First decode with inJustDecodeBounds=true to check dimensions
		 */
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);


        Log.d("Original Bitmap", "HIt : "+options.outHeight + " Wid : "+options.outWidth);


        if(options.outWidth<reqWidth || options.outHeight<reqHeight)
            options.inSampleSize=1;
        else
            options.inSampleSize = computeSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imagePath, options);

    }

    /**
     * Reads the DATA column from the first row the resolver returns for the uri. There is no null
     * or empty-row check, so the uri must resolve to at least one row that has that column.
     */
    public static String getPathFromUri(Uri uri, Context con){
        Cursor cursor = con.getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        return cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
    }

    public static float dpToPx(float valueInDp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Scales by density relative to the 160 dpi baseline: 10 dp on a 480 dpi screen gives 10 *
        // 3 = 30 px.
        return valueInDp * (metrics.densityDpi / 160f);
    }

    /**
     * Returns, in radians, the turn around vertex b from the direction of c to the direction of a,
     * with b passed last. The difference is not normalised, so it can lie anywhere between -2π and
     * 2π. Example: b=(0,0), c=(1,0), a=(0,1) gives atan2(1,0) - atan2(0,1) = π/2 - 0 = π/2.
     */
    public static double angleBetween(double cx, double cy, double ax, double ay, double bx, double by) {
        double d1 = Math.atan2(cy-by, cx-bx);
        double d2 = Math.atan2(ay-by, ax-bx);
        return (d2 - d1);
    }

    /**
     * Ok dismisses the dialog and finishes the activity. The dialog is not cancelable, so a back
     * press cannot close it and leave the activity open.
     */
    public static void showMessageAndFinish(final Activity activity, String message) {
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                    }
                });

        alertDialog.show();
    }

    /**
     * Order matters. A path segment holding a nested "file://" uri wins first. Next, the file
     * scheme uses the uri path. Last, a content scheme or a "content" segment queries the DATA
     * column. Returns null when nothing matches or the query has no rows or no DATA column. The
     * scheme must not be null.
     */
    public static String resolveFilePath(Context context, Uri uri) {
        String filePath = null;

        String scheme = uri.getScheme();
        Log.d("DEBUG", "scheme : " + scheme);
        Log.d("DEBUG", "URI Path : " + uri.getPath());

        List<String> pathSegments = uri.getPathSegments();

        boolean isFile = scheme.equalsIgnoreCase("file");
        boolean isContent = scheme.equalsIgnoreCase("content");

        for(String str : pathSegments) {
            if(str.startsWith("file://")) {
                return str.substring(7);
            }
            if (str.startsWith("content")) {
                // A content segment turns on the query even when the scheme is something else, but
                // a file scheme still takes precedence below.
                isContent = true;
            }
            Log.d("DEBUG", "Path Segments : " + str);
        }

        if(isFile) {
            filePath = uri.getPath();
        } else if(isContent) {
            String [] proj={MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query( uri,
                    proj, // Which columns to return
                    null,       // WHERE clause; which rows to return (all rows)
                    null,       // WHERE clause selection arguments (none)
                    null); // Order-by clause (ascending by name)

            Log.d("DEBUG", "Cursor : "+cursor);
            // Only the first row is read; any further rows are ignored.
            if(cursor != null && cursor.getCount() != 0) {
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                if(column_index != -1)
                    filePath = cursor.getString(column_index);
            }
            // The cursor is closed whenever the query returned one, including the empty case.
            if(cursor != null)
                cursor.close();
        }

        return filePath;
    }

    public static String saveTempBitmap(Bitmap bitmapImage, File folder, Context context){
        // Names the file by the current time in milliseconds, without an extension, so two calls
        // in the same millisecond write the same file. mkdirs creates tempFiles under folder when
        // it is missing.
        File file = new File(folder.getPath(), "tempFiles/" + System.currentTimeMillis());
        file.getParentFile().mkdirs();
        // try-with-resources closes the stream on both return and failure; a false compress result
        // and any exception both give null.
        try (FileOutputStream outStream = new FileOutputStream(file)) {
            if(bitmapImage.compress(Bitmap.CompressFormat.JPEG, 80, outStream)) {
                return file.getPath();
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes bm as a JPEG at quality 80 to folderName/fileName under the public Pictures folder.
     * It then asks the media scanner to index the file and also inserts a MediaStore row with its
     * path and type. The callback gets the indexed uri when the scan completes, which can be after
     * this method returns. It gets null at once when writing fails.
     */
    public static void saveImageToGallery(String folderName, String fileName, Bitmap bm, Context context, ImageSaveCallback imageSaveCallback) {
        FileOutputStream outStream = null;
        File sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        Bitmap bitmap_temp = Bitmap.createBitmap(bm);
        Log.d("DEBUG", "Save Image Clicked " + sdCard +"   "+sdCard.exists());
        File file = new File(sdCard, folderName + "/" + fileName);
        Log.d("DEBUG", "File path " + file +"  "+file.exists());

        try {
            file.getParentFile().mkdirs();
            outStream = new FileOutputStream(file);
            bitmap_temp.compress(Bitmap.CompressFormat.JPEG, 80, outStream);

            MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    if(imageSaveCallback != null)
                        imageSaveCallback.onSaved(uri);
                }
            });
            ContentValues image = new ContentValues();
            image.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ERROR", ""+e);
            if(imageSaveCallback != null)
                imageSaveCallback.onSaved(null);
        } finally {
            // The stream is closed whether writing succeeded or not; a failure to close is only
            // printed.
            if (null != outStream) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Crops away a border of fully transparent pixels. Each row or column is compared with a
     * zero-filled array, and zero is Color.TRANSPARENT. Rows are found first, then columns are
     * checked only across the kept rows. Example: a 10x10 bitmap with non-transparent pixels only
     * in rows 2 to 4 and columns 3 to 6 gives top 2, bottom 4, left 3, right 6, and a 4x3 crop at
     * (3, 2). Returns null if any step throws.
     */
    public static Bitmap trimUniformBorder(Bitmap bmp) {
        final int height = bmp.getHeight();
        final int width = bmp.getWidth();
        int top , bottom, left=0, right;
        int pixels[];
        Bitmap trimmedBitmap = null;
        try {
            //find first row
            pixels = new int[width];
            int firstpixel[] = new int[width];
            Arrays.fill(pixels, Color.TRANSPARENT);
            for (top = 0; top < height; top++) {
                bmp.getPixels(pixels, 0, width, 0, top, width, 1);
                if (!Arrays.equals(pixels, firstpixel))
                    break;
            }
            // A fully transparent bitmap leaves top equal to height, and it is reset to 0. Since
            // bottom and right are then reset to the last row and column too, the result spans the
            // whole bitmap.
            if (top >= height)
                top = 0;

            //find last row
            for (bottom = height - 1; bottom > top; bottom--) {
                bmp.getPixels(pixels, 0, width, 0, bottom, width, 1);
                if (!Arrays.equals(pixels, firstpixel))
                    break;
            }
            // When no row below top differs, bottom falls back to the last row.
            if (bottom <= top)
                bottom = height - 1;

            //find first column
            pixels = new int[bottom - top + 1];
            firstpixel = new int[bottom - top + 1];
            Arrays.fill(pixels, Color.TRANSPARENT);
            // left keeps its initial 0 when no column differs.
            for (int x = 0; x < width; x++) {
                // Width 1 with a stride of 1 reads one column of bottom - top + 1 pixels into
                // consecutive slots.
                bmp.getPixels(pixels, 0, 1, x, top, 1, bottom - top + 1);
                if (!Arrays.equals(pixels, firstpixel)) {
                    left = x;
                    break;
                }
            }

            //find last column
            for (right = width - 1; right > left; right--) {
                bmp.getPixels(pixels, 0, 1, right, top, 1, bottom - top + 1);
                if (!Arrays.equals(pixels, firstpixel))
                    break;
            }
            // As with bottom, a single non-transparent column at x = 3 leaves right equal to left.
            // right is then reset to the last column, so the crop runs from column 3 to the right
            // edge.
            if (right <= left)
                right = width - 1;


            // right and bottom are the last kept column and row, so both count in the size.
            trimmedBitmap = Bitmap.createBitmap(bmp, left, top, right - left + 1,
                    bottom - top + 1);

        } catch (Exception e) {

        }

        return trimmedBitmap;
    }
}
