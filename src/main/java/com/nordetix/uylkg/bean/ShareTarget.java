package com.nordetix.uylkg.bean;

import android.app.Activity;

/**
 * A place the preview can send the photo to.
 */
public interface ShareTarget {
    void share(Activity activity);
}
