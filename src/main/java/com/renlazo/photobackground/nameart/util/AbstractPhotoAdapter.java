package com.renlazo.photobackground.nameart.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renlazo.photobackground.R;

import java.io.File;
import java.util.Vector;

public abstract class AbstractPhotoAdapter extends ArrayAdapter {

    private Context context;
    private boolean enabled;
    private Vector<String> imagePaths = new Vector<String>();
    private DisplayMetrics displayMetrics = new DisplayMetrics();

    private final float scaleLarge = .3f;
    private float scaleMedium = .15f, scaleSmall = .1f;

    public AbstractPhotoAdapter(Context context, int viewResourceId, boolean enabled) {
        super(context, viewResourceId);
        this.context = context;
        this.enabled = enabled;
        ((WindowManager) (getContext().getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getMetrics(displayMetrics);
        // Loading here means the list is already filled before the adapter reports its first
        // count.
        loadImagePaths();
    }

    @Override
    public int getCount() {
        // The count comes from imagePaths, not from ArrayAdapter's own items, which the
        // constructor never adds to.
        return imagePaths.size();
    }


    public abstract void onImageClicked(Uri uri , Drawable previewDrawable);

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as it is; a layout is inflated only when none is passed in.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.name_art_inflated_layout_for_my_collection, null);
        }
        final ImageView imageView = (ImageView) view.findViewById(R.id.inflatedLayoutForMyCollectionImageView1);
        LinearLayout uperLayoutOne = (LinearLayout) view.findViewById(R.id.uperLayoutOne);
        LinearLayout mainUperLayout = (LinearLayout) view.findViewById(R.id.mainUperLayout);

        // A position past the end of the list hides uperLayoutOne instead of decoding a file.
        // Otherwise the whole file is decoded again on every bind.
        if (imagePaths.size() > position) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(imagePaths.get(position)));
        } else {
            uperLayoutOne.setVisibility(View.GONE);
        }
        // A new listener is set on each bind so that a recycled view does not keep the position it
        // had before.
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The size is checked again at tap time, so a position that falls past the end of
                // the list does nothing.
                if (imagePaths.size() > position) {
                    onImageClicked(Uri.parse("file://" + imagePaths.get(position)) , imageView.getDrawable());
                }
            }
        });
        return view;
    }


    // Collects saved .jpg images, newest listing entries first.
    private void loadImagePaths() {
        // The folder is Pictures/PhotoBackgroundExample; if it is missing or is not a directory,
        // the list stays empty.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "PhotoBackgroundExample");
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            Log.d("", "files " + (listFiles != null ? listFiles.length : 0));
            // listFiles returns null when the directory cannot be read, so the loop is skipped.
            if (listFiles != null) {
                // The loop walks the array from its end, so imagePaths holds the entries in the
                // reverse of the order listFiles returned them.
                for (int i = listFiles.length - 1; i >= 0; i--) {
                    if (!listFiles[i].isDirectory()) {

                        // The suffix check is case-sensitive: "a.jpg" is kept, but "a.JPG" and
                        // "a.jpeg" are skipped.
                        if (listFiles[i].getName().endsWith(".jpg")) {

                            imagePaths.add(listFiles[i].getAbsolutePath());
                        }
                    }
                }
            }
        }
    }
}
