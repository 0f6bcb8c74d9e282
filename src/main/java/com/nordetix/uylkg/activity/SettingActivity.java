/*
 * Settings screen. Four switches mirror ApplicationPreference values and write each change
 * straight back; the other rows open screens, sharing, rating, or web pages in BrowserActivity.
 * The save path is picked in PathSelectActivity with request 1000, and it is stored and shown only
 * when that screen returns OK.
 */
package com.nordetix.uylkg.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.nordetix.uylkg.ApplicationPreference;
import com.nordetix.uylkg.FilterStorePage.FilterStoreActivity;
import com.nordetix.uylkg.R;
import com.nordetix.uylkg.analytics.SettingAnalytics;
import com.nordetix.uylkg.utils.AppSettingsUtils;
import com.nordetix.uylkg.utils.ShareUtils;

public class SettingActivity extends BaseActionbarActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setActionbarTitle(R.string.setting_title);
        initViews();
    }

    /**
     * Each switch is set to its stored value before its listener is attached, so filling in the
     * initial state never writes preferences or logs analytics.
     */
    private void initViews() {
        Switch cameraSwitch = (Switch) findViewById(R.id.camera_sound);
        cameraSwitch.setChecked(ApplicationPreference.isCameraVoiceEnable());
        cameraSwitch.setOnCheckedChangeListener(this);
        Switch autoSave = (Switch) findViewById(R.id.auto_save);
        autoSave.setChecked(ApplicationPreference.isAutoSave());
        autoSave.setOnCheckedChangeListener(this);
        Switch showOnLockScreen = (Switch) findViewById(R.id.show_on_lock_screen);
        showOnLockScreen.setChecked(ApplicationPreference.isShowLockScreen());
        showOnLockScreen.setOnCheckedChangeListener(this);
        Switch mirror = (Switch) findViewById(R.id.mirror);
        mirror.setChecked(ApplicationPreference.isFrontCameraMirror());
        mirror.setOnCheckedChangeListener(this);

        findViewById(R.id.add_watermark).setOnClickListener(this);
        findViewById(R.id.rate).setOnClickListener(this);
        findViewById(R.id.rate_5_star).setOnClickListener(this);
        findViewById(R.id.about).setOnClickListener(this);
        findViewById(R.id.share_app).setOnClickListener(this);
        findViewById(R.id.terms_of_service).setOnClickListener(this);
        findViewById(R.id.privacy_policy).setOnClickListener(this);
        findViewById(R.id.guide).setOnClickListener(this);
        findViewById(R.id.filters).setOnClickListener(this);

        pathText = (TextView) findViewById(R.id.save_path);
        pathText.setText(ApplicationPreference.getSavePath());
        findViewById(R.id.setting_save_path).setOnClickListener(this);
        TextView versionText = (TextView) findViewById(R.id.version_text);
        // The version label comes from the installed package info.
        versionText.setText("Version " + ShareUtils.getPackageInfo(this).versionName);
    }

    private TextView pathText;

    /**
     * Any menu item, including the up arrow, closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each switch id maps to one preference setter; only auto-save also logs analytics. Unknown
     * ids are ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (button.getId()) {
            case R.id.camera_sound:
                ApplicationPreference.setCameraVoice(isChecked);
                break;
            case R.id.auto_save:
                ApplicationPreference.setAutoSave(isChecked);
                SettingAnalytics.onAutoSaveChanged(isChecked);
                break;
            case R.id.show_on_lock_screen:
                ApplicationPreference.setLockScreen(isChecked);
                break;
            case R.id.mirror:
                ApplicationPreference.setFrontCameraMirror(isChecked);
                break;
        }
    }

    /**
     * Analytics is logged after each action. Terms, privacy and guide log nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_app:
                AppSettingsUtils.shareApp(this);
                SettingAnalytics.onShareClicked();
                break;
            case R.id.filters:
                Intent intent = new Intent(this, FilterStoreActivity.class);
                startActivity(intent);
                SettingAnalytics.onFiltersClicked();
                break;
            case R.id.rate_5_star:
                AppSettingsUtils.openRating(this);
                SettingAnalytics.onRateFiveStarClicked();
                break;
            case R.id.about:
                AppSettingsUtils.openAbout(this);
                SettingAnalytics.onAboutClicked();
                break;
            case R.id.rate:
                AppSettingsUtils.giveSuggestion(this);
                SettingAnalytics.onRateClicked();
                break;
            case R.id.terms_of_service:
                openUrl("http://privacy.camera-app.example/policy/camera_termsofservice.html");
                break;
            case R.id.privacy_policy:
                openUrl("http://privacy.camera-app.example/policy/camera_privacy.html");
                break;
            case R.id.add_watermark:
                openWatermark();
                SettingAnalytics.onWatermarkClicked();
                break;
            case R.id.setting_save_path:
                choosePath();
                SettingAnalytics.onSavePathClicked();
                break;
            case R.id.guide:
                openGuide();
                break;
        }
    }

    private void choosePath() {
        startActivityForResult(new Intent(this, PathSelectActivity.class), 1000);
    }

    private void openGuide() {
        Intent intent = new Intent(this, GuideActivity.class);
        startActivity(intent);
    }

    /**
     * The URL is passed as the intent data to the in-app browser screen, not to an external app.
     */
    private void openUrl(String url) {
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    private void openWatermark() {
        startActivity(new Intent(this, WatermarkActivity.class));
    }

    /**
     * A cancelled or failed picker leaves both the stored path and the label unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1000 == requestCode && resultCode == RESULT_OK) {
            applySavePath(data);
        }
    }

    /**
     * Only the path part of the returned URI is kept. It is stored first and then shown. The
     * result intent must carry a URI.
     */
    private void applySavePath(Intent data) {
        Uri uri = data.getData();
        String path = uri.getPath();
        ApplicationPreference.setSavePath(path);
        pathText.setText(path);
    }
}
