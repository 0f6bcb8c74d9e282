package com.nordetix.uylkg.utils;

public interface OrientationListener {
    /**
     * orientation is the device's rotation rounded to 0, 90, 180 or 270 degrees.
     */
    void onOrientationChanged(int orientation);
}
