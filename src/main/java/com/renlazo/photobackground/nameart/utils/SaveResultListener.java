package com.renlazo.photobackground.nameart.utils;

import android.net.Uri;

public interface SaveResultListener {
    void onUriSelected(Uri uri);
}
