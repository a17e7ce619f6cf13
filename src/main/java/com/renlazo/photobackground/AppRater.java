/*
 * Counts app launches in private preferences. Once the count reaches a stored threshold, it shows
 * a dialog asking the user to rate the app in the store. showIfDue is the entry point and passes
 * its open preferences editor to showRateDialog. The dialog's three buttons write to that same
 * editor later: two of them stop the prompt for good, and the third restarts the count with a
 * higher threshold. The static promoteThreshold holds the stored threshold between calls.
 */
package com.renlazo.photobackground;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater {
    /**
     * The Java package of this class, used as the store listing id in the rate link.
     */
    private final static String packageName = AppRater.class.getPackage().getName();
    /**
     * Reloaded from preferences on every showIfDue call, so this starting value of 2 does not
     * decide the first prompt; the stored default of 3 does.
     */
    private static int promoteThreshold = 2;

    public static void showIfDue(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Once Rate or No thanks has been tapped, the counter is no longer advanced.
        if (prefs.getBoolean("dontshowagain", false)) {
            return ;
        }
        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // With nothing stored the threshold is 3, so the third call shows the dialog. Every later
        // call shows it too until a button is tapped, because the count keeps rising past the
        // threshold.
        promoteThreshold = prefs.getInt("launch_until_promote", 3);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Only the first call stores a time; later calls keep it.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Show the dialog once the launch count reaches the threshold
        if (launch_count >= promoteThreshold && System.currentTimeMillis() >= date_firstLaunch + 0) {
            // The editor is handed over uncommitted. The commit below still writes the new count
            // while the dialog waits, and each button later commits its own changes through the
            // same editor.
            showRateDialog(context, editor);
        }

        editor.commit();
    }

    /**
     * Builds the dialog in code. A null editor is allowed; the buttons then only close the dialog
     * and store nothing.
     */
    public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle("Rate Photo Background Remover");

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView tv = new TextView(context);
        tv.setText("If you enjoy using Photo Background Remover, please take a moment to rate it. Thanks for your support!");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP , 18);
        tv.setPadding(4, 0, 4, 10);
        tv.setTextColor(Color.WHITE);
        ll.addView(tv);

        Button b1 = new Button(context);
        b1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        b1.setText("Rate Photo Background Remover");
        b1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    // No app on the device opens store links; the choice is still saved.
                }
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        ll.addView(b1);

        Button b2 = new Button(context);
        b2.setText("No, thanks");
        b2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        ll.addView(b2);

        Button b3 = new Button(context);
        b3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        b3.setText("Remind me later");
        b3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (editor != null) {
                    editor.putLong("launch_count", 0);
                    // Restarts the count with a threshold of 6, so after tapping here the dialog
                    // returns on the sixth later call of showIfDue (count 0, then 1 through 6).
                    editor.putInt("launch_until_promote", 6);
                    promoteThreshold = 6;
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        ll.addView(b3);

        dialog.setContentView(ll);
        dialog.show();
    }
}
