/*
 * Static helpers used across screens: a connectivity check and two ways of showing a snack bar
 * over the activity's content view.
 */
package com.demo.realstate.extra;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.view.View;

/** Network check and snack bars shared by the screens. */
public class CommonMethod {

    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as offline.
        return info != null && info.isConnected();
    }

    public static void snackBarWithAction(Activity activity, String message) {
        // Indefinite length keeps the bar up until OK is tapped; the listener dismisses the same
        // final instance it is attached to.
        final Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }

    public static void simpleSnackBar(Activity activity, String message) {
        // Goes away by itself after the long duration and offers no action.
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }
}
