/*
 * Stores and reads two boolean help flags in a private preferences file; the static prefs field is
 * reloaded on each call.
 */
package com.renlazo.photobackground.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    private static SharedPreferences prefs = null;
    public static String helpFrame = "help_frame", helpCollage = "help_collage";
    private static String prefsName = "SharedPreferenceKeyHair";

    /**
     * Keys match case-insensitively, but the value is stored under the caller's spelling while
     * getFlag reads the constant's spelling, so pass helpFrame or helpCollage themselves. Any
     * other key commits nothing, and value must be a Boolean.
     */
    public static void setFlag(Context context, String key, Object value) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (key.equalsIgnoreCase(helpFrame)) {
            editor.putBoolean(key, (Boolean)value);
        } else if(key.equalsIgnoreCase(helpCollage)) {
            editor.putBoolean(key, (Boolean)value);
        }
        editor.commit();
    }

    /**
     * Returns false for an unset flag and null for an unknown key.
     */
    public static Object getFlag(Context context, String key) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (key.equalsIgnoreCase(helpFrame)) {
            return prefs.getBoolean(helpFrame, false);
        } else if (key.equalsIgnoreCase(helpCollage)) {
            return prefs.getBoolean(helpCollage, false);
        } else
            return null;
    }

}
