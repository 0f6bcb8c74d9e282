/*
 * The launcher screen. On create it marks the app as launched in AppState, preloads ads with the
 * id array {3}, and wires the three buttons. It then lets RatingUsController count this start
 * before asking whether RatingDialog should show. The controller is saved when the screen is
 * destroyed. The collage and gallery buttons both open NewCollagePhotoSelectActivity, told apart
 * by a boolean extra.
 */
package com.nordetix.uylkg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nordetix.adlibrary.AdManager;
import com.nordetix.uylkg.PhotoGridPage.NewCollagePhotoSelectActivity;
import com.nordetix.uylkg.R;
import com.nordetix.uylkg.controller.RatingUsController;
import com.nordetix.uylkg.dialog.RatingDialog;
import com.nordetix.uylkg.utils.AppState;

/**
 * The launcher: opens the collage, the gallery and the settings, and asks for a rating when the
 * rating counters say so.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward, closes the screens
        // above it, and delivers the intent to it instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppState.getInstance().setMainLaunched(true);
        // The collage screen shows this popup on start and preloads it again only after a close.
        AdManager.getInstance().preloadAds(new int[]{3});
        findViewById(R.id.main_collage).setOnClickListener(this);
        findViewById(R.id.main_gallery).setOnClickListener(this);
        findViewById(R.id.main_settings).setOnClickListener(this);
        RatingUsController ratingUsController = RatingUsController.getInstance();
        // Runs before the check, so shouldShowPopup already counts this start.
        ratingUsController.onAppStart(this);
        if (ratingUsController.shouldShowPopup()) {
            new RatingDialog(this).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saved on destroy, so the controller's state, including this start, is persisted.
        RatingUsController.getInstance().save();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_settings) {
            startActivity(new Intent(this, SettingActivity.class));
        } else {
            Intent intent = new Intent(this, NewCollagePhotoSelectActivity.class);
            // True only for the gallery button; the collage button sends false.
            intent.putExtra(NewCollagePhotoSelectActivity.OPEN_FROM_GALLERY, id == R.id.main_gallery);
            startActivity(intent);
        }
    }
}
