/*
 * Builds a single Switch in code as the whole screen, starts it from the stored watermark setting,
 * and writes each toggle straight back through ApplicationPreference.
 */
package com.nordetix.uylkg.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.nordetix.uylkg.ApplicationPreference;
import com.nordetix.uylkg.R;

/**
 * Turns the watermark on photos on or off.
 */
public class WatermarkActivity extends BaseActionbarActivity implements CompoundButton.OnCheckedChangeListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Switch watermark = new Switch(this);
        watermark.setText(R.string.setting_watermark);
        // Set before the listener is attached, so the initial value is not written back as a
        // change.
        watermark.setChecked(ApplicationPreference.isWatermarkEnabled());
        watermark.setOnCheckedChangeListener(this);
        setContentView(watermark);
        setActionbarTitle(R.string.setting_watermark);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Saved at once, with no confirm step, so leaving the screen keeps the last position.
        ApplicationPreference.setWatermark(isChecked);
    }
}
