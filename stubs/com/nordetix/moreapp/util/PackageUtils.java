/*
 * Working replacement for the maker's com.nordetix.moreapp.util, which no registry serves.
 */
package com.nordetix.moreapp.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PackageUtils {
    /**
     * Starts the installed app, or opens its store page when it is not installed.
     */
    public static void openPackage(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null)
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
