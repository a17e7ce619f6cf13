/*
 * Checks and requests runtime permissions through the support library, showing a rationale dialog
 * first when the platform says one is due. needsPermissions tells whether a request is needed.
 * requestPermissions then starts the request with code 56, and the activity receives the result in
 * its permission-result callback under that code.
 */
package com.renlazo.photobackground.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

public class PermissionRequester {
    /**
     * One permission needing a rationale is enough to show the message. Ok then requests all of
     * the permissions together, while Cancel requests nothing.
     */
    public static void requestPermissions(final Activity activity, final String[] permissions, String message) {
        boolean needsRationale = false;
        for (int i = 0; i < permissions.length; i++) {
            if(ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]))
                needsRationale = true;
        }
        if (needsRationale) {
            final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.setMessage(message);
            alertDialog.setTitle("Permissions Required");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ActivityCompat.requestPermissions(activity, permissions, 56);
                        }
                    });

            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, 56);
        }
    }

    /**
     * Stops at the first permission that is not granted and returns true; an empty array returns
     * false.
     */
    public static boolean needsPermissions(Context context, String[] permissions) {
        boolean isPermissionNeeded = false;
        for (int i = 0; i < permissions.length; i++) {
            if (ActivityCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                isPermissionNeeded = true;
                Log.d("Photo Background", "isToRequestPermissions: Returning TRUE "+permissions[i]);
                break;
            }
        }

        if(!isPermissionNeeded)
            Log.d("Photo Background", "isToRequestPermissions: Returning FALSE");

        return isPermissionNeeded;
    }
}
