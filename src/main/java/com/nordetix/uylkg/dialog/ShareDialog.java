/*
 * Offers share buttons that send the image file at imagePath to one app chosen by package name, or
 * through MarketUtils.shareImage, and logs each choice with ShareAnalytics. Callers chain
 * setImagePath and setLocation before show. All six buttons route to the one onClick, which
 * branches on view id. On start the ad slot is loaded and shown in the wrapper view.
 * ShareDismissListener releases it, so each showing loads it again.
 */
package com.nordetix.uylkg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.nordetix.adlibrary.AdManager;
import com.nordetix.adlibrary.NotRegistedException;
import com.nordetix.uylkg.R;
import com.nordetix.uylkg.analytics.ShareAnalytics;
import com.nordetix.uylkg.utils.MarketUtils;
import com.nordetix.uylkg.utils.ShareUtils;

import java.io.File;

/**
 * Shares the image at imagePath to a chosen app, with an optional ad. Set location before show,
 * because onStart reads it to load the ad.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * The Context passed in is what share, launch and market calls use.
     */
    private Context context;
    private final String twitterPackage = "com.twitter.android";
    private final String whatsappPackage = "com.whatsapp";
    private final String liveChatPackage = "com.nordetix.livechat";
    private final String facebookPackage = "com.facebook.katana";
    private final String instagramPackage = "com.instagram.android";
    /**
     * Each share branch builds a File from this path. A null path makes new File throw
     * NullPointerException, which only the more-share branch catches.
     */
    private String imagePath;
    AdManager adManager = AdManager.getInstance();
    /**
     * -1 means no ad; loadAd, onStart and ShareDismissListener skip their ad calls then.
     */
    int location = -1;

    public ShareDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ShareDialog setLocation(int location) {
        this.location = location;
        return this;
    }

    public ShareDialog setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_dialog_layout);
        bindClickListeners();
        setOnDismissListener(new ShareDismissListener(this));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.facebook_share) {
            // Uri.fromFile turns the path into a file URI handed to the target package.
            ShareUtils.shareToApp(context, facebookPackage, Uri.fromFile(new File(imagePath)));
            ShareAnalytics.logShare("Facebook");
        } else if (id == R.id.instagram_share) {
            ShareUtils.shareToApp(context, instagramPackage, Uri.fromFile(new File(imagePath)));
            ShareAnalytics.logShare("Instagram");
        } else if (id == R.id.whatsapp_share) {
            ShareUtils.shareToApp(context, whatsappPackage, Uri.fromFile(new File(imagePath)));
            ShareAnalytics.logShare("Whatapp");
        } else if (id == R.id.more_share) {
            ShareAnalytics.logShare("More");
            try {
                // Any exception from this share is caught and printed, so it does not escape the
                // click handler.
                MarketUtils.shareImage(context, Uri.fromFile(new File(imagePath)), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.twitter_share) {
            ShareAnalytics.logShare("Twitter");
            ShareUtils.shareToApp(context, twitterPackage, Uri.fromFile(new File(imagePath)));
        } else if (id == R.id.live_share) {
            ShareAnalytics.logShare("LiveChat");
            // When the target app is missing, its market page opens instead of a launch intent.
            if (ShareUtils.isAppInstalled(context, liveChatPackage)) {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(liveChatPackage);
                context.startActivity(intent);
            } else {
                MarketUtils.openMarket(context, liveChatPackage);
            }
        }
    }

    @Override
    public void show() {
        super.show();
    }

    private void loadAd() {
        if (location != -1) {
            // Requests loading of this single slot, wrapped in a one-element array.
            adManager.loadAds(new int[]{location});
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The ad is loaded again on every start, since a dismissal releases it.
        loadAd();
        if (location != -1) {
            try {
                // An unregistered slot only prints a stack trace; the dialog still shows without
                // the ad.
                adManager.showAd(location, (ViewGroup) findViewById(R.id.ad_install_wrapper));
            } catch (NotRegistedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every button uses this dialog as its listener, so these ids must match the branches in
     * onClick.
     */
    private void bindClickListeners() {
        findViewById(R.id.facebook_share).setOnClickListener(this);
        findViewById(R.id.whatsapp_share).setOnClickListener(this);
        findViewById(R.id.instagram_share).setOnClickListener(this);
        findViewById(R.id.twitter_share).setOnClickListener(this);
        findViewById(R.id.more_share).setOnClickListener(this);
        findViewById(R.id.live_share).setOnClickListener(this);
    }
}
