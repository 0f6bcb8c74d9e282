/*
 * Untitled dialog shown after a rating below the top score. Confirm sends feedback, cancel does
 * nothing else, and both close it.
 */
package com.nordetix.uylkg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.nordetix.uylkg.R;

public class ChoiceDialog extends Dialog {

    public ChoiceDialog(Context context) {
        this(context, R.style.no_title_dialog_theme);
    }

    public ChoiceDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView adds content, so this order
        // cannot be swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_choice_dialog);
        findViewById(R.id.choice_dialog_cancel).setOnClickListener(new ChoiceCancelClickListener(this));
        findViewById(R.id.choice_dialog_confirm).setOnClickListener(new ChoiceConfirmClickListener(this));
    }
}
