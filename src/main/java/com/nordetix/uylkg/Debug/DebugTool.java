package com.nordetix.uylkg.Debug;

import android.view.View;

/**
 * Puts the preview image's handlers on a view: a click does nothing and a long click is taken.
 */
public class DebugTool {
    public void attach(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }
}
