/*
 * Builds the Google Mobile Ads request used for the banner and interstitial loads, registering a
 * test-device entry on the builder before building.
 */
package com.renlazo.photobackground.nameart;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import java.util.Random;

public class AdRequestHelper {
    private static final Random random = new Random();

    public static AdRequest buildAdRequest(Context context) {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("");
        return builder.build();
    }
}
