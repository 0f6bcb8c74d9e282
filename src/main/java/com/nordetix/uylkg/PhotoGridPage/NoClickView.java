/*
 * A RelativeLayout whose onInterceptTouchEvent always returns true, so it takes every touch event
 * from its children and handles them itself, for example through its own click listener.
 */
package com.nordetix.uylkg.PhotoGridPage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class NoClickView extends RelativeLayout {

    public NoClickView(Context context) {
        super(context);
    }

    public NoClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoClickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
