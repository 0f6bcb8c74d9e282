package com.nordetix.uylkg.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.nordetix.moreapp.util.AppUtils;

public class MarketUtils {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * Opens the store's page for the package, or its web page when no store app answers.
     */
    public static void openMarket(Context context, String packageName) {
        try {
            context.startActivity(viewIntent("market://details?id=" + packageName));
        } catch (ActivityNotFoundException e) {
            context.startActivity(viewIntent("https://play.google.com/store/apps/details?id=" + packageName));
        }
    }

    private static Intent viewIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static Intent sendIntent(Uri uri, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (text != null)
            intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Lets the user choose the app to share the image with.
     */
    public static void shareImage(Context context, Uri uri, String text) {
        context.startActivity(Intent.createChooser(sendIntent(uri, text), null)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Throws ActivityNotFoundException when the app is not installed.
     */
    public static void shareToApp(Context context, String packageName, Uri uri, String text) {
        if (!AppUtils.isAppInstalled(context, packageName))
            throw new ActivityNotFoundException(packageName + " is not installed");
        context.startActivity(sendIntent(uri, text).setPackage(packageName));
    }

    /**
     * Shares to a WeChat friend, or to the WeChat album (moments) when toAlbum is set.
     */
    public static void shareToWeChat(Context context, Bitmap thumb, Uri uri, String text, boolean toAlbum) {
        if (!AppUtils.isAppInstalled(context, WECHAT_PACKAGE))
            throw new ActivityNotFoundException(WECHAT_PACKAGE + " is not installed");
        String screen = toAlbum ? ".ui.tools.ShareToTimeLineUI" : ".ui.tools.ShareImgUI";
        context.startActivity(sendIntent(uri, text).setComponent(
                new ComponentName(WECHAT_PACKAGE, WECHAT_PACKAGE + screen)));
    }
}
