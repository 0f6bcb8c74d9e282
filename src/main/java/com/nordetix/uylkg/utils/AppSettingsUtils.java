/*
 * Builds the intents and the dialog behind the settings rows: sharing the app's store link, rating
 * through MarketUtils, a version dialog and a feedback mail. Each method starts its activity or
 * shows its dialog at once and returns nothing.
 */
package com.nordetix.uylkg.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nordetix.uylkg.R;

/**
 * What the settings rows and the rating prompt open.
 */
public class AppSettingsUtils {
    public static void shareApp(Activity activity) {
        // The link is built from the running package name rather than a fixed id.
        String link = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The link fills the placeholder in share_app_text.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text, link));
        // The chooser makes the user pick a target each time; it starts from the activity, so no
        // new-task flag is added.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.setting_share_app)));
    }

    public static void openRating(Context context) {
        // Opens the store app, or the store web page when no store app answers.
        MarketUtils.openMarket(context, context.getPackageName());
    }

    public static void openAbout(Context context) {
        // getPackageInfo throws IllegalStateException if the package is not found; the confirm
        // button has no listener, so it only dismisses.
        new AlertDialog.Builder(context).setTitle(R.string.app_name)
                .setMessage("Version " + ShareUtils.getPackageInfo(context).versionName)
                .setPositiveButton(R.string.confirm, null).show();
    }

    /**
     * Gives the same feedback mail as sendFeedback.
     */
    public static void giveSuggestion(Context context) {
        sendFeedback(context);
    }

    /**
     * Starts a feedback e-mail. It runs in a task of its own, so any context will do.
     */
    public static void sendFeedback(Context context) {
        // ACTION_SENDTO with a mailto URI offers only apps that handle mail addresses.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + context.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_subject));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
