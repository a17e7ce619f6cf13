/*
 * Builds an AdMob ad request through AdRequest.Builder, registering a test device entry before
 * calling build.
 */
package com.renlazo.photobackground.photocollage;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import java.util.Random;

public class AdHelper {
	private static final Random random = new Random();

	public static AdRequest createAdRequest(Context context) {
		return new AdRequest.Builder().addTestDevice("").build();

	}
}
