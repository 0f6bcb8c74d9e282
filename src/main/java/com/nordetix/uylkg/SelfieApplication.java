package com.nordetix.uylkg;

import android.app.Application;

import com.nordetix.adpopup.AdConfigurator;
import com.nordetix.uylkg.controller.RewardVideoController;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up what every screen shares: the image loader, the display size, the app's folders and the
 * ads.
 */
public class SelfieApplication extends Application {
    private static SelfieApplication instance;

    public static SelfieApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        DisplayInfo.init(this);
        AppPaths.init(this);
        AdConfigurator.getInstance().init(this);
        RewardVideoController.getInstance().init(this);
    }
}
