package com.nordetix.uylkg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.nordetix.uylkg.R;

/**
 * Follow-up to the top rating. Rate marks the app rated and opens its store page; close only
 * closes.
 */
public class RateUsDialog extends Dialog {

    public RateUsDialog(Context context) {
        this(context, R.style.no_title_dialog_theme);
    }

    public RateUsDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_rate_us_dialog);
        findViewById(R.id.rate_us_close).setOnClickListener(new RateUsCloseClickListener(this));
        findViewById(R.id.rate_us_rate).setOnClickListener(new RateUsRateClickListener(this));
    }
}
